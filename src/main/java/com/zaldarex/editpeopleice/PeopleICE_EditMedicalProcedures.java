/*
 * Edits one medical procedure of the person in PeopleICE_Edit.msPeopleICEData, given through
 * setData or created in onCreate with that person's pid. The form shows date, type, location and
 * reason. The date is set with a date picker whose callback stores it in the record and its label
 * at once. Save copies the form into the record, appends a new record to the person's procedure
 * list, reports RESULT_OK and closes; Back closes without copying.
 */
package com.zaldarex.editpeopleice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.zaldarex.Utils;
import com.zaldarex.data.PeopleICE_MedicalProceduresData;
import com.alveno.R;

import java.util.Calendar;

public class PeopleICE_EditMedicalProcedures extends BaseActivity {
	
	private boolean					isNewData = false;
	
	private static PeopleICE_MedicalProceduresData msProcedureData;
	
	public static void setData(PeopleICE_MedicalProceduresData data){
		msProcedureData = data;
	}
	
	@Override
	public int getMenuId() {
		return 0; 
	}
	
	@Override
	public int getLayoutXML(){
		return R.layout.edit_people_ice_medical_procedures;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// The saved flag is read first, then overridden when no record is set. On recreation the
		// static record already exists, so only the saved flag keeps a new record marked new and
		// makes Save add it.
		if(savedInstanceState != null){
			isNewData = savedInstanceState.getBoolean("isNewData", false);
		}
		if(msProcedureData == null){
			isNewData = true;
			msProcedureData = new PeopleICE_MedicalProceduresData();
			msProcedureData.pid = PeopleICE_Edit.msPeopleICEData.rid;
		}
			
		prescribedCalendar = Utils.getCalendarForBirthDayFormat(msProcedureData.date);
		
		txtDate = 			(TextView) findViewById(R.id.txtDate);
		final EditText etType 		 	= (EditText) findViewById(R.id.etType);
		final EditText etLocation  		= (EditText) findViewById(R.id.etLocation);
		final EditText etReason 		= (EditText) findViewById(R.id.etReason);	
		
		txtDate.setText(msProcedureData.date);
		etType.setText(msProcedureData.type);
		etLocation.setText(msProcedureData.location);
		etReason.setText(msProcedureData.reason);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	
				// The label holds the stored date text or the last picked date.
				msProcedureData.date 		 = txtDate.getText().toString();
				msProcedureData.type 		 = etType.getText().toString();
				msProcedureData.location  	 = etLocation.getText().toString();
				msProcedureData.reason 		 = etReason.getText().toString();
				
				// Only a new record is appended, so editing an existing one does not add it again.
				if(isNewData == true){
					PeopleICE_Edit.msPeopleICEData.mMedicalProceduresData.add(msProcedureData);
				}
						
				int RESULT_CODE = Activity.RESULT_OK;
				setResult(RESULT_CODE);
				
				finish();
			}
		});		

		RelativeLayout rlDate = (RelativeLayout) findViewById(R.id.rlDate);
		rlDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(PRESCRIBED_DATE_DIALOG_ID);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate can still recognize a new record after the activity is recreated.
		outState.putBoolean("isNewData", isNewData);
	}

	private TextView txtDate;

	private static final int PRESCRIBED_DATE_DIALOG_ID  = 1;
	private Calendar 		 prescribedCalendar;
	
	/**
	 * Writes the picked date to the record and label at once, so the record keeps it even if the
	 * user then presses Back.
	 */
	private DatePickerDialog.OnDateSetListener mPrescribedDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			prescribedCalendar.set(year, monthOfYear, dayOfMonth);
			msProcedureData.date = Utils.getTimeStringForBirthDayFormat(prescribedCalendar);
			txtDate.setText(msProcedureData.date);
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch(id){
			case PRESCRIBED_DATE_DIALOG_ID:
				dialog =  new DatePickerDialog(this, mPrescribedDateSetListener, prescribedCalendar.get(Calendar.YEAR), prescribedCalendar.get(Calendar.MONTH), prescribedCalendar.get(Calendar.DAY_OF_MONTH));
				break;
		}
		
		return dialog;
	}		

}
