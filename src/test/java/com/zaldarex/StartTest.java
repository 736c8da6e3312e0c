/*
 * Covers app start under Robolectric. It follows the splash screen handing over to Main and the
 * disclaimer Main shows until the user agrees. It also covers the upgrade offer driven by a launch
 * counter in preferences and the work done at launch: arming the next medicine alarm and importing
 * legacy preference data into IceDB. Main's info, tell-a-friend and upgrade buttons are checked
 * last. Each test starts from freshDevice, and the handover between screens is followed through
 * started intents.
 */
package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.zaldarex.data.PeopleICEData;
import com.zaldarex.data.SharedData;
import com.zaldarex.database.IceDB;
import com.alveno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest
{
	@Before
	public void setUp()
	{
		freshDevice();
	}

	/**
	 * Latest dialog shown by any activity, possibly null; tests cast it to the disclaimer or
	 * upgrade dialog they expect.
	 */
	private static AlertDialog dialog()
	{
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	@Test
	public void launchOpensMainWithDisclaimerThenPeopleMenu()
	{
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shoot(splash, "splashscreen");
		// The splash passes to Main after a delay, allowed up to 5000 ms here, and finishes
		// itself.
		Main main = (Main)next(splash, 5000);
		assertTrue(splash.isFinishing());
		// Launch creates the temp folder that other screens write into.
		assertTrue(new File(Settings.DIR_TEMP).isDirectory());
		assertTrue(dialog().isShowing());
		shoot(main, "main");
		shootDialog(dialog(), "main_disclaimer");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// Agreeing records that the disclaimer need not show again.
		assertFalse(new MySharedPref(main).isShowDisclaimer());

		tap(main.findViewById(R.id.ivMainPeople));
		// The people button sets the static mode to 1 before opening the menu titled People.
		assertEquals(1, SharedData.msMode);
		MainMenu menu = (MainMenu)start(shadowOf(main).getNextStartedActivity());
		assertEquals("People", ((TextView)menu.findViewById(R.id.txtTitle)).getText().toString());
		assertNotNull(menu.findViewById(R.id.llICE));
		shoot(menu, "main_menu");
	}

	@Test
	public void disagreeClosesMainAndAgreedDisclaimerStaysAwayButCanBeShown()
	{
		Main main = launch();
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());

		new MySharedPref(main).setDisclaimer(false);
		main = Robolectric.buildActivity(Main.class).setup().get();
		AlertDialog none = dialog();
		// The latest dialog may still be the earlier Main's disclaimer, so the check accepts none,
		// a hidden one, or one owned by another activity.
		assertTrue(none == null || !none.isShowing() || none.getOwnerActivity() != main);
		// The disclaimer stays reachable from its own button after being agreed.
		tap(main.findViewById(R.id.llDisclaimer));
		assertTrue(dialog().isShowing());
	}

	@Test
	public void everyFifthLaunchOffersTheUpgrade()
	{
		Context context = RuntimeEnvironment.getApplication();
		// With the counter at 4, this launch offers the upgrade and resets the counter to 0.
		new MySharedPref(context).setFullVersionCounter(4);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals(0, new MySharedPref(context).getFullVersionCounter());
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(splash).getNextStartedActivity();
		assertEquals("market://search?q=pname:com.zaldarex", store.getDataString());
		assertTrue(splash.isFinishing());
		assertTrue(SharedData.msIsLiteVersion);

		new MySharedPref(context).setFullVersionCounter(4);
		splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Declining the offer continues to Main as usual.
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(next(splash, 5000) instanceof Main);

		splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The counter goes from 0 to 1 with no dialog, so the splash goes straight to Main.
		assertEquals(1, new MySharedPref(context).getFullVersionCounter());
		assertTrue(next(splash, 5000) instanceof Main);
	}

	@Test
	public void launchArmsTheMedicineAlarmAndImportsLegacyPreferences()
	{
		Context context = RuntimeEnvironment.getApplication();
		// Opening IceDB first creates the database file, which openDatabase with only
		// OPEN_READWRITE needs to find.
		IceDB.getDatabase(context);
		Calendar due = Calendar.getInstance();
		due.add(Calendar.HOUR_OF_DAY, 2);
		// Seconds and milliseconds are zeroed so the armed trigger time can match the assert
		// exactly.
		due.set(Calendar.SECOND, 0);
		due.set(Calendar.MILLISECOND, 0);
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.alveno/databases/IceDB_v4.db", null, SQLiteDatabase.OPEN_READWRITE);
		// A medication marked for notification, with one schedule due two hours from now.
		db.execSQL("INSERT INTO medication (rid, pid, name, isnotif) VALUES (7, 1, 'Aspirin', 1)");
		db.execSQL("INSERT INTO medication_schedule (mid, time, repeat, repeatdays) VALUES (7, ?, 0, 0)",
				new Object[] { Utils.getScheduleStringForMedication(due) });
		db.close();
		// Name fields in the old preferences file, which launch should import as one person.
		context.getSharedPreferences("zaldarex", 0).edit().putString("ice_firstname", "Ann").putString("ice_lastname", "Lee").commit();

		launch();
		ShadowAlarmManager alarms = shadowOf((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
		assertEquals(due.getTimeInMillis(), alarms.getNextScheduledAlarm().triggerAtTime);
		Vector<PeopleICEData> people = IceDB.getDatabase(context).fetchPeopleICEData();
		assertEquals(1, people.size());
		assertEquals("Ann", people.get(0).fname);
		// The import blanks the old value to an empty string rather than removing the key.
		assertEquals("", context.getSharedPreferences("zaldarex", 0).getString("ice_firstname", null));
	}

	@Test
	public void mainButtonsOpenAboutMailAndStore()
	{
		Main main = launch();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		tap(main.findViewById(R.id.llInfo));
		About about = (About)start(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.about), ((TextView)about.findViewById(R.id.txtContent)).getText().toString());
		assertEquals(main.getString(R.string.about2), ((TextView)about.findViewById(R.id.txtContent2)).getText().toString());
		shoot(about, "about");
		tap(about.findViewById(R.id.ivFeedback));
		Intent feedback = shadowOf(about).getNextStartedActivity();
		// Feedback opens a chooser wrapping an ACTION_SEND intent.
		assertEquals(Intent.ACTION_SEND, ((Intent)feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		tap(main.findViewById(R.id.llTellFriend));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Check out ZaldaRex", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		tap(main.findViewById(R.id.llUpgrade));
		assertEquals("market://search?q=pname:com.zaldarex", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
