/*
 * Shows a two-page signal flags guide in a WebView loaded from app assets. The back and next image
 * buttons move mCurrPosition through the webs array, and refreshLayout reloads the page for that
 * index. Pressing back on the first page closes the screen, and pressing next on the last page
 * moves on to the StepMain step sequence. Tapping the llSignalFlags area opens SignalFlagsImage
 * instead.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldarex.data.DiseaseData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class SignalFlags extends BaseActivity{
	private WebView wvWebView;
	
	/**
	 * Asset-relative page paths in display order; mCurrPosition indexes into this array, and its
	 * length decides when next hands off to StepMain.
	 */
	private String[] webs = new String[]{"HTML/Distress_Signal_Info/signal flags1.htm", "HTML/Distress_Signal_Info/signal flags2.htm"};

	/**
	 * Stays between 0 and webs.length - 1 because back finishes the screen at 0, and next leaves
	 * for StepMain at the last index instead of incrementing.
	 */
	private int mCurrPosition = 0;
	
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.signal_flags;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.wvWebView = (WebView)findViewById(R.id.wvWebView);
		// Colour value 0 is fully transparent, so the layout behind shows through the page.
		this.wvWebView.setBackgroundColor(0);
		
		LinearLayout llSignalFlags = (LinearLayout)findViewById(R.id.llSignalFlags);
		llSignalFlags.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SignalFlagsImage.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnTouchListener(new ImageViewOnTouchListener(ivBack) {
			@Override
			public void onImageButtonClick(View v) {
				if (mCurrPosition == 0) {finish();}
				else {
					mCurrPosition --;
					refreshLayout();
				}
			}
		});
		ImageView ivNext = (ImageView) findViewById(R.id.ivNext);
		ivNext.setOnTouchListener(new ImageViewOnTouchListener(ivNext) {
			@Override
			public void onImageButtonClick(View v) {
				// Past the last page, continue with the distress signal steps
				if (mCurrPosition+1 == webs.length) {
					DiseaseData diseaseData = new DiseaseData();
					diseaseData.mPetStepsData = mGotoAIDDB.getStepsData(1012);
					// The steps data and drawables are handed to StepMain through a static call
					// made before the intent starts it.
					StepMain.setData(diseaseData, R.drawable.wallpaper_red, R.drawable.blue_title_bg, R.drawable.cat_back_step, R.drawable.cat_prev_step, R.drawable.cat_next_step, R.drawable.cat_home);
					Intent intent = new Intent(mContext, StepMain.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				else {
					mCurrPosition ++;
					refreshLayout();
				}
			}
		});
		
		refreshLayout();
	}
	
	
	private void refreshLayout() {
		wvWebView.loadUrl("file:///android_asset/" + webs[mCurrPosition]);
	}
}
