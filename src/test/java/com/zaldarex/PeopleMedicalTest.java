/*
 * Robolectric tests drive the people ICE profile editor through its medical screens the way a user
 * would. Each test builds a new profile with the PeopleRun helpers, opens list screens and editors
 * by clicking, and hands each finished child's result back to its parent. It then saves the
 * profile and reads the last stored PeopleICEData from IceDB to check what was kept. Static state
 * carries data between screens and assertions: IceDB.mDatabase, PeopleICE_Edit.msPeopleICEData and
 * Gallery.sFile. Because of this, the steps inside a test depend on their order. Reminder tests
 * read the shadow AlarmManager and NotificationManager, fire saved alarm intents by hand, and one
 * test shifts the default time zone for a while.
 */
package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static com.zaldarex.PeopleRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zaldarex.data.MedicationSchedule;
import com.zaldarex.data.PeopleICEData;
import com.zaldarex.data.PeopleICE_MedicationsData;
import com.zaldarex.database.IceDB;
import com.zaldarex.editpeopleice.PeopleICE_ChooseListView;
import com.zaldarex.editpeopleice.PeopleICE_EditMedicalEquipments;
import com.zaldarex.editpeopleice.PeopleICE_EditMedicalProcedures;
import com.zaldarex.editpeopleice.PeopleICE_EditMedication;
import com.zaldarex.editpeopleice.PeopleICE_EditMedicationSchedule;
import com.zaldarex.editpeopleice.PeopleICE_ListView;
import com.zaldarex.editpeopleice.PeopleICE_LivingWill;
import com.alveno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.ZipFile;

