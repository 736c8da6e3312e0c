/*
 * Edits one emergency contact of the shared PeopleICE_Edit record, can fill the form from a phone
 * contact picked in ContactLayout, and can export the form as a new device contact. The contact to
 * edit is handed over through the static setData before launch; a null there means a new contact
 * is created. Save copies the five text fields into that object. For a new contact only, Save
 * first appends the object to the shared record's list and links it to the parent.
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
import com.zaldarex.data.EmergencyContactData;
import com.zaldarex.tools.ContactLayout;
import com.zaldarex.tools.ContactUtils;
import com.zaldarex.tools.MyContacts;
import com.zaldarex.tools.MyPhones;
import com.alveno.R;

import java.util.Vector;

public class PeopleICE_EmergencyContact extends BaseActivity{

	// Emergency contact being edited
	private static EmergencyContactData msEmergencyContactData;
	/**
	 * True when the contact object is already in the shared list; false when Save must still add
	 * it.
	 */
	private boolean isUpdated;
	
	public static void setData(EmergencyContactData data) {
		msEmergencyContactData = data;
	}
	
	/**
	 * Request code matched in onActivityResult to recognise the result coming back from
	 * ContactLayout.
	 */
	private static final int ACTIVITY_CONTACT_LAYOUT = 234;

	EditText etName, etMobile, etOffice, etEmail, etRelationship;
	@Override
	public int getMenuId() {
		return 0;
	}
	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_emergency_contact;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the new-or-existing decision across re-creation; onCreate reads it back.
		outState.putBoolean("isUpdated", isUpdated);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(msEmergencyContactData == null){
			msEmergencyContactData = new EmergencyContactData();
			isUpdated = false;
		} else {
			// With no saved state, a non-null object is taken as an existing contact. After
			// re-creation, a new contact made on first launch is still in the static field, but
			// its saved false keeps Save adding it exactly once. The default of true covers a
			// bundle without the key.
			isUpdated = savedInstanceState == null || savedInstanceState.getBoolean("isUpdated", true);
		}
		
		// Initialize layout's items
		TextView txtTitle 		 = (TextView) findViewById(R.id.txtTitle);
		etName 					 = (EditText) findViewById(R.id.etName);
		etMobile 				 = (EditText) findViewById(R.id.etMobile);
		etOffice 				 = (EditText) findViewById(R.id.etOffice);
		etEmail  				 = (EditText) findViewById(R.id.etEmail);
		etRelationship 			 = (EditText) findViewById(R.id.etRelationship);
		
		Button btnCallOffice	 = (Button) findViewById(R.id.btnCallOffice);
		btnCallOffice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in. The whole field
				// text is used, so a comma-joined list from an import is passed as one string.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+etOffice.getText().toString()));
				startActivity(dialIntent);
			}
		});
		
		Button btnCallMobile	 = (Button) findViewById(R.id.btnCallMobile);
		btnCallMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+etMobile.getText().toString()));
				startActivity(dialIntent);
			}
		});
		
		// Load the contact's data into layout
		etName.setText(msEmergencyContactData.name);
		etMobile.setText(msEmergencyContactData.mobile);
		etOffice.setText(msEmergencyContactData.office);
		etEmail.setText(msEmergencyContactData.email);
		etRelationship.setText(msEmergencyContactData.relationship);
		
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
				if(!isUpdated){
					// New contact: add it to the list
					PeopleICE_Edit.msPeopleICEData.mEmergencyContactData.add(msEmergencyContactData);
					// Links the contact to its parent record through the parent's rid; this
					// happens only on the first save of a new contact.
					msEmergencyContactData.pid = PeopleICE_Edit.msPeopleICEData.rid;
				}
				
				// Save contact data
				msEmergencyContactData.email    = etEmail.getText().toString();
				msEmergencyContactData.office   = etOffice.getText().toString();
				msEmergencyContactData.mobile   = etMobile.getText().toString();
				msEmergencyContactData.name  	 = etName.getText().toString();
				msEmergencyContactData.relationship = etRelationship.getText().toString();
				
				// RESULT_OK tells the caller the shared data changed; Back finishes without
				// setting a result code here.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		
		Button btnImport = (Button) findViewById(R.id.btnImport);
		btnImport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent contactLayoutIntent=new Intent(mContext, ContactLayout.class);
				// clear previous activities
				contactLayoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The picked contact's id comes back through onActivityResult under this request
				// code.
				startActivityForResult(contactLayoutIntent, ACTIVITY_CONTACT_LAYOUT);	
			}
		});		
		
		Button btnExport = (Button) findViewById(R.id.btnExport);
		btnExport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Export as a phone contact prefixed with "ICE - "
				String ICE = "ICE - " + etName.getText().toString();
				// Each field may hold several values separated by commas, as import writes them.
				// An empty field still splits into a one-element array holding an empty string.
				String mobiles[] = etMobile.getText().toString().split(",");
				String offices[] = etOffice.getText().toString().split(",");
				String email[]   = etEmail.getText().toString().split(",");
				
				ContentValues values = new ContentValues();
				// Trimming drops trailing spaces, so an empty name is stored as "ICE -", while the
				// success message below keeps the untrimmed string.
				values.put("name", ICE.trim());
				// Uses the legacy Contacts.People API. A null Uri means no person was created, and
				// the else branch reports failure without adding phones or email.
				Uri contactUri = Contacts.People.createPersonInMyContactsGroup(mContext.getContentResolver(), values);
				if(contactUri != null)
				{
					ContactUtils.addPhones(mContext, contactUri, mobiles, MyPhones.getTypeMobile());
					ContactUtils.addPhones(mContext, contactUri, offices, MyPhones.getTypeWork());
					ContactUtils.addEmail(mContext, contactUri, email, MyContacts.getEmailTypeHome());
					ShowSimpleDialog("Export Successful", "Contact exported as " + ICE);
				}
				else
				{
					ShowSimpleDialog("Export Failed", "Sorry system cannot export data");
				}
					
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks and any other request code leave the form untouched.
		if (resultCode==RESULT_OK && requestCode == ACTIVITY_CONTACT_LAYOUT){
			String contactId = data.getAction(); //Retrieve contact ID embedded from ContactLayout
			
			// Read Contact from the Contact Id
			Cursor cur = mContext.getContentResolver().query(MyContacts.getURI(), null, MyContacts.getId() + "=?", new String[] { contactId }, null);
			
			// assume only 1 contact is returned
			// If the contact has neither mobile nor office phone, all of its phones are used
			if(cur.moveToFirst()){
				// Name
				String username = cur.getString(cur.getColumnIndex(MyContacts.getDisplayName()));
				// Once a contact row is found, the phone and email fields below are overwritten
				// too; where the contact has none, they are cleared to empty.
				etName.setText(username);
				
				// Phone
				Vector<String> phones = ContactUtils.getPhoneNumbersFromContactWithType(mContext, contactId, MyPhones.getTypeMobile());
				
				// Numbers are joined with commas and no spaces, so numbers A and B become "A,B",
				// which the export button later splits again.
				String strPhones = "";
				if(phones != null)
				{
					for(int i=0;i<phones.size();i++)
					{
						if (i!=0)
							strPhones += ",";
						strPhones += phones.elementAt(i);
					}
				}
				etMobile.setText(strPhones);
			
				// Office Phone
				phones = ContactUtils.getPhoneNumbersFromContactWithType(mContext, contactId, MyPhones.getTypeWork());
				strPhones = "";
				if(phones != null)
				{
					for(int i=0;i<phones.size();i++)
					{
						if (i!=0)
							strPhones += ",";
						strPhones += phones.elementAt(i);
					}
				}
				etOffice.setText(strPhones);
				
				// Mobile & Office is empty -> Show all from different type of phones
				if(etMobile.getText().toString().length() <= 0 && etOffice.getText().toString().length() <= 0){
					// Other Phone
					phones = ContactUtils.getPhoneNumbersFromContactALL(mContext, contactId);

					strPhones = "";
					if(phones != null)
					{
						for(int i=0;i<phones.size();i++)
						{
							if (i!=0)
								strPhones += ",";
							strPhones += phones.elementAt(i);
						}
					}
					
					etMobile.setText(strPhones);
				}
				
				// Email
				Vector<String> contactEmail = ContactUtils.getEmailAddressFromContact(mContext, contactId);
				// Addresses are joined the same comma way; with none found, the field is cleared.
				String strEmail = "";
				if(contactEmail != null)
				{
					for(int i=0;i<contactEmail.size();i++)
					{
						if (i!=0)
							strEmail += ",";
						strEmail += contactEmail.elementAt(i);
					}
				}
				etEmail.setText(strEmail);	
			}
			// The cursor is closed whether or not a row was found; with no matching row, the form
			// keeps its earlier values.
			cur.close();
		}
	}
}
