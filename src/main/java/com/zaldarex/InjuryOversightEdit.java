/*
 * Shows one injury, held in the static msInjuryData. Its history entries appear in a list, and the
 * photos of all its entries appear in a single thumbnail strip. Both are rebuilt in onResume, so
 * entries added by InjuryAddHistory, which appends to msInjuryData directly, appear on return. The
 * save-report icon builds a report image in the temp directory on a worker thread through
 * Tools.createInjuryReport, then passes its path to InjuryReportResult and opens that screen.
 * Tapping a thumbnail opens ImageOneShot at that photo.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarex.data.InjuryData;
import com.zaldarex.data.InjuryHistoryData;
import com.zaldarex.data.InjuryPhotoData;
import com.zaldarex.data.Photo;
import com.zaldarex.listadapter.InjuryHistoryListAdapter;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.zaldarex.tools.Tools;
import com.alveno.R;

import java.util.Vector;

public class InjuryOversightEdit extends BaseActivity{
	/**
	 * This field is public and static so that InjuryAddHistory can read the injury's rid and name
	 * and append new entries. It must be set before this activity is created, because onCreate
	 * reads its name.
	 */
	public static InjuryData msInjuryData;
	public static void setData(InjuryData data) {
		msInjuryData = data;
	}
	
	private ListView lvListView;
	private LinearLayout llPhotoContainer;
	/**
	 * A flattened copy of every photo, ordered by history entry and then by photo within each
	 * entry. It is rebuilt by reloadData.
	 */
	private Vector<InjuryPhotoData> mPhotos;
	/**
	 * The worker thread sets this, and the runnable it posts to the UI thread reads it to pass the
	 * path on.
	 */
	private String fileResult;
	
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.injury_oversight_edit;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		
		Button btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,InjuryAddHistory.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   		InjuryOversightEdit.this.startActivity(intent);	
			}});
		
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(msInjuryData.name);
		
		ImageView ivSaveReport = (ImageView) findViewById(R.id.ivSaveReport);
		ivSaveReport.setOnTouchListener(new ImageViewOnTouchListener(ivSaveReport){
			@Override
			public void onImageButtonClick(View v) {
				showWait();
				
				new Thread(){
					@Override
					public void run() {
						super.run();

						// Every save uses this same fixed path, so each new report is written to
						// the same file name.
						fileResult=Settings.DIR_TEMP + "Injury Oversight Report.jpg";
						Tools.createInjuryReport(mContext,fileResult,msInjuryData);
						
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								hideWait();
								
								InjuryReportResult.setData(fileResult);
								
								Intent intent = new Intent(mContext,InjuryReportResult.class);
						   		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						   		InjuryOversightEdit.this.startActivity(intent);
							}});
					}
				}.start();
			}});

		llPhotoContainer = (LinearLayout) findViewById(R.id.llPhotoContainer);
		
    	lvListView = (ListView) findViewById(R.id.lvListView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		reloadData();
	}
	
	private void refreshImages(){
		llPhotoContainer.removeAllViews();
		
		if(mPhotos.size()>0){
			for(int i=0; i<mPhotos.size(); i++){
				ImageView iv = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
				iv.setLayoutParams(lp);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setAdjustViewBounds(true);
				iv.setTag(mPhotos.elementAt(i));
				iv.setImageBitmap(mPhotos.elementAt(i).mThumbBitmap);
				iv.setOnClickListener(mImageOnClickListener);
				
				llPhotoContainer.addView(iv);
			}
		}
	}
	
	/**
	 * pos is the tapped photo's index in the flattened list, found by reference identity. For
	 * example, with entries holding 2 and 1 photos, tapping the last thumbnail gives pos 2. If
	 * nothing matches, pos stays 0.
	 */
	private View.OnClickListener mImageOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			InjuryPhotoData data = (InjuryPhotoData) v.getTag();
			int pos = 0;
			
			Vector<Photo> photos = new Vector<Photo>(1,1);
			for(int i=0; i<mPhotos.size(); i++){
				photos.add(mPhotos.elementAt(i));
				if(data == mPhotos.elementAt(i))
					pos = i;
			}
			
			ImageOneShot.setData(photos, pos);
			
			Intent intent = new Intent(mContext,ImageOneShot.class);
	   		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   		InjuryOversightEdit.this.startActivity(intent);
		}};
	
	private void reloadData(){
		// A new adapter is built over the live history list each time, so entries appended while
		// another screen was in front are included.
		lvListView.setAdapter(new InjuryHistoryListAdapter(this, msInjuryData.mInjuryHistoryData));
		
		mPhotos = new Vector<InjuryPhotoData>(1,1);
		
		// Flattens the photos of all entries in order. For example, entries with photos [a, b] and
		// [c] give mPhotos [a, b, c].
		for(int i=0; i<msInjuryData.mInjuryHistoryData.size(); i++){
			InjuryHistoryData historyData = msInjuryData.mInjuryHistoryData.elementAt(i);	
			
			for(int j=0; j<historyData.mInjuryPhotoData.size(); j++){
				mPhotos.add(historyData.mInjuryPhotoData.elementAt(j));
			}
		}
		
		// The strip is redrawn only after mPhotos is complete, because refreshImages iterates over
		// it.
		refreshImages();
	}
}
