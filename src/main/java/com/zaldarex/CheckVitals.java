/*
 * Shows the vital-signs menu: fixed intro text, a back image that closes the screen, and six image
 * buttons that each open WebViewOne on a different bundled HTML page. Each button first sets up
 * WebViewOne through its static setters, plus an optional timer or flashlight call, and only then
 * starts it. The intent carries no extras, so the page shown depends entirely on those earlier
 * static calls.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class CheckVitals extends BaseActivity
{
	private final String DESCRIPTION = "Below are all the necessary information you need to know about a pet's health and how to gather the vital information. It is important to understand the pet's normal physical condition so you can quickly recognize what is not normal for the pet.";

	@Override
	public int getMenuId()
	{
		return 0;
	}

	@Override
	public int getLayoutXML()
	{
		return R.layout.check_vitals;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		((TextView) findViewById(R.id.txtDescription)).setText(DESCRIPTION);

		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		// Touching the back image finishes this activity, which returns to the screen below it in
		// the task.
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack)
		{
			@Override
			public void onImageButtonClick(View v)
			{
				CheckVitals.this.finish();
			}
		});

		ImageView ivCheckBreathing = (ImageView)findViewById(R.id.ivCheckBreathing);
		ivCheckBreathing.setOnTouchListener(new ImageViewOnTouchListener(ivCheckBreathing)
		{
			@Override
			public void onImageButtonClick(View v)
			{
				// All six buttons pass the same two drawables and differ only in the title string
				// and the page under HTML/Check_Vitals/.
				WebViewOne.setData(R.drawable.orange_title_bg,"Breathing", "HTML/Check_Vitals/Breathing.htm", R.drawable.fracture_back);
				// The timer flag lives in static state. setData clears it, so only Breathing and
				// Pulse, which set it afterwards, show a timer.
				WebViewOne.setTimerOn(true);

				Intent intent = new Intent(mContext, WebViewOne.class);
				// With CLEAR_TOP, if a WebViewOne is already in the task, the activities above it
				// are closed and it is relaunched rather than stacked again.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		ImageView ivCheckCapillary = (ImageView)findViewById(R.id.ivCheckCapillary);
		ivCheckCapillary.setOnTouchListener(new ImageViewOnTouchListener(ivCheckCapillary)
		{
			@Override
			public void onImageButtonClick(View v)
			{
				// Capillary Refill makes no extra call after setData, and its page path contains a
				// space that the asset name must match exactly.
				WebViewOne.setData(R.drawable.orange_title_bg,"Capillary Refill",  "HTML/Check_Vitals/Capillary Refill.htm", R.drawable.fracture_back);

				Intent intent = new Intent(mContext, WebViewOne.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		ImageView ivCheckPulse = (ImageView)findViewById(R.id.ivCheckPulse);
		ivCheckPulse.setOnTouchListener(new ImageViewOnTouchListener(ivCheckPulse)
		{
			@Override
			public void onImageButtonClick(View v)
			{
				WebViewOne.setData(R.drawable.orange_title_bg,"Pulse",  "HTML/Check_Vitals/PULSE.htm", R.drawable.fracture_back);
				// Pulse passes false here, whereas Breathing passes true, and in both cases the
				// call comes after setData.
				WebViewOne.setTimerOn(false);

				Intent intent = new Intent(mContext, WebViewOne.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		ImageView ivTakeTemperature = (ImageView)findViewById(R.id.ivTakeTemperature);
		ivTakeTemperature.setOnTouchListener(new ImageViewOnTouchListener(ivTakeTemperature)
		{
			@Override
			public void onImageButtonClick(View v)
			{
				WebViewOne.setData(R.drawable.orange_title_bg,"Temperature",  "HTML/Check_Vitals/Temperature.htm", R.drawable.fracture_back);

				Intent intent = new Intent(mContext, WebViewOne.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		ImageView ivCheckSkin = (ImageView)findViewById(R.id.ivCheckSkin);
		ivCheckSkin.setOnTouchListener(new ImageViewOnTouchListener(ivCheckSkin)
		{
			@Override
			public void onImageButtonClick(View v)
			{
				// Skin and Pupils use lower-case file names, and asset lookup is case-sensitive,
				// so the names must keep that exact case.
				WebViewOne.setData(R.drawable.orange_title_bg,"Skin",  "HTML/Check_Vitals/skin.htm", R.drawable.fracture_back);

				Intent intent = new Intent(mContext, WebViewOne.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		ImageView ivCheckPupils = (ImageView)findViewById(R.id.ivCheckPupils);
		ivCheckPupils.setOnTouchListener(new ImageViewOnTouchListener(ivCheckPupils)
		{
			@Override
			public void onImageButtonClick(View v)
			{
				WebViewOne.setData(R.drawable.orange_title_bg,"Pupils",  "HTML/Check_Vitals/pupils.htm", R.drawable.fracture_back);
				// Pupils is the only page that calls setFlashLight, which is also made after
				// setData and before the launch.
				WebViewOne.setFlashLight();

				Intent intent = new Intent(mContext, WebViewOne.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

	}
}
