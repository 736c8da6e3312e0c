/*
 * Edits one hospital entry of the person record held in PeopleICE_Edit.msPeopleICEData. The caller
 * passes the entry through the static setData before starting the screen; with null, onCreate
 * makes a new HospitalData. Save copies the four text fields into that object and appends a new
 * entry to the record's hospital list only once, as tracked by isUpdated. The screen can also dial
 * the phone field, fill name and phones from a contact picked in ContactLayout, and export the
 * entry as a new system contact.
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
import com.zaldarex.data.HospitalData;
import com.zaldarex.tools.ContactLayout;
import com.zaldarex.tools.ContactUtils;
import com.zaldarex.tools.MyContacts;
import com.zaldarex.tools.MyPhones;
import com.alveno.R;

import java.util.Vector;

public class PeopleICE_Hospital extends BaseActivity {
	
	/**
	 * Static, so the caller's object is shared with this screen and outlives recreation of the
	 * activity within the same process.
	 */
	private static HospitalData msHospitalData;
	
	public static void setData(HospitalData data){
		msHospitalData = data;
	}

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_hospital;
	}
	
	private EditText etName, etStreet, etCity, etPhone;
	
	private boolean isUpdated = false;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isUpdated", isUpdated);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if(msHospitalData==null){
			msHospitalData = new HospitalData();
			isUpdated = false;
		}else{
			// A passed-in entry counts as already in the list; after recreation the saved flag is
			// used instead, so a new entry created before a rotation keeps isUpdated false and is
			// still added on Save.
			isUpdated = savedInstanceState == null || savedInstanceState.getBoolean("isUpdated", true);
			
		}
		
		
		etName = (EditText)findViewById(R.id.etName);
		etStreet = (EditText)findViewById(R.id.etStreet);
		etCity = (EditText)findViewById(R.id.etCity);
		etPhone = (EditText)findViewById(R.id.etPhone);
		
		Button btnCallOffice = (Button) findViewById(R.id.btnCall);
		btnCallOffice.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent dialIntent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + etPhone.getText().toString()));
				startActivity(dialIntent);
			}
		});
		
		etName.setText(msHospitalData.name);
		etStreet.setText(msHospitalData.street);
		etCity.setText(msHospitalData.city);
		etPhone.setText(msHospitalData.phone);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// A new entry is appended and linked to the person through pid = rid only on its
				// first save; the field writes below go to the same object held in the list, so
				// PeopleICE_Edit sees them without another copy.
				if(!isUpdated){
					PeopleICE_Edit.msPeopleICEData.mHospitalData.add(msHospitalData);
					
					msHospitalData.pid = PeopleICE_Edit.msPeopleICEData.rid;
				}
				
				//Set The DATA
				
				
				msHospitalData.name = etName.getText().toString();
				msHospitalData.street = etStreet.getText().toString();
				msHospitalData.city = etCity.getText().toString();
				msHospitalData.phone = etPhone.getText().toString();
				
				// No data is returned; the caller reads the changes from the shared record.
				setResult(RESULT_OK);
				
				finish();				
			}
		});
		
		
		
		Button btnImport = (Button) findViewById(R.id.btnImport);
		btnImport.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The picked contact comes back in onActivityResult under ACTIVITY_CONTACT_LAYOUT.
				Intent i = new Intent(mContext, ContactLayout.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, ACTIVITY_CONTACT_LAYOUT);
			}
		});
		
		
		Button btnExport = (Button) findViewById(R.id.btnExport);
		btnExport.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The exported contact is named with an "ICE - " prefix, and the phone field is
				// split on commas so each number is stored as a separate mobile number.
				String name = "ICE - " + etName.getText().toString();
				String phone = etPhone.getText().toString();
				
				String[] mobiles = phone.split(",");
				
				
				ContentValues values = new ContentValues();
				values.put(Contacts.People.NAME, name.trim());
				Uri uri = Contacts.People.createPersonInMyContactsGroup(mContext.getContentResolver(), values);
				
				// A null URI means the contact row was not created, so no phones are added.
				if(uri!=null){
					ContactUtils.addPhones(mContext, uri, mobiles, MyPhones.getTypeMobile());
					ShowSimpleDialog("Export Successful", "Contact exported as " + name);
				}else{
					ShowSimpleDialog("Export Failed", "Sorry system cannot export data");
				}
			}
		});
		
		
	}
	
	private static final int ACTIVITY_CONTACT_LAYOUT = 234;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// ContactLayout returns the chosen contact id as the intent action.
		if(resultCode==RESULT_OK && requestCode==ACTIVITY_CONTACT_LAYOUT){
			String id = data.getAction();
			
			Cursor cur = mContext.getContentResolver().query(MyContacts.getURI(), null, MyContacts.getId() + "=?", new String[]{id}, null);
			// If the id matches no contact, the fields stay as they are; the cursor is closed in
			// both cases.
			if(cur.moveToFirst()){
				etName.setText(cur.getString(cur.getColumnIndex(MyContacts.getDisplayName())));
			
				Vector<String> mobilePhones = ContactUtils.getPhoneNumbersFromContactALL(mContext, id);
				
				// Joins every number with commas, e.g. two numbers become "a,b", the same format
				// the export splits on.
				String mobiles = "";
				if(mobilePhones!=null){
					for(int i=0;i<mobilePhones.size();i++){
						if(i!=0){ mobiles += ",";}
						mobiles += mobilePhones.elementAt(i);
					}
				}
				etPhone.setText(mobiles);
				
			}
			cur.close();
		}
		
	}

}
