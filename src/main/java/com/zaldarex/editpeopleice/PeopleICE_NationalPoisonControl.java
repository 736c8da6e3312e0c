/*
 * Edits the National Poison Control name, street, city and phone held in
 * PeopleICE_Edit.msPeopleICEData, using the hospital layout with its title and call button
 * relabelled. The fields are filled from the shared record in onCreate and copied back only by
 * Save, which returns RESULT_OK; Back finishes without writing anything. Import opens
 * ContactLayout, and onActivityResult fills the name and phone from the chosen contact. Export
 * creates a new "ICE - " contact holding the phone field's numbers.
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
import android.widget.TextView;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.zaldarex.tools.ContactLayout;
import com.zaldarex.tools.ContactUtils;
import com.zaldarex.tools.MyContacts;
import com.zaldarex.tools.MyPhones;
import com.alveno.R;

import java.util.Vector;

/**
 * Edits the National Poison Control fields (npc*) of PeopleICE_Edit.msPeopleICEData.
 */
public class PeopleICE_NationalPoisonControl extends BaseActivity {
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
		return R.layout.edit_people_ice_hospital;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		txtTitle.setText("National Poison Control");

		etName = (EditText) this.findViewById(R.id.etName);
		etStreet = (EditText) this.findViewById(R.id.etStreet);
		etCity = (EditText) this.findViewById(R.id.etCity);
		etPhone = (EditText) this.findViewById(R.id.etPhone);

		Button btnCallOffice = (Button) this.findViewById(R.id.btnCall);
		btnCallOffice.setText("Call NPC");
		btnCallOffice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + etPhone.getText().toString()));
				startActivity(dialIntent);
			}
		});

		etName.setText(PeopleICE_Edit.msPeopleICEData.npcname);
		etStreet.setText(PeopleICE_Edit.msPeopleICEData.npcstreet);
		etCity.setText(PeopleICE_Edit.msPeopleICEData.npccity);
		etPhone.setText(PeopleICE_Edit.msPeopleICEData.npcoffice);

		Button btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button btnSave = (Button) this.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Writes to the shared record only here, then reports RESULT_OK to the caller.
				PeopleICE_Edit.msPeopleICEData.npcname = etName.getText().toString();
				PeopleICE_Edit.msPeopleICEData.npcstreet = etStreet.getText().toString();
				PeopleICE_Edit.msPeopleICEData.npccity = etCity.getText().toString();
				PeopleICE_Edit.msPeopleICEData.npcoffice = etPhone.getText().toString();
				PeopleICE_NationalPoisonControl.this.setResult(Activity.RESULT_OK);
				PeopleICE_NationalPoisonControl.this.finish();
			}
		});

		Button btnImport = (Button) this.findViewById(R.id.btnImport);
		btnImport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PeopleICE_NationalPoisonControl.this.mContext, ContactLayout.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, ACTIVITY_CONTACT_LAYOUT);
			}
		});

		Button btnExport = (Button) this.findViewById(R.id.btnExport);
		btnExport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = "ICE - " + etName.getText().toString();
				// The phone field may hold several numbers joined by commas, as import writes
				// them. Each piece is added as a mobile number, so "a,b" gives two numbers.
				String[] mobiles = etPhone.getText().toString().split(",");

				ContentValues personValues = new ContentValues();
				// The name is trimmed, so an empty name field is stored as "ICE -".
				personValues.put(Contacts.People.NAME, name.trim());
				Uri newPersonUri = Contacts.People.createPersonInMyContactsGroup(mContext.getContentResolver(), personValues);
				// A null URI means no contact was created, and then no phones are added.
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
		// A cancelled or failed result leaves the fields as they are.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == ACTIVITY_CONTACT_LAYOUT) {
			// ContactLayout returns the chosen contact's id in the result intent's action string.
			String id = data.getAction();
			Cursor cur = mContext.getContentResolver().query(MyContacts.getURI(), null, MyContacts.getId() + "=?", new String[] { id }, null);
			// When no contact matches the id, the fields stay unchanged.
			if (cur.moveToFirst()) {
				etName.setText(cur.getString(cur.getColumnIndex(MyContacts.getDisplayName())));

				Vector<String> mobilePhones = ContactUtils.getPhoneNumbersFromContactALL(mContext, id);
				// Joins the contact's numbers with commas placed only between them, so a, b, c
				// becomes "a,b,c". A null list clears the phone field.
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
