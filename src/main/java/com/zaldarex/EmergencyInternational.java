/*
 * Loads international emergency-number records through mIceDB, lists them with
 * EmergencyInternationalListAdapter, and fills a detail panel with the country, police, medical,
 * fire and notes fields of whichever row is tapped. The same Vector feeds both the adapter and the
 * click handler, and the panel starts out showing the first record.
 */
package com.zaldarex;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarex.data.EmergencyInternationalData;
import com.zaldarex.listadapter.EmergencyInternationalListAdapter;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Vector;

public class EmergencyInternational extends BaseActivity
{
	private TextView txtTitle;
	private TextView txtPolice;
	private TextView txtMedical;
	private TextView txtFire;
	private TextView txtNotes;
	
	/**
	 * Shared by the adapter and the click listener, which uses list positions as indexes into it.
	 */
	private Vector<EmergencyInternationalData> mEmergencyStateData;
	
	@Override
	public int getMenuId()
	{
		return 0;
	}

	@Override
	public int getLayoutXML()
	{
		return R.layout.emergency_international;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtPolice = (TextView)findViewById(R.id.txtPolice);
		txtMedical = (TextView)findViewById(R.id.txtMedical);
		txtFire = (TextView)findViewById(R.id.txtFire);
		txtNotes = (TextView)findViewById(R.id.txtNotes);
		
		ImageView ivBack = ((ImageView)findViewById(R.id.ivBack));
		ivBack.setOnTouchListener(new ImageViewOnTouchListener(ivBack)
        {
        	public void onImageButtonClick(View view)
        	{
        		finish();
        	}
        });
		
		mEmergencyStateData = mIceDB.fetchEmergencyInternationalData();
		ListView lvListView = (ListView)findViewById(R.id.lvListView);
		lvListView.setAdapter(new EmergencyInternationalListAdapter(this, mEmergencyStateData));
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// arg2 is the tapped row's position and is used directly as the Vector index. That
				// holds only while the adapter shows one row per element, in the same order. Each
				// field gets a label prefix, and the notes begin on a new line.
				txtTitle.setText(mEmergencyStateData.elementAt(arg2).country);
				txtPolice.setText("Police : " + mEmergencyStateData.elementAt(arg2).police);
				txtMedical.setText("Medical : " + mEmergencyStateData.elementAt(arg2).medical);
				txtFire.setText("Fire : " + mEmergencyStateData.elementAt(arg2).fire);
				txtNotes.setText("Notes : \n" + mEmergencyStateData.elementAt(arg2).notes);
			}
		});
		
		// Shows the first record before any tap. An empty Vector makes elementAt(0) throw
		// ArrayIndexOutOfBoundsException, and onCreate then fails.
		txtTitle.setText(mEmergencyStateData.elementAt(0).country);
		txtPolice.setText("Police : " + mEmergencyStateData.elementAt(0).police);
		txtMedical.setText("Medical : " + mEmergencyStateData.elementAt(0).medical);
		txtFire.setText("Fire : " + mEmergencyStateData.elementAt(0).fire);
		txtNotes.setText("Notes : \n" + mEmergencyStateData.elementAt(0).notes);
	}
}
