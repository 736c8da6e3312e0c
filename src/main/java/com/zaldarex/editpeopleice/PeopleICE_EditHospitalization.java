/*
 * Edits one hospitalization record (date, location, reason) for the person being edited. setData
 * passes an existing record, or null for a new one; a new record gets the person's rid as pid and
 * is appended to the person's list on Save. The date is chosen through a managed DatePickerDialog.
 * It is kept as a string built by Utils, and a Calendar parsed from that string seeds the picker.
 */
package com.zaldarex.editpeopleice;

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
import com.zaldarex.data.PeopleICE_HospitalizationsData;
import com.alveno.R;

import java.util.Calendar;

public class PeopleICE_EditHospitalization extends BaseActivity {

	private Calendar prescribedCalendar;
	private TextView txtDate;

	/**
	 * True for a record that Save must append. It is kept in saved state because after recreation
	 * the static field is no longer null.
	 */
	private boolean isNewData = false;

	private static PeopleICE_HospitalizationsData msHospitalizationData;

	public static void setData(PeopleICE_HospitalizationsData data) {
		msHospitalizationData = data;
	}

	@Override
	public int getMenuId() {
		return 0; // No menu
	}

	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_hospitalization;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isNewData", isNewData);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The saved flag is restored first, so the null check below can only turn it on.
		if(savedInstanceState != null){
			isNewData = savedInstanceState.getBoolean("isNewData", false);
		}
		if (msHospitalizationData == null) {
			isNewData = true;
			msHospitalizationData = new PeopleICE_HospitalizationsData();
			// pid is set when the record is created rather than at Save.
			msHospitalizationData.pid = PeopleICE_Edit.msPeopleICEData.rid;
		}

		// This Calendar seeds the picker's initial date and receives each picked date.
		prescribedCalendar = Utils
				.getCalendarForBirthDayFormat(msHospitalizationData.date);

		txtDate = (TextView) findViewById(R.id.txtDate);
		final EditText etLocation = (EditText) findViewById(R.id.etLocation);
		final EditText etReason = (EditText) findViewById(R.id.etReason);

		txtDate.setText(msHospitalizationData.date);
		etLocation.setText(msHospitalizationData.location);
		etReason.setText(msHospitalizationData.reason);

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
				// txtDate always shows the last formatted date, so reading it back keeps the
				// stored format.
				msHospitalizationData.date = txtDate.getText().toString();
				msHospitalizationData.location = etLocation.getText().toString();
				msHospitalizationData.reason = etReason.getText().toString();

				// An existing record is changed in place; only a new one is added to the list.
				if (isNewData) {
					PeopleICE_Edit.msPeopleICEData.mHospitalizationData
							.add(msHospitalizationData);
				}

				setResult(RESULT_OK);

				finish();
			}
		});

		RelativeLayout rlDate = (RelativeLayout) findViewById(R.id.rlDate);
		rlDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Activity builds the dialog through onCreateDialog on the first request and
				// reuses it afterwards.
				showDialog(PRESCRIBED_DATE_DIALOG_ID);
			}
		});
	}

	private static final int PRESCRIBED_DATE_DIALOG_ID = 1;

	private DatePickerDialog.OnDateSetListener mPrescribedDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based like Calendar.MONTH, so it passes through unchanged.
			prescribedCalendar.set(year, monthOfYear, dayOfMonth);

			// The record's date changes as soon as a date is picked, before Save, and Back does
			// not undo it.
			msHospitalizationData.date = Utils
					.getTimeStringForBirthDayFormat(prescribedCalendar);
			txtDate.setText(msHospitalizationData.date);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog;
		switch (id) {
		case PRESCRIBED_DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mPrescribedDateSetListener,
					prescribedCalendar.get(Calendar.YEAR), prescribedCalendar
							.get(Calendar.MONTH), prescribedCalendar
							.get(Calendar.DAY_OF_MONTH));
			break;
		// Unknown ids yield null, so no dialog is shown.
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
}
