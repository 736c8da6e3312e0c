/*
 * Reloads the ICE profiles from mIceDB on a background thread at each resume and rebinds the
 * ListView on the UI thread. A tapped row is kept in mCurrPeopleICEData for the Edit and Delete
 * dialogs. Adding and editing both hand a profile to PeopleICE_Edit through its static setData
 * before starting it, and the reload on resume brings the changes back into the list. Deleting
 * removes the row by rid and then reloads.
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

import com.zaldarex.data.PeopleICEData;
import com.zaldarex.listadapter.PeopleICEListAdapter;
import com.alveno.R;

import java.util.Vector;

/**
 * Lists the people ICE profiles from mIceDB. Tapping a profile offers Edit or Delete.
 */
public class PeopleICE extends BaseActivity {

	private final String TAG = "PeopleICE";
	
	private final int REQUEST_ADD = 1;
	private final int EDIT_PEOPLE_ICE = 23;
	
	private ListView mLvList;
	/**
	 * Replaced as a whole on each refreshData. The adapter and the item click handler both read
	 * it, so row i of the list is element i here.
	 */
	private Vector<PeopleICEData> mICEData;
	
	/**
	 * Set by a row tap and read later by the Edit and Delete callbacks, which run after the dialog
	 * has closed.
	 */
	private PeopleICEData mCurrPeopleICEData;
	
	@Override
	public int getMenuId() {		
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.people_ice;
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
				// Passing null makes PeopleICE_Edit start a new profile.
				PeopleICE_Edit.setData(null);
				Intent intent = new Intent(mContext, PeopleICE_Edit.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if a PeopleICE_Edit is already in the task, the
				// activities above it are cleared instead of another copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_ADD);
			}			
		});
		
		// people screens use the red colour scheme
		llRoot.setBackgroundResource(R.drawable.wallpaper_red);
		rlTitle.setBackgroundResource(R.drawable.red_title_bar);
		btnAdd.setBackgroundResource(R.drawable.red_btn_selector);
		btnBack.setBackgroundResource(R.drawable.red_btn_selector);
		
		mLvList = (ListView)findViewById(R.id.lvListView);
		mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes mICEData because the adapter was built from that same vector.
				mCurrPeopleICEData = mICEData.elementAt(arg2);
				showEditDeleteDialog();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The list reloads on every resume, so changes made in PeopleICE_Edit show when the user
		// returns.
		refreshData();
	}
	
	/**
	 * Shows the wait indicator and fetches on a new thread, which keeps the database read off the
	 * UI thread. On the UI thread it then hides the wait, sets a fresh adapter and toggles
	 * visibility. mICEData is assigned on the worker thread before runOnUiThread posts the UI
	 * work.
	 */
	private void refreshData() {
		Log.d(TAG, "refreshData");
		showWait();
		
		new Thread() {
			@Override
			public void run() {
				super.run();
				mICEData = mIceDB.fetchPeopleICEData();
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						hideWait();
						
						// A new adapter is made on each refresh rather than notifying the old one,
						// because each fetch returns a different vector.
						mLvList.setAdapter(new PeopleICEListAdapter(PeopleICE.this, mICEData));
						// An empty result hides the ListView entirely.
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
	
	/**
	 * Builds a two-item list dialog plus a Cancel button. Cancel has a null listener, so it only
	 * dismisses the dialog.
	 */
	private void showEditDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PeopleICE.this);
		
		CharSequence[] items = {"Edit", "Delete"};
		
		builder.setItems(items, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// which follows the items order: 0 is "Edit", 1 is "Delete".
				if (which == 0) {
					PeopleICE_Edit.setData(mCurrPeopleICEData);
					Intent intent = new Intent(mContext, PeopleICE_Edit.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, EDIT_PEOPLE_ICE);
				} else {
					deleteConfirmation();
				}
				
			}
		});
		
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}
	
	/**
	 * Asks before deleting. Only the positive button touches the database, and refreshData then
	 * reloads the list so the removed profile disappears.
	 */
	private void deleteConfirmation() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);		
		builder.setTitle("Confirmation");
		builder.setMessage("Are you sure to delete this ICE data?");
		
		builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The profile is not removed from mICEData here; the reload replaces the whole
				// vector.
				mIceDB.deletePeopleICEData(mCurrPeopleICEData.rid);
				
				refreshData();
			}
		});
		
		builder.setNegativeButton("Cancel", null);
		
		builder.show();
		
	}
}
