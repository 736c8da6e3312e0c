/*
 * Lists stored car accident reports and lets the user open one or create one. Each resume reloads
 * the list on a background thread while a wait dialog shows, then sets the adapter on the UI
 * thread. Adding and picking both hand a CarAccidentData to CarAccident through static setData
 * before starting that screen, so the record must be set first.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldarex.data.CarAccidentData;
import com.zaldarex.listadapter.CarAccidentReportListAdapter;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Calendar;
import java.util.Vector;

public class CarAccidentList extends BaseActivity
{
	private final String TAG = "CarAccidentList";
	private ListView lvListView;
	private Vector<CarAccidentData> mInjuryData;
	
	@Override
	public int getMenuId()
	{
		return 0;
	}
	
	@Override
	public int getLayoutXML()
	{
		return R.layout.car_accident_report_list;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ImageView btnBack = (ImageView)findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack)
		{
			
			@Override
			public void onImageButtonClick(View v)
			{
				finish();
			}
		});
		
		Button btnAdd = (Button)findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// A new record dated now in the birthday string format is saved before the editor
				// opens, so the reload on return lists it.
				CarAccidentData carAccident = new CarAccidentData();
				carAccident.date = Utils.getTimeStringForBirthDayFormat(Calendar.getInstance());
				mIceDB.insertUpdateCarAccidentData(carAccident);
			
				// now that we have put the car accident in, we can load it up
				CarAccident.setData(carAccident);
				
				Intent intent = new Intent(mContext, CarAccident.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);				
			}
		});
		
		lvListView = (ListView)findViewById(R.id.lvListView);
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{	
				// position indexes mInjuryData directly, matching the adapter built from the same
				// vector in reloadData.
				Log.d(TAG, "onItemClick date= " + mInjuryData.elementAt(position).date);
				CarAccident.setData(mInjuryData.elementAt(position));
				
				Intent intent = new Intent(mContext, CarAccident.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);				
			}
		});

	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Reloading on each resume rather than once in onCreate picks up records added or edited
		// in CarAccident when the user returns.
		reloadData();

	}

	
	private void reloadData()
    {
		// The query runs off the UI thread; hideWait and setAdapter go through runOnUiThread
		// because views may only be touched on the main thread.
		showWait();
		new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				
				mInjuryData = mIceDB.fetchCarAccidentData();	
				
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						hideWait();
						lvListView.setAdapter(new CarAccidentReportListAdapter(mContext, mInjuryData));							
					}
				});	
			}
		}.start();
		
    }

}
