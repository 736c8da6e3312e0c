/*
 * Edits one physician entry (name, mobile, office, email, specialty) for the person in
 * PeopleICE_Edit.msPeopleICEData. The static entry from setData is edited in place, and
 * isUpdateData, kept across recreation, tells whether Save must append it to the person's
 * physician list. Import fills the fields from a contact picked in ContactLayout and splits the
 * numbers by type. Export creates a device contact with mobile, work and email entries.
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
import com.zaldarex.data.PhysicianData;
import com.zaldarex.tools.ContactLayout;
import com.zaldarex.tools.ContactUtils;
import com.zaldarex.tools.MyContacts;
import com.zaldarex.tools.MyPhones;
import com.alveno.R;

import java.util.Vector;

/**
 * Edits one physician entry for the person in msPeopleICEData. Call setData first to edit an existing
 * entry; otherwise a new one is created.
 */
public class PeopleICE_Physician extends BaseActivity {
	/**
	 * Static so setData can hand over the entry before the activity exists; Save edits this same
	 * object in place.
	 */
	private static PhysicianData						msPhysicianData;

	private EditText									etName;
	private EditText									etMobile;
	private EditText									etOffice;
	private EditText									etEmail;
	private EditText									etSpecialty;

	private boolean										isUpdateData	= false;
	private static final int	ACTIVITY_CONTACT_LAYOUT	= 234;

	public static void setData(PhysicianData pData) {
		msPhysicianData = pData;
	}

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_physician;
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isUpdateData", isUpdateData);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh start with an existing entry sets the flag true. After recreation the saved
		// value is used instead, so a newly created entry still counts as new.
		if (msPhysicianData == null) {
			msPhysicianData = new PhysicianData();
			isUpdateData = false;
		} else
			isUpdateData = savedInstanceState == null || savedInstanceState.getBoolean("isUpdateData", true);

		TextView view = (TextView) findViewById(R.id.txtTitle);

		etName = (EditText) findViewById(R.id.etName);
		etMobile = (EditText) findViewById(R.id.etMobile);
		etOffice = (EditText) findViewById(R.id.etOffice);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etSpecialty = (EditText) findViewById(R.id.etSpecialty);

		// Both call buttons only open the dialer with the field's text at click time. The fields
		// being filled below, after the listeners are set, therefore makes no difference.
		Button btnCallOffice = (Button) findViewById(R.id.btnCallOffice);
		btnCallOffice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + etOffice.getText().toString()));
				startActivity(dialIntent);
			}
		});

		Button btnCallMobile = (Button) findViewById(R.id.btnCallMobile);
		btnCallMobile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + etMobile.getText().toString()));
				startActivity(dialIntent);
			}
		});

		etName.setText(msPhysicianData.name);
		etMobile.setText(msPhysicianData.mobile);
		etOffice.setText(msPhysicianData.office);
		etEmail.setText(msPhysicianData.email);
		etSpecialty.setText(msPhysicianData.specialty);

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
				// Appending only when the flag is false keeps an edited entry from appearing twice
				// in mPhysicianData.
				if (!isUpdateData) {
					PeopleICE_Edit.msPeopleICEData.mPhysicianData
							.add(msPhysicianData);
					msPhysicianData.pid = PeopleICE_Edit.msPeopleICEData.rid;
				}

				msPhysicianData.email = etEmail.getText().toString();
				msPhysicianData.office = etOffice.getText().toString();
				msPhysicianData.mobile = etMobile.getText().toString();
				msPhysicianData.name = etName.getText().toString();
				msPhysicianData.specialty = etSpecialty.getText().toString();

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
				// The mobile, office and email fields are each split on commas, so one field can
				// hold several values. For example, "111,222" in Mobile gives two mobile numbers.
				String name = "ICE - " + etName.getText().toString();
				String mobiles[] = etMobile.getText().toString().split(",");
				String offices[] = etOffice.getText().toString().split(",");
				String emails[] = etEmail.getText().toString().split(",");

				ContentValues personValues = new ContentValues();
				personValues.put("name", name.trim());
				Uri newPersonUri = Contacts.People
						.createPersonInMyContactsGroup(
								mContext.getContentResolver(), personValues);

				if (newPersonUri != null) {
					ContactUtils.addPhones(mContext, newPersonUri, mobiles,
							MyPhones.getTypeMobile());
					// Office numbers are stored with the work type, and emails with the home type.
					ContactUtils.addPhones(mContext, newPersonUri, offices,
							MyPhones.getTypeWork());
					ContactUtils.addEmail(mContext, newPersonUri, emails,
							MyContacts.getEmailTypeHome());

					ShowSimpleDialog("Export Successful", "Contact exported as "	+ name);
					
				} else
					ShowSimpleDialog("Export Failed", "Sorry system cannot export data");
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The id from ContactLayout is looked up once to get the display name. Numbers and emails
		// are then fetched separately by that id.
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

				// Mobile-typed numbers go to Mobile and work-typed ones to Office, each joined
				// with commas, so ["111","222"] becomes "111,222".
				Vector<String> mobilePhones = ContactUtils
						.getPhoneNumbersFromContactWithType(mContext, id,
								MyPhones.getTypeMobile());

				String mobiles = "";
				if (mobilePhones != null) {
					for (int i = 0; i < mobilePhones.size(); i++) {
						if (i != 0)
							mobiles += ",";

						mobiles += mobilePhones.elementAt(i);
					}
				}
				etMobile.setText(mobiles);

				mobilePhones = ContactUtils.getPhoneNumbersFromContactWithType(
						mContext, id, MyPhones.getTypeWork());
				mobiles = "";
				if (mobilePhones != null) {
					for (int i = 0; i < mobilePhones.size(); i++) {
						if (i != 0)
							mobiles += ",";

						mobiles += mobilePhones.elementAt(i);
					}
				}
				etOffice.setText(mobiles);

				// No mobile or work numbers: fall back to all numbers of the contact
				if ((etMobile.getText().toString().length() > 0)
						|| (etOffice.getText().toString().length() > 0)) {
				} else {
					// All numbers land in Mobile, so a contact whose numbers are of other types
					// still shows them, while Office stays empty.
					mobilePhones = ContactUtils.getPhoneNumbersFromContactALL(
							mContext, id);

					mobiles = "";
					if (mobilePhones != null) {
						for (int i = 0; i < mobilePhones.size(); i++) {
							if (i != 0)
								mobiles += ",";

							mobiles += mobilePhones.elementAt(i);
						}
					}
					etMobile.setText(mobiles);

				}

				// Email addresses reuse the same list and string variables and are joined with
				// commas like the numbers.
				mobilePhones = ContactUtils.getEmailAddressFromContact(
						mContext, id);

				mobiles = "";
				if (mobilePhones != null) {
					for (int i = 0; i < mobilePhones.size(); i++) {
						if (i != 0)
							mobiles += ",";

						mobiles += mobilePhones.elementAt(i);
					}
				}
				etEmail.setText(mobiles);
			}
			// Closed whether or not the contact row was found.
			cur.close();
		}

	}
}
