/*
 * Lists the consumer incident records read from mIceDB and opens the ConsumerIncident editor for
 * either a new record or a tapped one. The record is handed over through the static
 * ConsumerIncident.setData before the activity starts, not through the intent. The list is rebuilt
 * on every onResume, so changes made in the editor show up on return. The fetch runs on a worker
 * thread, and the adapter is set back on the UI thread.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldarex.data.ConsumerIncidentData;
import com.zaldarex.listadapter.ConsumerIncidentReportListAdapter;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Vector;

public class ConsumerIncidentList extends BaseActivity {

	private final String TAG = "ConsumerIncidentList";
	
	private ListView lvListView;

	/**
	 * Assigned by reloadData's worker thread; the adapter is built from this same vector, so a
	 * list position is a direct index into it.
	 */
	private Vector<ConsumerIncidentData> mInjuryData;
	
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.consumer_incident_list;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ImageView btnBack = (ImageView)findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
			@Override public void onImageButtonClick(View v) {
				finish();
			}
		});
		
		Button btnAdd = (Button)findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConsumerIncidentData data = new ConsumerIncidentData();
				// The new, empty record goes to insertUpdateConsumerIncidentData before the editor
				// opens, so the editor gets a record already handed to the database.
				mIceDB.insertUpdateConsumerIncidentData(data);
				// ConsumerIncident reads its record from static state, so this must happen before
				// startActivity.
				ConsumerIncident.setData(data);
				
				Intent intent = new Intent(mContext, ConsumerIncident.class);
				// CLEAR_TOP reuses an existing ConsumerIncident in the task and drops anything
				// above it, rather than stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		lvListView = (ListView)findViewById(R.id.lvListView);
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ConsumerIncident.setData(mInjuryData.elementAt(position));
				Intent intent = new Intent(mContext, ConsumerIncident.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		reloadData();
	}
	
	private void reloadData() {
		showWait();
		
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The database read is kept off the UI thread.
				mInjuryData = mIceDB.fetchConsumerIncidentData();
				// Views may only be touched on the UI thread, so the wait indicator and the
				// adapter are handled there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideWait();
						
						lvListView.setAdapter(new ConsumerIncidentReportListAdapter(mContext, mInjuryData));
					}
				});
			}
		}.start();
	}
	
}
