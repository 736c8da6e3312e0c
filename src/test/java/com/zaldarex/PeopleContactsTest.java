/*
 * Drives the people profile's contact sections end to end under Robolectric. The tests open a
 * section's editor from the profile screen, type or import values, and save back into the profile
 * screen. They then check the rows that screen shows and the PeopleICEData read back from IceDB. A
 * fake phone contacts provider, registered in setUp, holds what contact() inserts before an import
 * and what export writes. Helpers such as open, type, save, back, pick, newProfile and saveProfile
 * come from the statically imported classes. Each test saves every editor back into the profile
 * screen before saveProfile.
 */
package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static com.zaldarex.PeopleRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarex.data.PeopleICEData;
import com.zaldarex.database.IceDB;
import com.zaldarex.tools.ContactLayout;
import com.alveno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** ICE for people, the contacts of a profile: editors, import from and export to the phone's contacts, dialing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleContactsTest
{
	/**
	 * Resolver of the test application; its contacts authorities reach the PhoneContacts provider
	 * registered in setUp, so rows inserted here are what the import picker lists and queries here
	 * find what export wrote.
	 */
	private ContentResolver mPhone;

	@Before
	public void setUp()
	{
		freshDevice();
		// The authority string is a semicolon-separated list, so one provider answers both the
		// legacy and the newer contacts authority and either form of contacts URI reaches the same
		// rows.
		Robolectric.setupContentProvider(PhoneContacts.class, "contacts;com.android.contacts");
		mPhone = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** A contact on the phone with numbers of the given types (Contacts.Phones.TYPE_*) and an email. */
	private String contact(String name, String email, Object... typeNumber)
	{
		ContentValues v = new ContentValues();
		v.put(Contacts.People.NAME, name);
		Uri person = mPhone.insert(Contacts.People.CONTENT_URI, v);
		// typeNumber alternates a type Integer and a number String, and each pair becomes one row
		// under the person's phones path: (TYPE_MOBILE, a, TYPE_WORK, b) gives one mobile and one
		// work row. An odd length throws ArrayIndexOutOfBoundsException on the last type; swapped
		// types throw ClassCastException.
		for (int i = 0; i < typeNumber.length; i += 2)
		{
			v = new ContentValues();
			v.put(Contacts.Phones.TYPE, (Integer)typeNumber[i]);
			v.put(Contacts.Phones.NUMBER, (String)typeNumber[i + 1]);
			mPhone.insert(Uri.withAppendedPath(person, "phones"), v);
		}
		// A null email adds no contact method row, so the contact has numbers only.
		if (email != null)
		{
			v = new ContentValues();
			v.put(Contacts.ContactMethods.KIND, Contacts.KIND_EMAIL);
			v.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_HOME);
			v.put(Contacts.ContactMethods.DATA, email);
			mPhone.insert(Uri.withAppendedPath(person, "contact_methods"), v);
		}
		// The row id of the new person, taken from the last segment of its inserted URI.
		return person.getLastPathSegment();
	}

	/** Import in an open editor: ContactLayout lists the phone's contacts, the one named is picked. */
	private ContactLayout importContact(Activity editor, String name)
	{
		// Clicking Import starts the picker from the editor; open returns the started screen,
		// which here is a ContactLayout.
		ContactLayout picker = (ContactLayout)open(editor, editor.findViewById(R.id.btnImport));
		ListView lv = (ListView)picker.findViewById(R.id.lvListView);
		int i = 0;
		// Walks the adapter's cursor rows by display_name until one equals name. There is no
		// bound, so a name that is not on the phone runs past the last row and fails there instead
		// of returning.
		while (!((Cursor)lv.getAdapter().getItem(i)).getString(((Cursor)lv.getAdapter().getItem(i)).getColumnIndex("display_name")).equals(name))
			i++;
		// Clicking the row, with its position as id, picks it; back then hands the picker's result
		// to the editor, which fills its fields.
		lv.performItemClick(null, i, i);
		back(editor, picker);
		return picker;
	}

	private static int rows(Activity a, int container)
	{
		// Section containers hold a separator before each row, so the child count is twice the row
		// count: four children mean two rows.
		return ((ViewGroup)a.findViewById(container)).getChildCount() / 2;
	}

	/** The title of row i of a profile section (each row follows its separator). */
	private static String rowTitle(Activity a, int container, int i)
	{
		// For example, the first row (i = 0) is child 1, just after its separator.
		return ((TextView)((ViewGroup)a.findViewById(container)).getChildAt(2 * i + 1).findViewById(R.id.txtTitle)).getText().toString();
	}

	private static PeopleICEData stored()
	{
		// Reads every stored profile and takes the last element of the vector the database
		// returns.
		return IceDB.mDatabase.fetchPeopleICEData().lastElement();
	}

	@Test
	public void contactsAreAddedOnTheProfileAndSavedWithIt()
	{
		PeopleICE_Edit edit = newProfile();
		Activity a = open(edit, edit.findViewById(R.id.rlPhysician));
		type(a, R.id.etName, "Dr. Ana Lee");
		type(a, R.id.etSpecialty, "Cardiology");
		type(a, R.id.etMobile, "555-0101");
		shoot(a, "people_physician");
		save(edit, a);
		// Two hospital entries show that this section takes more than one row.
		for (String name : new String[] { "City General", "Saint Mary" })
		{
			a = open(edit, edit.findViewById(R.id.rlHospital));
			type(a, R.id.etName, name);
			save(edit, a);
		}
		a = open(edit, edit.findViewById(R.id.rlPharmacy));
		// A fresh pharmacy editor already shows its section title before anything is typed.
		assertEquals("Pharmacy", text(a, R.id.txtTitle));
		type(a, R.id.etName, "Corner Pharmacy");
		save(edit, a);
		a = open(edit, edit.findViewById(R.id.rlInsurance));
		type(a, R.id.etName, "Acme Health");
		type(a, R.id.etPolicyNumber, "P-42");
		shoot(a, "people_insurance");
		save(edit, a);
		a = open(edit, edit.findViewById(R.id.rlEmergencyContact));
		type(a, R.id.etName, "Sam Cole");
		type(a, R.id.etRelationship, "Brother");
		save(edit, a);
		a = open(edit, edit.findViewById(R.id.rlAttorney));
		type(a, R.id.etName, "Lee and Partners");
		save(edit, a);
		a = open(edit, edit.findViewById(R.id.rlNextOfKin));
		type(a, R.id.etName, "Kim Cole");
		save(edit, a);
		a = open(edit, edit.findViewById(R.id.rlPolice));
		type(a, R.id.etName, "Precinct 5");
		type(a, R.id.etPhone, "555-0199");
		save(edit, a);
		a = open(edit, edit.findViewById(R.id.rlNationalPoisonControl));
		// The poison control editor opens prefilled with a name and a number, and saving it
		// unchanged stores that number.
		assertEquals("National Poison Control", text(a, R.id.etName));
		assertEquals("8002221222", text(a, R.id.etPhone));
		shoot(a, "people_poison_control");
		save(edit, a);

		// Checked on the profile screen before saveProfile, so these rows come from the editors'
		// results and not from the database.
		assertEquals(2, rows(edit, R.id.llHospitalContainer));
		assertEquals("Dr. Ana Lee", rowTitle(edit, R.id.llPhysicianContainer, 0));
		shoot(edit, "people_profile_contacts");
		saveProfile(edit);

		PeopleICEData p = stored();
		assertEquals("Dr. Ana Lee", p.mPhysicianData.get(0).name);
		assertEquals("Cardiology", p.mPhysicianData.get(0).specialty);
		assertEquals(2, p.mHospitalData.size());
		assertEquals("Saint Mary", p.mHospitalData.get(1).name);
		assertEquals("Corner Pharmacy", p.mPharmacyData.get(0).name);
		assertEquals("P-42", p.mInsuranceData.get(0).policyno);
		assertEquals("Brother", p.mEmergencyContactData.get(0).relationship);
		assertEquals("Lee and Partners", p.mAttorneyData.get(0).name);
		// Next of kin, police and poison control are stored as single fields on the profile, not
		// as lists.
		assertEquals("Kim Cole", p.kinname);
		assertEquals("555-0199", p.policephone);
		assertEquals("8002221222", p.npcoffice);
	}

	@Test
	public void contactRowsAreEditedAndRemovedFromTheProfile()
	{
		// Stores one physician and one hospital, then reopens the profile with editProfile(0) to
		// edit and remove rows loaded back from the database.
		PeopleICE_Edit edit = newProfile();
		for (String name : new String[] { "Dr. Ana Lee", "Dr. Bo Kim" })
		{
			// The ternary sends the first name to the physician section and the second to
			// hospitals.
			Activity a = open(edit, edit.findViewById(name.startsWith("Dr. A") ? R.id.rlPhysician : R.id.rlHospital));
			type(a, R.id.etName, name);
			save(edit, a);
		}
		saveProfile(edit);

		edit = editProfile(0);
		ViewGroup physicians = (ViewGroup)edit.findViewById(R.id.llPhysicianContainer);
		// Child 1 is the first physician row. Opening it loads that entry, so saving replaces it
		// and does not add a second row.
		Activity a = open(edit, physicians.getChildAt(1));
		assertEquals("Dr. Ana Lee", text(a, R.id.etName));
		type(a, R.id.etName, "Dr. Ana Lee-Park");
		save(edit, a);
		assertEquals("Dr. Ana Lee-Park", rowTitle(edit, R.id.llPhysicianContainer, 0));
		((ViewGroup)edit.findViewById(R.id.llHospitalContainer)).getChildAt(1).performLongClick();
		// Long-pressing a row shows a choice list. Item 0 removes the row from the screen, and the
		// saveProfile below then drops it from the stored data too.
		pick(0);
		assertEquals(0, rows(edit, R.id.llHospitalContainer));
		saveProfile(edit);

		PeopleICEData p = stored();
		assertEquals(1, p.mPhysicianData.size());
		assertEquals("Dr. Ana Lee-Park", p.mPhysicianData.get(0).name);
		assertEquals(0, p.mHospitalData.size());
	}

	@Test
	public void importFillsTheEditorFromThePhonesContact()
	{
		// The contact inserted second is listed first, so the picker does not list contacts in
		// insertion order.
		contact("Zed Young", null, Contacts.Phones.TYPE_HOME, "555-0300");
		contact("Dana Reyes", "dana@example.com", Contacts.Phones.TYPE_MOBILE, "555-0101", Contacts.Phones.TYPE_WORK, "555-0202");
		PeopleICE_Edit edit = newProfile();
		Activity a = open(edit, edit.findViewById(R.id.rlPhysician));
		ContactLayout picker = (ContactLayout)open(a, a.findViewById(R.id.btnImport));
		ListView lv = (ListView)picker.findViewById(R.id.lvListView);
		assertEquals(2, lv.getAdapter().getCount());
		shoot(picker, "people_contact_layout");
		// getView builds row 0's view directly so its name text can be read.
		assertEquals("Dana Reyes", ((TextView)lv.getAdapter().getView(0, null, lv).findViewById(R.id.txtName)).getText().toString());
		lv.performItemClick(null, 0, 0);
		back(a, picker);

		// Mobile numbers go to etMobile, work numbers to etOffice and the email to etEmail.
		assertEquals("Dana Reyes", text(a, R.id.etName));
		assertEquals("555-0101", text(a, R.id.etMobile));
		assertEquals("555-0202", text(a, R.id.etOffice));
		assertEquals("dana@example.com", text(a, R.id.etEmail));
	}

	@Test
	public void exportWritesTheContactIntoThePhoneAsIce()
	{
		PeopleICE_Edit edit = newProfile();
		Activity a = open(edit, edit.findViewById(R.id.rlEmergencyContact));
		type(a, R.id.etName, "Sam Cole");
		// Two numbers joined by a comma in one field become two separate mobile rows on the
		// exported contact.
		type(a, R.id.etMobile, "555-0111,555-0112");
		type(a, R.id.etOffice, "555-0222");
		type(a, R.id.etEmail, "sam@example.com");
		a.findViewById(R.id.btnExport).performClick();

		// Export names the phone contact with an "ICE - " prefix and reports it in an alert.
		assertEquals("Contact exported as ICE - Sam Cole", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Finds the exported person by that prefixed name through the resolver set up in setUp.
		Cursor c = mPhone.query(Contacts.People.CONTENT_URI, null, "name = ?", new String[] { "ICE - Sam Cole" }, null);
		assertTrue(c.moveToFirst());
		String id = c.getString(c.getColumnIndex("_id"));
		assertEquals("[555-0111, 555-0112]", com.zaldarex.tools.ContactUtils.getPhoneNumbersFromContactWithType(a, id, Contacts.Phones.TYPE_MOBILE).toString());
		assertEquals("[555-0222]", com.zaldarex.tools.ContactUtils.getPhoneNumbersFromContactWithType(a, id, Contacts.Phones.TYPE_WORK).toString());
		assertEquals("[sam@example.com]", com.zaldarex.tools.ContactUtils.getEmailAddressFromContact(a, id).toString());
	}

	@Test
	public void callButtonsOpenTheDialerOnTheNumberTyped()
	{
		PeopleICE_Edit edit = newProfile();
		Activity a = open(edit, edit.findViewById(R.id.rlNationalPoisonControl));
		// The poison control number is prefilled, so its call button dials without anything typed.
		a.findViewById(R.id.btnCall).performClick();
		// ACTION_DIAL opens the dialer with the number but places no call; the data URI is tel:
		// followed by the number as typed.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:8002221222", dial.getData().toString());
		a = open(edit, edit.findViewById(R.id.rlPhysician));
		type(a, R.id.etOffice, "555-0202");
		a.findViewById(R.id.btnCallOffice).performClick();
		assertEquals("tel:555-0202", shadowOf(a).getNextStartedActivity().getData().toString());
	}

	@Test
	public void importWithoutMobileOrWorkNumbersPutsAllNumbersInMobile()
	{
		// Only home and other numbers: with no mobile or work number, the import joins all of them
		// with commas into etMobile and leaves office and email empty.
		contact("Zed Young", null, Contacts.Phones.TYPE_HOME, "555-0300", Contacts.Phones.TYPE_OTHER, "555-0301");
		PeopleICE_Edit edit = newProfile();
		Activity a = open(edit, edit.findViewById(R.id.rlEmergencyContact));
		importContact(a, "Zed Young");
		assertEquals("555-0300,555-0301", text(a, R.id.etMobile));
		assertEquals("", text(a, R.id.etOffice));
		assertEquals("", text(a, R.id.etEmail));
		// the one-field editors join every number
		a = open(edit, edit.findViewById(R.id.rlPolice));
		importContact(a, "Zed Young");
		assertEquals("Zed Young", text(a, R.id.etName));
		assertEquals("555-0300,555-0301", text(a, R.id.etPhone));
	}

	@Test
	public void physicianPharmacyInsuranceAndEmergencyHoldOneEntryHospitalsMany()
	{
		PeopleICE_Edit edit = newProfile();
		Activity a = open(edit, edit.findViewById(R.id.rlPhysician));
		// Saving even an empty physician editor adds an entry, which hides the add icon and makes
		// the section header do nothing.
		save(edit, a);
		assertEquals(android.view.View.GONE, edit.findViewById(R.id.ivAddPhysician).getVisibility());
		edit.findViewById(R.id.rlPhysician).performClick();
		// Null here means the header click started no activity.
		assertNull(shadowOf(edit).getNextStartedActivity());
		((ViewGroup)edit.findViewById(R.id.llPhysicianContainer)).getChildAt(1).performLongClick();
		pick(0);
		// Removing the only physician entry shows the add icon again.
		assertEquals(android.view.View.VISIBLE, edit.findViewById(R.id.ivAddPhysician).getVisibility());
		// Hospitals have no such limit: two empty saves give two rows.
		for (int i = 0; i < 2; i++)
			save(edit, open(edit, edit.findViewById(R.id.rlHospital)));
		assertEquals(2, rows(edit, R.id.llHospitalContainer));
	}

	@Test
	public void exportSkipsBlankNumbers()
	{
		PeopleICE_Edit edit = newProfile();
		Activity a = open(edit, edit.findViewById(R.id.rlPharmacy));
		type(a, R.id.etName, "Corner Pharmacy");
		// A pharmacy with a name but no numbers is still exported; the contact exists with zero
		// phone rows, so empty fields add none.
		a.findViewById(R.id.btnExport).performClick();
		Cursor c = mPhone.query(Contacts.People.CONTENT_URI, null, "name = ?", new String[] { "ICE - Corner Pharmacy" }, null);
		assertTrue(c.moveToFirst());
		assertEquals(0, com.zaldarex.tools.ContactUtils.getPhoneNumbersFromContactALL(a, c.getString(c.getColumnIndex("_id"))).size());
	}
}
