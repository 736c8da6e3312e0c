/*
 * A menu with two card choices. Each records a card number on ChooseProfile and then opens it, and
 * a back image finishes the activity.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class IDCreatorMenu extends BaseActivity{
	@Override
	public int getMenuId(){
		return 0;
	}
	
	@Override
	public int getLayoutXML() {
		return R.layout.id_creator_menu;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView btnBack = (ImageView)findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
			@Override
			public void onImageButtonClick(View view) {
				finish();
			}
		});
		ImageView ibMedical = (ImageView)findViewById(R.id.ibMedical);
		ibMedical.setOnTouchListener(new ImageViewOnTouchListener(ibMedical) {
			@Override
			public void onImageButtonClick(View view) {
				// Medical selects card 1 and Child card 2, and setCard is called before
				// startActivity. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
				// ChooseProfile instead of stacking another copy.
				ChooseProfile.setCard(1);
				Intent intent = new Intent(mContext, ChooseProfile.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		ImageView ibChild = (ImageView)findViewById(R.id.ibChild);
		ibChild.setOnTouchListener(new ImageViewOnTouchListener(ibChild) {
			@Override
			public void onImageButtonClick(View view) {
				ChooseProfile.setCard(2);
				Intent intent = new Intent(mContext, ChooseProfile.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
}
