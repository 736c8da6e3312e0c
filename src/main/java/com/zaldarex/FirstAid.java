/*
 * Shows the first-aid category menu and themes it from SharedData.msMode: mode 1 uses the red
 * wallpaper and a people title, mode 2 green with a dog title, mode 3 blue with a cat title. Each
 * of the ten category images gets a touch listener. Its onImageButtonClick hands a numeric
 * category id and a display name to gotoNextScreen, which stores them in FirstAidListView's static
 * fields and then starts that activity. The back image finishes this activity. The category
 * artwork is swapped only for modes 1 and 3, so mode 2 keeps the images set by the layout.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.data.SharedData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class FirstAid extends BaseActivity{
	@Override
	public int getMenuId(){
		return 0;
	}
	
	@Override
	public int getLayoutXML() {
		return R.layout.first_aid;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root, title bar, title text and back image are looked up together because the mode
		// branch below restyles all four.
		RelativeLayout rlRoot = (RelativeLayout)findViewById(R.id.rlRoot);
		RelativeLayout rlTitleBar = (RelativeLayout)findViewById(R.id.rlTitleBar);
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		ImageView ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnTouchListener(new ImageViewOnTouchListener(ivBack) {
			@Override
			public void onImageButtonClick(View view) {
				finish();
			}
		});
		// A mode other than 1, 2 or 3 matches no branch, so the layout's own backgrounds, title
		// text and back image stay in place.
		if(SharedData.msMode == 1){
			rlRoot.setBackgroundResource(R.drawable.wallpaper_red);
			rlTitleBar.setBackgroundResource(R.drawable.red_title_bar);
			txtTitle.setText("People First Aid Procedures");
			ivBack.setImageResource(R.drawable.human_back_step);
		}else if(SharedData.msMode == 2){
			rlRoot.setBackgroundResource(R.drawable.wallpaper_green);
			rlTitleBar.setBackgroundResource(R.drawable.green_title_bg);
			txtTitle.setText("Dog First Aid Procedures");
			ivBack.setImageResource(R.drawable.dog_back_step);
		}else if(SharedData.msMode == 3){
			rlRoot.setBackgroundResource(R.drawable.wallpaper_blue);
			rlTitleBar.setBackgroundResource(R.drawable.blue_title_bg);
			txtTitle.setText("Cat First Aid Procedures");
			ivBack.setImageResource(R.drawable.cat_back_step);
		}
		// The category ids passed below do not follow screen order: Respiratory 1, Emergency 2,
		// Bites 3, Cuts 4, Broken Bones 5, Poisons 6, Burns 7, Cold Related 8, Heat Related 9,
		// Medical 10. FirstAidListView treats any id of 0 or more as a single category to fetch.
		ImageView ivDogRespiratory = (ImageView)findViewById(R.id.ivDogRespiratory);
		ivDogRespiratory.setOnTouchListener(new ImageViewOnTouchListener(ivDogRespiratory) {
			@Override
			public void onImageButtonClick(View view) {
				gotoNextScreen(1, "Respiratory");
			}
		});
		ImageView ivEmergency = (ImageView)findViewById(R.id.ivEmergency);
		ivEmergency.setOnTouchListener(new ImageViewOnTouchListener(ivEmergency) {
			@Override
			public void onImageButtonClick(View view) {
				gotoNextScreen(2, "Emergency");
			}
		});
		ImageView ivPoisons = (ImageView)findViewById(R.id.ivPoisons);
		ivPoisons.setOnTouchListener(new ImageViewOnTouchListener(ivPoisons) {
			@Override
			public void onImageButtonClick(View view) {
				gotoNextScreen(6, "Poisons");
			}
		});
		ImageView ivHeatRelated = (ImageView)findViewById(R.id.ivHeatRelated);
		ivHeatRelated.setOnTouchListener(new ImageViewOnTouchListener(ivHeatRelated) {
			@Override
			public void onImageButtonClick(View view) {
				gotoNextScreen(9, "Heat Related");
			}
		});
		ImageView ivMedicalProblems = (ImageView)findViewById(R.id.ivMedicalProblems);
		ivMedicalProblems.setOnTouchListener(new ImageViewOnTouchListener(ivMedicalProblems) {
			@Override
			public void onImageButtonClick(View view) {
				gotoNextScreen(10, "Medical");
			}
		});
		ImageView ivCutsWounds = (ImageView)findViewById(R.id.ivCutsWounds);
		ivCutsWounds.setOnTouchListener(new ImageViewOnTouchListener(ivCutsWounds) {
			@Override
			public void onImageButtonClick(View view) {
				gotoNextScreen(4, "Cuts");
			}
		});
		ImageView ivColdRelated = (ImageView)findViewById(R.id.ivColdRelated);
		ivColdRelated.setOnTouchListener(new ImageViewOnTouchListener(ivColdRelated) {
			@Override
			public void onImageButtonClick(View view) {
				gotoNextScreen(8, "Cold Related");
			}
		});
		ImageView ivBreaksSprains = (ImageView)findViewById(R.id.ivBreaksSprains);
		ivBreaksSprains.setOnTouchListener(new ImageViewOnTouchListener(ivBreaksSprains) {
			@Override
			public void onImageButtonClick(View view) {
				gotoNextScreen(5, "Broken Bones");
			}
		});
		ImageView ivBurns = (ImageView)findViewById(R.id.ivBurns);
		ivBurns.setOnTouchListener(new ImageViewOnTouchListener(ivBurns) {
			@Override
			public void onImageButtonClick(View view) {
				gotoNextScreen(7, "Burns");
			}
		});
		ImageView ivBitesStings = (ImageView)findViewById(R.id.ivBitesStings);
		ivBitesStings.setOnTouchListener(new ImageViewOnTouchListener(ivBitesStings) {
			@Override
			public void onImageButtonClick(View view) {
				gotoNextScreen(3, "Bites");
			}
		});
		// Only modes 3 and 1 replace every category image, with the blue or the red set. Mode 2
		// and any other value fall through and keep the layout's images.
		if(SharedData.msMode == 3){
			ivDogRespiratory.setImageResource(R.drawable.blue_category_respiratory);
			ivEmergency.setImageResource(R.drawable.blue_category_emergency);
			ivPoisons.setImageResource(R.drawable.blue_category_poisons);
			ivHeatRelated.setImageResource(R.drawable.blue_category_heat);
			ivMedicalProblems.setImageResource(R.drawable.blue_category_medicalproblems);
			ivCutsWounds.setImageResource(R.drawable.blue_category_cutswounds);
			ivColdRelated.setImageResource(R.drawable.blue_category_coldrelated);
			ivBreaksSprains.setImageResource(R.drawable.blue_category_breaksprains);
			ivBurns.setImageResource(R.drawable.blue_category_burns);
			ivBitesStings.setImageResource(R.drawable.blue_category_bitesstings);
		}else if(SharedData.msMode == 1){
			ivDogRespiratory.setImageResource(R.drawable.red_category_respiratory);
			ivEmergency.setImageResource(R.drawable.red_category_emergency);
			ivPoisons.setImageResource(R.drawable.red_category_poisons);
			ivHeatRelated.setImageResource(R.drawable.red_category_heatrelated);
			ivMedicalProblems.setImageResource(R.drawable.red_category_medicalproblems);
			ivCutsWounds.setImageResource(R.drawable.red_category_cutswounds);
			ivColdRelated.setImageResource(R.drawable.red_category_coldrelated);
			ivBreaksSprains.setImageResource(R.drawable.red_category_breaksprains);
			ivBurns.setImageResource(R.drawable.red_category_burns);
			ivBitesStings.setImageResource(R.drawable.red_category_bitesstrains);
		}
	}
	
	/**
	 * Order matters here. setData must run before startActivity, because FirstAidListView reads
	 * its title and category id from static fields when it is created. FLAG_ACTIVITY_CLEAR_TOP
	 * means that if a FirstAidListView is already in the task, the activities above it are closed
	 * instead of another copy being stacked on top.
	 */
	private void gotoNextScreen(final int catId, final String catName){
		FirstAidListView.setData(catId, catName);
		Intent intent = new Intent(mContext, FirstAidListView.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
