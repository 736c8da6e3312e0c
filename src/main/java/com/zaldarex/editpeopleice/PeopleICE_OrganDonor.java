/*
 * Shows a yes/no organ donor choice for the person in PeopleICE_Edit.msPeopleICEData and marks the
 * selected row with its image. onCreate wires both rows to one shared listener, then loads the
 * current answer and draws it. Each tap only changes mCurrAnswer and redraws the marks.
 */
package com.zaldarex.editpeopleice;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.alveno.R;

/**
 * Edits the person's organ donor answer. The choice is kept in mCurrAnswer and written to
 * msPeopleICEData only on Save, so Back discards it.
 */
public class PeopleICE_OrganDonor extends BaseActivity {

	private ImageView	ivYes;
	private ImageView	ivNo;
	private String		mCurrAnswer	= "";

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_organ_donor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ivYes = (ImageView) findViewById(R.id.ivYes);
		ivNo = (ImageView) findViewById(R.id.ivNo);

		RelativeLayout rlYes = (RelativeLayout) findViewById(R.id.rlYes);
		rlYes.setTag("yes");

		rlYes.setOnClickListener(mOnBloodTypeClickListener);

		RelativeLayout rlNo = (RelativeLayout) findViewById(R.id.rlNo);
		rlNo.setTag("no");
		rlNo.setOnClickListener(mOnBloodTypeClickListener);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Writes the raw tag string, so the stored value is exactly "yes" or "no" once a
				// row has been tapped; otherwise it is the value loaded at start.
				PeopleICE_Edit.msPeopleICEData.organdonor = mCurrAnswer;

				setResult(RESULT_OK);
				finish();
			}
		});

		// Read after the image views are found, because refreshLayout needs ivYes and ivNo to
		// exist.
		mCurrAnswer = PeopleICE_Edit.msPeopleICEData.organdonor;
		refreshLayout();
	}

	/**
	 * Hides both marks, then shows the one that matches mCurrAnswer. Any value other than "yes" or
	 * "no", such as the initial empty string, leaves both hidden.
	 */
	private void refreshLayout() {

		ivYes.setVisibility(View.GONE);
		ivNo.setVisibility(View.GONE);

		if (mCurrAnswer.equals("yes")) {
			ivYes.setVisibility(View.VISIBLE);
		} else if (mCurrAnswer.equals("no")) {
			ivNo.setVisibility(View.VISIBLE);
		}
	}

	// The clicked row carries its answer ("yes"/"no") as its tag
	private OnClickListener	mOnBloodTypeClickListener	= new OnClickListener() {

															@Override
															public void onClick(
																	View view) {
																mCurrAnswer = (String) view
																		.getTag();
																refreshLayout();

															}
														};

}
