/*
 * Shows one training center's name, address and phone, and offers to open the dialer for its
 * number. The record arrives through the static setData, which must be called before the activity
 * is created, because onCreate dereferences it without a check.
 */
package com.zaldarex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarex.data.TrainingCenterData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class TrainingCentersDetails extends BaseActivity {

	/**
	 * Static, so it is shared by all instances; the last call to setData wins.
	 */
	private static TrainingCenterData msData;

	public static void setData(TrainingCenterData data) {
		msData = data;
	}

	public int getMenuId() { return 0; }
	public int getLayoutXML() { return R.layout.training_center_details; }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnTouchListener( new ImageViewOnTouchListener( btnBack ) {					
			@Override
			public void onImageButtonClick(View v) { finish(); }
		});
		
		TextView txtName = (TextView) findViewById(R.id.txtName);
		txtName.setText(msData.mTrainingCenter);
		
		TextView txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtAddress.setText(msData.mAddress);
		
		TextView txtPhone = (TextView) findViewById(R.id.txtPhone);
		txtPhone.setText( msData.mPhone);
		
		Button btnCallOffice = (Button) findViewById(R.id.btnCall);
		btnCallOffice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// An empty phone string shows a dialog instead; ACTION_DIAL only pre-fills the
				// dialer and places no call.
				if (msData.mPhone.length() > 0) {
					Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + msData.mPhone));
					startActivity(dialIntent);
				} else {
					ShowSimpleDialog(null, "Contact has no phone");
				}
			}
		});

	}
}
