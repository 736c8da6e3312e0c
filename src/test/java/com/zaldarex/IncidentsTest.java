/*
 * Runs the four incident report cycles (car accident, AED, medical and consumer product) under
 * Robolectric, along with the IceDB tables behind them. Tests either walk the menus from launch or
 * build a list screen directly, add a record or open a stored one, fill its fields, and then save
 * or send. After that they check the list rows, the stored data, the HTML written to
 * Settings.DIR_TEMP and the zip attached to the email intent. Capture and pick intents are
 * answered by camera and gallery. Gallery, the provider registered in setUp for the media store,
 * answers its query with whatever file msGalleryFile names at that moment. waitUntil repeatedly
 * idles the main looper while lists load and saves finish.
 */
package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarex.data.AEDIncidentData;
import com.zaldarex.data.CarAccidentData;
import com.zaldarex.data.CarAccident_PassengerData;
import com.zaldarex.data.CarAccident_PhotoData;
import com.zaldarex.data.ConsumerIncidentData;
import com.zaldarex.data.ConsumerIncident_PhotoData;
import com.zaldarex.data.MedicalIncidentData;
import com.zaldarex.data.MedicalIncident_InjuryData;
import com.zaldarex.data.MedicalIncident_NotesData;
import com.zaldarex.data.MedicalIncident_WitnessData;
import com.zaldarex.database.IceDB;
import com.alveno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

