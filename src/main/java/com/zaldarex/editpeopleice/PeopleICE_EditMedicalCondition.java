/*
 * Edits one medical condition of the person in PeopleICE_Edit.msPeopleICEData, either the record
 * given through setData or a new one built in onCreate and tied to that person through pid. Save
 * copies the condition name and notes from the form into the record. It appends the record to the
 * person's condition list only when the record is new, then reports RESULT_OK and closes. Back
 * closes without copying anything.
 */
package com.zaldarex.editpeopleice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.zaldarex.data.PeopleICE_MedicalConditionsData;
import com.alveno.R;

public class PeopleICE_EditMedicalCondition extends BaseActivity {
	
	private boolean					isNewData = false;
	
	/**
	 * Set by the launching screen before start; null means a new record is created.
	 */
	private static PeopleICE_MedicalConditionsData msConditionData;
	
	public static void setData(PeopleICE_MedicalConditionsData data){
		msConditionData = data;
	}

	@Override
	public int getMenuId() {
		return 0; 
	}
	
	@Override
	public int getLayoutXML(){
		return R.layout.edit_people_ice_medical_condition;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(msConditionData == null){
			isNewData = true;
			msConditionData = new PeopleICE_MedicalConditionsData();
			msConditionData.pid = PeopleICE_Edit.msPeopleICEData.rid;
		}
			
		final EditText etCondition = (EditText) findViewById(R.id.etCondition);
		final EditText etNotes = (EditText) findViewById(R.id.etNotes);
		
		etCondition.setText(msConditionData.name);
		etNotes.setText(msConditionData.notes);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				msConditionData.name   = etCondition.getText().toString();
				msConditionData.notes  = etNotes.getText().toString();
				
				// Existing records are already in the list, so only a new one is added, which
				// keeps it from appearing twice.
				if(isNewData == true){
					PeopleICE_Edit.msPeopleICEData.mMedicalConditionsData.add(msConditionData);
				}
						
				setResult(Activity.RESULT_OK);
				finish();
			}
		});	
	}	
}
