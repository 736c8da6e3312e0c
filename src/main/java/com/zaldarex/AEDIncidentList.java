/*
 * Lists stored AED incident records and opens them in the AEDIncident screen, either as a fresh
 * record or as the row the user tapped. A new record is stamped with the current date and time and
 * passed to mIceDB before it is handed over. A tapped row is handed over unchanged. Both paths go
 * through the static AEDIncident.setData before the activity starts. Each onResume reloads the
 * list on a background thread and touches the ListView only back on the UI thread, so records
 * edited in the detail screen are refetched on return.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldarex.data.AEDIncidentData;
import com.zaldarex.listadapter.AEDIncidentReportListAdapter;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Calendar;
import java.util.Vector;

public class AEDIncidentList extends BaseActivity {
	private final String TAG = "ConsumerIncidentList";
	
	/**
	 * Filled by reloadData's worker thread; positions in the ListView index straight into it.
	 */
	private Vector<AEDIncidentData> mInjuryData;
	private ListView lvListView;
	
	@Override
	public int getMenuId()
	{
		return 0;
	}
	
	@Override
	public int getLayoutXML()
	{
		return R.layout.aed_incident_list;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ImageView btnBack = (ImageView)findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
			@Override
			public void onImageButtonClick(View v) {
				finish();
			}
		});
		
		Button btnAdd = (Button)findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The record is passed to insertUpdateAEDIncidentData before the detail screen
				// opens, ahead of any editing there.
				AEDIncidentData mAEDIncidentData = new AEDIncidentData();
				mAEDIncidentData.idate = Utils.getTimeStringForBirthDayFormat(Calendar.getInstance());
				mAEDIncidentData.completedate = Utils.getTimeStringForBirthDayFormat(Calendar.getInstance());
				mAEDIncidentData.itime =  Utils.getTimeFromCalendar(Calendar.getInstance());
				mIceDB.insertUpdateAEDIncidentData(mAEDIncidentData);
				
				// AEDIncident reads its record from this static slot, so setData has to run before
				// startActivity.
				AEDIncident.setData(mAEDIncidentData);	
				
				Intent intent = new Intent(mContext, AEDIncident.class);
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP  );
				startActivity(intent);		
				
				
			}
		});
			
		lvListView = (ListView)findViewById(R.id.lvListView);
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position, which equals the index in mInjuryData because the
				// adapter is built from that same Vector.
				AEDIncident.setData(mInjuryData.elementAt(arg2));				
				
				Intent intent = new Intent(mContext, AEDIncident.class);
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP  );
				startActivity(intent);
				
			}
			
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		reloadData();
	}
	private void reloadData()
	{
		showWait();
		new Thread()
		{
			@Override
			public void run() {
				super.run();
				
				// The fetch runs off the UI thread, and the adapter is set inside runOnUiThread
				// because views may only be changed on the UI thread.
				mInjuryData = mIceDB.fetchAEDIncidentData();
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						hideWait();
						
						lvListView.setAdapter(new AEDIncidentReportListAdapter(mContext, mInjuryData));
					}
					
				});
			}
		}.start();		
		
	}

}
