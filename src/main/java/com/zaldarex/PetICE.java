/*
 * Shows the list of pet ICE records stored in the inherited mIceDB and lets the user add, edit or
 * delete them. The list reloads on every onResume: it fetches on a worker thread behind a wait
 * indicator, then sets the adapter on the UI thread. Tapping a row stores that record in
 * mCurrPetICEData and offers Edit or Delete. Edit hands the record to PetICE_Edit through its
 * static setData, and Delete asks for confirmation, removes the record by rid and reloads. The
 * colours depend on SharedData.msMode.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldarex.data.PetICEData;
import com.zaldarex.data.SharedData;
import com.zaldarex.listadapter.PetICEListAdapter;
import com.alveno.R;

import java.util.Vector;

public class PetICE extends BaseActivity {

	private final String TAG = "PetICE";
	
	/**
	 * Request codes for the add and edit launches. The list is refreshed when PetICE_Edit returns
	 * because onResume runs again at that point.
	 */
	private final int REQUEST_ADD = 1;
	private final int EDIT_PET_ICE = 23;
	
	private ListView mLvList;
	private Vector<PetICEData> mICEData;
	
	/**
	 * The record of the last tapped row, which both the Edit/Delete dialog and the delete
	 * confirmation act on.
	 */
	private PetICEData mCurrPetICEData;
	
	@Override
	public int getMenuId() {		
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.pet_ice;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout llRoot = (LinearLayout)findViewById(R.id.llRoot);
		RelativeLayout rlTitle = (RelativeLayout)findViewById(R.id.rlTitle);
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v) {
				finish();
			}
		});
		
		Button btnAdd = (Button)findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Passes no record here, unlike the edit path, which hands PetICE_Edit the tapped
				// record.
				PetICE_Edit.setData(null);
				Intent intent = new Intent(mContext, PetICE_Edit.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_ADD);
			}			
		});
		
		// mode 3 uses the blue colour scheme
		if(SharedData.msMode == 3) {
			llRoot.setBackgroundResource(R.drawable.wallpaper_blue);
			rlTitle.setBackgroundResource(R.drawable.blue_title_bg);
			btnAdd.setBackgroundResource(R.drawable.blue_btn_selector);
			btnBack.setBackgroundResource(R.drawable.blue_btn_selector);
		} else {
			// Any mode other than 3 gets the green scheme.
			llRoot.setBackgroundResource(R.drawable.wallpaper_green);
			rlTitle.setBackgroundResource(R.drawable.green_title_bg);
			btnAdd.setBackgroundResource(R.drawable.green_btn_selector);
			btnBack.setBackgroundResource(R.drawable.green_btn_selector);
		}
		
		mLvList = (ListView)findViewById(R.id.lvListView);
		mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position. It indexes mICEData directly because the
				// adapter is built from this same vector.
				mCurrPetICEData = mICEData.elementAt(arg2);
				showEditDeleteDialog();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading here covers the first display as well as returning from PetICE_Edit after an
		// add or edit.
		refreshData();
	}
	
	private void refreshData() {
		Log.d(TAG, "refreshData");
		// The wait indicator is shown before the thread starts and hidden only in the UI-thread
		// block after the fetch finishes.
		showWait();
		
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The database fetch runs on the worker thread, so the UI thread is not blocked
				// while it loads.
				mICEData = mIceDB.fetchPetICEData();
				// The adapter and visibility are changed on the UI thread, because views may only
				// be touched there.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						hideWait();
						
						mLvList.setAdapter(new PetICEListAdapter(PetICE.this, mICEData));
						// With no records the ListView is set to GONE, so it takes no space in the
						// layout.
						if (mICEData.size() <= 0) {
							mLvList.setVisibility(View.GONE);
						} else {
							mLvList.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}.start();
	}
	
	private void showEditDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PetICE.this);
		
		CharSequence[] items = {"Edit", "Delete"};
		
		builder.setItems(items, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// which follows the order of items: 0 is Edit, and every other value, in practice
				// 1, is Delete.
				if (which == 0) {
					PetICE_Edit.setData(mCurrPetICEData);
					Intent intent = new Intent(mContext, PetICE_Edit.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, EDIT_PET_ICE);
				} else {
					deleteConfirmation();
				}
				
			}
		});
		
		// A null listener just dismisses the dialog without any action.
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}
	
	private void deleteConfirmation() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);		
		builder.setTitle("Confirmation");
		builder.setMessage("Are you sure to delete this Pet ICE data?");
		
		builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes the record by its rid, then reloads so the removed row disappears from
				// the list.
				mIceDB.deletePetICEData(mCurrPetICEData.rid);
				
				refreshData();
			}
		});
		
		builder.setNegativeButton("Cancel", null);
		
		builder.show();
		
	}
}
