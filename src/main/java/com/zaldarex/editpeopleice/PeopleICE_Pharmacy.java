/*
 * Edits one pharmacy entry (name, street, city, phone) for the person in
 * PeopleICE_Edit.msPeopleICEData, reusing the hospital layout with a retitled header and call
 * button. The entry comes from the static msPharmacyData set via setData, and a null one is
 * replaced by a new PharmacyData. The isUpdated flag, kept across recreation, records whether the
 * entry is already in the person's list. Save copies the fields back and appends a new entry once.
 * Import fills the name and phone from a contact picked in ContactLayout, and Export writes the
 * name and numbers as a new device contact.
 */
package com.zaldarex.editpeopleice;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.zaldarex.data.PharmacyData;
import com.zaldarex.tools.ContactLayout;
import com.zaldarex.tools.ContactUtils;
import com.zaldarex.tools.MyContacts;
import com.zaldarex.tools.MyPhones;
import com.alveno.R;

import java.util.Vector;

public class PeopleICE_Pharmacy extends BaseActivity {
	private static PharmacyData	msPharmacyData;
	private EditText			etName;
	private EditText			etStreet;
	private EditText			etCity;
	private EditText			etPhone;

	private boolean				isUpdated			= false;

	/**
	 * Request code for ContactLayout; onActivityResult ignores results that carry any other code.
	 */
	private static final int	ACTIVITY_CONTACT_LAYOUT	= 234;

	public static void setData(PharmacyData pData) {
		msPharmacyData = pData;
	}

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_hospital;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isUpdated", isUpdated);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After recreation the saved flag wins. An entry created on the first pass is now
		// non-null, but it keeps isUpdated false and is still appended on Save.
		if (msPharmacyData == null) {
			msPharmacyData = new PharmacyData();
			isUpdated = false;
		} else
			isUpdated = savedInstanceState == null || savedInstanceState.getBoolean("isUpdated", true);

		((TextView) findViewById(R.id.txtTitle)).setText("Pharmacy");

		etName = (EditText) findViewById(R.id.etName);
		etStreet = (EditText) findViewById(R.id.etStreet);
		etCity = (EditText) findViewById(R.id.etCity);
		etPhone = (EditText) findViewById(R.id.etPhone);

		Button btnCallOffice = (Button) findViewById(R.id.btnCall);
		btnCallOffice.setText("Call Pharmacy");
		btnCallOffice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL opens the dialer with the number filled in and leaves it to the user
				// to place the call.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + etPhone.getText().toString()));
				startActivity(dialIntent);
			}
		});

		etName.setText(msPharmacyData.name);
		etStreet.setText(msPharmacyData.street);
		etCity.setText(msPharmacyData.city);
		etPhone.setText(msPharmacyData.phone);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a new entry is added to the list and given the person's rid as pid. An
				// existing entry is already there and is changed in place.
				if (!isUpdated) {
					PeopleICE_Edit.msPeopleICEData.mPharmacyData
							.add(msPharmacyData);
					msPharmacyData.pid = PeopleICE_Edit.msPeopleICEData.rid;
				}

				msPharmacyData.name = etName.getText().toString();
				msPharmacyData.street = etStreet.getText().toString();
				msPharmacyData.city = etCity.getText().toString();
				msPharmacyData.phone = etPhone.getText().toString();

				setResult(RESULT_OK);
				finish();
			}
		});

		Button btnImport = (Button) findViewById(R.id.btnImport);
		btnImport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, ContactLayout.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, ACTIVITY_CONTACT_LAYOUT);
			}
		});

		Button btnExport = (Button) findViewById(R.id.btnExport);
		btnExport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = "ICE - " + etName.getText().toString();
				// Numbers are split on commas, the same separator onActivityResult uses to join
				// them, so "111,222" becomes two mobile numbers.
				String mobiles[] = etPhone.getText().toString().split(",");

				ContentValues personValues = new ContentValues();

				personValues.put("name", name.trim());

				Uri newPersonUri = Contacts.People
						.createPersonInMyContactsGroup(mContext
								.getContentResolver(), personValues);

				// A null Uri from the legacy contacts provider means the person was not created,
				// so no phones are added.
				if (newPersonUri != null) {
					ContactUtils.addPhones(mContext, newPersonUri, mobiles,
							MyPhones.getTypeMobile());
					ShowSimpleDialog("Export Successful", "Contact exported as "
							+ name);
				} else {
					ShowSimpleDialog("Export Failed",
							"Sorry system cannot export data");
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK
				&& requestCode == ACTIVITY_CONTACT_LAYOUT) {
			// The picked contact id is passed back as the intent action
			String id = data.getAction();

			Cursor cur = mContext.getContentResolver().query(
					MyContacts.getURI(), null,
					MyContacts.getId() + "=?",
					new String[] { String.valueOf(id) }, null);

			if (cur.moveToFirst()) {
				etName.setText(cur.getString(cur.getColumnIndex(MyContacts
						.getDisplayName())));

				Vector<String> mobilePhones = ContactUtils
						.getPhoneNumbersFromContactALL(mContext, id);

				// Joins the numbers with commas and no spaces, so ["111","222"] gives "111,222". A
				// null or empty list leaves the phone field empty.
				String mobiles = "";
				if (mobilePhones != null) {
					for (int i = 0; i < mobilePhones.size(); i++) {
						if (i != 0)
							mobiles += ",";

						mobiles += mobilePhones.elementAt(i);
					}
				}
				etPhone.setText(mobiles);
			}
			// Closed on both branches, whether or not a row was found.
			cur.close();
		}
	}
}
