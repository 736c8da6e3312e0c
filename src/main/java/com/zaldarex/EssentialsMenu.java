/*
 * Menu of essential first-aid techniques. Most buttons load a DiseaseData record by a fixed id
 * from mGotoAIDDB, sometimes after a two-choice dialog picks the id, and pass it to StepMain
 * through launchStepMain. Two of those entries set a video on the loaded record before launching,
 * and one button plays a video directly in VideoPlayer.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaldarex.data.DiseaseData;
import com.zaldarex.data.SharedData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class EssentialsMenu extends BaseActivity {

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.essentials_menu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ImageView btnBack = (ImageView)findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
			
			@Override
			public void onImageButtonClick(View v) {
				finish();
			}
		});
		
		ImageView ibHandWashing = (ImageView)findViewById(R.id.ibHandWashing);
		ibHandWashing.setOnTouchListener(new ImageViewOnTouchListener(ibHandWashing) {
			
			@Override
			public void onImageButtonClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("Hand Washing Techniques");
				builder.setItems(new CharSequence[] { "Soap & Water", "Alcohol Based"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choice 0 loads id 1002 and choice 1 loads 1001. The same video is set on
						// the returned object for both choices.
						DiseaseData data = mGotoAIDDB.getDiseaseData( ((which == 0)? 1002:1001));
						data.videoFile = SharedData.VIDEO_HAND_WASHING;
						launchStepMain(data);
					}
				});
				
				builder.show();
			}
		});
		
		ImageView ibBloodCleanUp = (ImageView)findViewById(R.id.ibBloodCleanUp);
		ibBloodCleanUp.setOnTouchListener(new ImageViewOnTouchListener(ibBloodCleanUp) {
			
			@Override
			public void onImageButtonClick(View v) {
				// No videoFile is set, so StepMain gets the record as the database returns it.
				DiseaseData data = mGotoAIDDB.getDiseaseData(1007);
				launchStepMain(data);
			}
		});
		
		ImageView ibGloveRemoval = (ImageView)findViewById(R.id.ibGloveRemoval);
		ibGloveRemoval.setOnTouchListener(new ImageViewOnTouchListener(ibGloveRemoval) {
			
			@Override
			public void onImageButtonClick(View v) {
				DiseaseData data = mGotoAIDDB.getDiseaseData(1000);
				// The video is attached to the loaded object in memory only, just before launch.
				data.videoFile = SharedData.VIDEO_GLOVE_REMOVAL;
				launchStepMain(data);
			}
		});
		
		ImageView ibRecoveryPosition = (ImageView)findViewById(R.id.ibRecoveryPosition);
		ibRecoveryPosition.setOnTouchListener(new ImageViewOnTouchListener(ibRecoveryPosition) {
			
			@Override
			public void onImageButtonClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("Recovery Position");
				builder.setItems(new CharSequence[] { "Injured", "Not Injured"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 loads 1006 and item 1 loads 1005, the higher id coming first.
						DiseaseData data = mGotoAIDDB.getDiseaseData( ((which == 0)? 1006:1005));
						launchStepMain(data);
					}
				});
				
				builder.show();
			}
		});
		
		ImageView ibRescueBreaths = (ImageView)findViewById(R.id.ibRescueBreaths);
		ibRescueBreaths.setOnTouchListener(new ImageViewOnTouchListener(ibRescueBreaths) {
			
			@Override
			public void onImageButtonClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("Rescue Breaths");
				builder.setItems(new CharSequence[] { "Mask", "Shield"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Here item 0 maps to the lower id, 1010, and item 1 to 1011.
						DiseaseData data = mGotoAIDDB.getDiseaseData( ((which == 0)? 1010:1011));
						launchStepMain(data);
					}
				});
				
				builder.show();
			}
		});
		
		ImageView ibPushHere = (ImageView)findViewById(R.id.ibPushHere);
		ibPushHere.setOnTouchListener(new ImageViewOnTouchListener(ibPushHere) {
			
			@Override
			public void onImageButtonClick(View v) {
				Intent intent = new Intent(mContext, VideoPlayer.class);
				// The video constant is sent as the intent's action string rather than as an
				// extra.
				intent.setAction(String.valueOf(SharedData.VIDEO_AID_PUSH));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * The record and the six drawables go to StepMain through its static setData before the intent
	 * fires, not inside the intent. Every entry in this menu shares the same drawables.
	 */
	private void launchStepMain(DiseaseData data) {
		StepMain.setData(data, R.drawable.wallpaper_red, R.drawable.orange_title_bg, R.drawable.essential_back_step, R.drawable.essential_prev_step, R.drawable.essential_next_step, R.drawable.fracture_home);
		
		Intent intent = new Intent(mContext, StepMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
