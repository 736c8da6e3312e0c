/*
 * Edits the police contact in the shared PeopleICE_Edit.msPeopleICEData through four text boxes.
 * The screen can also dial the phone box, import a name and phones from a chosen phone contact, or
 * export the boxes as a new device contact. Import starts ContactLayout for a result, and
 * onActivityResult reads the chosen contact id from the returned intent's action. Both Export and
 * Call read the boxes as they are at click time, so they see unsaved edits.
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
import com.zaldarex.tools.ContactLayout;
import com.zaldarex.tools.ContactUtils;
import com.zaldarex.tools.MyContacts;
import com.zaldarex.tools.MyPhones;
import com.alveno.R;

import java.util.Vector;

/**
 * Edits the police contact held in PeopleICE_Edit.msPeopleICEData. Nothing is written back until Save
 * is pressed, so Back discards any edits.
 */
public class PeopleICE_Police extends BaseActivity {

	private EditText etName;
	private EditText etStreet;
	private EditText etCity;
	private EditText etPhone;
	
	/**
	 * Request code for the contact picker, matched again in onActivityResult to recognise its
	 * reply.
	 */
	private static final int ACTIVITY_CONTACT_LAYOUT = 234;
	
	public int getMenuId() {
		return 0;
	}

	public int getLayoutXML() {
		// Shares the hospital editor's layout; onCreate retitles it "Police" and relabels the call
		// button.
		return R.layout.edit_people_ice_hospital;
	}

	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		TextView txtLblName = (TextView) findViewById(R.id.txtTitle);
		txtLblName.setText("Police");
		
        etName = (EditText) findViewById(R.id.etName);
        etStreet = (EditText) findViewById(R.id.etStreet);
        etCity = (EditText) findViewById(R.id.etCity);
        etPhone = (EditText) findViewById(R.id.etPhone);
        
        // CALL BUTTON
        Button btnCallOffice = (Button) findViewById(R.id.btnCall);
        btnCallOffice.setText("Call Police");
		btnCallOffice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with this number filled in and lets the user place
				// the call.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+etPhone.getText().toString()));
		        startActivity(dialIntent);
			}});
        
		// The boxes are filled only after all four views are found, because the click handlers and
		// onActivityResult reach them through these fields.
		etName.setText(PeopleICE_Edit.msPeopleICEData.policename);
		etStreet.setText(PeopleICE_Edit.msPeopleICEData.policestreet);
		etCity.setText(PeopleICE_Edit.msPeopleICEData.policecity);
		etPhone.setText(PeopleICE_Edit.msPeopleICEData.policephone);
		
        // BACK BUTTON
        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		finish();
        	}
        });
        
        // SAVE BUTTON
        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		PeopleICE_Edit.msPeopleICEData.policename = etName.getText().toString();
        		PeopleICE_Edit.msPeopleICEData.policestreet = etStreet.getText().toString();
        		PeopleICE_Edit.msPeopleICEData.policecity = etCity.getText().toString();
        		PeopleICE_Edit.msPeopleICEData.policephone = etPhone.getText().toString();
        		// RESULT_OK tells the launching screen that the shared data changed; Back finishes
        		// without setting a result.
        		setResult(RESULT_OK);
        		finish();
        	}
        });
        
        // IMPORT BUTTON
        Button btnImport = (Button) findViewById(R.id.btnImport);
        btnImport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, ContactLayout.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, ACTIVITY_CONTACT_LAYOUT);
			}});
        
        // EXPORT BUTTON
        Button btnExport = (Button) findViewById(R.id.btnExport);
        btnExport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name gets an "ICE - " prefix, e.g. "City PD" becomes "ICE - City PD".
				String name = "ICE - " + etName.getText().toString();
				// The phone box may hold several numbers joined by commas, the same format
				// onActivityResult writes, so "111,222" becomes two mobile entries.
				String [] mobiles = etPhone.getText().toString().split(",");
				
				ContentValues values = new ContentValues();
				// trim only strips outer whitespace, so an empty name box still exports as "ICE
				// -".
				values.put(Contacts.People.NAME, name.trim());
				
				// Creates the person in the "My Contacts" group
				Uri rawContactUri = 
					Contacts.People.createPersonInMyContactsGroup( 
							mContext.getContentResolver(), 
							values);
				
				// A null URI is treated as a failed insert, and no phones are added in that case.
				if (rawContactUri != null)
				{
					ContactUtils
						.addPhones(
							mContext, 
							rawContactUri, 
							mobiles, 
							MyPhones.getTypeMobile());
					
					ShowSimpleDialog(
							"Export Successful", 
							"Contact exported as " + name);
				}
				else
				{
					ShowSimpleDialog(
							"Export Failed", 
							"Sorry system cannot export data");
				}
			}});
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker leaves every box unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode)
			{
				case ACTIVITY_CONTACT_LAYOUT :
					// The picker returns the chosen contact id as the intent's action string,
					// which is placed directly into the selection.
					String id = data.getAction();
					// GET CONTACT INFO FROM PHONE DATABASE
					Cursor cur 
						= mContext
							.getContentResolver()
								.query(
									MyContacts.getURI(), 
									null, 
									MyContacts.getId()+"="+id, 
									null, 
									null);
					
					// Only the first matching row is read; if no row matches, the boxes keep their
					// values.
					if (cur.moveToFirst())
					{
						// Only name and phone are replaced; street and city keep whatever the user
						// had.
						etName.setText(cur.getString(cur.getColumnIndex(MyContacts.getDisplayName())));
						
						Vector<String> mobilePhones 
							= ContactUtils
							.getPhoneNumbersFromContactALL(
								mContext, 
								id);
						// The numbers are joined with commas and no spaces, e.g. ["111","222"]
						// becomes "111,222", which Export splits back apart; a null vector gives
						// an empty phone box.
						String mobiles = "";

						if (mobilePhones != null)
						{
							for (int i = 0; i < mobilePhones.size(); i++)
							{
								if (i != 0) mobiles += ",";
								mobiles += mobilePhones.elementAt(i);
							}
						}
						etPhone.setText(mobiles);
					}
					cur.close();
					break;
			}
		}
	}
}
