/*
 * Edits one attorney entry of the person being edited. The form is filled from the static entry,
 * and Save copies the four text fields back into it. For a new entry, Save also appends it to the
 * person's attorney list and links it to the person. Import opens a contact picker and fills the
 * name and the comma-joined phone numbers from the chosen contact. Export creates a device contact
 * named "ICE - " plus the name, with the comma-split phones as mobile numbers. The entry is shared
 * through a static field, so callers set it before each launch.
 */
package com.zaldarex.editpeopleice;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.zaldarex.data.AttorneyData;
import com.zaldarex.tools.ContactLayout;
import com.zaldarex.tools.ContactUtils;
import com.zaldarex.tools.MyContacts;
import com.zaldarex.tools.MyPhones;
import com.alveno.R;

import java.util.Vector;

/**
 * Edits one attorney entry of the person held in PeopleICE_Edit.msPeopleICEData. The entry is handed
 * over through setData before launch, and null means a new entry.
 */
public class PeopleICE_Attorney extends BaseActivity {

	/**
	 * Request code for the contact picker; onActivityResult handles only results that carry it.
	 */
	private static final int ACTIVITY_CONTACT_LAYOUT = 234;

	/**
	 * True when the entry already belongs to the person's list, so Save edits it in place. False
	 * means Save must append it.
	 */
	private boolean isUpdated;

	private EditText etName, etStreet, etCity, etPhone;

	/**
	 * Static, so it outlives a recreated activity in the same process; onCreate relies on this
	 * after rotation.
	 */
	private static AttorneyData msAttorneyData;

	public static void setData(AttorneyData data) {
		msAttorneyData = data;
	}

	@Override
	public int getMenuId() {
		return 0; // No menu
	}

	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_attorney;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isUpdated", isUpdated);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Null marks a new entry: a blank object is created and is not yet in any list.
		if (msAttorneyData == null) {
			msAttorneyData = new AttorneyData();
			isUpdated = false;
		} else {
			// On a fresh launch with an entry, it is an existing one. After recreation the static
			// field already holds the object made on the first pass, so the saved flag decides.
			// For example, a new entry that is rotated restores false and is still appended once
			// on Save. A missing key defaults to true.
			isUpdated = savedInstanceState == null || savedInstanceState.getBoolean("isUpdated", true);
		}

		etName = (EditText) findViewById(R.id.etName);
		etStreet = (EditText) findViewById(R.id.etStreet);
		etCity = (EditText) findViewById(R.id.etCity);
		etPhone = (EditText) findViewById(R.id.etPhone);

		Button btnCallOffice = (Button) findViewById(R.id.btnCall);
		btnCallOffice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the text pre-filled; if the field holds
				// several comma-joined numbers, the whole string goes into the tel URI.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + etPhone.getText().toString()));
				startActivity(dialIntent);
			}
		});

		etName.setText(msAttorneyData.name);
		etStreet.setText(msAttorneyData.street);
		etCity.setText(msAttorneyData.city);
		etPhone.setText(msAttorneyData.phone);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appending only when not updated keeps an existing entry from being added twice.
				// pid ties the new entry to the person's rid.
				if (!isUpdated) {
					PeopleICE_Edit.msPeopleICEData.mAttorneyData
							.add(msAttorneyData);
					msAttorneyData.pid = PeopleICE_Edit.msPeopleICEData.rid;
				}
				// The fields are written into the same object for both cases, so an existing entry
				// changes in place. Back skips this and leaves the entry untouched.
				msAttorneyData.name = etName.getText().toString();
				msAttorneyData.street = etStreet.getText().toString();
				msAttorneyData.city = etCity.getText().toString();
				msAttorneyData.phone = etPhone.getText().toString();

				setResult(RESULT_OK);

				finish();
			}
		});

		Button btnImport = (Button) findViewById(R.id.btnImport);
		btnImport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ContactLayout.class);
				// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing picker instance in
				// the task instead of stacking another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, ACTIVITY_CONTACT_LAYOUT);
			}
		});

		Button btnExport = (Button) findViewById(R.id.btnExport);
		btnExport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Splitting on commas mirrors how Import joins numbers. For example, "111,222"
				// exports as two mobile numbers on one contact.
				String name = "ICE - " + etName.getText().toString();
				String[] mobiles = etPhone.getText().toString().split(",");

				ContentValues personValues = new ContentValues();
				// trim can only strip trailing spaces here, because the fixed prefix starts the
				// string.
				personValues.put(Contacts.People.NAME, name.trim());
				Uri newPersonUri = Contacts.People
						.createPersonInMyContactsGroup(mContext
								.getContentResolver(), personValues);
				// createPersonInMyContactsGroup returns null when the contact cannot be created;
				// phones are added only after a successful insert.
				if (newPersonUri != null) {
					ContactUtils.addPhones(mContext, newPersonUri, mobiles,
							MyPhones.getTypeMobile());
					ShowSimpleDialog("Export Successful",
							"Contact exported as " + name);
				} else {
					ShowSimpleDialog("Export Failed",
							"Sorry system cannot export data");
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick or another request code leaves the fields as they were.
		if (resultCode == RESULT_OK && requestCode == ACTIVITY_CONTACT_LAYOUT) {
			// The picked contact id comes back as the intent action
			String id = data.getAction();
			// The id is appended directly into the selection to match the contact row.
			Cursor cur = mContext.getContentResolver().query(MyContacts.getURI(),
					null, MyContacts.getId() + "=" + id, null, null);
			// When no row matches, nothing is filled, but the cursor is still closed below.
			if (cur.moveToFirst()) {
				etName.setText(cur.getString(cur
						.getColumnIndex(MyContacts.getDisplayName())));

				Vector<String> mobilePhones = ContactUtils
						.getPhoneNumbersFromContactALL(mContext, id);

				// Numbers are joined with commas, with no comma before the first. For example,
				// ["111","222"] becomes "111,222". A null or empty result clears the phone field.
				String mobiles = "";
				if (mobilePhones != null) {
					for (int i = 0; i < mobilePhones.size(); i++) {
						if (i != 0) {
							mobiles += ",";
						}
						mobiles += mobilePhones.elementAt(i);
					}
				}
				etPhone.setText(mobiles);
			}
			cur.close();
		}
	}
}
