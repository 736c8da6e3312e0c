/*
 * Edits one insurance entry of the person record held in PeopleICE_Edit.msPeopleICEData, in the
 * same way as the hospital screen. The caller passes the entry through the static setData, or null
 * to start a new one. onCreate fills five text fields from that entry. Save copies the fields
 * back, appending a new entry to the record's insurance list only on its first save.
 */
package com.zaldarex.editpeopleice;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.zaldarex.data.InsuranceData;
import com.alveno.R;

public class PeopleICE_Insurance extends BaseActivity {

	/**
	 * Static, so the caller's object is shared with this screen and survives recreation of the
	 * activity in the same process.
	 */
	private static InsuranceData msInsuranceData;

	public static void setData(InsuranceData data) {
		msInsuranceData = data;
	}

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_insurance;
	}

	private boolean isUpdated;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isUpdated", isUpdated);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (msInsuranceData == null) {
			msInsuranceData = new InsuranceData();
			isUpdated = false;
		} else {
			// A passed-in entry counts as already listed; after recreation the flag saved in
			// onSaveInstanceState decides, so a new entry is still added exactly once.
			isUpdated = savedInstanceState == null || savedInstanceState.getBoolean("isUpdated", true);

		}

		final EditText etInsuranceType = (EditText) findViewById(R.id.etInsuranceType);
		final EditText etName = (EditText) findViewById(R.id.etName);
		final EditText etPolicyNumber = (EditText) findViewById(R.id.etPolicyNumber);
		final EditText etGroupNumber = (EditText) findViewById(R.id.etGroupNumber);
		final EditText etProviderPhone = (EditText) findViewById(R.id.etProviderPhone);

		etInsuranceType.setText(msInsuranceData.type);
		etName.setText(msInsuranceData.name);
		etPolicyNumber.setText(msInsuranceData.policyno);
		etGroupNumber.setText(msInsuranceData.groupno);
		etProviderPhone.setText(msInsuranceData.phone);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Only a new entry is added to the list and given the person's rid as pid; the
				// writes below update the same object the list holds.
				if (!isUpdated) {
					PeopleICE_Edit.msPeopleICEData.mInsuranceData
							.add(msInsuranceData);

					msInsuranceData.pid = PeopleICE_Edit.msPeopleICEData.rid;
				}

				// Set The DATA

				msInsuranceData.name = etName.getText().toString();
				msInsuranceData.type = etInsuranceType.getText().toString();
				msInsuranceData.policyno = etPolicyNumber.getText().toString();
				msInsuranceData.groupno = etGroupNumber.getText().toString();
				msInsuranceData.phone = etProviderPhone.getText().toString();

				// No result data is sent; the caller reads the edited entry from the shared
				// record.
				setResult(RESULT_OK);

				finish();

			}
		});

	}

}
