/*
 * Loads emergency state entries from mIceDB into a list and shows one entry's state and
 * description in two text views. Tapping a row fills them by position from the same vector the
 * adapter was built on. On create they show the first entry.
 */
package com.zaldarex;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarex.data.EmergencyStateData;
import com.zaldarex.listadapter.EmergencyStateListAdapter;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Vector;

public class EmergencyState extends BaseActivity {

	private TextView txtTitle;
	private TextView txtContent;
	private Vector<EmergencyStateData> mEmergencyStateData;
	
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.emergency_state;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtContent = (TextView)findViewById(R.id.txtContent);
		
		ImageView ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnTouchListener(new ImageViewOnTouchListener(ivBack) {
			
			@Override
			public void onImageButtonClick(View v) {
				finish();
			}
		});
		
		mEmergencyStateData = mIceDB.fetchEmergencyStateData();
		
		ListView lvListView = (ListView)findViewById(R.id.lvListView);
		lvListView.setAdapter(new EmergencyStateListAdapter(this, mEmergencyStateData));
		lvListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped row's position, used as an index into the vector given to the
				// adapter.
				txtTitle.setText(mEmergencyStateData.elementAt(arg2).state);
				txtContent.setText(mEmergencyStateData.elementAt(arg2).descp);
			}
		});
		
		// Precondition: at least one entry is loaded, because elementAt(0) throws on an empty
		// vector.
		txtTitle.setText(mEmergencyStateData.elementAt(0).state);
		txtContent.setText(mEmergencyStateData.elementAt(0).descp);
	}
}
