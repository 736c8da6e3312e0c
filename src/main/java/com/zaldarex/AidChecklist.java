/*
 * Shows the first aid kit checklist and lets the user tick items, clear all ticks or open the
 * editor. Ticking flips isSelected on the item in mAidKitChecklistData, writes that one item
 * through mIceDB and refreshes the adapter. Clearing asks for confirmation first, then resets and
 * saves only the items that are ticked. onResume refetches the data and builds a new adapter, so
 * changes made in AidChecklist_Edit appear on return. The list fetched in onCreate is replaced
 * there before any adapter shows it.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldarex.data.AidKitChecklistData;
import com.zaldarex.listadapter.AidCheckListAdapter;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Vector;

public class AidChecklist extends BaseActivity {
	/**
	 * The same Vector backs the adapter, so changes to its items appear after notifyDataSetChanged
	 * without rebuilding the adapter.
	 */
	private Vector<AidKitChecklistData> mAidKitChecklistData;
	private AidCheckListAdapter mAidCheckListAdapter;
	private ListView lvListView;
	
	@Override
	public int getMenuId()
	{
		return 0;
	}
	
	@Override
	public int getLayoutXML()
	{
		return R.layout.aid_checklist;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mAidKitChecklistData = mIceDB.fetchAidKitChecklistData();
			
		lvListView = (ListView)findViewById(R.id.lvListView);
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position, equal to the item's index because the adapter was
				// built from this Vector.
				mAidKitChecklistData.elementAt(arg2).isSelected = !mAidKitChecklistData.elementAt(arg2).isSelected;
				mIceDB.insertUpdateAidkitChecklistData(mAidKitChecklistData.elementAt(arg2));
				
				mAidCheckListAdapter.notifyDataSetChanged();
				
			}
			
		});
		
		Button btnRefresh = (Button)findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("Clear Checklist");
				builder.setMessage("Uncheck all items in First Aid Kit Checklist.");
				
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int which) {
			        	        for(int i=0; i<mAidKitChecklistData.size(); i++)
								{
									// Only items that change are saved, so a list with no ticks
									// makes no storage calls.
									if(mAidKitChecklistData.elementAt(i).isSelected)
									{
										mAidKitChecklistData.elementAt(i).isSelected = false;
										mIceDB.insertUpdateAidkitChecklistData(mAidKitChecklistData.elementAt(i));
									}
								}
						
						mAidCheckListAdapter.notifyDataSetChanged();	
			           }
				});
				// Cancel has a null listener, so it only closes the dialog and nothing is changed.
				builder.setNegativeButton("Cancel", null);
				builder.show();				
			}
		});
		
		Button btnAdd = (Button)findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AidChecklist_Edit.class);
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP  );
				startActivity(intent);	
			}
		});	

		ImageView btnBack = (ImageView)findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
			@Override
			public void onImageButtonClick(View v) {
				finish();
			}
		});		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		mAidKitChecklistData = mIceDB.fetchAidKitChecklistData();
		// A new adapter is needed because mAidKitChecklistData now points at a freshly fetched
		// Vector.
		mAidCheckListAdapter = new AidCheckListAdapter(this, mAidKitChecklistData);
		lvListView.setAdapter(mAidCheckListAdapter);
		mAidCheckListAdapter.notifyDataSetChanged();
	}
}
