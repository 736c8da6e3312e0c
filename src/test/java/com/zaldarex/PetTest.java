/*
 * Drives the pet emergency-card screens end to end under Robolectric: the pet list (PetICE), the
 * card it opens (PetICE_Edit), and each field editor that the card starts for a result. Tests
 * build the list, add or pick a row, then tap card rows through open. open records the editor
 * request in mRequest, so done can hand the editor's result back to the card. Stored values are
 * read straight from IceDB. Edits on the card are written when it pauses, so leave must run before
 * those values are read. The nested Gallery provider answers for the device's media store when the
 * photo code resolves picked or captured images.
 */
package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarex.data.PetICEData;
import com.zaldarex.data.SharedData;
import com.zaldarex.database.IceDB;
import com.zaldarex.editpetice.EditPetIce_Age;
import com.zaldarex.editpetice.EditPetIce_Weight;
import com.alveno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Vector;

/** Pet ICE: PetICE started from its own intent (the ICE button outside people mode), the card and its editors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PetTest
{
	/**
	 * Controller of the pet list; tests pause and resume it after the card closes so the list
	 * reloads from the database.
	 */
	private ActivityController<PetICE> mList;
	/**
	 * Controller of the open card; open, done and leave all act on it, so newCard or a row's edit
	 * must set it before they run.
	 */
	private ActivityController<PetICE_Edit> mCard;
	/**
	 * Intent of the editor most recently started by open; done passes it back with the result so
	 * the card sees the same request it sent.
	 */
	private Intent mRequest;

	@Before
	public void setUp()
	{
		freshDevice();
		// Reset before each test because msMode is static, and StartTest sets it to 1 when the
		// people button is tapped.
		SharedData.msMode = 0;
	}

	@Test
	public void listShowsStoredPetsAndHidesWhenEmpty()
	{
		PetICE list = petList();
		ListView lv = (ListView)list.findViewById(R.id.lvListView);
		assertEquals(View.GONE, lv.getVisibility());

		store("Rex");
		store("Tom");
		// Pause and resume make the list reload pets stored behind its back; settle then waits for
		// that load to finish.
		mList.pause().resume();
		settle();
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(2, lv.getAdapter().getCount());
		// Row 1 holds the second stored pet, so rows follow insertion order: Rex, then Tom.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("Tom", text(row, R.id.txtName));
		// A row gets a drawable even for a pet stored without a photo.
		assertNotNull(((ImageView)row.findViewById(R.id.ivPhoto)).getDrawable());
		look(list, "pet_ice");
	}

	@Test
	public void addStoresANewCardAtOnce()
	{
		PetICE_Edit card = newCard();
		// The card is written to the database as soon as Add opens it, with the default name,
		// before any edit or pause.
		assertEquals(1, stored().size());
		assertEquals("Pet Name", stored().get(0).name);
		assertEquals("Pet Name", text(card, R.id.txtPetName));

		tap(card.findViewById(R.id.btnBack));
		assertTrue(card.isFinishing());
		// The card is destroyed before the list resumes, as when returning to the list; the new
		// pet then shows in row 0.
		mCard.pause().stop().destroy();
		mList.pause().resume();
		settle();
		ListView lv = (ListView)mList.get().findViewById(R.id.lvListView);
		assertEquals("Pet Name", text(lv.getAdapter().getView(0, null, lv), R.id.txtName));
	}

	@Test
	public void editOpensTheChosenPetAndKeepsTheChange()
	{
		store("Rex");
		store("Tom");
		PetICE list = petList();
		// Row 1 is Tom; item 0 of the row's menu opens the card, and item 1 deletes (see
		// deleteAsksFirst).
		clickRow(list, 1);
		choose(0);
		// Built from the intent the list started, so the card loads the chosen pet.
		mCard = Robolectric.buildActivity(PetICE_Edit.class, shadowOf(list).getNextStartedActivity()).setup();
		assertEquals("Tom", text(mCard.get(), R.id.txtPetName));

		Activity name = open(R.id.rlPetName);
		type(name, R.id.etInput, "Max");
		save(name);
		assertEquals("Max", text(mCard.get(), R.id.txtPetName));
		leave();
		mList.pause().resume();
		settle();
		// Only the edited pet changes: index 1 now reads Max while Rex at index 0 is untouched, so
		// the card updates the row it was opened with rather than adding one.
		assertEquals("Max", stored().get(1).name);
		assertEquals("Rex", stored().get(0).name);
	}

	@Test
	public void deleteAsksFirst()
	{
		store("Rex");
		store("Tom");
		PetICE list = petList();
		clickRow(list, 0);
		choose(1);
		// Negative on the confirmation cancels, so both pets remain.
		press((AlertDialog)ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, stored().size());

		clickRow(list, 0);
		choose(1);
		AlertDialog ask = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals("Are you sure to delete this Pet ICE data?", shadowOf(ask).getMessage().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		settle();
		// Deleting row 0 drops Rex, so Tom moves to index 0 in storage and the adapter shrinks to
		// one row.
		assertEquals(1, stored().size());
		assertEquals("Tom", stored().get(0).name);
		ListView lv = (ListView)list.findViewById(R.id.lvListView);
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void nameBreedIdTagAndSexShowAndStay()
	{
		PetICE_Edit card = newCard();
		Activity name = open(R.id.rlPetName);
		assertEquals("Pet Name", text(name, R.id.txtTitle));
		look(name, "edit_pet_ice_single_input");
		type(name, R.id.etInput, "Rex");
		save(name);
		Activity breed = open(R.id.rlBreed);
		type(breed, R.id.etInput, "Beagle");
		save(breed);
		Activity tag = open(R.id.rlPetID);
		type(tag, R.id.etInput, "T-42");
		save(tag);
		// Back leaves the value as it was
		Activity again = open(R.id.rlBreed);
		type(again, R.id.etInput, "Poodle");
		tap(again.findViewById(R.id.btnBack));
		// Back still finishes the editor and done forwards its result; the Breed assert below
		// shows the card keeps Beagle anyway.
		done(again);
		card.findViewById(R.id.rlSex).performClick();
		// Sex is picked from a dialog on the card itself, not an editor activity; item 1 gives
		// Female.
		choose(1);

		assertEquals("Rex", text(card, R.id.txtPetName));
		assertEquals("Breed : Beagle", text(card, R.id.txtBreed));
		assertEquals("Pet ID Tag : T-42", text(card, R.id.txtPetID));
		assertEquals("Sex : Female", text(card, R.id.txtSex));
		PetICEData pet = leave();
		assertEquals("Rex", pet.name);
		assertEquals("Beagle", pet.breed);
		assertEquals("T-42", pet.petid);
		assertEquals("Female", pet.sex);
	}

	@Test
	public void ageComesFromTheBirthDate()
	{
		PetICE_Edit card = newCard();
		Activity age = open(R.id.rlAge);
		Calendar birth = Calendar.getInstance();
		// 27 months back is 2 years 3 months (27 = 2 × 12 + 3); the editor shows this live before
		// saving.
		birth.add(Calendar.MONTH, -27);
		((DatePicker)age.findViewById(R.id.dpDatePicker)).updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
		assertEquals("2 years 3 Months Old", text(age, R.id.txtAge));
		look(age, "edit_pet_ice_age");
		save(age);

		assertEquals("Age : 2 years 3 Months Old", text(card, R.id.txtAge));
		// The stored age is the birth date as the integer from CalenderToInteger, not a month
		// count.
		assertEquals(Utils.CalenderToInteger(birth), leave().age);
	}

	@Test
	public void weightInLbsOrKg()
	{
		PetICE_Edit card = newCard();
		Activity weight = open(R.id.rlWeight);
		// Four taps on the middle digit and one on the last build 41; the unit button then
		// switches lbs to kg.
		for (int i = 0; i < 4; i++)
			weight.findViewById(R.id.btnMinutePlus).performClick();
		weight.findViewById(R.id.btnSecondPlus).performClick();
		weight.findViewById(R.id.btnLbsPlus).performClick();
		assertEquals("41kg.", text(weight, R.id.txtWeight));
		look(weight, "edit_pet_ice_weight");
		save(weight);

		assertEquals("Weight : 41kg.", text(card, R.id.txtWeight));
		// Stored as 1041: a leading 1 carries the kg unit above the three digits 041, matching
		// 1045 read as 0 4 5 kg. in weightDigitsUnitsAndWrap.
		assertEquals(1041, leave().weight);
	}

	@Test
	public void vetAndEmergencyContactWithDialButtons()
	{
		PetICE_Edit card = newCard();
		Activity vet = open(R.id.rlVeterinarian);
		assertEquals("Veteranian Contact", text(vet, R.id.txtTitle));
		type(vet, R.id.etName, "Dr Hill");
		type(vet, R.id.etMobile, "5550101");
		type(vet, R.id.etOffice, "5550102");
		type(vet, R.id.etEmail, "hill@vet.example");
		// Call dials the field's current text; the number has not been saved yet at this point.
		vet.findViewById(R.id.btnCallOffice).performClick();
		assertDial(vet, "tel:5550102");
		look(vet, "edit_pet_ice_contact");
		save(vet);

		// The same contact editor serves the emergency contact, with the office field labelled
		// Home.
		Activity em = open(R.id.rlEmergencyContact);
		assertEquals("Home :", text(em, R.id.txtOffice));
		type(em, R.id.etName, "Ann");
		type(em, R.id.etMobile, "5550103");
		type(em, R.id.etOffice, "5550104");
		em.findViewById(R.id.btnCallMobile).performClick();
		assertDial(em, "tel:5550103");
		save(em);

		// The card rows show the contact names; numbers and email are checked in the stored
		// record.
		assertEquals("Veteranian : Dr Hill", text(card, R.id.txtVeterinarian));
		assertEquals("Emergency Contact : Ann", text(card, R.id.txtEmergencyContact));
		PetICEData pet = leave();
		assertEquals("5550101", pet.vetmobile);
		assertEquals("5550102", pet.vetoffice);
		assertEquals("hill@vet.example", pet.vetemail);
		assertEquals("5550103", pet.emmobile);
		assertEquals("5550104", pet.emoffice);
	}

	@Test
	public void clinicPoisonCenterAndRecoveryHotline()
	{
		PetICE_Edit card = newCard();
		Activity poison = open(R.id.rlNationalPoison);
		// The poison-center and recovery-hotline editors open prefilled with name and phone, so
		// saving them untouched keeps those values; the clinic editor starts empty.
		assertEquals("National Animal Poison Center", text(poison, R.id.etName));
		assertEquals("(888)426-4435", text(poison, R.id.etPhone));
		poison.findViewById(R.id.btnCall).performClick();
		assertDial(poison, "tel:(888)426-4435");
		look(poison, "edit_pet_ice_location");
		save(poison);

		Activity recovery = open(R.id.rlNationalRecovery);
		assertEquals("(800)984-8638", text(recovery, R.id.etPhone));
		recovery.findViewById(R.id.btnCall).performClick();
		assertDial(recovery, "tel:(800)984-8638");
		save(recovery);

		Activity clinic = open(R.id.rlVeterinarianClinic);
		assertEquals("", text(clinic, R.id.etPhone));
		type(clinic, R.id.etName, "Oak Clinic");
		type(clinic, R.id.etStreet, "1 Oak St");
		type(clinic, R.id.etCity, "Springfield");
		type(clinic, R.id.etPhone, "5550105");
		clinic.findViewById(R.id.btnCall).performClick();
		assertDial(clinic, "tel:5550105");
		save(clinic);

		assertEquals("Veteranian Clinic : Oak Clinic", text(card, R.id.txtVeterinarianClinic));
		// For the prefilled entries, the card label and the stored name are the same words, hence
		// the doubled text.
		assertEquals("National Animal Poison Center : National Animal Poison Center", text(card, R.id.txtNationalAnimalPoisonCenter));
		assertEquals("National Pet Recovery Hotline : National Pet Recovery Hotline", text(card, R.id.txtNationalPetRecoveryCenter));
		PetICEData pet = leave();
		assertEquals("(888)426-4435", pet.apcphone);
		assertEquals("(800)984-8638", pet.nprphone);
		assertEquals("1 Oak St", pet.clinicstreet);
		assertEquals("Springfield", pet.cliniccity);
		assertEquals("5550105", pet.clinicphone);
	}

	@Test
	public void fiveVaccinationsMedicationsAndConditions()
	{
		newCard();
		// These three rows open the same five-field editor. Value v<row><field> lets one assert
		// pick out any cell; for example, row 1 field 4 is v14, the fifth medication.
		int[] rows = {R.id.rlVaccinations, R.id.rlMedications, R.id.rlMedicalConditions};
		int[] fields = {R.id.etOne, R.id.etTwo, R.id.etThree, R.id.etFour, R.id.etFive};
		for (int r = 0; r < 3; r++)
		{
			Activity list = open(rows[r]);
			for (int f = 0; f < 5; f++)
				type(list, fields[f], "v" + r + f);
			if (r == 0)
				look(list, "edit_pet_ice_multi_input");
			save(list);
		}
		// Reopening Medications shows the saved fifth value, so the card hands stored values to
		// the editor.
		Activity shown = open(R.id.rlMedications);
		assertEquals("Medications", text(shown, R.id.txtTitle));
		assertEquals("v14", text(shown, R.id.etFive));

		PetICEData pet = leave();
		assertEquals("v00 v04 v10 v14 v20 v24", pet.vac1name + " " + pet.vac5name + " " + pet.med1 + " " + pet.med5 + " " + pet.cond1 + " " + pet.cond5);
		assertEquals("v02 v12 v22", pet.vac3name + " " + pet.med3 + " " + pet.cond3);
	}

	@Test
	public void photoFromTheCamera() throws Exception
	{
		// as after the app's start: its temp folder and the device's media store
		new File(Settings.DIR_TEMP).mkdirs();
		// Registers Gallery under the media authority, so resolver calls there during the photo
		// flow get its answers.
		Robolectric.setupContentProvider(Gallery.class, "media");
		PetICE_Edit card = newCard();
		tap(card.findViewById(R.id.ibImage));
		// Item 1 of the photo menu is the camera; item 0 is the gallery (see photoFromTheGallery).
		choose(1);
		Intent camera = shadowOf(card).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(Settings.DIR_TEMP + "temp.png", out.getPath());
		// cancelled: no photo
		shadowOf(card).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// A cancelled capture leaves the shared card data's photo null.
		assertNull(PetICE_Edit.msPetICEData.mPhoto);

		// The card reads back the file it named as output, so a red image is written there before
		// success is reported.
		writePhoto(out.getPath(), Color.RED);
		shadowOf(card).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(Color.RED, ((BitmapDrawable)((ImageView)card.findViewById(R.id.ibImage)).getDrawable()).getBitmap().getPixel(5, 5));
		look(card, "edit_pet_ice");
		assertEquals(Color.RED, leave().mPhoto.getPixel(5, 5));

		// The list row shows the photo too, which shows it was stored with the pet.
		mList.pause().resume();
		settle();
		ListView lv = (ListView)mList.get().findViewById(R.id.lvListView);
		ImageView row = (ImageView)lv.getAdapter().getView(0, null, lv).findViewById(R.id.ivPhoto);
		assertEquals(Color.RED, ((BitmapDrawable)row.getDrawable()).getBitmap().getPixel(5, 5));
	}

	@Test
	public void photoFromTheGallery() throws Exception
	{
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dog.png");
		writePhoto(picked.getPath(), Color.BLUE);
		// Set before registration; the provider's query reports this path in the DATA column for
		// any image Uri.
		Gallery.sPath = picked.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");

		PetICE_Edit card = newCard();
		tap(card.findViewById(R.id.ibImage));
		choose(0);
		Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// a provider with no file path for the image leaves the photo as it was
		shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.docs/document/7")));
		// The media-authority Uri resolves through Gallery to the blue file written above.
		shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(Color.BLUE, leave().mPhoto.getPixel(5, 5));
	}

	@Test
	public void emailWritesTheCardAndOpensMail() throws Exception
	{
		PetICE_Edit card = newCard();
		Activity name = open(R.id.rlPetName);
		type(name, R.id.etInput, "Rex");
		save(name);
		card.findViewById(R.id.rlEmailICEInfo).performClick();

		File html = new File(Settings.DIR_TEMP + "petice.html");
		// The card is exported as petice.html in the temp folder and attached to the mail; the
		// pet's name appears in a table cell and in the subject.
		assertTrue(new String(Files.readAllBytes(html.toPath())).contains("<td bgcolor=#d1d7e7>Rex<br>"));
		Intent chooser = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		assertEquals("Pet ICE Info - Rex", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Uri.parse("file://" + html.getPath()), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	// ---- rules the jobs rest on

	@Test
	public void ageInMonthsFromABirthDate()
	{
		Calendar c = Calendar.getInstance();
		// One year back reads "1 years "; the next step moves the date two years ahead, and a
		// future date gives 0 months.
		c.add(Calendar.YEAR, -1);
		assertEquals("1 years ", Utils.getAgeInformation(Utils.getAgeMonth(Utils.CalenderToInteger(c))));
		c.add(Calendar.YEAR, 3);
		assertEquals(0, Utils.getAgeMonth(Utils.CalenderToInteger(c)));
		// a new card has no birth date: no age, and the picker starts on today
		assertEquals("Age : ", text(newCard(), R.id.txtAge));
		EditPetIce_Age age = (EditPetIce_Age)open(R.id.rlAge);
		DatePicker dp = (DatePicker)age.findViewById(R.id.dpDatePicker);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), dp.getYear());
		assertEquals("", text(age, R.id.txtAge));
	}

	@Test
	public void weightDigitsUnitsAndWrap()
	{
		// The editor takes the weight as the intent's action string and returns it the same way;
		// 1045 opens as digits 0 4 5 in kg.
		Activity kg = start(new Intent(RuntimeEnvironment.getApplication(), EditPetIce_Weight.class).setAction("1045"));
		assertEquals("0 4 5 kg.", text(kg, R.id.txtHour) + " " + text(kg, R.id.txtMinute) + " " + text(kg, R.id.txtSecond) + " " + text(kg, R.id.txtLbs));
		// Minus on the unit button flips kg to lbs.
		kg.findViewById(R.id.btnLbsMinus).performClick();
		assertEquals("45 lbs.", text(kg, R.id.txtWeight));
		// Digits wrap: hour minus takes 0 to 9, and second plus takes 5 to 6, giving 946 lbs.
		kg.findViewById(R.id.btnHourMinus).performClick();
		kg.findViewById(R.id.btnSecondPlus).performClick();
		assertEquals("946 lbs.", text(kg, R.id.txtWeight));
		kg.findViewById(R.id.btnSave).performClick();
		// A result in lbs has no leading 1, so 946 comes back, against 1041 for kg above.
		assertEquals("946", shadowOf(kg).getResultIntent().getAction());

		// Neither 1000 (kg with zero digits) nor 0 (lbs with zero digits) yields a weight string.
		assertEquals("", Utils.getWeightString(1000));
		assertEquals("", Utils.getWeightString(0));
	}

	@Test
	public void storedBirthDateReadsBackUnchanged()
	{
		PetICEData pet = new PetICEData();
		// Birth dates are stored as yyyymmdd integers; this one is 31 May 2012.
		pet.age = 20120531;
		IceDB.getDatabase(RuntimeEnvironment.getApplication()).insertOrUpdatePetICEData(pet);
		assertEquals(20120531, stored().get(0).age);

		PetICE list = petList();
		clickRow(list, 0);
		choose(0);
		mCard = Robolectric.buildActivity(PetICE_Edit.class, shadowOf(list).getNextStartedActivity()).setup();
		DatePicker dp = (DatePicker)open(R.id.rlAge).findViewById(R.id.dpDatePicker);
		// DatePicker months start at 0, so May reads back as 4.
		assertEquals("2012-4-31", dp.getYear() + "-" + dp.getMonth() + "-" + dp.getDayOfMonth());
	}

	// ---- helpers

	/** PetICE from its own intent, its list loaded. */
	private PetICE petList()
	{
		// setup runs create, start and resume; the list then loads on a thread, which settle waits
		// out.
		mList = Robolectric.buildActivity(PetICE.class, new Intent(RuntimeEnvironment.getApplication(), PetICE.class)).setup();
		settle();
		return mList.get();
	}

	/** Waits for PetICE's loading thread and the list update it posts. */
	private static void settle()
	{
		// Gives up after five seconds, so a stuck load fails in the asserts instead of hanging the
		// run.
		long end = System.currentTimeMillis() + 5000;
		// The do-while makes at least one pass even when no progress dialog appears, so posted
		// list updates still run.
		do
		{
			ShadowLooper.idleMainLooper();
			SystemClock.sleep(20);
		}
		// Loops while the latest dialog is a showing progress dialog, the sign that loading is
		// still under way.
		while (ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()
				&& System.currentTimeMillis() < end);
	}

	/** Add on the pet list, then the card it opens. */
	private PetICE_Edit newCard()
	{
		PetICE list = petList();
		list.findViewById(R.id.btnAdd).performClick();
		// The card is built from the intent Add started, which carries the new pet.
		mCard = Robolectric.buildActivity(PetICE_Edit.class, shadowOf(list).getNextStartedActivity()).setup();
		return mCard.get();
	}

	/** Lets the screen lay out its changed texts, then shoots it. */
	private static void look(Activity a, String name)
	{
		ShadowLooper.idleMainLooper();
		shoot(a, name);
	}

	private static void clickRow(PetICE list, int position)
	{
		ListView lv = (ListView)list.findViewById(R.id.lvListView);
		// The row view is built fresh from the adapter; the position also serves as the item id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static void choose(int item)
	{
		// Clicks an item in the latest list dialog, then runs whatever the click posted to the
		// main looper.
		shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	/** Taps a row of the card and runs the editor it starts. */
	private Activity open(int row)
	{
		mCard.get().findViewById(row).performClick();
		// Editors are started for a result; keeping the request lets done return it to the card's
		// matching handler.
		mRequest = shadowOf(mCard.get()).getNextStartedActivityForResult().intent;
		return start(mRequest);
	}

	private void save(Activity editor)
	{
		editor.findViewById(R.id.btnSave).performClick();
		done(editor);
	}

	/** Hands the finished editor's result back to the card. */
	private void done(Activity editor)
	{
		// Save or back must have finished the editor before its result is forwarded.
		assertTrue(editor.isFinishing());
		shadowOf(mCard.get()).receiveResult(mRequest, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/** Leaves the card (it stores itself on pause) and returns the pet as stored. */
	private PetICEData leave()
	{
		// Pausing stores the card; the edited pet is taken as the last stored row, which holds
		// when a test adds one card to an empty store.
		mCard.pause().stop().destroy();
		return stored().lastElement();
	}

	private static Vector<PetICEData> stored()
	{
		// Reads the database anew on each call; the asserts rely on rows coming back in insertion
		// order.
		return IceDB.getDatabase(RuntimeEnvironment.getApplication()).fetchPetICEData();
	}

	private static void store(String name)
	{
		PetICEData pet = new PetICEData();
		pet.name = name;
		// A pet with only a name; other fields keep their PetICEData defaults.
		IceDB.getDatabase(RuntimeEnvironment.getApplication()).insertOrUpdatePetICEData(pet);
	}

	private static void assertDial(Activity a, String number)
	{
		// The next started activity must be a dial intent whose data is the tel: Uri given.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(number, dial.getData().toString());
	}

	private static void writePhoto(String path, int colour) throws Exception
	{
		// A uniform fill, so the pixel at (5,5) checked later holds the colour even if the image
		// is scaled.
		Bitmap bm = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bm.eraseColor(colour);
		// The parent folder may not exist yet in a fresh run.
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static String text(Activity a, int id)
	{
		return ((TextView)a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id)
	{
		return ((TextView)v.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s)
	{
		((EditText)a.findViewById(id)).setText(s);
	}

	/** The device's media store for the run: one picked image, its file in the DATA column; a scanned file keeps its file Uri. */
	public static class Gallery extends ContentProvider
	{
		/**
		 * Static so it can be set before Robolectric creates the provider.
		 */
		static String sPath;

		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores the Uri, projection and selection: every query returns one row naming sPath.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {sPath});
			return c;
		}
		/**
		 * Answers a scan request: the file path in arg comes back as a file Uri under
		 * EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras)
		{
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}
}
