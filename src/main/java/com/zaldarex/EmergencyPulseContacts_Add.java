/*
 * Edits one emergency contact, handed in through the static setData before launch, or a new blank
 * one when null was set. Save copies the three fields into that object and appends it to the
 * shared EmergencyPulse list when its rid is zero or below. It then writes the contact through
 * insertUpdatePulseContactsData and closes.
 */
package com.zaldarex;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.zaldarex.data.PulseContactsData;
import com.alveno.R;

public class EmergencyPulseContacts_Add extends BaseActivity {

	/**
	 * Kept statically between launches, so each caller sets it, possibly to null, right before
	 * starting this activity.
	 */
	private static PulseContactsData msPulseContactsData;
	public static void setData(PulseContactsData data) {
		msPulseContactsData = data;
	}

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.emergency_pulse_add_contact;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(msPulseContactsData == null) {
			msPulseContactsData = new PulseContactsData(); 
		}
		
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		final EditText etEmail = (EditText)findViewById(R.id.etEmail);
		final EditText etMobile = (EditText)findViewById(R.id.etMobile);
		final EditText etName = (EditText)findViewById(R.id.etName);
		etEmail.setText(msPulseContactsData.email);
		etMobile.setText(msPulseContactsData.phone);
		etName.setText(msPulseContactsData.name);
		
		Button btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stored untrimmed, exactly as typed; an empty field becomes an empty string,
				// which both send paths skip as having no address.
				msPulseContactsData.email = etEmail.getText().toString();
				msPulseContactsData.phone = etMobile.getText().toString();
				msPulseContactsData.name = etName.getText().toString();
				
				// Existing contacts are already in the shared list and were edited in place, so
				// only those with rid zero or below are appended.
				if(msPulseContactsData.rid <= 0) {
					EmergencyPulse.msPulseContactsData.add(msPulseContactsData);
				}
				
				mIceDB.insertUpdatePulseContactsData(msPulseContactsData);
				finish();
			}
		});
	}

}
