/*
 * Edits one medical equipment record of the person in PeopleICE_Edit.msPeopleICEData. The record
 * arrives through setData along with a title that becomes the name of a new record. The form shows
 * the record's fields and hides the battery section unless the stored name is a hearing aid. A
 * date picker's callback writes the chosen date to the record and to its label. Save adds a new
 * record to the person's equipment list, copies every field from the form into the record, reports
 * RESULT_OK and closes.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.zaldarex.Utils;
import com.zaldarex.data.MedicalEquipmentsData;
import com.alveno.R;

import java.util.Calendar;

public class PeopleICE_EditMedicalEquipments extends BaseActivity {

	private TextView txtDate;
	/**
	 * False while the record is new and not yet in the person's list; kept across recreation
	 * through onSaveInstanceState.
	 */
	private boolean	isUpdated;

	private static MedicalEquipmentsData msEquipmentData;
	/**
	 * Name given to a newly created record.
	 */
	private static String msTitle;
	
	public static void setData(MedicalEquipmentsData data, String title){
		msEquipmentData = data;
		msTitle = title;
	}
	
	@Override
	public int getMenuId() {
		return 0; 
	}
	
	@Override
	public int getLayoutXML(){
		return R.layout.edit_people_ice_medical_equipment;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isUpdated", isUpdated);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		if(msEquipmentData == null){
			msEquipmentData = new MedicalEquipmentsData();
			msEquipmentData.name = msTitle;
			isUpdated = false;
		}
		else{
			// A record passed in counts as existing on first start. On recreation the static
			// record is still set even if it was new, so the saved flag decides, and a missing key
			// counts as existing.
			isUpdated = savedInstanceState == null || savedInstanceState.getBoolean("isUpdated", true);
		}
		
		prescribedCalendar = Utils.getCalendarForBirthDayFormat(msEquipmentData.date);
		
		txtDate = 			(TextView) findViewById(R.id.txtDate);
		EditText etName = 		    (EditText) findViewById(R.id.etName);
		EditText etBatteryType 	  	= (EditText) findViewById(R.id.etBatteryType);
		EditText etModel  		  	= (EditText) findViewById(R.id.etModel);
		EditText etBrand 		  	= (EditText) findViewById(R.id.etBrand);
		EditText etSerialNo 		= (EditText) findViewById(R.id.etSerialNo);
		EditText etNotes 			= (EditText) findViewById(R.id.etNotes);
		
		// Battery fields only apply to hearing aids
		if(!msEquipmentData.name.toLowerCase().equals("hearing aid")){
			RelativeLayout llBatteryContainer = (RelativeLayout) findViewById(R.id.llBatteryContainer);
			llBatteryContainer.setVisibility(View.GONE);
			
			LinearLayout llBatterySeparator = (LinearLayout) findViewById(R.id.llBatterySeparator);
			llBatterySeparator.setVisibility(View.GONE);
		}
		
		txtDate.setText(msEquipmentData.date);
		etName.setText(msEquipmentData.name);
		etBatteryType.setText(msEquipmentData.batterytype);
		etModel.setText(msEquipmentData.model);
		etBrand.setText(msEquipmentData.brand);
		etSerialNo.setText(msEquipmentData.serialno);
		etNotes.setText(msEquipmentData.notes);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new record is added and given its pid before the fields are copied, so the
				// object already in the list receives them.
				if(!isUpdated){
					PeopleICE_Edit.msPeopleICEData.mMedicalEquipmentsData.add(msEquipmentData);
					msEquipmentData.pid = PeopleICE_Edit.msPeopleICEData.rid;
				}
				
				// The label holds the record's date, which the picker callback keeps in step.
				msEquipmentData.date 		 = txtDate.getText().toString();
				msEquipmentData.name 		 = etName.getText().toString();
				msEquipmentData.batterytype  = etBatteryType.getText().toString();
				msEquipmentData.model 		 = etModel.getText().toString();
				msEquipmentData.brand		 = etBrand.getText().toString();
				msEquipmentData.serialno 	 = etSerialNo.getText().toString();
				msEquipmentData.notes 	 	 = etNotes.getText().toString();
					
				setResult(Activity.RESULT_OK);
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
	
	/**
	 * Dialog id shared by showDialog and onCreateDialog.
	 */
	private static final int PRESCRIBED_DATE_DIALOG_ID  = 1;
	private Calendar 		 prescribedCalendar;
	
	/**
	 * Unlike the other fields, a picked date goes into the record at once, before Save.
	 */
	private DatePickerDialog.OnDateSetListener mPrescribedDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			prescribedCalendar.set(year, monthOfYear, dayOfMonth);
			msEquipmentData.date = Utils.getTimeStringForBirthDayFormat(prescribedCalendar);
			txtDate.setText(msEquipmentData.date);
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