/** Incident reports: the car, AED, medical and consumer product cycles, their reports and their tables. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IncidentsTest
{
	/** The file the device's gallery hands out for a picked image. */
	private static String msGalleryFile;

	/** The device's media store: answers a picked image's DATA column with msGalleryFile. */
	public static class Gallery extends ContentProvider
	{
		/**
		 * Returning true reports that the provider started, so the resolver can use it.
		 */
		public boolean onCreate() { return true; }
		/**
		 * Ignores the URI, projection and selection. Every query returns one row whose DATA column
		 * is msGalleryFile.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort)
		{
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {msGalleryFile});
			return c;
		}
		/** A scan answers the file's own URI, which the camera below writes to. */
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras)
		{
			android.os.Bundle out = new android.os.Bundle();
			// The URI is made from arg as a file path.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		/**
		 * Every URI is reported as a JPEG image.
		 */
		public String getType(Uri uri) { return "image/jpeg"; }
		/**
		 * Insert, delete and update change nothing: insert returns null and the other two report
		 * zero rows.
		 */
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp()
	{
		// The device is reset first, so the database starts empty and each list opens with no
		// rows.
		freshDevice();
		// the app's start makes the temp folder; these screens are reached later
		new File(Settings.DIR_TEMP).mkdirs();
		// Registered under the media store's authority, so content resolver queries on media URIs
		// reach Gallery instead of the real store.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	/** From the launcher: disclaimer agreed, People, Tools, Incident report. */
	private static IncidentReport incidentMenu()
	{
		Main main = launch();
		// The latest dialog after launch is the disclaimer. Pressing its positive button lets the
		// People tile respond.
		press((AlertDialog)org.robolectric.shadows.ShadowDialog.getLatestDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
		tap(main.findViewById(R.id.ivMainPeople));
		// Each queued start is started explicitly, following People, Tools and then Incident
		// report.
		MainMenu people = (MainMenu)start(shadowOf(main).getNextStartedActivity());
		tap(people.findViewById(R.id.ivPeopleTools));
		ToolsMenu tools = (ToolsMenu)start(shadowOf(people).getNextStartedActivity());
		tap(tools.findViewById(R.id.ibIncidentReport));
		return (IncidentReport)start(shadowOf(tools).getNextStartedActivity());
	}

	// ---- jobs: car accident ----

	@Test
	public void carReportIsAddedFromTheListKeepsEachTabAndIsSavedToTheList()
	{
		IncidentReport menu = incidentMenu();
		shoot(menu, "incident_report_menu");
		tap(menu.findViewById(R.id.ibCarIncident));
		// The list is built from the intent the menu queued. The controller is kept so the list
		// can be paused and resumed later to reload it.
		ActivityController<CarAccidentList> lc = Robolectric.buildActivity(CarAccidentList.class, shadowOf(menu).getNextStartedActivity()).setup();
		ListView lv = lc.get().findViewById(R.id.lvListView);
		waitUntil(() -> lv.getAdapter() != null);
		// A fresh device has no car reports.
		assertEquals(0, lv.getAdapter().getCount());
		lc.get().findViewById(R.id.btnAdd).performClick();
		CarAccident car = (CarAccident)start(shadowOf(lc.get()).getNextStartedActivity());
		// Tapping Add stores a row before anything has been typed.
		assertEquals(1, db().fetchCarAccidentData().size());

		type(car, R.id.etLocation, "Main St and 5th");
		type(car, R.id.etOfficerName, "Officer Dale");
		car.findViewById(R.id.btnYourCar).performClick();
		type(car, R.id.etPlate, "ABC123");
		// Two taps add two passenger fields beside the last-passenger field. Ann and Bob go into
		// the added ones.
		tap(car.findViewById(R.id.ivAddPassenger));
		tap(car.findViewById(R.id.ivAddPassenger));
		LinearLayout passengers = car.findViewById(R.id.llPassengerContainer);
		((EditText)passengers.getChildAt(0)).setText("Ann");
		((EditText)passengers.getChildAt(1)).setText("Bob");
		car.findViewById(R.id.btnOtherCar).performClick();
		// Switching to Other Car shows that car's empty fields. Switching back restores ABC123.
		assertEquals("", text(car, R.id.etPlate));
		type(car, R.id.etPlate, "XYZ789");
		car.findViewById(R.id.btnYourCar).performClick();
		assertEquals("ABC123", text(car, R.id.etPlate));
		// After the round trip, the first stored passenger is shown in the last-passenger field
		// and the second in the first added field.
		assertEquals("Ann", text(car, R.id.etPassengerLast));
		assertEquals("Bob", ((EditText)passengers.getChildAt(0)).getText().toString());
		shoot(car, "car_accident_your_car");
		// The Report tab keeps the location typed on the first tab.
		car.findViewById(R.id.btnReport).performClick();
		assertEquals("Main St and 5th", text(car, R.id.etLocation));
		shoot(car, "car_accident_report");

		car.findViewById(R.id.btnSave).performClick();
		waitUntil(car::isFinishing);
		// Pausing and resuming the list makes it reload, and the new row appears once the reload
		// has run.
		lc.pause().resume();
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("Main St and 5th", rowText(lv, 0, R.id.txtName));
		shoot(lc.get(), "car_accident_list");
		// The stored record keeps each car's plate and the passengers in the order they were
		// typed.
		CarAccidentData saved = db().fetchCarAccidentData().elementAt(0);
		assertEquals("Officer Dale", saved.officer);
		assertEquals("ABC123", saved.mYourCarData.plateno);
		assertEquals("XYZ789", saved.mOtherCarData.plateno);
		assertEquals("Ann", saved.mYourPassenger.elementAt(0).name);
		assertEquals("Bob", saved.mYourPassenger.elementAt(1).name);
	}

	@Test
	public void carPhotosComeFromCameraOrGalleryShowAsThumbnailsAndOpenInImageOneShot() throws Exception
	{
		// The controller is kept because the plate shot below recreates the screen, and the result
		// then goes to the new instance.
		ActivityController<CarAccident> c = openNewCar();
		CarAccident car = c.get();
		car.findViewById(R.id.btnPhoto).performClick();
		// Item 1 of the source dialog is the camera and item 0 is the gallery.
		choose(1);
		camera(car);
		car.findViewById(R.id.btnPhoto).performClick();
		choose(0);
		// The picked file sits in the parent of the temp folder. image returns its canonical path,
		// with the ".." resolved.
		gallery(car, image(Settings.DIR_TEMP + "../scene.jpg", 0xff3366cc));
		LinearLayout strip = car.findViewById(R.id.llPhotoContainer);
		assertEquals(2, strip.getChildCount());
		// With any photo present, the no-photo label is GONE.
		assertEquals(View.GONE, car.findViewById(R.id.txtNoPhoto).getVisibility());
		car.findViewById(R.id.btnYourCar).performClick();
		tap(car.findViewById(R.id.ivCameraPlate));
		choose(1);
		camera(car, c);
		// The screen and its strip are read again from the controller, since the old references
		// belong to the instance that recreate replaced.
		car = c.get();
		strip = car.findViewById(R.id.llPhotoContainer);
		// Once a plate photo exists, its camera icon switches to the retake image.
		assertEquals(R.drawable.icon_camera_retake, shadowOf(((ImageView)car.findViewById(R.id.ivCameraPlate)).getDrawable()).getCreatedFromResId());
		shoot(car, "car_accident_photos");

		// Tapping a thumbnail opens ImageOneShot with that image and a non-empty timestamp.
		strip.getChildAt(1).performClick();
		ImageOneShot shot = (ImageOneShot)start(shadowOf(car).getNextStartedActivity());
		assertNotNull(((ImageView)shot.findViewById(R.id.ivImage)).getDrawable());
		assertTrue(text(shot, R.id.txtTimeStamp).length() > 0);
		shoot(shot, "image_one_shot");

		car.findViewById(R.id.btnSave).performClick();
		waitUntil(car::isFinishing);
		CarAccidentData saved = db().fetchCarAccidentData().elementAt(0);
		assertEquals(2, saved.mCarAccident_PhotoData.size());
		// The saved plate photo path must name a file that exists.
		assertTrue(new File(saved.mYourCarData.platephoto).isFile());
	}

	@Test
	public void carSendReportShowsTheHtmlAndEmailZipsItWithItsImages() throws Exception
	{
		CarAccident car = openNewCar().get();
		type(car, R.id.etLocation, "Elm Rd");
		car.findViewById(R.id.btnYourCar).performClick();
		type(car, R.id.etPlate, "ABC123");
		tap(car.findViewById(R.id.ivCameraPlate));
		choose(1);
		camera(car);
		car.findViewById(R.id.btnPhoto).performClick();
		choose(1);
		camera(car);
		car.findViewById(R.id.btnSave).performClick();
		waitUntil(car::isFinishing);

		// reopened from the list, as the user does to send a stored report
		ActivityController<CarAccidentList> lc = Robolectric.buildActivity(CarAccidentList.class).setup();
		ListView lv = lc.get().findViewById(R.id.lvListView);
		waitUntil(() -> lv.getAdapter() != null);
		lv.performItemClick(null, 0, 0);
		car = (CarAccident)start(shadowOf(lc.get()).getNextStartedActivity());
		// The location is edited after reopening and before sending. The page must show the edited
		// text, so unsaved edits go into the report.
		type(car, R.id.etLocation, "Elm Rd at Oak St");
		car.findViewById(R.id.btnSendReport).performClick();
		// A longer wait of 5000 is given, since the report is written before the result screen
		// starts.
		IncidentReportResult result = (IncidentReportResult)next(car, 5000);
		String html = Settings.DIR_TEMP + "Car Accident Report.html";
		assertEquals("file:///" + html, shadowOf((WebView)result.findViewById(R.id.wvWebView)).getLastLoadedUrl());
		assertEquals("Car Accident Report", text(result, R.id.txtTitle));
		String page = read(html);
		assertTrue(page.contains("Elm Rd at Oak St"));
		assertTrue(page.contains("ABC123"));
		assertTrue(page.contains("Your Car Plate Photo:"));
		assertTrue(page.contains("PHOTO OF ACCIDENT SCENE"));
		shoot(result, "incident_report_result");

		List<String> zipped = email(result, "Car Accident Report");
		assertTrue(zipped.contains("Car Accident Report.html"));
		assertTrue(zipped.contains("logo.png"));
		// Four entries: the HTML, logo.png and two others. Two photos were taken above, one plate
		// and one scene.
		assertEquals(4, zipped.size());
	}

	// ---- jobs: AED incident ----

	@Test
	public void aedIncidentIsAddedWithPickedDateTimeAndChoicesAndSavedToTheList()
	{
		IncidentReport menu = incidentMenu();
		tap(menu.findViewById(R.id.ibAEDIncident));
		ActivityController<AEDIncidentList> lc = Robolectric.buildActivity(AEDIncidentList.class, shadowOf(menu).getNextStartedActivity()).setup();
		ListView lv = lc.get().findViewById(R.id.lvListView);
		waitUntil(() -> lv.getAdapter() != null);
		lc.get().findViewById(R.id.btnAdd).performClick();
		AEDIncident aed = (AEDIncident)start(shadowOf(lc.get()).getNextStartedActivity());
		// A new AED record shows 0 as its id.
		assertEquals("0", text(aed, R.id.etIndicentId));

		type(aed, R.id.etIndicentId, "42");
		aed.findViewById(R.id.etWitnessed).performClick();
		// Item 0 of the witnessed dialog gives "Yes", and item 1 of the gender dialog gives
		// "Female".
		choose(0);
		aed.findViewById(R.id.etGender).performClick();
		choose(1);
		aed.findViewById(R.id.etIndicentDate).performClick();
		DatePickerDialog date = (DatePickerDialog)ShadowDialog.getLatestDialog();
		// The month passed to updateDate is zero-based, so 2 comes out as "March 5, 2012".
		date.updateDate(2012, 2, 5);
		press(date, AlertDialog.BUTTON_POSITIVE);
		aed.findViewById(R.id.etIndicentTime).performClick();
		TimePickerDialog time = (TimePickerDialog)ShadowDialog.getLatestDialog();
		// The time is shown in 24-hour form, so 14 and 5 give "14:05".
		time.updateTime(14, 5);
		press(time, AlertDialog.BUTTON_POSITIVE);
		type(aed, R.id.etGeneralLocation, "Gym");
		assertEquals("Yes", text(aed, R.id.etWitnessed));
		assertEquals("Female", text(aed, R.id.etGender));
		assertEquals("March 5, 2012", text(aed, R.id.etIndicentDate));
		assertEquals("14:05", text(aed, R.id.etIndicentTime));
		shoot(aed, "aed_incident");

		aed.findViewById(R.id.btnSave).performClick();
		waitUntil(aed::isFinishing);
		lc.pause().resume();
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("Gym", rowText(lv, 0, R.id.txtName));
		assertEquals("March 5, 2012", rowText(lv, 0, R.id.txtDate));
		shoot(lc.get(), "aed_incident_list");
		AEDIncidentData saved = db().fetchAEDIncidentData().elementAt(0);
		// The id is stored as an int parsed from the typed "42".
		assertEquals(42, saved.iid);
		assertEquals("14:05", saved.itime);
		assertEquals("Female", saved.gender);
	}

	@Test
	public void aedSendReportShowsTheHtmlAndEmailZipsIt() throws Exception
	{
		// The record is written straight to the database, so the list opens it without the add
		// flow.
		AEDIncidentData d = new AEDIncidentData();
		d.iid = 7;
		d.ilocation = "Pool";
		d.shocks = "2";
		db().insertUpdateAEDIncidentData(d);
		ActivityController<AEDIncidentList> lc = Robolectric.buildActivity(AEDIncidentList.class).setup();
		ListView lv = lc.get().findViewById(R.id.lvListView);
		waitUntil(() -> lv.getAdapter() != null);
		lv.performItemClick(null, 0, 0);
		AEDIncident aed = (AEDIncident)start(shadowOf(lc.get()).getNextStartedActivity());
		assertEquals("Pool", text(aed, R.id.etGeneralLocation));
		// edits made before Send Report, an emptied id among them, go into the report
		type(aed, R.id.etIndicentId, "");
		type(aed, R.id.etDeviceLocation, "Lifeguard chair");
		aed.findViewById(R.id.btnSendReport).performClick();
		IncidentReportResult result = (IncidentReportResult)next(aed, 5000);
		String html = Settings.DIR_TEMP + "AED Incident Report.html";
		assertEquals("file:///" + html, shadowOf((WebView)result.findViewById(R.id.wvWebView)).getLastLoadedUrl());
		String page = read(html);
		assertTrue(page.contains("Early Defibrillation Incident Report"));
		assertTrue(page.contains("Pool"));
		assertTrue(page.contains("Lifeguard chair"));
		// With no photos, the zip holds exactly the HTML and logo.png, sorted.
		assertEquals(List.of("AED Incident Report.html", "logo.png"), email(result, "AED Incident Report"));
	}

	// ---- jobs: medical incident ----

	@Test
	public void medicalIncidentGetsInjuriesNotesAndAWitnessEditedOnItsOwnScreen()
	{
		ActivityController<MedicalIncidentList> lc = Robolectric.buildActivity(MedicalIncidentList.class).setup();
		ListView lv = lc.get().findViewById(R.id.lvListView);
		waitUntil(() -> lv.getAdapter() != null);
		lc.get().findViewById(R.id.btnAdd).performClick();
		MedicalIncident med = (MedicalIncident)start(shadowOf(lc.get()).getNextStartedActivity());
		type(med, R.id.etSubjectName, "Pat Doe");
		type(med, R.id.etInjuriesLast, "Cut on arm");
		// One extra injury field is added beside the last-injury field.
		tap(med.findViewById(R.id.ivAddInjuries));
		LinearLayout injuries = med.findViewById(R.id.llInjuriesContainer);
		((EditText)injuries.getChildAt(0)).setText("Bruised knee");
		type(med, R.id.etNotesLast, "Ice applied");
		type(med, R.id.etWitnessLast, "Jo");
		tap(med.findViewById(R.id.ivAddWithness));
		// After a witness is added, the arrow on the last witness field opens that witness on its
		// own screen, already showing the typed name "Jo".
		med.findViewById(R.id.ivLastNext).performClick();

		MedicalIncidentWitness witness = (MedicalIncidentWitness)start(shadowOf(med).getNextStartedActivity());
		assertEquals("Jo", text(witness, R.id.etName));
		type(witness, R.id.etName, "Joan Smith");
		type(witness, R.id.etPhone, "555-0100");
		shoot(witness, "medical_incident_witness");
		// Saving finishes the witness screen and writes the edited name back into the last-witness
		// field.
		witness.findViewById(R.id.btnSave).performClick();
		assertTrue(witness.isFinishing());
		assertEquals("Joan Smith", text(med, R.id.etWitnessLast));
		shoot(med, "medical_incident");

		med.findViewById(R.id.btnSave).performClick();
		waitUntil(med::isFinishing);
		lc.pause().resume();
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("Pat Doe", rowText(lv, 0, R.id.txtName));
		shoot(lc.get(), "medical_incident_list");
		// Reopening from the list shows the saved injury, note and witness, and the phone is
		// stored on the witness child row.
		lv.performItemClick(null, 0, 0);
		med = (MedicalIncident)start(shadowOf(lc.get()).getNextStartedActivity());
		assertEquals("Cut on arm", text(med, R.id.etInjuriesLast));
		assertEquals("Ice applied", text(med, R.id.etNotesLast));
		assertEquals("Joan Smith", text(med, R.id.etWitnessLast));
		MedicalIncident_WitnessData saved = db().fetchMedicalIncidentData().elementAt(0).mMedicalIncident_WitnessData.elementAt(0);
		assertEquals("555-0100", saved.phone);
	}

	@Test
	public void medicalReportNamesTheWitnessAndEmailZipsItWithThePhoto() throws Exception
	{
		MedicalIncidentData d = new MedicalIncidentData();
		d.subjectname = "Pat Doe";
		MedicalIncident_WitnessData w = new MedicalIncident_WitnessData();
		w.name = "Joan Smith";
		d.mMedicalIncident_WitnessData.add(w);
		MedicalIncident_InjuryData i = new MedicalIncident_InjuryData();
		i.name = "Cut on arm";
		d.mMedicalIncident_InjuryData.add(i);
		db().insertUpdateMedicalIncidentData(d);
		ActivityController<MedicalIncidentList> lc = Robolectric.buildActivity(MedicalIncidentList.class).setup();
		ListView lv = lc.get().findViewById(R.id.lvListView);
		waitUntil(() -> lv.getAdapter() != null);
		lv.performItemClick(null, 0, 0);
		// Built from the queued intent with a kept controller, so camera can recreate the screen
		// in the middle of the shot.
		ActivityController<MedicalIncident> c = Robolectric.buildActivity(MedicalIncident.class, shadowOf(lc.get()).getNextStartedActivity()).setup();
		c.get().findViewById(R.id.btnPhoto).performClick();
		choose(1);
		String shot = camera(c.get(), c);
		MedicalIncident med = c.get();
		med.findViewById(R.id.btnPhoto).performClick();
		choose(0);
		String picked = image(Settings.DIR_TEMP + "../knee.jpg", 0xff33aa55);
		gallery(med, picked);
		assertEquals(2, ((ViewGroup)med.findViewById(R.id.llPhotoContainer)).getChildCount());
		type(med, R.id.etLocation, "Main hall");

		med.findViewById(R.id.btnSendReport).performClick();
		IncidentReportResult result = (IncidentReportResult)next(med, 5000);
		String page = read(Settings.DIR_TEMP + "Medical Incident Report.html");
		assertTrue(page.contains("Joan Smith"));
		assertTrue(page.contains("Cut on arm"));
		assertTrue(page.contains("Main hall"));
		// The picked picture is referred to by its bare file name, the same name as its zip entry.
		assertTrue(page.contains("<img  class='small' src='knee.jpg'/>"));
		List<String> zipped = email(result, "Medical Incident Report");
		assertTrue(zipped.contains("knee.jpg"));
		// The camera shot is zipped under its own file name.
		assertTrue(zipped.contains(new File(shot).getName()));
		assertTrue(zipped.contains("Medical Incident Report.html"));
	}

	// ---- jobs: consumer product incident ----

	@Test
	public void consumerIncidentIsAddedFilledAndSavedToTheList()
	{
		ActivityController<ConsumerIncidentList> lc = Robolectric.buildActivity(ConsumerIncidentList.class).setup();
		ListView lv = lc.get().findViewById(R.id.lvListView);
		waitUntil(() -> lv.getAdapter() != null);
		lc.get().findViewById(R.id.btnAdd).performClick();
		ConsumerIncident con = (ConsumerIncident)start(shadowOf(lc.get()).getNextStartedActivity());
		type(con, R.id.etVictimName, "Sam Lee");
		type(con, R.id.etProduct, "Toaster");
		con.findViewById(R.id.etSex).performClick();
		// Item 0 of the sex dialog gives "Male".
		choose(0);
		assertEquals("Male", text(con, R.id.etSex));
		shoot(con, "consumer_incident");
		con.findViewById(R.id.btnSave).performClick();
		waitUntil(con::isFinishing);
		lc.pause().resume();
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		// Consumer rows show the victim in txtTitle, while the other lists use txtName.
		assertEquals("Sam Lee", rowText(lv, 0, R.id.txtTitle));
		shoot(lc.get(), "consumer_incident_list");
		ConsumerIncidentData saved = db().fetchConsumerIncidentData().elementAt(0);
		assertEquals("Toaster", saved.product);
		assertEquals("Male", saved.sex);
	}

	@Test
	public void consumerPhotoGoesIntoTheReportAndItsZip() throws Exception
	{
		ConsumerIncidentData d = new ConsumerIncidentData();
		d.name = "Sam Lee";
		d.brand = "Acme";
		db().insertUpdateConsumerIncidentData(d);
		ActivityController<ConsumerIncidentList> lc = Robolectric.buildActivity(ConsumerIncidentList.class).setup();
		ListView lv = lc.get().findViewById(R.id.lvListView);
		waitUntil(() -> lv.getAdapter() != null);
		lv.performItemClick(null, 0, 0);
		ActivityController<ConsumerIncident> c = Robolectric.buildActivity(ConsumerIncident.class, shadowOf(lc.get()).getNextStartedActivity()).setup();
		// The photo button on this screen is an ImageView, so it is tapped rather than clicked.
		tap(c.get().findViewById(R.id.ivPhoto));
		choose(1);
		String shot = camera(c.get(), c);
		ConsumerIncident con = c.get();
		assertEquals(1, ((ViewGroup)con.findViewById(R.id.llPhotoContainer)).getChildCount());
		type(con, R.id.etModel, "T-200");
		con.findViewById(R.id.btnSendReport).performClick();
		IncidentReportResult result = (IncidentReportResult)next(con, 5000);
		String page = read(Settings.DIR_TEMP + "Consumer Product Injury Report.html");
		// The brand comes from the stored record and the model from the unsaved edit, and both
		// reach the page.
		assertTrue(page.contains("Acme"));
		assertTrue(page.contains("T-200"));
		assertTrue(page.contains("PHOTO OF PRODUCT/INJURY"));
		List<String> zipped = email(result, "Consumer Product Injury Report");
		assertTrue(zipped.contains(new File(shot).getName()));
		assertTrue(zipped.contains("Consumer Product Injury Report.html"));
	}

	// ---- rules the jobs rest on ----

	@Test
	public void carTablesKeepEveryChildAndASecondSaveUpdatesInPlace() throws Exception
	{
		CarAccidentData d = new CarAccidentData();
		d.location = "Elm Rd";
		d.mYourCarData.make = "Ford";
		// Only your car gets a license photo. The other car's path comes back as "" after the
		// fetch.
		d.mYourCarData.licensephoto = image(Settings.DIR_TEMP + "license.jpg", 0xffcc3333);
		d.mOtherCarData.make = "Kia";
		d.mYourPassenger.add(passenger("Ann"));
		d.mYourPassenger.add(passenger("Bob"));
		d.mOtherPassenger.add(passenger("Cy"));
		CarAccident_PhotoData p = new CarAccident_PhotoData();
		p.timestamp = "2012-03-05 10:00:00";
		// The photo and its thumbnail are the same file. The fetch loads the thumbnail into
		// mThumbBitmap.
		p.photo = p.thumb = image(Settings.DIR_TEMP + "scene.jpg", 0xff3366cc);
		d.mCarAccident_PhotoData.add(p);
		assertTrue(db().insertUpdateCarAccidentData(d));

		CarAccidentData back = db().fetchCarAccidentData().elementAt(0);
		assertEquals("Ford", back.mYourCarData.make);
		assertEquals("Kia", back.mOtherCarData.make);
		assertEquals("", back.mOtherCarData.licensephoto);
		assertNotNull(android.graphics.BitmapFactory.decodeFile(back.mYourCarData.licensephoto));
		assertEquals(2, back.mYourPassenger.size());
		assertEquals("Cy", back.mOtherPassenger.elementAt(0).name);
		assertEquals("2012-03-05 10:00:00", back.mCarAccident_PhotoData.elementAt(0).timestamp);
		assertNotNull(back.mCarAccident_PhotoData.elementAt(0).mThumbBitmap);

		back.mYourPassenger.elementAt(1).name = "Rob";
		back.mYourCarData.make = "Fiat";
		// Saving the fetched object a second time updates it in place: still one record with two
		// passengers and one photo, and the renamed passenger and the new make are kept.
		assertTrue(db().insertUpdateCarAccidentData(back));
		Vector<CarAccidentData> again = db().fetchCarAccidentData();
		assertEquals(1, again.size());
		assertEquals("Fiat", again.elementAt(0).mYourCarData.make);
		assertEquals(2, again.elementAt(0).mYourPassenger.size());
		assertEquals("Rob", again.elementAt(0).mYourPassenger.elementAt(1).name);
		assertEquals(1, again.elementAt(0).mCarAccident_PhotoData.size());
	}

	@Test
	public void medicalAedAndConsumerTablesRoundTripWithoutDuplicatingChildren() throws Exception
	{
		MedicalIncidentData m = new MedicalIncidentData();
		m.time = "09:30";
		MedicalIncident_WitnessData w = new MedicalIncident_WitnessData();
		w.name = "Joan";
		w.city = "Austin";
		m.mMedicalIncident_WitnessData.add(w);
		MedicalIncident_NotesData n = new MedicalIncident_NotesData();
		n.notes = "Ice applied";
		m.mMedicalIncident_NotesData.add(n);
		// The same object is saved twice. The fetch must still hold one witness and one note, and
		// no injuries.
		db().insertUpdateMedicalIncidentData(m);
		db().insertUpdateMedicalIncidentData(m);
		MedicalIncidentData mb = db().fetchMedicalIncidentData().elementAt(0);
		assertEquals("09:30", mb.time);
		assertEquals(1, mb.mMedicalIncident_WitnessData.size());
		assertEquals("Austin", mb.mMedicalIncident_WitnessData.elementAt(0).city);
		assertEquals("Ice applied", mb.mMedicalIncident_NotesData.elementAt(0).notes);
		assertEquals(0, mb.mMedicalIncident_InjuryData.size());

		AEDIncidentData a = new AEDIncidentData();
		a.completedby = "Lee";
		a.arrivetime = "10:15";
		db().insertUpdateAEDIncidentData(a);
		a.pads = "none";
		// A second save of the AED record with pads changed leaves one row, with its earlier
		// fields intact.
		db().insertUpdateAEDIncidentData(a);
		Vector<AEDIncidentData> as = db().fetchAEDIncidentData();
		assertEquals(1, as.size());
		assertEquals("Lee", as.elementAt(0).completedby);
		assertEquals("10:15", as.elementAt(0).arrivetime);
		assertEquals("none", as.elementAt(0).pads);

		ConsumerIncidentData c = new ConsumerIncidentData();
		ConsumerIncident_PhotoData p = new ConsumerIncident_PhotoData();
		p.timestamp = "t";
		p.photo = p.thumb = image(Settings.DIR_TEMP + "toaster.jpg", 0xff3366cc);
		c.mConsumerIncident_PhotoData.add(p);
		db().insertUpdateConsumerIncidentData(c);
		// A repeated save keeps one photo, and its file must still decode.
		db().insertUpdateConsumerIncidentData(c);
		ConsumerIncidentData cb = db().fetchConsumerIncidentData().elementAt(0);
		assertEquals(1, cb.mConsumerIncident_PhotoData.size());
		assertNotNull(android.graphics.BitmapFactory.decodeFile(cb.mConsumerIncident_PhotoData.elementAt(0).getPhotoFile()));
	}

	@Test
	public void carReportListsEveryPassengerAndLeavesOutEmptyPhotoSections() throws Exception
	{
		CarAccident car = openNewCar().get();
		// Three passengers are added on the other car only. Your car's passenger row is still
		// printed, with an empty value.
		car.findViewById(R.id.btnOtherCar).performClick();
		for (int i = 0; i < 3; i++)
			tap(car.findViewById(R.id.ivAddPassenger));
		LinearLayout passengers = car.findViewById(R.id.llPassengerContainer);
		for (int i = 0; i < 3; i++)
			((EditText)passengers.getChildAt(i)).setText("P" + i);
		car.findViewById(R.id.btnReport).performClick();
		car.findViewById(R.id.btnSendReport).performClick();
		next(car, 5000);
		String page = read(Settings.DIR_TEMP + "Car Accident Report.html");
		String other = page.substring(page.indexOf("OTHER CAR"));
		assertTrue(page.substring(0, page.indexOf("OTHER CAR")).contains("Passenger Name :</span></b></td><td><span class='field-value'></span>"));
		// The first passenger row has the "Passenger Name :" title, and the rows after it have an
		// empty title cell.
		assertTrue(other.contains("Passenger Name :</span></b></td><td><span class='field-value'>P0</span>"));
		assertTrue(other.contains("<span class='field-title'></span></b></td><td><span class='field-value'>P1</span>"));
		assertTrue(other.contains("P2"));
		// With no photos, neither photo section is written to the page.
		assertFalse(page.contains("PHOTO ATTACHMENTS"));
		assertFalse(page.contains("PHOTO OF ACCIDENT SCENE"));
	}

	@Test
	public void cancelledPhotosAddNothingAndPickerFieldsIgnoreTypedKeys()
	{
		CarAccident car = openNewCar().get();
		car.findViewById(R.id.btnPhoto).performClick();
		choose(1);
		ShadowActivity.IntentForResult shot = shadowOf(car).getNextStartedActivityForResult();
		// A cancelled camera result and a cancelled gallery result each add no thumbnail, and the
		// no-photo label stays visible.
		shadowOf(car).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
		car.findViewById(R.id.btnPhoto).performClick();
		choose(0);
		ShadowActivity.IntentForResult pick = shadowOf(car).getNextStartedActivityForResult();
		shadowOf(car).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, ((ViewGroup)car.findViewById(R.id.llPhotoContainer)).getChildCount());
		assertEquals(View.VISIBLE, car.findViewById(R.id.txtNoPhoto).getVisibility());

		EditText date = car.findViewById(R.id.etDate);
		String today = date.getText().toString();
		date.requestFocus();
		// The date field is set by a picker. Typed X and DEL keys leave its text as it was.
		date.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
		date.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertEquals(today, date.getText().toString());
	}

	@Test
	public void imageOneShotStepsThroughThePhotosAndStopsAtBothEnds() throws Exception
	{
		CarAccident car = openNewCar().get();
		int[] colours = {0xffcc2222, 0xff2222cc};
		for (int i = 0; i < 2; i++)
		{
			car.findViewById(R.id.btnPhoto).performClick();
			choose(0);
			// The two pictures get different colours, so isRed tells them apart. Picture 0 is the
			// first thumbnail.
			gallery(car, image(Settings.DIR_TEMP + "../p" + i + ".jpg", colours[i]));
		}
		((ViewGroup)car.findViewById(R.id.llPhotoContainer)).getChildAt(0).performClick();
		ImageOneShot shot = (ImageOneShot)start(shadowOf(car).getNextStartedActivity());
		ImageView iv = shot.findViewById(R.id.ivImage);
		assertTrue(isRed(iv));
		// A rightward swipe on the first picture stays there. Two leftward swipes reach the second
		// picture, and one rightward swipe goes back to the first.
		swipe(iv, 100);
		assertTrue(isRed(iv));
		swipe(iv, -100);
		swipe(iv, -100);
		assertFalse(isRed(iv));
		swipe(iv, 100);
		assertTrue(isRed(iv));
	}

	// ---- helpers ----

	private static IceDB db()
	{
		return IceDB.getDatabase(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper (and waits for the screens' own threads) until the condition holds. */
	private static void waitUntil(BooleanSupplier done)
	{
		// The condition is checked before any waiting, so a condition that already holds returns
		// at once. Otherwise the looper is idled with 20 ms sleeps until 5 seconds of
		// System.currentTimeMillis pass, then AssertionError("timed out") is thrown.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper();
			SystemClock.sleep(20);
		}
	}

	private static ActivityController<CarAccident> openNewCar()
	{
		ActivityController<CarAccidentList> lc = Robolectric.buildActivity(CarAccidentList.class).setup();
		// Add is tapped only after the list's adapter is set. The CarAccident screen is built from
		// the intent that Add queued.
		waitUntil(() -> ((ListView)lc.get().findViewById(R.id.lvListView)).getAdapter() != null);
		lc.get().findViewById(R.id.btnAdd).performClick();
		return Robolectric.buildActivity(CarAccident.class, shadowOf(lc.get()).getNextStartedActivity()).setup();
	}

	private static void type(Activity a, int id, String s)
	{
		((EditText)a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id)
	{
		return ((TextView)a.findViewById(id)).getText().toString();
	}

	private static String rowText(ListView lv, int row, int id)
	{
		// Builds a new row view for the position, with no view passed in for reuse, and reads one
		// of its text fields.
		return ((TextView)lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	/** Picks an entry of the list dialog on screen ("Choose Source", gender, ...). */
	private static void choose(int item)
	{
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Idles the main looper so the choice has taken effect before the caller checks a field.
		ShadowLooper.idleMainLooper();
	}

	/** The camera: writes a picture where the app asked and answers OK. */
	private static String camera(Activity a) throws Exception
	{
		return camera(a, null);
	}

	/** The camera; with anew, the system makes the screen anew while the camera is in front, and the shot goes to the new one. */
	private static String camera(Activity a, ActivityController<?> anew) throws Exception
	{
		// Takes the capture request from the for-result queue. The next call drops the same start
		// from the plain queue, so a later getNextStartedActivity returns the next screen instead
		// of the camera.
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
		// The picture is written to the path the app put in EXTRA_OUTPUT, before the result is
		// sent.
		String path = ((Uri)r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		image(path, 0xffdd8800);
		// With a controller, the screen is recreated before the result arrives, so the new
		// instance receives it.
		if (anew != null)
			a = (Activity)anew.recreate().get();
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		return path;
	}

	/** The gallery: answers the pick with a media URI whose file is the given one, after a pick from a provider with no file path, which adds nothing. */
	private static void gallery(Activity a, String file)
	{
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// Drops the pick from the plain started-activity queue, as camera does.
		shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, r.intent.getAction());
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.docs/document/1")));
		// Set after the first answer, so only the media-store answer that follows is resolved
		// through Gallery to this file.
		msGalleryFile = file;
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "1")));
	}

	private static String image(String path, int colour) throws Exception
	{
		// A 320×240 bitmap filled with one colour, saved as JPEG at quality 90. Parent folders are
		// created first, so paths like DIR_TEMP + "../p0.jpg" work.
		Bitmap bm = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		new Canvas(bm).drawColor(colour);
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The canonical path resolves "..", so callers compare against the real location of the
		// file.
		return new File(path).getCanonicalPath();
	}

	private static CarAccident_PassengerData passenger(String name)
	{
		CarAccident_PassengerData p = new CarAccident_PassengerData();
		p.name = name;
		return p;
	}

	private static void swipe(View v, int dx)
	{
		// Sends a down event at (200, 200) and an up event 50 ms later, moved dx horizontally
		// only. A positive dx is a rightward swipe.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 200, 200, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 200 + dx, 200, 0));
	}

	private static boolean isRed(ImageView iv)
	{
		Bitmap b = ((android.graphics.drawable.BitmapDrawable)iv.getDrawable()).getBitmap();
		// Compares red and blue at the centre pixel of the bitmap being shown.
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return android.graphics.Color.red(p) > android.graphics.Color.blue(p);
	}

	private static String read(String file) throws Exception
	{
		// Decodes with the platform default charset.
		return new String(Files.readAllBytes(new File(file).toPath()));
	}

	/** Taps Email and returns the entries of the zip the ACTION_SEND carries, sorted. */
	private static List<String> email(IncidentReportResult result, String title) throws Exception
	{
		result.findViewById(R.id.btnEmail).performClick();
		// Waits until the Email tap has queued a start, which happens only after the zip is
		// written.
		waitUntil(() -> shadowOf(result).peekNextStartedActivity() != null);
		// The ACTION_SEND is carried inside the started intent as EXTRA_INTENT.
		Intent send = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The zip is named after the title, inside the temp folder.
		assertEquals(Settings.DIR_TEMP + title + ".zip", zip.getPath());
		List<String> names = new ArrayList<String>();
		ZipFile z = new ZipFile(zip.getPath());
		z.stream().forEach(e -> names.add(e.getName()));
		z.close();
		// Sorted, so callers can compare entries without depending on the order they were written.
		Collections.sort(names);
		return names;
	}
}
