/*
 * Shows a wallpaper image full screen, decoded from the file path passed in the intent action, and
 * closes when the root layout is tapped. The decoded bitmap is recycled only when the activity is
 * actually finishing.
 */
package com.zaldarex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alveno.R;

public class MedicalAlertWallpaper_Preview extends BaseActivity {

	private Bitmap mBitmap;
	
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.wallpaper_preview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String urlPath = getIntent().getAction();
		// Without a path, mBitmap stays null and the ImageView shows nothing.
		if(urlPath!=null) {
			mBitmap = BitmapFactory.decodeFile(urlPath);
		}
		
		ImageView ivImage = (ImageView)findViewById(R.id.ivImage);
		ivImage.setImageBitmap(mBitmap);
		
		RelativeLayout rlRoot = (RelativeLayout)findViewById(R.id.rlRoot);
		rlRoot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// isFinishing() is false when the system destroys the activity to recreate it, so
		// recycling only happens on a real exit.
		if(isFinishing() && mBitmap!=null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		//The bitmap is kept here so the image need not be reloaded from disk.
	}
}
