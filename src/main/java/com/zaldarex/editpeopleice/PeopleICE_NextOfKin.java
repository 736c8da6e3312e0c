/*
 * Edits the next-of-kin name, street, city and phone held in PeopleICE_Edit.msPeopleICEData. The
 * fields are loaded from the shared record in onCreate and written back only by Save, which
 * returns RESULT_OK; Back finishes without writing. Import opens ContactLayout, and
 * onActivityResult fills the name and phone from the chosen contact. Export creates a new "ICE - "
 * contact with the phone field's numbers, and Call opens the dialer with the phone field's text.
 */
package com.zaldarex.editpeopleice;

import android.app.Activity;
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
import com.zaldarex.tools.ContactLayout;
import com.zaldarex.tools.ContactUtils;
import com.zaldarex.tools.MyContacts;
import com.zaldarex.tools.MyPhones;
import com.alveno.R;

import java.util.Vector;

/**
 * Edits the next-of-kin fields (kin*) of PeopleICE_Edit.msPeopleICEData.
 */
public class PeopleICE_NextOfKin extends BaseActivity {
	private EditText etName, etStreet, etCity, etPhone;
	/**
	 * Request code that marks the ContactLayout result in onActivityResult.
	 */
	private final static int ACTIVITY_CONTACT_LAYOUT = 234;

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_next_of_kin;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		etName = (EditText) this.findViewById(R.id.etName);
		etStreet = (EditText) this.findViewById(R.id.etStreet);
		etCity = (EditText) this.findViewById(R.id.etCity);
		etPhone = (EditText) this.findViewById(R.id.etPhone);

		Button btnCallOffice = (Button) this.findViewById(R.id.btnCall);
		btnCallOffice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the text filled in but does not place the
				// call.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + etPhone.getText().toString()));
				startActivity(dialIntent);
			}
		});

		etName.setText(PeopleICE_Edit.msPeopleICEData.kinname);
		etStreet.setText(PeopleICE_Edit.msPeopleICEData.kinstreet);
		etCity.setText(PeopleICE_Edit.msPeopleICEData.kincity);
		etPhone.setText(PeopleICE_Edit.msPeopleICEData.kinphone);

		Button btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button btnSave = (Button) this.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The shared record changes only on Save, followed by RESULT_OK.
				PeopleICE_Edit.msPeopleICEData.kinname = etName.getText().toString();
				PeopleICE_Edit.msPeopleICEData.kinstreet = etStreet.getText().toString();
				PeopleICE_Edit.msPeopleICEData.kincity = etCity.getText().toString();
				PeopleICE_Edit.msPeopleICEData.kinphone = etPhone.getText().toString();
				PeopleICE_NextOfKin.this.setResult(Activity.RESULT_OK);
				PeopleICE_NextOfKin.this.finish();
			}
		});

		Button btnImport = (Button) this.findViewById(R.id.btnImport);
		btnImport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PeopleICE_NextOfKin.this.mContext, ContactLayout.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, ACTIVITY_CONTACT_LAYOUT);
			}
		});

		Button btnExport = (Button) this.findViewById(R.id.btnExport);
		btnExport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = "ICE - " + etName.getText().toString();
				// Splitting on commas turns the field's "a,b" into two mobile numbers for the new
				// contact.
				String[] mobiles = etPhone.getText().toString().split(",");

				ContentValues personValues = new ContentValues();
				// Trimming makes an empty name field save as "ICE -", while the dialog still shows
				// the untrimmed text.
				personValues.put(Contacts.People.NAME, name.trim());
				Uri newPersonUri = Contacts.People.createPersonInMyContactsGroup(mContext.getContentResolver(), personValues);
				// With a null URI no contact exists, so no phones are added and a failure message
				// is shown.
				if (newPersonUri != null) {
					ContactUtils.addPhones(mContext, newPersonUri, mobiles, MyPhones.getTypeMobile());
					ShowSimpleDialog("Export Successful", "Contact exported as " + name);
				} else {
					ShowSimpleDialog("Export Failed", "Sorry system cannot export data");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without RESULT_OK the fields are not touched.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == ACTIVITY_CONTACT_LAYOUT) {
			// The contact id arrives as the result intent's action string.
			String id = data.getAction();
			Cursor cur = mContext.getContentResolver().query(MyContacts.getURI(), null, MyContacts.getId() + "=?", new String[] { id }, null);
			// An id with no matching contact leaves the fields unchanged.
			if (cur.moveToFirst()) {
				etName.setText(cur.getString(cur.getColumnIndex(MyContacts.getDisplayName())));

				Vector<String> mobilePhones = ContactUtils.getPhoneNumbersFromContactALL(mContext, id);
				// Commas go only between numbers, so a, b, c gives "a,b,c". A null list clears the
				// phone field.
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
