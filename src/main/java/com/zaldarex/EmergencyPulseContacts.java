/*
 * Lists the emergency contacts and opens the add/edit screen, either blank or for a tapped
 * contact. The adapter is built on the shared EmergencyPulse.msPulseContactsData vector itself,
 * loaded from the database here only if it is still null. The add/edit screen changes or appends
 * to that same vector, and onResume redraws the list on return.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.zaldarex.listadapter.EmergencyPulseContactsListAdapter;
import com.alveno.R;

public class EmergencyPulseContacts extends BaseActivity {

	private EmergencyPulseContactsListAdapter mEmergencyPulseContactsListAdapter;
	
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.emergency_pulse_settings;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Button btnDone = (Button)findViewById(R.id.btnDone);
		btnDone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button btnAdd = (Button)findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the static hand-off makes the add screen start with a new blank contact
				// instead of the last one edited.
				EmergencyPulseContacts_Add.setData(null);
				
				Intent intent = new Intent(mContext, EmergencyPulseContacts_Add.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		
		if(EmergencyPulse.msPulseContactsData == null) {
			EmergencyPulse.msPulseContactsData = mIceDB.fetchPulseContactsData();
		}
		
		mEmergencyPulseContactsListAdapter = new EmergencyPulseContactsListAdapter(this, EmergencyPulse.msPulseContactsData);
		
		ListView lvListView = (ListView)findViewById(R.id.lvListView);
		
		lvListView.setAdapter(mEmergencyPulseContactsListAdapter);
		lvListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped row's position. The contact object itself is passed, so edits
				// there change this list entry in place.
				EmergencyPulseContacts_Add.setData( EmergencyPulse.msPulseContactsData.elementAt(arg2));
				
				Intent intent = new Intent(mContext, EmergencyPulseContacts_Add.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			
		});		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on each return, including from the add screen, so edited or appended contacts show.
		mEmergencyPulseContactsListAdapter.notifyDataSetChanged();
	}
}
