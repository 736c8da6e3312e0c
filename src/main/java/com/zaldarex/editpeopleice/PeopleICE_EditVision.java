/*
 * Shows the vision date, number, issues and notes of the shared record, lets the user pick the
 * date with a date picker, and writes the edits back. A picked date is written straight into the
 * shared record when it is set, so it stays even if the user then leaves with Back. The three text
 * fields reach the record only through Save.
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
import com.alveno.R;

import java.util.Calendar;

/**
 * Edits the vision fields of the shared PeopleICE_Edit.msPeopleICEData record in place. Save copies
 * every field back and returns RESULT_OK. Back finishes without copying the text fields.
 */
public class PeopleICE_EditVision extends BaseActivity{
	/**
	 * Id passed to showDialog and matched in onCreateDialog; both places must use this same value
	 * for the picker to appear.
	 */
	private static final int PRESCRIBED_DATE_DIALOG_ID = 1;
	
	/**
	 * Date the picker opens on and that each pick is written into; onCreateDialog reads it, so it
	 * must be filled in onCreate before any dialog is requested.
	 */
	private Calendar prescribedCalendar;
	private TextView txtDate;
	
	@Override
	public int getMenuId() {
		return 0;
	}
	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_vision;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prescribedCalendar = Utils.getCalendarForBirthDayFormat(PeopleICE_Edit.msPeopleICEData.visiondate);

		txtDate = (TextView) findViewById(R.id.txtDate);
		final EditText etVisionNo = (EditText) findViewById(R.id.etVisionNo);
		final EditText etIssues = (EditText) findViewById(R.id.etIssues);
		final EditText etNotes = (EditText) findViewById(R.id.etNotes);
		
		txtDate.setText(PeopleICE_Edit.msPeopleICEData.visiondate);
		etVisionNo.setText(PeopleICE_Edit.msPeopleICEData.visionno);
		etIssues.setText(PeopleICE_Edit.msPeopleICEData.visionissues);
		etNotes.setText(PeopleICE_Edit.msPeopleICEData.visionnotes);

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
				// Save Vision's data into memory
				PeopleICE_Edit.msPeopleICEData.visiondate = txtDate.getText().toString();
				PeopleICE_Edit.msPeopleICEData.visionno   = etVisionNo.getText().toString();
				PeopleICE_Edit.msPeopleICEData.visionissues = etIssues.getText().toString();
				PeopleICE_Edit.msPeopleICEData.visionnotes  = etNotes.getText().toString();
				
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		
		RelativeLayout rlDate = (RelativeLayout) findViewById(R.id.rlDate);
		rlDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A managed dialog: the activity builds it once through onCreateDialog and reuses
				// it on later clicks, so the picker reopens on the date it last showed.
				showDialog(PRESCRIBED_DATE_DIALOG_ID);
			}
		});
	}	
	
	private DatePickerDialog.OnDateSetListener mPrescribedDateSetListener =
		new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months run from 0 to 11, the same range Calendar.set expects, so the
				// month passes through unchanged; picking March, for example, arrives and is
				// stored as 2.
				prescribedCalendar.set(year, month, day);
				PeopleICE_Edit.msPeopleICEData.visiondate = Utils.getTimeStringForBirthDayFormat(prescribedCalendar);
				// The label is refreshed from the formatted string, so it shows exactly what Save
				// will copy back into visiondate.
				txtDate.setText(PeopleICE_Edit.msPeopleICEData.visiondate);
			}
		};
	
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
			case PRESCRIBED_DATE_DIALOG_ID:
				dialog = new DatePickerDialog(
						this,
						mPrescribedDateSetListener,
						prescribedCalendar.get(Calendar.YEAR),
						prescribedCalendar.get(Calendar.MONTH),
						prescribedCalendar.get(Calendar.DAY_OF_MONTH)
					);
				break;
		}
		// Ids other than the date picker's yield null, so this activity offers no other dialog.
		return dialog;
	}
	
}
