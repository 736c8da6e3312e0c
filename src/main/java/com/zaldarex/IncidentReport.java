/*
 * An incident menu that opens the car incident list or the AED incident list from its two images
 * and finishes on the back image. No data is passed to either list.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class IncidentReport extends BaseActivity{
	@Override
	public int getMenuId(){
		return 0;
	}
	
	@Override
	public int getLayoutXML() {
		return R.layout.incident_report_menu;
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
		ImageView ibCarIncident = (ImageView)findViewById(R.id.ibCarIncident);
		ibCarIncident.setOnTouchListener(new ImageViewOnTouchListener(ibCarIncident) {
			@Override
			public void onImageButtonClick(View view) {
				// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing CarAccidentList
				// or AEDIncidentList in the task instead of stacking a second copy.
				final Intent intent = new Intent(mContext, CarAccidentList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		ImageView ibAEDIncident = (ImageView)findViewById(R.id.ibAEDIncident);
		ibAEDIncident.setOnTouchListener(new ImageViewOnTouchListener(ibAEDIncident) {
			@Override
			public void onImageButtonClick(View view) {
				final Intent intent = new Intent(mContext, AEDIncidentList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
}
