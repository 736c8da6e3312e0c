/*
 * Lists first-aid entries for one category, or every entry, using the category id and title left
 * in static fields by setData or setAZ before launch. onCreate themes the title bar from
 * SharedData.msMode, shows a wait indicator and fetches rows on a worker thread. It then builds
 * the list back on the UI thread. Tapping a row hands that entry and the mode's drawables to
 * StepMain through launchStepMain.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldarex.data.DiseaseData;
import com.zaldarex.data.SharedData;
import com.zaldarex.listadapter.FirstAidListAdapter;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class FirstAidListView extends BaseActivity{
	/**
	 * These are static so a caller can set them before the activity exists. They keep their last
	 * values for later launches until setData or setAZ runs again.
	 */
	private static int msCategoryId;
	private static String msCategoryName;
	private Vector<DiseaseData> mDiseaseData;
	
	public static void setData(int categoryId, String categoryName){
		msCategoryId = categoryId;
		msCategoryName = categoryName;
	}
	// A negative category id lists every entry
	public static void setAZ(){
		msCategoryId = -1;
		msCategoryName = "All";
	}
	
	@Override
	public int getMenuId(){
		return 0;
	}
	
	@Override
	public int getLayoutXML() {
		return R.layout.first_aid_list_view;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout rlTitleBar = (RelativeLayout)findViewById(R.id.rlTitleBar);
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText(msCategoryName);
		ImageView ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnTouchListener(new ImageViewOnTouchListener(ivBack) {
			@Override
			public void onImageButtonClick(View view) {
				finish();
			}
		});
		if(SharedData.msMode == 1){
			rlTitleBar.setBackgroundResource(R.drawable.red_title_bar);
			ivBack.setImageResource(R.drawable.human_back_step);
		}else if(SharedData.msMode == 2){
			rlTitleBar.setBackgroundResource(R.drawable.green_title_bg);
			ivBack.setImageResource(R.drawable.dog_back_step);
		}else if(SharedData.msMode == 3){
			rlTitleBar.setBackgroundResource(R.drawable.blue_title_bg);
			ivBack.setImageResource(R.drawable.cat_back_step);
		}
		showWait();
		// The database fetch runs off the UI thread. hideWait, the adapter and the click listener
		// are touched only inside runOnUiThread, after mDiseaseData has been assigned.
		new Thread(){
			@Override
			public void run() {
				super.run();
				final Vector<DiseaseData> data;
				// An id of 0 or more fetches one category and sorts it by name, ignoring case. The
				// -1 from setAZ fetches every entry and keeps the order the fetch returns.
				if(msCategoryId >= 0){
					data = mGotoAIDDB.fetchCatDeceaseListData(msCategoryId);
					Collections.sort(data, new DiseaseDataComparator());
					mDiseaseData = data;
				}else{
					data = mGotoAIDDB.fetchAllDeceaseListData();
					mDiseaseData = data;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FirstAidListView.this.hideWait();
						final ListView lvListView = (ListView)findViewById(R.id.lvListView);
						lvListView.setAdapter(new FirstAidListAdapter(mContext, mDiseaseData));
						lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								if(SharedData.msMode == 1){
									launchStepMain(mDiseaseData.elementAt(arg2), R.drawable.wallpaper_red, R.drawable.red_title_bar, R.drawable.human_back_step, R.drawable.human_prev_step, R.drawable.human_next_step, R.drawable.human_home);
								}else if(SharedData.msMode == 2){
									launchStepMain(mDiseaseData.elementAt(arg2), R.drawable.wallpaper_green, R.drawable.green_title_bg, R.drawable.dog_back_step, R.drawable.dog_prev_step, R.drawable.dog_next_step, R.drawable.dog_home);
								}else if(SharedData.msMode == 3){
									launchStepMain(mDiseaseData.elementAt(arg2), R.drawable.wallpaper_blue, R.drawable.blue_title_bg,  R.drawable.cat_back_step, R.drawable.cat_prev_step, R.drawable.cat_next_step, R.drawable.cat_home);
								}
							}
						});
					}
				});
			}
		}.start();
	}
	
	/**
	 * A null entry shows a toast instead of navigating. Otherwise StepMain.setData is called
	 * before startActivity.
	 */
	private void launchStepMain(final DiseaseData data, final int wallpaper, final int titleBg, final int backBtnRes, final int prevBtnRes, final int nextBtnRes, final int homeBtnRes){
		if(data != null){
			StepMain.setData(data, wallpaper, titleBg, backBtnRes, prevBtnRes, nextBtnRes, homeBtnRes);
			Intent intent = new Intent(mContext, StepMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else{
			Toast.makeText(mContext, "Invalid value query!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Orders entries by DeceaseName with compareToIgnoreCase. So "burns" sorts before "Choking",
	 * although plain compareTo would put the uppercase 'C' first.
	 */
	class DiseaseDataComparator implements Comparator<DiseaseData>{
		@Override
		public int compare(DiseaseData arg0, DiseaseData arg1) {
			final DiseaseData le1 = (DiseaseData)arg0;
			final DiseaseData le2 = (DiseaseData)arg1;
			return le1.DeceaseName.compareToIgnoreCase(le2.DeceaseName);
		}
	}
}
