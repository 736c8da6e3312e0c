/*
 * Shows the image resource last passed to the static setData, with a close button that finishes
 * the screen; callers must set the resource before starting it.
 */
package com.zaldarex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alveno.R;

public class AirborneDiseaseGuide extends BaseActivity {
	/**
	 * Zero until setData runs; the value stays static across instances.
	 */
	private static int mImageResource;
	
	public static void setData(int res)
	{
		mImageResource =res;
	}
	
	@Override
	public int getMenuId()
	{
		return 0;
	}
	
	@Override
	public int getLayoutXML()
	{
		return R.layout.airborne_disease_guide;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView ivImage = (ImageView)findViewById(R.id.ivImage);
		ivImage.setImageResource(mImageResource);
		
	}	

}
