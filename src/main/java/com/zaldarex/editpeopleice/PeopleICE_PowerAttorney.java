/*
 * Shows the power-of-attorney name in a text box and the yes/no answer as one of two check images.
 * Tapping the "yes" or "no" row stores that row's tag in mCurrAnswer and redraws the images. Save
 * copies the name and mCurrAnswer back to the shared data.
 */
package com.zaldarex.editpeopleice;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.alveno.R;

/**
 * Edits the power-of-attorney name and a yes/no answer stored in PeopleICE_Edit.msPeopleICEData.
 * Changes are written back only on Save.
 */
public class PeopleICE_PowerAttorney extends BaseActivity {

	/**
	 * The answer being edited. The rows can only set "yes" or "no", but onCreate loads poayn as it
	 * is, so other strings are possible.
	 */
	private String mCurrAnswer = "";
	
	private ImageView ivYes;
	private ImageView ivNo;
	
	public int getMenuId() {
		return 0;
	}

	public int getLayoutXML() {
		return R.layout.edit_people_ice_power_attorney;
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Yes or No Power of Attorney
		ivYes = (ImageView) findViewById(R.id.ivYes);
		ivNo = (ImageView) findViewById(R.id.ivNo);
		
		RelativeLayout rlYes = (RelativeLayout) findViewById(R.id.rlYes);
		// This tag string is exactly what is saved into poayn, and refreshLayout compares against
		// these same literals.
		rlYes.setTag("yes");
		rlYes.setOnClickListener(mOnBloodTypeClickListener);
		
		RelativeLayout rlNo = (RelativeLayout) findViewById(R.id.rlNo);
		rlNo.setTag("no");
		rlNo.setOnClickListener(mOnBloodTypeClickListener);

		// NAME EDIT TEXT
		final EditText etName = (EditText) findViewById(R.id.etName);
		etName.setText(PeopleICE_Edit.msPeopleICEData.poaname);
		
		// BACK BUTTON
        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}});
        
		// SAVE BUTTON
        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PeopleICE_Edit.msPeopleICEData.poaname = etName.getText().toString();
				PeopleICE_Edit.msPeopleICEData.poayn = mCurrAnswer;
				setResult(RESULT_OK);
				finish();
			}});
		
		// The answer is loaded after ivYes and ivNo are found, because refreshLayout uses both
		// images.
		mCurrAnswer = PeopleICE_Edit.msPeopleICEData.poayn;
		refreshLayout();
	}

	// Listener for when a yes/no answer is clicked
    private View.OnClickListener mOnBloodTypeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	mCurrAnswer = (String) v.getTag();
        	refreshLayout();
        }
    };

	private void refreshLayout() 
	{
		// Both images are hidden first so that at most one shows; any other value, e.g. "", leaves
		// both hidden.
		ivYes.setVisibility(View.GONE);
		ivNo.setVisibility(View.GONE);

		if (mCurrAnswer.equals("yes")) {
			ivYes.setVisibility(View.VISIBLE);
		} else if (mCurrAnswer.equals("no")) {
			ivNo.setVisibility(View.VISIBLE);
		}
	}
}