/** ICE for people, medical lists: allergies, immunizations, medications with schedules and reminders, equipment, living will. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleMedicalTest
{
	/**
	 * The application context, used for system services and for sending broadcasts in the reminder
	 * tests.
	 */
	private Context mContext;

	/**
	 * Runs before each test, so every test starts from freshDevice with the Gallery provider
	 * registered again.
	 */
	@Before
	public void setUp()
	{
		freshDevice();
		mContext = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	/**
	 * The last profile in the database. It is read after saveProfile has waited for the editor to
	 * finish, so it holds what was just saved.
	 */
	private static PeopleICEData stored()
	{
		return IceDB.mDatabase.fetchPeopleICEData().lastElement();
	}

	private static ListView list(Activity a)
	{
		// Every list screen in these tests uses the same ListView id, so one helper serves
		// allergies, medications, procedures and the choosers.
		return (ListView)a.findViewById(R.id.lvListView);
	}

	/** The title shown on row i of a list screen. */
	private static String row(Activity a, int i)
	{
		// getChildAt counts laid-out child views, so i matches adapter position i only while the
		// list is scrolled to its top.
		return ((TextView)list(a).getChildAt(i).findViewById(R.id.txtTitle)).getText().toString();
	}

	/** Leaves a list screen by its back image and hands the (empty) result to the profile. */
	private static void leave(PeopleICE_Edit edit, Activity a)
	{
		// The back image is tapped first because back() throws unless the list screen is already
		// finishing.
		tap(a.findViewById(R.id.btnBack));
		back(edit, a);
	}

	/** Sets the latest date picker (and time picker when hour >= 0) dialog's value and presses its OK. */
	private static void date(int year, int month, int day)
	{
		// Takes the most recently shown dialog, so this must run right after the click that opens
		// the date picker. The month is zero-based as in Calendar: date(2011, 2, 6) shows as
		// "March 6, 2011", as asserted in the procedures loop.
		DatePickerDialog d = (DatePickerDialog)ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		press(d, DialogInterface.BUTTON_POSITIVE);
	}

	/** In an open medication editor: a schedule at the given time, repeating for days when days > 0. */
	private static void schedule(PeopleICE_EditMedication med, Calendar when, int days)
	{
		// Opens the schedule editor from the reminder row. Only the date and the hour and minute
		// are set, through the pickers. save() then hands the schedule back to the medication
		// editor.
		PeopleICE_EditMedicationSchedule s = (PeopleICE_EditMedicationSchedule)open(med, med.findViewById(R.id.rlReminder));
		s.findViewById(R.id.llDate).performClick();
		date(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		s.findViewById(R.id.llTime).performClick();
		TimePickerDialog t = (TimePickerDialog)ShadowDialog.getLatestDialog();
		t.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
		press(t, DialogInterface.BUTTON_POSITIVE);
		// With days of zero or less, the repeat toggle and the days field are left untouched.
		if (days > 0)
		{
			((ToggleButton)s.findViewById(R.id.tbRepeat)).setChecked(true);
			type(s, R.id.etRepeatDays, String.valueOf(days));
		}
		// Runs work posted by the pickers and toggle before the screen is captured and saved.
		shadowOf(Looper.getMainLooper()).idle();
		shoot(s, "people_medication_schedule");
		save(med, s);
	}

	/** Medications list, Add: the editor of a new medication with the name typed. */
	private static PeopleICE_EditMedication newMedication(PeopleICE_ListView meds, String name)
	{
		// Only the name is typed and nothing is saved. Callers add schedules, or press Save and
		// resume the list themselves.
		PeopleICE_EditMedication med = (PeopleICE_EditMedication)open(meds, meds.findViewById(R.id.btnAdd));
		type(med, R.id.etName, name);
		return med;
	}

	private static Calendar inHours(int hours)
	{
		Calendar c = Calendar.getInstance();
		// Seconds and milliseconds are zeroed because the pickers carry only date, hour and
		// minute. This lets alarm times be compared exactly with getTimeInMillis. For example,
		// inHours(2) at 10:17:42.500 gives 12:17:00.000.
		c.add(Calendar.HOUR_OF_DAY, hours);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** The file the app asked the camera to write. */
	private static String output(Intent camera)
	{
		// The uri the app put in EXTRA_OUTPUT. The test writes a picture to that path in place of
		// the camera.
		return ((Uri)camera.getExtras().get(MediaStore.EXTRA_OUTPUT)).getPath();
	}

	private ShadowAlarmManager alarms()
	{
		// getNextScheduledAlarm removes the alarm it returns, while peekNextScheduledAlarm leaves
		// it. The immunization test relies on this to show that only one alarm was set.
		return shadowOf((AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void allergiesAndImmunizationsArePickedFromTheMasterLists()
	{
		PeopleICE_Edit edit = newProfile();
		PeopleICE_ListView allergies = (PeopleICE_ListView)open(edit, edit.findViewById(R.id.rlAllergies));
		PeopleICE_ChooseListView choose = (PeopleICE_ChooseListView)open(allergies, allergies.findViewById(R.id.btnAdd));
		// The allergy chooser starts with six stock rows. Adding "Sulfa" through its dialog makes
		// seven.
		assertEquals(6, list(choose).getAdapter().getCount());
		choose.findViewById(R.id.btnAdd).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)ask.findViewById(R.id.etEditText)).setText("Sulfa");
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(7, list(choose).getAdapter().getCount());
		shoot(choose, "people_choose_allergy");
		// The click passes position 4 and id 4. The chooser finishes on a pick, so back() can hand
		// the choice to the allergies list.
		list(choose).performItemClick(null, 4, 4);
		back(allergies, choose);
		choose = (PeopleICE_ChooseListView)open(allergies, allergies.findViewById(R.id.btnAdd));
		// A freshly opened chooser again has six rows.
		assertEquals(6, list(choose).getAdapter().getCount());
		list(choose).performItemClick(null, 5, 5);
		back(allergies, choose);
		// Two picks give two allergies. Deleting row 0 leaves the single one that the stored data
		// shows as "Sulfa".
		assertEquals(2, list(allergies).getAdapter().getCount());
		deleteRow(list(allergies), 0);
		shoot(allergies, "people_allergies");
		leave(edit, allergies);

		PeopleICE_ListView immunizations = (PeopleICE_ListView)open(edit, edit.findViewById(R.id.rlImmunizations));
		choose = (PeopleICE_ChooseListView)open(immunizations, immunizations.findViewById(R.id.btnAdd));
		// The immunization chooser hides its Add button, so only its listed entries can be chosen.
		assertEquals(View.GONE, choose.findViewById(R.id.btnAdd).getVisibility());
		list(choose).performItemClick(null, 4, 4);
		back(immunizations, choose);
		leave(edit, immunizations);
		// saveProfile waits until the editor is finishing, so stored() afterwards sees the saved
		// lists.
		saveProfile(edit);

		PeopleICEData p = stored();
		assertEquals(1, p.mAllergiesData.size());
		assertEquals("Sulfa", p.mAllergiesData.get(0).getTitle());
		assertEquals("Tetanus, Diphtheria", p.mImmunizationsData.get(0).getTitle());
	}

	@Test
	public void twoOfEachListAreSavedEditedAndRemoved()
	{
		PeopleICE_Edit edit = newProfile();
		PeopleICE_ListView meds = (PeopleICE_ListView)open(edit, edit.findViewById(R.id.rlMedications));
		for (String name : new String[] { "Aspirin", "Metformin" })
		{
			// The new editor saves on its own, and the list is then resumed as when the editor
			// closes, instead of getting a result through back().
			newMedication(meds, name).findViewById(R.id.btnSave).performClick();
			resume(meds);
		}
		assertEquals("Metformin", row(meds, 1));
		leave(edit, meds);
		PeopleICE_ListView conditions = (PeopleICE_ListView)open(edit, edit.findViewById(R.id.rlMedicalConditions));
		for (String name : new String[] { "Asthma", "Diabetes" })
		{
			Activity a = open(conditions, conditions.findViewById(R.id.btnAdd));
			type(a, R.id.etCondition, name);
			a.findViewById(R.id.btnSave).performClick();
			resume(conditions);
		}
		assertEquals("Diabetes", row(conditions, 1));
		leave(edit, conditions);
		// Procedures and hospitalizations use the same date and location flow. Each gets two
		// entries, dated March 5 and March 6, 2011.
		for (int kind : new int[] { R.id.rlMedicalProcedures, R.id.rlHospitalizations })
		{
			PeopleICE_ListView l = (PeopleICE_ListView)open(edit, edit.findViewById(kind));
			for (int day = 5; day <= 6; day++)
			{
				Activity a = open(l, l.findViewById(R.id.btnAdd));
				a.findViewById(R.id.rlDate).performClick();
				date(2011, 2, day);
				type(a, R.id.etLocation, "City General");
				shoot(a, "people_" + (kind == R.id.rlHospitalizations ? "hospitalization" : "procedure"));
				save(l, a);
			}
			// Row 1 is titled with the second entry's date, so these lists show entries by their
			// date.
			assertEquals("March 6, 2011", ((com.zaldarex.data.PeopleICE_ListData)list(l).getAdapter().getItem(1)).getTitle());
			leave(edit, l);
		}
		saveProfile(edit);

		// Reopens the profile list, taps row 0 and takes item 0 of the dialog that follows,
		// returning the profile editor it starts.
		edit = editProfile(0);
		meds = (PeopleICE_ListView)open(edit, edit.findViewById(R.id.rlMedications));
		list(meds).performItemClick(null, 0, 0);
		// Tapping a medication row starts its editor, built here from the next started intent.
		Activity a = start(shadowOf(meds).getNextStartedActivity());
		type(a, R.id.etName, "Aspirin 81 mg");
		a.findViewById(R.id.btnSave).performClick();
		resume(meds);
		// The edited name replaces row 0 in place, rather than adding a third medication.
		assertEquals("Aspirin 81 mg", row(meds, 0));
		leave(edit, meds);
		conditions = (PeopleICE_ListView)open(edit, edit.findViewById(R.id.rlMedicalConditions));
		deleteRow(list(conditions), 0);
		leave(edit, conditions);
		saveProfile(edit);

		PeopleICEData p = stored();
		assertEquals("Aspirin 81 mg", p.mMedicationsData.get(0).getTitle());
		assertEquals("Metformin", p.mMedicationsData.get(1).getTitle());
		assertEquals(1, p.mMedicalConditionsData.size());
		assertEquals("Diabetes", p.mMedicalConditionsData.get(0).getTitle());
		assertEquals(2, p.mMedicalProceduresData.size());
		assertEquals(2, p.mHospitalizationData.size());
	}

	@Test
	public void newProcedureTurnedOnItsSideIsStillAddedOnSave()
	{
		PeopleICE_Edit edit = newProfile();
		PeopleICE_ListView procedures = (PeopleICE_ListView)open(edit, edit.findViewById(R.id.rlMedicalProcedures));
		procedures.findViewById(R.id.btnAdd).performClick();
		// recreate() destroys and rebuilds the new procedure editor, as turning the device does.
		// Saving afterwards must still add exactly one row.
		Activity a = Robolectric.buildActivity(PeopleICE_EditMedicalProcedures.class, shadowOf(procedures).getNextStartedActivity()).setup().recreate().get();
		type(a, R.id.etLocation, "City General");
		save(procedures, a);
		assertEquals(1, list(procedures).getAdapter().getCount());
	}

	@Test
	public void medicationPhotosAndSchedulesAreKept() throws Exception
	{
		PeopleICE_Edit edit = newProfile();
		PeopleICE_ListView meds = (PeopleICE_ListView)open(edit, edit.findViewById(R.id.rlMedications));
		meds.findViewById(R.id.btnAdd).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The controller is built by hand rather than through open(), so the test can call
		// recreate() while the camera is in front.
		ActivityController<PeopleICE_EditMedication> c = Robolectric.buildActivity(PeopleICE_EditMedication.class, shadowOf(meds).getNextStartedActivity()).setup();
		type(c.get(), R.id.etName, "Aspirin");
		tap(c.get().findViewById(R.id.ivFrontImage));
		// Item 1 of the photo dialog starts the camera and item 0 the gallery, as the action
		// assertions below check.
		pick(1);
		Intent camera = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(output(camera), Color.BLUE);
		// the system makes the screen anew while the camera is in front
		PeopleICE_EditMedication med = c.recreate().get();
		// The result comes with null data, as from the camera. It goes to the rebuilt screen, and
		// the front photo is asserted as kept once the profile is saved.
		shadowOf(med).receiveResult(camera, Activity.RESULT_OK, null);
		tap(med.findViewById(R.id.ivBackImage));
		pick(0);
		Intent gallery = shadowOf(med).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// an image from a provider that is not the media store has no file path and adds nothing
		shadowOf(med).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.docs/document/7")));
		// Set before the media uri result arrives, so the provider's query returns this path in
		// its "_data" column.
		Gallery.sFile = Settings.DIR_TEMP + "box.png";
		picture(Gallery.sFile, Color.GREEN);
		shadowOf(med).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/internal/images/media/7")));
		// Thirty days ahead (720 hours), so the schedule is well in the future.
		Calendar when = inHours(24 * 30);
		schedule(med, when, 3);
		// One schedule gives two children, with the schedule row at index 1, as the repeat-days
		// test opens it.
		assertEquals(2, ((ViewGroup)med.findViewById(R.id.llReminderContainer)).getChildCount());
		((ToggleButton)med.findViewById(R.id.tbReminder)).setChecked(true);
		shoot(med, "people_medication");
		med.findViewById(R.id.btnSave).performClick();
		leave(edit, meds);
		saveProfile(edit);

		PeopleICE_MedicationsData m = (PeopleICE_MedicationsData)stored().mMedicationsData.get(0);
		assertTrue(m.isnotif);
		assertNotNull(m.mFrontPhotoBitmap);
		assertNotNull(m.mBackPhotoBitmap);
		assertEquals(1, m.mMedicationSchedule.size());
		MedicationSchedule s = m.mMedicationSchedule.get(0);
		// The schedule carries the row id of the medication it belongs to.
		assertEquals(m.rid, s.mid);
		// The stored time is the same string the app's helper makes from the chosen calendar.
		assertEquals(Utils.getScheduleStringForMedication(when), s.time);
		assertTrue(s.repeat);
		assertEquals(3, s.repeatdays);
	}

	@Test
	public void savedReminderIsArmedFiresAndIsArmedAgainAfterBoot()
	{
		PeopleICE_Edit edit = newProfile();
		PeopleICE_ListView meds = (PeopleICE_ListView)open(edit, edit.findViewById(R.id.rlMedications));
		PeopleICE_EditMedication med = newMedication(meds, "Aspirin");
		Calendar when = inHours(2);
		Calendar later = inHours(5);
		schedule(med, when, 0);
		schedule(med, later, 0);
		((ToggleButton)med.findViewById(R.id.tbReminder)).setChecked(true);
		med.findViewById(R.id.btnSave).performClick();
		leave(edit, meds);
		saveProfile(edit);

		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// The two schedules are two and five hours out. The alarm is armed for the earlier one, as
		// a wall-clock RTC_WAKEUP alarm.
		assertEquals(when.getTimeInMillis(), alarm.triggerAtTime);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);

		// The schedules are local times: four hours on in local time, the first dose is past
		// and the second is due in an hour.
		TimeZone zone = TimeZone.getDefault();
		// A fixed zone four hours ahead of the current offset. It keeps the stored local schedule
		// strings but shifts the instants they name.
		TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + 4 * 3600000, "later"));
		try
		{
			// The same wall-clock time read in the new zone is four hours earlier in millis. The
			// five-hour schedule becomes one hour from now, while the two-hour one becomes two
			// hours ago and is skipped.
			long next = later.getTimeInMillis() - 4 * 3600000;
			// The PendingIntent's saved intent is broadcast by hand, as the alarm firing would.
			// The receiver then posts the notification and arms the next dose.
			mContext.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
			shadowOf(Looper.getMainLooper()).idle();
			Notification n = shadowOf((NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
			assertEquals("Your medication is due", shadowOf(n).getContentTitle().toString());
			assertEquals(next, alarms().peekNextScheduledAlarm().triggerAtTime);

			((AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
			assertNull(alarms().peekNextScheduledAlarm());
			mContext.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(mContext, BootReceiver.class));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(next, alarms().peekNextScheduledAlarm().triggerAtTime);
		}
		finally
		{
			// Restored in finally, so a failed assertion does not leave the shifted zone to later
			// tests in the same JVM.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void medicalEquipmentIsChosenByTypeAndShownOnTheProfile()
	{
		PeopleICE_Edit edit = newProfile();
		edit.findViewById(R.id.rlMedicalEquipment).performClick();
		// Item 0 of the equipment type dialog gives a Hearing Aid, whose editor shows the battery
		// fields.
		pick(0);
		Activity a = start(shadowOf(edit).getNextStartedActivity());
		assertEquals("Hearing Aid", text(a, R.id.etName));
		assertEquals(View.VISIBLE, a.findViewById(R.id.llBatteryContainer).getVisibility());
		type(a, R.id.etBrand, "Acme");
		type(a, R.id.etBatteryType, "312");
		shoot(a, "people_equipment");
		save(edit, a);
		ViewGroup rows = (ViewGroup)edit.findViewById(R.id.llMedicalEquipmentContainer);
		// The new equipment row is at child index 1 of the profile's container.
		assertEquals("Hearing Aid", ((android.widget.TextView)rows.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());
		saveProfile(edit);

		assertEquals("312", stored().mMedicalEquipmentsData.get(0).batterytype);
		assertEquals("Acme", stored().mMedicalEquipmentsData.get(0).brand);
	}

	@Test
	public void livingWillPhotosAreKeptEmailedSwipedAndDeleted() throws Exception
	{
		PeopleICE_Edit edit = newProfile();
		edit.findViewById(R.id.rlDNR).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ActivityController<PeopleICE_LivingWill> c = Robolectric.buildActivity(PeopleICE_LivingWill.class, shadowOf(edit).getNextStartedActivity()).setup();
		// Two camera shots, blue then red. The red result is delivered to a rebuilt screen, which
		// must still add it.
		for (int colour : new int[] { Color.BLUE, Color.RED })
		{
			c.get().findViewById(R.id.btnPhoto).performClick();
			pick(1);
			Intent camera = shadowOf(c.get()).getNextStartedActivity();
			picture(output(camera), colour);
			// the second time the screen is made anew while the camera is in front
			if (colour == Color.RED)
				c.recreate();
			shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
		}
		PeopleICE_LivingWill will = c.get();
		will.findViewById(R.id.btnPhoto).performClick();
		pick(0);
		Intent gallery = shadowOf(will).getNextStartedActivity();
		// an image from a provider that is not the media store has no file path and adds nothing
		shadowOf(will).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.docs/document/8")));
		Gallery.sFile = Settings.DIR_TEMP + "will2.png";
		picture(Gallery.sFile, Color.GREEN);
		shadowOf(will).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/internal/images/media/8")));
		// the system queries an activity's managed cursors again when it restarts, so none may be closed
		for (android.database.Cursor managed : shadowOf(will).getManagedCursors())
			assertFalse(managed.isClosed());
		// Photos are stored on the screen's own thread, so settle polls the database until there
		// are three: blue, red and green. The other-provider uri adds none.
		settle(() -> IceDB.mDatabase.fetchPeopleICEData().lastElement().mWillPhotoData.size() == 3);
		int[] colours = { Color.BLUE, Color.RED, Color.GREEN };
		for (int i = 0; i < 3; i++)
			assertEquals(colours[i], BitmapFactory.decodeFile(PeopleICE_Edit.msPeopleICEData.mWillPhotoData.get(i).photo_big).getPixel(0, 0));

		will.findViewById(R.id.btnEmail).performClick();
		// The email is prepared off the main thread. The started intent wraps the mail intent in
		// EXTRA_INTENT.
		settle(() -> shadowOf(will).peekNextStartedActivity() != null);
		Intent mail = (Intent)shadowOf(will).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("DNR / Living Will", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The zip in the temp directory holds one entry per stored photo.
		ZipFile zip = new ZipFile(Settings.DIR_TEMP + "First - DNR.zip");
		assertEquals(3, zip.size());
		zip.close();

		String first = text(will, R.id.txtTimestamp);
		assertFalse(first.isEmpty());

		View image = will.findViewById(R.id.ivImage);
		long t = SystemClock.uptimeMillis();
		// A swipe from x 200 to x 40 on the same row within 50 ms, followed by Trash and OK.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 100, 0));
		shoot(will, "people_living_will");
		will.findViewById(R.id.btnTrash).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Both the database and the in-memory profile drop to two photos, with the green one
		// second.
		assertEquals(2, IceDB.mDatabase.fetchPeopleICEData().lastElement().mWillPhotoData.size());
		assertEquals(2, PeopleICE_Edit.msPeopleICEData.mWillPhotoData.size());
		assertEquals(Gallery.sFile, PeopleICE_Edit.msPeopleICEData.mWillPhotoData.get(1).photo_big);
	}

	@Test
	public void medicineAlarmRingsForTheEarliestUpcomingScheduleWithinItsRepeatDays()
	{
		Calendar now = Calendar.getInstance();
		PeopleICE_MedicationsData a = new PeopleICE_MedicationsData();
		PeopleICE_MedicationsData b = new PeopleICE_MedicationsData();
		// Worked through the schedules: -47h repeating over 5 days steps to -23h, then +1h, which
		// is upcoming and earlier than a's +30h. b's -73h over 2 days reaches only -49h and -25h,
		// and its -1h does not repeat.
		Calendar twoDaysAgo = inHours(-47);
		a.mMedicationSchedule.add(sched(inHours(30), false, 0));
		a.mMedicationSchedule.add(sched(twoDaysAgo, true, 5));    // steps to tomorrow
		b.mMedicationSchedule.add(sched(inHours(-73), true, 2));  // still past after its days
		b.mMedicationSchedule.add(sched(inHours(-1), false, 0));  // past, no repeat
		Vector<PeopleICE_MedicationsData> meds = new Vector<PeopleICE_MedicationsData>();
		meds.add(a);
		meds.add(b);
		Utils.SetMedicineAlarm(mContext, meds);
		Calendar expected = (Calendar)twoDaysAgo.clone();
		expected.add(Calendar.DAY_OF_MONTH, 2);
		assertEquals(expected.getTimeInMillis(), alarms().getNextScheduledAlarm().triggerAtTime);

		// getNextScheduledAlarm above removed the earlier alarm, so null here means nothing was
		// set. b alone has no upcoming time.
		meds.remove(a);
		Utils.SetMedicineAlarm(mContext, meds);
		assertNull(alarms().getNextScheduledAlarm());
	}

	private static MedicationSchedule sched(Calendar when, boolean repeat, int days)
	{
		MedicationSchedule s = new MedicationSchedule();
		// The time is stored in the same string form the editor uses.
		s.time = Utils.getScheduleStringForMedication(when);
		s.repeat = repeat;
		s.repeatdays = days;
		return s;
	}

	@Test
	public void immunizationSaveAsksForAReminderThatOkArmsAndCancelSkips()
	{
		PeopleICE_Edit edit = newProfile();
		PeopleICE_ListView immunizations = (PeopleICE_ListView)open(edit, edit.findViewById(R.id.rlImmunizations));
		PeopleICE_ChooseListView choose = (PeopleICE_ChooseListView)open(immunizations, immunizations.findViewById(R.id.btnAdd));
		list(choose).performItemClick(null, 4, 4);
		back(immunizations, choose);
		// Cancel is tried before OK. Each save asks for a reminder and sets no alarm until the
		// dialog is answered.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE })
		{
			list(immunizations).performItemClick(null, 0, 0);
			Activity a = start(shadowOf(immunizations).getNextStartedActivity());
			a.findViewById(R.id.btnSave).performClick();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Set Reminder (Days)", shadowOf(ask).getTitle().toString());
			assertNull(alarms().peekNextScheduledAlarm());
			// Item 3 of the days list gives a due date seven days on, as asserted after the loop.
			pick(3);
			press(ask, button);
			assertTrue(a.isFinishing());
		}
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_MONTH, 7);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// One minute of tolerance, because due is read from the clock after the app set the alarm.
		assertEquals(due.getTimeInMillis(), alarm.triggerAtTime, 60000);
		// Only one alarm exists, so Cancel armed none.
		assertNull(alarms().peekNextScheduledAlarm());

		// Firing the saved intent by hand posts the immunization notification.
		mContext.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf((NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("Your immunization is due", shadowOf(n).getContentTitle().toString());
	}

	@Test
	public void chooserRejectsAnEmptyAllergyName()
	{
		PeopleICE_Edit edit = newProfile();
		PeopleICE_ListView allergies = (PeopleICE_ListView)open(edit, edit.findViewById(R.id.rlAllergies));
		PeopleICE_ChooseListView choose = (PeopleICE_ChooseListView)open(allergies, allergies.findViewById(R.id.btnAdd));
		choose.findViewById(R.id.btnAdd).performClick();
		// OK with the field left empty shows a message dialog instead of adding a row, so the
		// count stays six.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Please input allergy name first", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(6, list(choose).getAdapter().getCount());
	}

	@Test
	public void scheduleRepeatDaysShowOnlyWithRepeatAndKeepTheirValueOnABlankField()
	{
		PeopleICE_Edit edit = newProfile();
		PeopleICE_ListView meds = (PeopleICE_ListView)open(edit, edit.findViewById(R.id.rlMedications));
		PeopleICE_EditMedication med = newMedication(meds, "Aspirin");
		schedule(med, inHours(3), 4);
		// Child 1 of the container is the schedule row added by schedule().
		PeopleICE_EditMedicationSchedule s = (PeopleICE_EditMedicationSchedule)open(med, ((ViewGroup)med.findViewById(R.id.llReminderContainer)).getChildAt(1));
		assertEquals(View.VISIBLE, s.findViewById(R.id.llRepeatDays).getVisibility());
		// A blank days field on save keeps the earlier value of 4.
		type(s, R.id.etRepeatDays, "");
		save(med, s);
		// The live schedule object in the shared profile. The later assertion reads it again, so
		// it relies on the second save updating this same object.
		MedicationSchedule kept = ((PeopleICE_MedicationsData)PeopleICE_Edit.msPeopleICEData.mMedicationsData.get(0)).mMedicationSchedule.get(0);
		assertEquals(4, kept.repeatdays);
		s = (PeopleICE_EditMedicationSchedule)open(med, ((ViewGroup)med.findViewById(R.id.llReminderContainer)).getChildAt(1));
		type(s, R.id.etRepeatDays, "6");
		((ToggleButton)s.findViewById(R.id.tbRepeat)).setChecked(false);
		// Turning repeat off hides the days row, but the 6 typed before is still stored on save.
		assertEquals(View.GONE, s.findViewById(R.id.llRepeatDays).getVisibility());
		save(med, s);
		assertEquals(6, kept.repeatdays);
	}
}
