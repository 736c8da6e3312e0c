/*
 * Lets the user choose one ABO group and one Rh sign for the person being edited. Each clickable
 * row carries its value as a String tag. Two shared listeners store that tag and call
 * refreshLayout, which shows only the check image for the current choice in each group. The
 * person's values are loaded at the end of onCreate and written back only on Save, so Back
 * discards any change.
 */
package com.zaldarex.editpeopleice;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.alveno.R;

/**
 * Picks an ABO group and an Rh sign for PeopleICE_Edit.msPeopleICEData. The choice is kept in the two
 * fields until Save writes it back.
 */
public class PeopleICE_BloodType extends BaseActivity {

	/**
	 * Holds one of the row tags "A", "B", "AB" or "O". The value is replaced by the person's
	 * stored value in onCreate.
	 */
	private String mCurrBloodType = "";
	private String mCurrBloodRHType = "";

	/**
	 * Check marks, one per option; refreshLayout shows at most one per group.
	 */
	private ImageView ivTypeA, ivTypeB, ivTypeAB, ivTypeO, ivRHMinus, ivRHPlus;

	/**
	 * The cast works because every row given this listener receives a String tag in onCreate.
	 */
	private View.OnClickListener mOnBloodTypeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mCurrBloodType = (String) v.getTag();
			refreshLayout();
		}
	};

	/**
	 * Serves both Rh rows; the tag "+" or "-" becomes the current sign.
	 */
	private View.OnClickListener mOnBloodRHClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mCurrBloodRHType = (String) v.getTag();
			refreshLayout();
		}
	};

	@Override
	public int getMenuId() {
		return 0; // No menu
	}

	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_blood_type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout rlTypeA = (RelativeLayout) findViewById(R.id.rlTypeA);
		rlTypeA.setTag("A");
		rlTypeA.setOnClickListener(mOnBloodTypeClickListener);

		RelativeLayout rlTypeB = (RelativeLayout) findViewById(R.id.rlTypeB);
		rlTypeB.setTag("B");
		rlTypeB.setOnClickListener(mOnBloodTypeClickListener);

		RelativeLayout rlTypeAB = (RelativeLayout) findViewById(R.id.rlTypeAB);
		rlTypeAB.setTag("AB");
		rlTypeAB.setOnClickListener(mOnBloodTypeClickListener);

		RelativeLayout rlTypeO = (RelativeLayout) findViewById(R.id.rlTypeO);
		rlTypeO.setTag("O");
		rlTypeO.setOnClickListener(mOnBloodTypeClickListener);

		RelativeLayout rlRHPlus = (RelativeLayout) findViewById(R.id.rlRHPlus);
		rlRHPlus.setTag("+");
		rlRHPlus.setOnClickListener(mOnBloodRHClickListener);

		RelativeLayout rlRHMinus = (RelativeLayout) findViewById(R.id.rlRHMinus);
		rlRHMinus.setTag("-");
		rlRHMinus.setOnClickListener(mOnBloodRHClickListener);

		ivTypeA = (ImageView) findViewById(R.id.ivTypeA);
		ivTypeB = (ImageView) findViewById(R.id.ivTypeB);
		ivTypeAB = (ImageView) findViewById(R.id.ivTypeAB);
		ivTypeO = (ImageView) findViewById(R.id.ivTypeO);

		ivRHMinus = (ImageView) findViewById(R.id.ivRHMinus);
		ivRHPlus = (ImageView) findViewById(R.id.ivRHPlus);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored strings are exactly the tags, so reopening the screen finds them in
				// refreshLayout.
				PeopleICE_Edit.msPeopleICEData.bloodtype = mCurrBloodType;
				PeopleICE_Edit.msPeopleICEData.bloodrh = mCurrBloodRHType;

				setResult(RESULT_OK);
				finish();
			}
		});

		// Loaded after the views are bound and before refreshLayout, so the first drawing already
		// marks the saved choice.
		mCurrBloodType = PeopleICE_Edit.msPeopleICEData.bloodtype;
		mCurrBloodRHType = PeopleICE_Edit.msPeopleICEData.bloodrh;

		refreshLayout();
	}

	/**
	 * Everything is hidden first, then at most one image per group is shown. A value matching no
	 * tag, such as "", leaves that group with no mark.
	 */
	private void refreshLayout() {
		ivTypeA.setVisibility(View.GONE);
		ivTypeB.setVisibility(View.GONE);
		ivTypeAB.setVisibility(View.GONE);
		ivTypeO.setVisibility(View.GONE);
		ivRHMinus.setVisibility(View.GONE);
		ivRHPlus.setVisibility(View.GONE);

		// Matching is exact and case-sensitive against the tags set in onCreate.
		if (mCurrBloodType.equals("A")) {
			ivTypeA.setVisibility(View.VISIBLE);
		} else if (mCurrBloodType.equals("B")) {
			ivTypeB.setVisibility(View.VISIBLE);
		} else if (mCurrBloodType.equals("AB")) {
			ivTypeAB.setVisibility(View.VISIBLE);
		} else if (mCurrBloodType.equals("O")) {
			ivTypeO.setVisibility(View.VISIBLE);
		}

		if (mCurrBloodRHType.equals("+")) {
			ivRHPlus.setVisibility(View.VISIBLE);
		} else if (mCurrBloodRHType.equals("-")) {
			ivRHMinus.setVisibility(View.VISIBLE);
		}
	}
}
