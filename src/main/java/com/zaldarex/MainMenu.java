/*
 * Shows the People menu on a red background with a "People" title and launches one of five
 * sections from its icons: first aid, essentials, disaster preparedness, tools and international
 * emergency numbers. The back icon finishes the activity and returns to whatever started it. Each
 * section starts with FLAG_ACTIVITY_CLEAR_TOP, so reopening a section already in the back stack
 * returns to that instance instead of adding another.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class MainMenu extends BaseActivity {

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.main_menu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The root and title bar are restyled in code after the layout loads, so the red
		// background and the title set below override what the layout XML gives them.
		RelativeLayout rlRoot = (RelativeLayout)findViewById(R.id.rlRoot);
		RelativeLayout rlTitleBar = (RelativeLayout)findViewById(R.id.rlTitleBar);
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		
		//Back button.
		ImageView ivBack = (ImageView)findViewById(R.id.ivBack);
		// ImageViewOnTouchListener calls onImageButtonClick once a touch counts as a click, and
		// finish() then pops this menu off the stack.
		ivBack.setOnTouchListener(new ImageViewOnTouchListener(ivBack) {
			@Override
			public void onImageButtonClick(View v) {
				finish();
			}
		});
		
		//Red.
		rlRoot.setBackgroundResource(R.drawable.wallpaper_red);
		rlTitleBar.setBackgroundResource(R.drawable.red_title_bar);
		txtTitle.setText("People");
		
		//People First Aid
		ImageView ivPeopleFirstAid = (ImageView)findViewById(R.id.ivPeopleFirstAid);
		ivPeopleFirstAid.setOnTouchListener(new ImageViewOnTouchListener(ivPeopleFirstAid) {
			@Override
			public void onImageButtonClick(View v) {
				// mContext comes from the base class and is the source for every explicit section
				// intent here.
				Intent intent = new Intent(mContext,FirstAid.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		//People Essentials.
		ImageView ivPeopleEssentials = (ImageView)findViewById(R.id.ivPeopleEssentials);
		ivPeopleEssentials.setOnTouchListener(new ImageViewOnTouchListener(ivPeopleEssentials) {
			@Override
			public void onImageButtonClick(View v) {
				Intent intent = new Intent(mContext,EssentialsMenu.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		//People Disaster.
		ImageView ivPeopleDisaster = (ImageView)findViewById(R.id.ivPeopleDisaster);
		ivPeopleDisaster.setOnTouchListener(new ImageViewOnTouchListener(ivPeopleDisaster) {
			@Override
			public void onImageButtonClick(View v) {
				Intent intent = new Intent(mContext,DisasterPreparednessMenu.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		//People Tools.
		ImageView ivPeopleTools = (ImageView)findViewById(R.id.ivPeopleTools);
		ivPeopleTools.setOnTouchListener(new ImageViewOnTouchListener(ivPeopleTools) {
			@Override
			public void onImageButtonClick(View v) {
				Intent intent = new Intent(mContext,ToolsMenu.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		//People International Emergency Call.
		ImageView ivPeopleEmergencyNumbers = (ImageView)findViewById(R.id.ivPeopleEmergencyNumbers);
		ivPeopleEmergencyNumbers.setOnTouchListener(new ImageViewOnTouchListener(ivPeopleEmergencyNumbers) {
			@Override
			public void onImageButtonClick(View v) {
				Intent intent = new Intent(mContext,EmergencyInternational.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);	
			}
		});
	}
}
