/*
 * Routes the emergency-numbers menu to three screens: EmergencyState, a WebViewOne page of federal
 * hotline numbers, and EmergencyInternational. The federal button first passes WebViewOne a title
 * background, a heading, an HTML page path and a back-button image through its static setData,
 * then starts it. The other two buttons start their screens directly. Every launch uses
 * FLAG_ACTIVITY_CLEAR_TOP, and the back button finishes this screen.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaldarex.data.DiseaseData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class EmergencyNumberMenu extends BaseActivity
{
	@Override
	public int getMenuId()
	{
		return 0;
	}

	@Override
	public int getLayoutXML()
	{
		return R.layout.emergency_numbers_menu;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ImageView btnBack = ((ImageView)findViewById(R.id.btnBack));
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack)
		{
			public void onImageButtonClick(View view)
			{
				finish();
			}
		});
		
		ImageView ibState = ((ImageView)findViewById(R.id.ibState));
		ibState.setOnTouchListener(new ImageViewOnTouchListener(ibState)
		{
			public void onImageButtonClick(View view)
			{
				Intent intent = new Intent(mContext, EmergencyState.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
		
    	ImageView ibFederal = ((ImageView)findViewById(R.id.ibFederal));
		ibFederal.setOnTouchListener(new ImageViewOnTouchListener(ibFederal)
		{
			public void onImageButtonClick(View view)
			{
		    	// Arguments in order are the title background drawable, the heading text, the HTML
		    	// page path and the back-button drawable. Because this is a static call outside
		    	// the Intent, it must come before startActivity.
		    	WebViewOne.setData(R.drawable.green_title_bg, 
		    			"Federal Hotline Numbers",
		    			"HTML/Federal_Hotline/Federal_Hotline_numbers.htm",
		    			R.drawable.green_back);
				
				Intent intent = new Intent(mContext, WebViewOne.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
		
		ImageView ibInternational = ((ImageView)findViewById(R.id.ibInternational));
		ibInternational.setOnTouchListener(new ImageViewOnTouchListener(ibInternational)
		{
			public void onImageButtonClick(View view)
			{
				// EmergencyInternational fetches its own records in its onCreate, so no setup call
				// comes before this launch.
				Intent intent = new Intent(mContext, EmergencyInternational.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	}
	
	private void launchStepMain(DiseaseData diseaseData)
    {
    	StepMain.setData(diseaseData,
    						R.drawable.wallpaper_red,
    						R.drawable.red_title_bar,
    						R.drawable.human_back_step,
    						R.drawable.human_prev_step,
    						R.drawable.human_next_step,
    						R.drawable.human_home);
    	
    	Intent intent = new Intent(mContext, StepMain.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
    }
}
