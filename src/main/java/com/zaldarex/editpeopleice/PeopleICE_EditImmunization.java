/*
 * Edits one immunization record of the person held in PeopleICE_Edit.msPeopleICEData. The record
 * is either the one passed in through setData or a new one that onCreate builds when none was set.
 * Name and notes come from text fields. The performed and next-due dates live in two Calendars:
 * date-picker dialogs change them, and updateLayout writes them back to the date labels as text.
 * Save copies every field into the record, appends a new record to the person's immunization list,
 * then opens a reminder dialog; each of its outcomes ends in save, and OK also schedules an alarm
 * through Utils.LaunchAlarm.
 */
package com.zaldarex.editpeopleice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.zaldarex.Utils;
import com.zaldarex.data.PeopleICE_ImmunizationsData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Calendar;

public class PeopleICE_EditImmunization extends BaseActivity {
		
	private TextView				etDatePerformed;
	private TextView				etDateNextDue;
	private EditText				etNotes;
	
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog to choose which date the
	 * picker edits.
	 */
	private final int				DATE_PERFORMED_DIALOG_ID 	= 1;
	private final int				DATE_NEXTDUE_DIALOG_ID 		= 2;
	private Calendar 				mDatePerformedCalendar;
	private Calendar 				mDateNextDueCalendar;
	
	/**
	 * True only when onCreate built the record itself, so Save appends it to the person's list and
	 * existing records are not added twice.
	 */
	private boolean					isNewData 					= false;
		
	/**
	 * Static so the launching screen can hand over the record through setData before starting this
	 * activity; null means a new record is created.
	 */
	private static PeopleICE_ImmunizationsData msImmunizationData;
	
	public static void setData(PeopleICE_ImmunizationsData data){
		msImmunizationData = data;
	}
	
	@Override
	public int getMenuId() {
		return 0; 
	}

