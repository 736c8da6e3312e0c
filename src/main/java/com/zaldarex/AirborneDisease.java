/*
 * Shows a disease page whose title, asset file and guide image are set beforehand through the
 * static setData, because the activity reads only those static fields. The page body is an HTML
 * file from the app's assets, loaded into a WebView. The guide button forwards the image resource
 * to AirborneDiseaseGuide through its own static setData before starting it.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class AirborneDisease extends BaseActivity {
	/**
	 * These static fields stay set after the screen closes, and a later setData call overwrites
	 * them for the next screen.
	 */
	private static String mTitle = "";
	private static String mContentFilePath = "";
	private static int mImageResource = 0;

	public static void setData(String title, String contentFilePath, int iconResource)
	{
		mTitle = title;
		mContentFilePath = contentFilePath;
		mImageResource = iconResource;
	}	
	
	@Override
	public int getMenuId()
	{
		return 0;
	}
	
	@Override
	public int getLayoutXML()
	{
		return R.layout.airborne_disease;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText(mTitle);
		
		ImageView ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnTouchListener(new ImageViewOnTouchListener(ivBack){

			@Override
			public void onImageButtonClick(View v) {
				finish();
			}
			
		});
		
		ImageView ivGuide = (ImageView)findViewById(R.id.ivGuide);
		ivGuide.setOnTouchListener(new ImageViewOnTouchListener(ivGuide){

			@Override
			public void onImageButtonClick(View v) {
				// The resource has to be handed over before startActivity, since the guide screen
				// reads it in onCreate.
				AirborneDiseaseGuide.setData(mImageResource);
				
				Intent intent = new Intent(mContext, AirborneDiseaseGuide.class);
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP  );
				startActivity(intent);
			}
			
		});
		
		WebView wv = (WebView) findViewById(R.id.wvWebView); 
	    wv.setBackgroundColor(0x00000000); //make webview transparent
	    wv.loadUrl("file:///android_asset/" + mContentFilePath);
	    
	}	

}
