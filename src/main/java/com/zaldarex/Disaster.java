/*
 * Shows a disaster guide in a WebView from asset HTML files, starting on an intro page, with
 * buttons for the Before, During and After pages. The page paths are static and are set by setData
 * before launch. The back image does two jobs: on a section page it reloads the intro and restores
 * its icon, and on the intro it closes the activity. mIsIntro tracks which page is showing.
 */
package com.zaldarex;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class Disaster extends BaseActivity {
	private ImageView mIvBackIntro;
	
	private static String mTitle = "";
	private static String mIntro = "";
	private static String mBefore = "";
	private static String mDuring = "";
	private static String mAfter = "";
	/**
	 * True while the intro page is shown; the back handler reads it to choose between closing and
	 * going back to the intro.
	 */
	private static boolean mIsIntro = true;
	
	private WebView wv;
	
	private String mLastFilePath = "";
	
	public static void setData(String title, String intro, String before, String during, String after) {
		mTitle = title;
		 mIntro = intro;
		 mBefore = before;
		 mDuring = during;
		 mAfter = after;
		
		mIsIntro = true;
	}
	
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.disaster;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Update TextView
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(mTitle);

		Button btnBefore = (Button)findViewById(R.id.btnBefore);
		btnBefore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mLastFilePath = mBefore;
				mIsIntro = false;
				wv.loadUrl("file:///android_asset/" + mBefore);
				// The icon change signals that back now returns to the intro.
				mIvBackIntro.setImageResource(R.drawable.intro_btn);
			}
		});
		
		Button btnDuring = (Button)findViewById(R.id.btnDuring);
		btnDuring.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mLastFilePath = mDuring;
				mIsIntro = false;
				wv.loadUrl("file:///android_asset/" + mDuring);
				mIvBackIntro.setImageResource(R.drawable.intro_btn);
			}
		});
		
		Button btnAfter = (Button)findViewById(R.id.btnAfter);
		btnAfter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mLastFilePath = mAfter;
				mIsIntro = false;
				wv.loadUrl("file:///android_asset/" + mAfter);
				mIvBackIntro.setImageResource(R.drawable.intro_btn);
			}
		});
		
		// The button listeners above use mIvBackIntro and wv, which are assigned only here and
		// below. This works because the listeners run only on a click, after onCreate has
		// finished.
		mIvBackIntro = (ImageView)findViewById(R.id.btnBack);
		mIvBackIntro.setImageResource(R.drawable.green_back);
		mIvBackIntro.setOnTouchListener(new ImageViewOnTouchListener(mIvBackIntro) {
			@Override public void onImageButtonClick(View v) {
				if (mIsIntro) {
					finish();
				} else {
					mIsIntro = true;
					wv.loadUrl("file:///android_asset/" + mIntro);
					mIvBackIntro.setImageResource(R.drawable.green_back);
				}
			}
		});
		
		wv = (WebView)findViewById(R.id.wvWebView);
		// A color of 0 is fully transparent, so the layout background shows through the pages.
		wv.setBackgroundColor(0);
		// Reset here as well as in setData, because the static flag may still be false from an
		// earlier visit when the activity is recreated without a new setData call.
		mIsIntro = true;
		wv.loadUrl("file:///android_asset/" + mIntro);	
	}
	
}
