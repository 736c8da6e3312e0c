/*
 * Edits one MedicationSchedule that the caller hands over through setData before the activity
 * starts. onCreate parses the schedule's time string into mCalendar, and the date and time pickers
 * change only mCalendar and redraw. Save writes the time, repeat flag and repeat-day count back
 * into the same object and returns RESULT_OK. Back finishes with the object unchanged, so the
 * caller sees no edit.
 */
package com.zaldarex.editpeopleice;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.zaldarex.BaseActivity;
import com.zaldarex.Utils;
import com.zaldarex.data.MedicationSchedule;
import com.alveno.R;

import java.util.Calendar;

public class PeopleICE_EditMedicationSchedule extends BaseActivity
{
	/**
	 * Dialog ids for showDialog must differ, because each id gets its own cached dialog.
	 */
	private static final int DATE_DIALOG_ID = 2;

	static final int TIME_DIALOG_ID = 0;

	/**
	 * Shared with the caller, which reads the edits from this same object; it must be set before
	 * onCreate.
	 */
	private static MedicationSchedule msMedicationSchedule;
	
	private Calendar mCalendar;
	private TextView txtDate, txtTime;
	private EditText etRepeatDays;
	private LinearLayout llRepeatSeparator, llRepeatDays;
	private ToggleButton tbRepeat;
	
	public static void setData(MedicationSchedule importMedicationSchedule)
	{
		msMedicationSchedule = importMedicationSchedule;
	}
	
	@Override
	public int getMenuId() {
		

		return 0;
	}

	@Override
	public int getLayoutXML() {
		

		return R.layout.medication_schedule;
	}
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Every later date or time change goes through this calendar; the schedule itself is
		// written only on Save.
		mCalendar = Utils.getCalendarFromMedication(msMedicationSchedule.time);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				finish();
				
			}
		});
		
		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// The calendar is formatted back into the schedule's time string.
				msMedicationSchedule.time = Utils.getScheduleStringForMedication(mCalendar);
				msMedicationSchedule.repeat = tbRepeat.isChecked();
				try
				{
					// A field holding "14" stores 14.
					msMedicationSchedule.repeatdays = Integer.parseInt(etRepeatDays.getText().toString());
				}
				catch (NumberFormatException e)
				{
					// keep the previous value when the field is empty or not a number
				}
				setResult(RESULT_OK);
				finish();
				}
		});
		
		 txtDate = (TextView) findViewById(R.id.txtDate);
		 txtTime = (TextView) findViewById(R.id.txtTime);
		 etRepeatDays = (EditText) findViewById(R.id.etRepeatDays);
		 etRepeatDays.setText(String.valueOf(msMedicationSchedule.repeatdays));
		 llRepeatSeparator = (LinearLayout) findViewById(R.id.llRepeatSeparator);
		 llRepeatDays = (LinearLayout) findViewById(R.id.llRepeatDays);
		 llRepeatDays.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				etRepeatDays.requestFocus();
			}
		});
		
		LinearLayout llDate = (LinearLayout) findViewById(R.id.llDate);
		llDate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		LinearLayout llTime = (LinearLayout) findViewById(R.id.llTime);
		llTime.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				showDialog(TIME_DIALOG_ID);
			}
		});
		
		tbRepeat = (ToggleButton) findViewById(R.id.tbRepeat);
		// The checked state is set before the change listener is attached, so it triggers no
		// redraw; the refreshLayout call at the end of onCreate draws the screen once every view
		// has been found.
		tbRepeat.setChecked(msMedicationSchedule.repeat);
		
		tbRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				refreshLayout();
				
			}
		});
		
		refreshLayout();
		
	}
	
	/**
	 * Shows the calendar's date and time, and shows the repeat-days row and its separator only
	 * while repeat is on.
	 */
	private void refreshLayout() 
	{
		txtDate.setText(Utils.getDateForMedication(mCalendar));
		txtTime.setText(Utils.getTimeForMedication(mCalendar));
		
		if(tbRepeat.isChecked())
		{
			llRepeatSeparator.setVisibility(View.VISIBLE);
			llRepeatDays.setVisibility(View.VISIBLE);
		}
		else
		{
			llRepeatSeparator.setVisibility(View.GONE);
			llRepeatDays.setVisibility(View.GONE);
		}
		
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		switch (id) 
		{
			case DATE_DIALOG_ID:
				dialog = new DatePickerDialog(this, mEndDateSetListener, mCalendar.get(Calendar.YEAR),
						mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
				break;
			case TIME_DIALOG_ID:
				// The final false gives a 12-hour clock, but onTimeSet still receives hourOfDay
				// from 0 to 23, so 2:30 PM sets HOUR_OF_DAY to 14.
				dialog = new TimePickerDialog(this, mTimeSetListener, mCalendar.get(Calendar.HOUR_OF_DAY),
	                    mCalendar.get(Calendar.MINUTE), false);
				break;
		}
		return dialog;
	}
	
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() 
	{
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
		{
			mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			mCalendar.set(Calendar.MINUTE, minute);
			refreshLayout();
		}
    };
	
	private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() 
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) 
		{
			// Months are zero-based in both DatePicker and Calendar, so they pass straight
			// through; the hour and minute already in mCalendar are kept.
			mCalendar.set(year, monthOfYear, dayOfMonth);
			refreshLayout();

		}
	};

}
