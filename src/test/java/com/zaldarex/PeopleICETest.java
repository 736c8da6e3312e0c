/*
 * Runs the people ICE screens end to end under Robolectric: the profile list, the profile screen
 * and its field editors, the photo picker, the ICE email and the ID card creator. Screens start
 * one another with intents. The helpers catch each started intent, launch it, and after the editor
 * saves hand its result code and intent back to the screen that started it. open keeps the started
 * intent in the static lastRequest for save to use, and until polls conditions while idling the
 * main looper for work that finishes later. Editors share the static
 * PeopleICE_Edit.msPeopleICEData, and results are read back from IceDB.
 */
package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarex.data.PeopleICEData;
import com.zaldarex.database.IceDB;
import com.alveno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleICETest
{
	@Before
	public void setUp()
	{
		freshDevice();
	}

	// ---- helpers: waiting for the screens' own threads, results back to the caller ----

	private static void until(Callable<Boolean> done)
	{
		// The deadline is 5000 ms of wall time from System.currentTimeMillis. Each pass idles the
		// main looper for 50 ms and calls SystemClock.sleep(20) before testing the condition
		// again.
		long end = System.currentTimeMillis() + 5000;
		try
		{
			while (!done.call())
			{
				// The timeout AssertionError is an Error, not an Exception, so the catch below
				// lets it through unchanged.
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out");
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
				SystemClock.sleep(20);
			}
		}
		catch (Exception e)
		{
			// Any checked or runtime exception thrown by the condition fails the test as an
			// AssertionError with that exception as its cause.
			throw new AssertionError(e);
		}
	}

	private static Intent started(final Activity from)
	{
		// A one-element array carries the intent out of the lambda, which may only capture
		// effectively final locals; the condition both stores the intent and tests it.
		final Intent[] out = new Intent[1];
		until(() -> (out[0] = shadowOf(from).getNextStartedActivity()) != null);
		return out[0];
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private static void back(Activity caller, Intent request, Activity callee)
	{
		// Waits until the callee is finishing so its result code and intent are set. receiveResult
		// then delivers them to the caller under the original request, and idling runs what the
		// caller does in response.
		until(() -> callee.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private static void look(Activity a, String name)
	{
		// Idles first so pending UI work is done before the screenshot.
		ShadowLooper.idleMainLooper();
		shoot(a, name);
	}

	private static AlertDialog dialog()
	{
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	private static void item(int i)
	{
		ShadowAlertDialog.getLatestAlertDialog();
		// Clicks list item i of the most recent dialog, then idles so the choice's effects reach
		// the screen.
		shadowOf(dialog()).clickOnItem(i);
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity a, int id)
	{
		return ((TextView)a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s)
	{
		((EditText)a.findViewById(id)).setText(s);
	}

	/** Launch, agree, People, bottom bar ICE: the profile list, with its controller to pause and resume it. */
	private static ActivityController<PeopleICE> profiles()
	{
		Main main = launch();
		// The launch shows a dialog first; its positive button accepts it before the main screen
		// is used.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		tap(main.findViewById(R.id.ivMainPeople));
		MainMenu menu = (MainMenu)start(shadowOf(main).getNextStartedActivity());
		tap(menu.findViewById(R.id.llICE));
		Intent i = shadowOf(menu).getNextStartedActivity();
		assertEquals(PeopleICE.class.getName(), i.getComponent().getClassName());
		// setup() creates, starts and resumes the list from the intent MainMenu started, and the
		// controller lets tests pause, stop and restart it later.
		ActivityController<PeopleICE> c = Robolectric.buildActivity(PeopleICE.class, i).setup();
		ShadowLooper.idleMainLooper();
		return c;
	}

	private static int rows(PeopleICE list)
	{
		// Waits until the list has an adapter; a hidden list counts as zero rows, whatever its
		// adapter holds.
		until(() -> ((ListView)list.findViewById(R.id.lvListView)).getAdapter() != null);
		ListView lv = (ListView)list.findViewById(R.id.lvListView);
		return lv.getVisibility() == View.VISIBLE ? lv.getAdapter().getCount() : 0;
	}

	/** Add on the list: the profile screen on a new profile, once its first save is done. */
	private static PeopleICE_Edit add(PeopleICE list, Intent[] request)
	{
		list.findViewById(R.id.btnAdd).performClick();
		// request[0] keeps the starting intent so the caller can later pass it to back when the
		// profile screen finishes.
		request[0] = started(list);
		PeopleICE_Edit edit = (PeopleICE_Edit)start(request[0]);
		// rid is the stored row id of the static profile, and it is above 0 only once the new
		// profile has been written.
		until(() -> PeopleICE_Edit.msPeopleICEData.rid > 0);
		return edit;
	}

	private static Vector<PeopleICEData> stored()
	{
		// Every profile row in the database, in the order the database returns them.
		return IceDB.mDatabase.fetchPeopleICEData();
	}

	// ---- jobs ----

	@Test
	public void profileListAddEditDelete()
	{
		ActivityController<PeopleICE> c = profiles();
		PeopleICE list = c.get();
		assertEquals(0, rows(list));
		look(list, "people_ice_empty");

		Intent[] request = new Intent[1];
		PeopleICE_Edit edit = add(list, request);
		// The list is paused and stopped while the profile screen is in front; restart().resume()
		// later brings it back, and that is when it shows the new row.
		c.pause().stop();
		edit.findViewById(R.id.rlPetName).performClick();
		Intent toProfile = started(edit);
		Activity profile = start(toProfile);
		type(profile, R.id.etFirstName, "Ann");
		type(profile, R.id.etLastName, "Lee");
		profile.findViewById(R.id.btnSave).performClick();
		// toProfile is passed here because this profile screen was started through started() and
		// not through open, so lastRequest does not hold its intent.
		back(edit, toProfile, profile);
		assertEquals("Ann Lee", text(edit, R.id.txtPetName));
		Activity note = open(edit, R.id.rlNotes);
		type(note, R.id.etTitle, "Diet");
		save(edit, note);
		look(edit, "edit_people_ice");
		edit.findViewById(R.id.btnSave).performClick();
		// request[0] is the intent add captured, so the list receives the profile screen's result.
		back(list, request[0], edit);
		c.restart().resume();
		until(() -> rows(list) == 1);
		look(list, "people_ice");
		ListView lv = (ListView)list.findViewById(R.id.lvListView);
		assertEquals("Ann Lee", ((TextView)lv.getAdapter().getView(0, null, lv).findViewById(R.id.txtName)).getText().toString());
		// The note saved through its editor is stored with the profile.
		assertEquals(1, stored().elementAt(0).mNoteData.size());

		// Tapping a row shows a choice list. Item 1 asks for confirmation, and nothing is deleted
		// until the positive button is pressed.
		shadowOf(lv).performItemClick(0);
		item(1);
		assertEquals(1, stored().size());
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		until(() -> rows(list) == 0);
		assertEquals(0, stored().size());
		// Reads the notes table straight from the app's database file to check that deleting the
		// profile also removed its note rows.
		android.database.Cursor notes = android.database.sqlite.SQLiteDatabase.openDatabase(
			"/data/data/com.alveno/databases/IceDB_v4.db", null, 0).rawQuery("SELECT * FROM notes", null);
		assertEquals(0, notes.getCount());
		notes.close();
	}

	/** Opens a row of the profile screen, lets the test fill the editor, and hands its result back. */
	private static Activity open(Activity from, int id)
	{
		// Idling lets the click's handler run before the started intent is collected.
		from.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		// The started intent is stored in lastRequest as well as launched, so save can return the
		// editor's result under it.
		return start(lastRequest = started(from));
	}

	/**
	 * Holds one intent only. Opening an editor from another editor overwrites it, so such tests
	 * keep the outer intent and restore it before saving the outer editor.
	 */
	private static Intent lastRequest;

	private static void save(Activity caller, Activity editor)
	{
		editor.findViewById(R.id.btnSave).performClick();
		// back waits until the editor is finishing, then hands its result to caller under
		// lastRequest.
		back(caller, lastRequest, editor);
	}

	private static void tapTimes(Activity a, int id, int n)
	{
		for (int i = 0; i < n; i++)
			a.findViewById(id).performClick();
	}

	@Test
	public void identityFieldsShowAndStayAfterSave()
	{
		PeopleICE list = profiles().get();
		Intent[] request = new Intent[1];
		PeopleICE_Edit edit = add(list, request);

		Activity profile = open(edit, R.id.rlPetName);
		type(profile, R.id.etFirstName, "Ann");
		type(profile, R.id.etLastName, "Lee");
		profile.findViewById(R.id.etSex).performClick();
		// The sex field opens a choice dialog; item 1 is stored as Female, as the final assertion
		// checks.
		item(1);
		type(profile, R.id.etAddress, "1 Elm St");
		type(profile, R.id.etCity, "Springfield");
		type(profile, R.id.etState, "IL");
		type(profile, R.id.etZip, "62701");
		type(profile, R.id.etPhone, "5551234");
		type(profile, R.id.etMobile, "5559876");
		// Keeps the profile screen's request, because opening the height and weight editors from
		// it overwrites lastRequest.
		Intent toProfile = lastRequest;

		Activity height = open(profile, R.id.etHeight);
		((android.widget.RadioGroup)height.findViewById(R.id.rgMode)).check(R.id.rbCm);
		// In cm mode, the hundreds, tens and units buttons each step one digit: 1, 7 and 5 presses
		// give 175 cm.
		tapTimes(height, R.id.btnCmHundredPlus, 1);
		tapTimes(height, R.id.btnCmTenPlus, 7);
		tapTimes(height, R.id.btnCmSatuanPlus, 5);
		assertEquals("175 cm.", text(height, R.id.txtHeight));
		look(height, "edit_peope_ice_height");
		save(profile, height);
		assertEquals("175 cm.", text(profile, R.id.etHeight));

		Activity weight = open(profile, R.id.etWeight);
		// btnLbsPlus switches the unit from pounds to kilograms. The minute button steps the tens
		// digit, so seven presses give 70 kg.
		weight.findViewById(R.id.btnLbsPlus).performClick();
		tapTimes(weight, R.id.btnMinutePlus, 7);
		assertEquals("70kg.", text(weight, R.id.txtWeight));
		look(weight, "edit_pet_ice_weight");
		save(profile, weight);
		assertEquals("70kg.", text(profile, R.id.etWeight));
		look(profile, "edit_people_ice_profile");
		// Restores the profile request so the profile screen's result goes back to edit.
		lastRequest = toProfile;
		save(edit, profile);
		assertEquals("Ann Lee", text(edit, R.id.txtPetName));
		// The profile screen joins height and weight with a space on one line.
		assertEquals("175 cm. 70kg.", text(edit, R.id.txtHeightWeight));

		edit.findViewById(R.id.rlDOB).performClick();
		android.app.DatePickerDialog dob = (android.app.DatePickerDialog)ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 2 is the third month, as the DOB text shows.
		dob.updateDate(1980, 2, 5);
		press(dob, DialogInterface.BUTTON_POSITIVE);
		assertEquals("DOB : March 5, 1980", text(edit, R.id.txtDOB));
		edit.findViewById(R.id.rlHair).performClick();
		// Item 4 of the hair list opens a text dialog for a colour not in the list, and its text
		// becomes the hair colour.
		item(4);
		((EditText)dialog().findViewById(R.id.etEditText)).setText("Auburn");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Hair : Auburn", text(edit, R.id.txtHair));
		edit.findViewById(R.id.rlEyes).performClick();
		item(2);
		assertEquals("Eyes : Green", text(edit, R.id.txtEyes));

		edit.findViewById(R.id.btnSave).performClick();
		until(() -> edit.isFinishing());
		PeopleICEData p = stored().elementAt(0);
		assertEquals("Ann|Lee|Female|1 Elm St|Springfield|IL|62701|5551234|5559876",
			p.fname + "|" + p.lname + "|" + p.sex + "|" + p.address + "|" + p.city + "|" + p.state + "|" + p.zip + "|" + p.homephone + "|" + p.mobilephone);
		// Height keeps the number as entered, with its unit in height_uom. The 70 kg weight is
		// stored as 1070, so kilograms are 1000 plus the value.
		assertEquals(175, p.height);
		assertEquals("cm", p.height_uom);
		assertEquals(1070, p.weight);
		assertEquals("March 5, 1980|Auburn|Green", p.dob + "|" + p.haircolor + "|" + p.eyecolor);
	}

	@Test
	public void medicalIdentityFieldsShowAndStayAfterSave()
	{
		PeopleICE list = profiles().get();
		Intent[] request = new Intent[1];
		PeopleICE_Edit edit = add(list, request);

		Activity blood = open(edit, R.id.rlBloodType);
		blood.findViewById(R.id.rlTypeAB).performClick();
		// Type and Rh are picked by tapping their rows and are stored as AB and "-".
		blood.findViewById(R.id.rlRHMinus).performClick();
		look(blood, "edit_people_ice_blood_type");
		save(edit, blood);

		Activity donor = open(edit, R.id.rlOrganDonor);
		donor.findViewById(R.id.rlYes).performClick();
		look(donor, "edit_people_ice_organ_donor");
		save(edit, donor);

		Activity vision = open(edit, R.id.rlVision);
		type(vision, R.id.etVisionNo, "RX-20");
		vision.findViewById(R.id.rlDate).performClick();
		android.app.DatePickerDialog date = (android.app.DatePickerDialog)ShadowDialog.getLatestDialog();
		// Month 0 is the first month; the vision date is stored as the formatted text.
		date.updateDate(2011, 0, 15);
		press(date, DialogInterface.BUTTON_POSITIVE);
		type(vision, R.id.etIssues, "Myopia");
		type(vision, R.id.etNotes, "Glasses for driving");
		look(vision, "edit_people_ice_vision");
		save(edit, vision);

		Activity poa = open(edit, R.id.rlPowerOfAttorney);
		poa.findViewById(R.id.rlYes).performClick();
		type(poa, R.id.etName, "Sam Lee");
		look(poa, "edit_people_ice_power_attorney");
		save(edit, poa);

		Activity note = open(edit, R.id.rlNotes);
		type(note, R.id.etTitle, "Diet");
		type(note, R.id.etNote, "No peanuts");
		look(note, "edit_people_ice_notes");
		save(edit, note);
		android.widget.LinearLayout notes = (android.widget.LinearLayout)edit.findViewById(R.id.llNotesContainer);
		// Child 1 of the notes container is read as the first note row.
		assertEquals("Diet", ((TextView)notes.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());

		edit.findViewById(R.id.btnSave).performClick();
		until(() -> edit.isFinishing());
		PeopleICEData p = stored().elementAt(0);
		// Organ donor and power of attorney store yes as text.
		assertEquals("AB|-|yes", p.bloodtype + "|" + p.bloodrh + "|" + p.organdonor);
		assertEquals("RX-20|January 15, 2011|Myopia|Glasses for driving", p.visionno + "|" + p.visiondate + "|" + p.visionissues + "|" + p.visionnotes);
		assertEquals("yes|Sam Lee", p.poayn + "|" + p.poaname);
		assertEquals(1, p.mNoteData.size());
		assertEquals("Diet|No peanuts", p.mNoteData.elementAt(0).title + "|" + p.mNoteData.elementAt(0).detail);
	}

	/** The device's media store, as far as the camera and gallery need it: a scanned file's uri, a picked image's path. */
	public static class Gallery extends android.content.ContentProvider
	{
		/**
		 * File path returned by query. It is static so a test can set it before a pick, and it is
		 * null until then.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		@Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o)
		{
			// A one-row cursor over the requested projection that holds path. addRow needs one
			// value per column, so this serves only single-column queries.
			android.database.MatrixCursor c = new android.database.MatrixCursor(p);
			c.addRow(new Object[] { path });
			return c;
		}
		/**
		 * For any method and argument, returns a bundle whose EXTRA_STREAM is a fixed media image
		 * URI.
		 */
		@Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras)
		{
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/images/media/1"));
			return out;
		}
		/**
		 * Every URI reports a PNG type, and the write methods change nothing.
		 */
		@Override public String getType(android.net.Uri u) { return "image/png"; }
		@Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
		@Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		@Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	private static void png(String path, int w, int h) throws Exception
	{
		// Creates the parent folders first. The bitmap is blank; the tests check only its width to
		// tell one image from another.
		new java.io.File(path).getParentFile().mkdirs();
		java.io.FileOutputStream out = new java.io.FileOutputStream(path);
		android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void photoFromCameraThenGallery() throws Exception
	{
		PeopleICE list = profiles().get();
		PeopleICE_Edit edit = add(list, new Intent[1]);
		// Registers Gallery under the media authority, so media queries and calls made by the
		// profile screen reach it.
		Robolectric.setupContentProvider(Gallery.class, "media");

		tap(edit.findViewById(R.id.ibImage));
		// Item 1 of the photo menu starts the camera; item 0 starts a gallery pick.
		item(1);
		Intent camera = started(edit);
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries no data, so the screen reads the picture from this temp file,
		// written here before the result arrives. A width of 40 confirms it was loaded.
		png(Settings.DIR_TEMP + "temp.png", 40, 30);
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(40, PeopleICE_Edit.msPeopleICEData.photo.getWidth());

		tap(edit.findViewById(R.id.ibImage));
		item(0);
		Intent pick = started(edit);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// an image from a provider that is not the media store has no file path and keeps the photo
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://com.example.docs/document/7")));
		assertEquals(40, PeopleICE_Edit.msPeopleICEData.photo.getWidth());
		Gallery.path = Settings.DIR_TEMP + "picked.png";
		png(Gallery.path, 20, 10);
		// A media URI makes the screen ask Gallery for the path and load that 20 by 10 image,
		// replacing the camera photo.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
			new Intent().setData(android.net.Uri.parse("content://media/internal/images/media/7")));
		android.graphics.drawable.BitmapDrawable shown = (android.graphics.drawable.BitmapDrawable)((android.widget.ImageView)edit.findViewById(R.id.ibImage)).getDrawable();
		assertEquals(20, shown.getBitmap().getWidth());
		// the system queries an activity's managed cursors again when it restarts, so none may be closed
		for (android.database.Cursor managed : shadowOf(edit).getManagedCursors())
			assertFalse(managed.isClosed());
		look(edit, "edit_people_ice_photo");

		edit.findViewById(R.id.btnSave).performClick();
		until(() -> edit.isFinishing());
		// The stored photo is the picked one, not the camera one.
		assertEquals(20, stored().elementAt(0).photo.getWidth());
	}

	@Test
	public void emailIceInfoWritesHtmlAndOpensMail() throws Exception
	{
		PeopleICE list = profiles().get();
		PeopleICE_Edit edit = add(list, new Intent[1]);
		Activity profile = open(edit, R.id.rlPetName);
		type(profile, R.id.etFirstName, "Ann");
		type(profile, R.id.etLastName, "Lee");
		Intent toProfile = lastRequest;
		Activity height = open(profile, R.id.etHeight);
		((android.widget.RadioGroup)height.findViewById(R.id.rgMode)).check(R.id.rbFeet);
		tapTimes(height, R.id.btnFeetPlus, 5);
		tapTimes(height, R.id.btnInchPlus, 9);
		save(profile, height);
		lastRequest = toProfile;
		save(edit, profile);

		// The email row writes an HTML file in the temp folder and starts a chooser that wraps an
		// ACTION_SEND with that file attached.
		edit.findViewById(R.id.rlEmailICEInfo).performClick();
		Intent chooser = started(edit);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		assertEquals("ICE Info - Ann Lee", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Sent from ZaldaRex app", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		android.net.Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file://" + Settings.DIR_TEMP + "ICE.html", file.toString());
		// Reads the attached file back through its path to check the table cells.
		String html = new String(java.nio.file.Files.readAllBytes(new java.io.File(file.getPath()).toPath()));
		assertTrue(html.contains("First Name</td><td bgcolor=#d1d7e7>Ann<br>"));
		assertTrue(html.contains("Height</td><td bgcolor=#d1d7e7>5 ft. 9 in.<br>"));
		// The HTML includes the poison control entry even though this test never opened it.
		assertTrue(html.contains("National Poison Control"));
	}

	/** Launch, agree, People, Tools, ID creator: the ID creator menu. */
	private static IDCreatorMenu idCreator()
	{
		// Same launch path as profiles() up to the people menu, then Tools and the ID card button.
		Main main = launch();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		tap(main.findViewById(R.id.ivMainPeople));
		MainMenu menu = (MainMenu)start(shadowOf(main).getNextStartedActivity());
		tap(menu.findViewById(R.id.ivPeopleTools));
		ToolsMenu tools = (ToolsMenu)start(shadowOf(menu).getNextStartedActivity());
		tap(tools.findViewById(R.id.ibIdCard));
		return (IDCreatorMenu)start(shadowOf(tools).getNextStartedActivity());
	}

	private static void person(String fname, String lname)
	{
		// Writes a profile straight to the database without the screens. A height of 59 in feet
		// reads as 5 ft. 9 in. on the card.
		PeopleICEData p = new PeopleICEData();
		p.fname = fname;
		p.lname = lname;
		p.dob = "March 5, 1980";
		p.bloodtype = "AB";
		p.bloodrh = "-";
		p.height = 59;
		p.height_uom = "ft";
		IceDB.getDatabase(org.robolectric.RuntimeEnvironment.getApplication()).insertOrUpdatePeopleICEData(p);
	}

	private static CreateIDCardResult card(IDCreatorMenu creator, int button)
	{
		tap(creator.findViewById(button));
		// ChooseProfile lists stored profiles. Row 0 is the one person() inserted, and clicking it
		// starts the card screen.
		ChooseProfile choose = (ChooseProfile)start(shadowOf(creator).getNextStartedActivity());
		ListView lv = (ListView)choose.findViewById(R.id.lvListView);
		until(() -> lv.getAdapter() != null);
		look(choose, "choose_profile");
		shadowOf(lv).performItemClick(0);
		return (CreateIDCardResult)start(started(choose));
	}

	@Test
	public void medicalIdCardIsDrawnShownAndShared()
	{
		IDCreatorMenu creator = idCreator();
		look(creator, "id_creator_menu");
		person("Ann", "Lee");
		CreateIDCardResult result = card(creator, R.id.ibMedical);
		assertEquals("Medical ID Card", text(result, R.id.txtTitle));
		android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable)((android.widget.ImageView)result.findViewById(R.id.ivImage)).getDrawable()).getBitmap();
		// The medical card is 942 pixels wide, twice the child card's 471.
		assertEquals(942, shown.getWidth());
		look(result, "id_card_result");

		// Share starts a chooser. Its EXTRA_INTENT is the mail, with the card saved as a JPEG
		// named after the title in the temp folder.
		result.findViewById(R.id.btnShare).performClick();
		Intent mail = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Medical ID Card", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("file://" + Settings.DIR_TEMP + "Medical ID Card.jpg", mail.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	// ---- rules ----

	@Test
	public void childCardBranchDrawsTheSmallCard()
	{
		IDCreatorMenu creator = idCreator();
		person("Tim", "Lee");
		CreateIDCardResult result = card(creator, R.id.ibChild);
		assertEquals("Child ID Card", text(result, R.id.txtTitle));
		android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable)((android.widget.ImageView)result.findViewById(R.id.ivImage)).getDrawable()).getBitmap();
		assertEquals(471, shown.getWidth());
		// A reference bitmap the size of the child card, with the height line drawn in 12 px serif
		// at x 20 and baseline 115. This is the font, size and place the test expects on the card.
		android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(471, 274, android.graphics.Bitmap.Config.ARGB_8888);
		drawn.eraseColor(android.graphics.Color.WHITE);
		android.graphics.Paint paint = new android.graphics.Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(12);
		paint.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.SERIF, android.graphics.Typeface.NORMAL));
		new android.graphics.Canvas(drawn).drawText("Height : 5 ft. 9 in.", 20, 115, paint);
		// The two lines must end within 1 pixel of each other, which checks text, size and
		// typeface together without comparing whole images.
		assertEquals(heightLineEnd(drawn), heightLineEnd(shown), 1);
		assertTrue(new java.io.File(Settings.DIR_TEMP + "Child ID Card.jpg").isFile());
	}

	/** The right end of the dark pixels on a child card's Height line, left of its Weight column. */
	private static int heightLineEnd(android.graphics.Bitmap card)
	{
		// Scans rows 100 to 118 and columns 20 to 249, the band around baseline 115 left of the
		// weight column. A pixel is dark when its red channel is under 128; the result is 0 if
		// none is.
		int end = 0;
		for (int y = 100; y < 119; y++)
			for (int x = 20; x < 250; x++)
				if (android.graphics.Color.red(card.getPixel(x, y)) < 128)
					end = Math.max(end, x);
		return end;
	}

	private static Activity editor(Class<? extends Activity> c, String action, String uom)
	{
		// The stored value goes in as the intent's action string and the unit in the uom extra.
		// The editors return their new value the same way, as the result intent's action.
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c).setAction(action);
		if (uom != null)
			i.putExtra("uom", uom);
		return start(i);
	}

	@Test
	public void heightKeepsItsUnitAndDigitsAndUnitChangeClears()
	{
		Activity cm = editor(com.zaldarex.editpeopleice.PeopleICE_Height.class, "175", "cm");
		assertEquals("175 cm.", text(cm, R.id.txtHeight));
		// 175 in cm splits into one digit per text view.
		assertEquals("1|7|5", text(cm, R.id.txtCmHundred) + "|" + text(cm, R.id.txtCmTen) + "|" + text(cm, R.id.txtCmSatuan));

		Activity ft = editor(com.zaldarex.editpeopleice.PeopleICE_Height.class, "59", "ft");
		assertEquals("5 ft. 9 in.", text(ft, R.id.txtHeight));
		assertEquals(View.GONE, ft.findViewById(R.id.llCm).getVisibility());
		// Plus on inches wraps 9 to 0 without changing the feet.
		ft.findViewById(R.id.btnInchPlus).performClick();
		assertEquals("5 ft. 0 in.", text(ft, R.id.txtHeight));
		((android.widget.RadioGroup)ft.findViewById(R.id.rgMode)).check(R.id.rbCm);
		assertEquals("", text(ft, R.id.txtHeight));
		ft.findViewById(R.id.btnSave).performClick();
		assertEquals("0", shadowOf(ft).getResultIntent().getAction());
		assertEquals("cm", shadowOf(ft).getResultIntent().getStringExtra("uom"));
	}

	@Test
	public void weightEncodesKilogramsAboveAThousandAndDigitsWrap()
	{
		// Weights above 1000 are kilograms: 1045 opens as 45 kg, with digits 0, 4 and 5.
		Activity w = editor(com.zaldarex.editpetice.EditPetIce_Weight.class, "1045", null);
		assertEquals("0|4|5|kg.", text(w, R.id.txtHour) + "|" + text(w, R.id.txtMinute) + "|" + text(w, R.id.txtSecond) + "|" + text(w, R.id.txtLbs));
		assertEquals("45kg.", text(w, R.id.txtWeight));
		// Minus on the unit switches kg to lbs and keeps the digits.
		w.findViewById(R.id.btnLbsMinus).performClick();
		assertEquals("45 lbs.", text(w, R.id.txtWeight));
		// Hundreds wrap from 0 down to 9 and units go from 5 to 6, giving 946 lbs. It is returned
		// as 946, with no 1000 added because the unit is lbs.
		w.findViewById(R.id.btnHourMinus).performClick();
		w.findViewById(R.id.btnSecondPlus).performClick();
		assertEquals("946 lbs.", text(w, R.id.txtWeight));
		w.findViewById(R.id.btnSave).performClick();
		assertEquals("946", shadowOf(w).getResultIntent().getAction());
	}

	@Test
	public void choiceEditorsShowTheStoredValueAndWriteOnlyOnSave()
	{
		// setData replaces the static profile that the editors read and write, so these editors
		// can open without the profile screen.
		PeopleICE_Edit.setData(new PeopleICEData());
		PeopleICE_Edit.msPeopleICEData.bloodtype = "O";
		PeopleICE_Edit.msPeopleICEData.bloodrh = "+";
		PeopleICE_Edit.msPeopleICEData.poayn = "no";
		Activity blood = editor(com.zaldarex.editpeopleice.PeopleICE_BloodType.class, null, null);
		assertEquals(View.VISIBLE, blood.findViewById(R.id.ivTypeO).getVisibility());
		assertEquals(View.VISIBLE, blood.findViewById(R.id.ivRHPlus).getVisibility());
		assertEquals(View.GONE, blood.findViewById(R.id.ivTypeA).getVisibility());
		// Tapping another type moves the check mark at once, but btnBack leaves without writing it
		// to the profile.
		blood.findViewById(R.id.rlTypeA).performClick();
		assertEquals(View.GONE, blood.findViewById(R.id.ivTypeO).getVisibility());
		blood.findViewById(R.id.btnBack).performClick();
		assertEquals("O", PeopleICE_Edit.msPeopleICEData.bloodtype);

		Activity poa = editor(com.zaldarex.editpeopleice.PeopleICE_PowerAttorney.class, null, null);
		assertEquals(View.VISIBLE, poa.findViewById(R.id.ivNo).getVisibility());
		poa.findViewById(R.id.rlYes).performClick();
		// Save writes the choice into the static profile.
		poa.findViewById(R.id.btnSave).performClick();
		assertEquals("yes", PeopleICE_Edit.msPeopleICEData.poayn);
	}

	@Test
	public void otherColourCancelKeepsOldAndDeleteCancelKeepsProfile()
	{
		PeopleICE list = profiles().get();
		PeopleICE_Edit edit = add(list, new Intent[1]);
		edit.findViewById(R.id.rlHair).performClick();
		// Hair item 1 is Brown.
		item(1);
		assertEquals("Hair : Brown", text(edit, R.id.txtHair));
		edit.findViewById(R.id.rlHair).performClick();
		item(4);
		((EditText)dialog().findViewById(R.id.etEditText)).setText("Grey");
		// Cancelling the custom colour dialog keeps the previous colour.
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Hair : Brown", text(edit, R.id.txtHair));

		// A second list screen built fresh reads the database and shows the one profile that add
		// stored.
		ActivityController<PeopleICE> c = Robolectric.buildActivity(PeopleICE.class).setup();
		until(() -> rows(c.get()) == 1);
		shadowOf((ListView)c.get().findViewById(R.id.lvListView)).performItemClick(0);
		item(1);
		// Cancelling the delete confirmation keeps the row in the database.
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, stored().size());
	}
}