	@Override
	public int getLayoutXML(){
		return R.layout.edit_people_ice_immunization;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// A new record takes its pid from the person being edited, and the reminder's alarm
		// request code later uses this pid.
		if(msImmunizationData == null){
			isNewData = true;
			msImmunizationData = new PeopleICE_ImmunizationsData();
			msImmunizationData.pid = PeopleICE_Edit.msPeopleICEData.rid;
		}
				
		final EditText etName = (EditText) findViewById(R.id.etName);
		etName.setText(msImmunizationData.name);
		
		mDatePerformedCalendar = Utils.getCalendarForBirthDayFormat(msImmunizationData.performed);
		mDateNextDueCalendar = Utils.getCalendarForBirthDayFormat(msImmunizationData.nextdue);
		
		etDatePerformed = (TextView) findViewById(R.id.txtPerformed);
		etDatePerformed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_PERFORMED_DIALOG_ID);
			}
		});
		
		// The whole row and its label open the same picker, so a tap anywhere on the row works.
		RelativeLayout rlPerformed = (RelativeLayout) findViewById(R.id.rlPerformed);
		rlPerformed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_PERFORMED_DIALOG_ID);
			}
		});
		
		etDateNextDue = (TextView) findViewById(R.id.txtNextDue);
		etDateNextDue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_NEXTDUE_DIALOG_ID);
			}
		});
		
		RelativeLayout rlNextDue = (RelativeLayout) findViewById(R.id.rlNextDue);
		rlNextDue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_NEXTDUE_DIALOG_ID);
			}
		});
		
		etNotes = (EditText) findViewById(R.id.etNotes);
		etNotes.setText(msImmunizationData.notes);
		
		final ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		// Back closes without setResult, so the caller gets the default cancelled result and
		// nothing on the form is copied into the record.
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
			public void onImageButtonClick(View v) {
				finish();
			}
		});
		
		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				msImmunizationData.name 		= etName.getText().toString();
				// The date labels hold text written by updateLayout through
				// getTimeStringForBirthDayFormat, so that formatted text is what the record
				// stores.
				msImmunizationData.nextdue   = etDateNextDue.getText().toString();
				msImmunizationData.performed = etDatePerformed.getText().toString();
				msImmunizationData.notes  	= etNotes.getText().toString();
				
				// The record must be in the list before the reminder dialog opens, because the OK
				// handler finds its position with indexOf.
				if(isNewData == true){
					PeopleICE_Edit.msPeopleICEData.mImmunizationsData.add(msImmunizationData);
				}
						
				showReminderDialog();
			}
		});
		
		updateLayout();
	}

	/**
	 * Shared end of every reminder-dialog path: reports RESULT_OK and closes.
	 */
	private void save(){
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	/**
	 * Performed-date picker callback; it only changes the calendar and labels, and the record
	 * takes the new date from the label on Save.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mDatePerformedCalendar.set(year, monthOfYear, dayOfMonth);
			updateLayout();
		}
	};
	
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mDateNextDueCalendar.set(year, monthOfYear, dayOfMonth);
			updateLayout();
		}
	};
	
	/**
	 * Rewrites both labels on each call, so it runs once at start and after every date pick.
	 */
	private void updateLayout() {
		String date = Utils.getTimeStringForBirthDayFormat(mDatePerformedCalendar);
		etDatePerformed.setText(date);
		
		date = Utils.getTimeStringForBirthDayFormat(mDateNextDueCalendar);
		etDateNextDue.setText(date);
	}
	
	/**
	 * Reminder length in days chosen in the dialog and read by the OK handler.
	 */
	private int mSelectedDays;

	private void showReminderDialog()
	{
		final CharSequence[] reminders = {"1", "3", "5", "7", "14"};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Set Reminder (Days)");
		
		// Reset to 1 to match the preselected first item, so pressing OK without touching the list
		// gives one day.
		mSelectedDays = 1;
		builder.setSingleChoiceItems(reminders, 0, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	// Maps the list index to the day count shown; for example, index 3 gives 7 days.
		    	if(which == 0){
		    		mSelectedDays = 1;
		    	}
		    	else if(which == 1){
		    		mSelectedDays = 3;
		    	}	
		    	else if(which == 2){
		    		mSelectedDays = 5;
		    	}	
		    	else if(which == 3){
		    		mSelectedDays = 7;
		    	}	
		    	else if(which == 4){
		    		mSelectedDays = 14;
		    	}	
		 	}
		});
		
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface alert, int button) {
		    	// Alarm request code is derived from the record's position in the person's list
		    	// followed by the parent id
		    	int requestCode = (String.valueOf(PeopleICE_Edit.msPeopleICEData.mImmunizationsData.indexOf(msImmunizationData)) + "_" + String.valueOf(msImmunizationData.pid)).hashCode();
		    	// For example, position 2 and pid 34 give the hash of "2_34", which always fits
		    	// in an int.
		    	Utils.LaunchAlarm(mContext, requestCode, mSelectedDays);
		    	
		    	save();
		    }
		});
		
		// Cancel, Back and tapping outside still save and skip only the alarm, because the record
		// was already updated before this dialog opened.
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	save();
		    }
		});
		
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				save();
			}
		});
		
		builder.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch(id){
			case DATE_PERFORMED_DIALOG_ID:
				// A null calendar makes the picker start at the current date, and the new calendar
				// is kept so later picks update it.
				if(mDatePerformedCalendar == null){
					mDatePerformedCalendar = Calendar.getInstance();
				}
				dialog =  new DatePickerDialog(this, mDateSetListener, mDatePerformedCalendar.get(Calendar.YEAR), mDatePerformedCalendar.get(Calendar.MONTH), mDatePerformedCalendar.get(Calendar.DAY_OF_MONTH));
				break;
			case DATE_NEXTDUE_DIALOG_ID:
				if(mDateNextDueCalendar == null){
					mDateNextDueCalendar = Calendar.getInstance();
				}
				dialog =  new DatePickerDialog(this, mDateSetListener2, mDateNextDueCalendar.get(Calendar.YEAR), mDateNextDueCalendar.get(Calendar.MONTH), mDateNextDueCalendar.get(Calendar.DAY_OF_MONTH));
				break;
		}
		
		return dialog;
	}
}
