/*
 * Edits one medication record that a caller hands over through setData before starting the
 * activity. onCreate copies the record's fields into the form. Save writes the text fields and the
 * reminder toggle back into that same object and returns RESULT_OK. Date picks, photo results and
 * schedule deletions are written into the shared record as they happen, so Back leaves those
 * changes in place. Reminder schedules appear as rows that open PeopleICE_EditMedicationSchedule,
 * and onActivityResult appends a new schedule or redraws after an edit. Front and back photos come
 * from the image picker or the camera, and mMode records which slot is being filled.
 */
package com.zaldarex.editpeopleice;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zaldarex.BaseActivity;
import com.zaldarex.Settings;
import com.zaldarex.Utils;
import com.zaldarex.data.MedicationSchedule;
import com.zaldarex.data.PeopleICE_MedicationsData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.io.File;
import java.util.Calendar;

public class PeopleICE_EditMedication extends BaseActivity
{
	

	/**
	 * Request codes that onActivityResult compares to tell the camera, picker and schedule-editor
	 * results apart.
	 */
	private static final int REQUEST_PHOTO_CAPTURE = 32334233;
	/**
	 * Values for mMode that tell onActivityResult whether a returned photo belongs in the front
	 * slot or the back slot.
	 */
	private static final int PHOTO_FRONT = 1;
	private static final int PHOTO_BACK = 2;
	private static final int ACTIVITY_SELECT_IMAGE = 32123;
	
	/**
	 * Ids passed to showDialog; onCreateDialog switches on them to choose which calendar seeds the
	 * date picker.
	 */
	private static final int PRESCRIBED_DATE_DIALOG_ID = 1;
	private static final int END_DATE_DIALOG_ID = 2;

	/**
	 * Static, so the caller's object itself is edited here rather than a copy passed in an Intent;
	 * it must be set before onCreate, which reads it immediately.
	 */
	private static PeopleICE_MedicationsData msMedicationData;
	
	private LinearLayout llReminderContainer;
	private ImageView ivFrontImage, ivBackImage;
	
	/**
	 * Seeded from the record's prescribed date string and moved by mPrescribedDateSetListener;
	 * endDateCalendar does the same for the end date.
	 */
	private Calendar prescribedCalendar;

	private Calendar timeCalendar;

	private Calendar endDateCalendar;
	
	private TextView txtPrescribed, txtEndDate;
	/**
	 * The photo slot the current camera or picker request is for; it is saved in
	 * onSaveInstanceState so it survives the activity being recreated while the other app is in
	 * front.
	 */
	private int mMode;
	/**
	 * The file the camera writes into; it is also saved across recreation, because
	 * onActivityResult reads it after the camera returns.
	 */
	private String mCurrFilePath;
	private final int MEDICATION_SCHEDULE = 23423;
	/**
	 * Set only when the add-reminder row starts the schedule editor and cleared when an existing
	 * row is tapped, so a RESULT_OK appends a schedule only after an add.
	 */
	private MedicationSchedule newSchedule;
	
	public static void setData(PeopleICE_MedicationsData data)
	{
		msMedicationData = data;
	}
	
	@Override
	public int getMenuId() {
		
		return 0;
	}

	@Override
	public int getLayoutXML() {

		return R.layout.edit_people_ice_medication;
	}
	
	@Override
	protected void onSaveInstanceState(android.os.Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrFilePath", mCurrFilePath);
		outState.putInt("mMode", mMode);
	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// Restores the pending photo slot and camera path; on a first launch the bundle is null
		// and both keep their defaults.
		if (savedInstanceState != null)
		{
			mCurrFilePath = savedInstanceState.getString("mCurrFilePath");
			mMode = savedInstanceState.getInt("mMode");
		}
	
		 // Both calendars are parsed from the record's stored date strings so the pickers open on
		 // those dates.
		 prescribedCalendar = Utils.getCalendarForBirthDayFormat(msMedicationData.prescribed);
		 endDateCalendar = Utils.getCalendarForBirthDayFormat(msMedicationData.end);
		
		
		final EditText etName = (EditText) findViewById(R.id.etName);
		 txtPrescribed = (TextView) findViewById(R.id.txtPrescribed);
		 txtEndDate = (TextView) findViewById(R.id.txtEndDate);
		final EditText etDosage = (EditText) findViewById(R.id.etDosage);
		final EditText etDuration = (EditText) findViewById(R.id.etDuration);
		ivFrontImage = (ImageView) findViewById(R.id.ivFrontImage);
		ivFrontImage.setOnTouchListener(new ImageViewOnTouchListener(ivFrontImage){

			@Override
			public void onImageButtonClick(View view) {
				
				showPhotoDialog(PHOTO_FRONT);
				
			}});
		ivBackImage = (ImageView) findViewById(R.id.ivBackImage);
		ivBackImage.setOnTouchListener(new ImageViewOnTouchListener(ivBackImage){

			@Override
			public void onImageButtonClick(View view) {
				
				showPhotoDialog(PHOTO_BACK);
				
			}});
		
		
		 llReminderContainer = (LinearLayout) findViewById(R.id.llReminderContainer);
		
		etName.setText(msMedicationData.name);
		txtPrescribed.setText(msMedicationData.prescribed);
		txtEndDate.setText(msMedicationData.end);
		etDosage.setText(msMedicationData.dosage);
		etDuration.setText(msMedicationData.duration);
		
		final ToggleButton tbReminder = (ToggleButton) findViewById(R.id.tbReminder);
		tbReminder.setChecked(msMedicationData.isnotif);
		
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
				// Only these six values are copied back here; photos, picked dates and schedule
				// changes were already written into the record when they happened.
				msMedicationData.name = etName.getText().toString();
				msMedicationData.prescribed = txtPrescribed.getText().toString();
				msMedicationData.end = txtEndDate.getText().toString();
				msMedicationData.dosage = etDosage.getText().toString();
				msMedicationData.duration = etDuration.getText().toString();
				msMedicationData.isnotif = tbReminder.isChecked();
				// RESULT_OK tells the caller the record was changed; Back finishes without setting
				// a result.
				setResult(RESULT_OK);
				finish();
				
			}
		});
		
		
		RelativeLayout rlReminder = (RelativeLayout) findViewById(R.id.rlReminder);
		rlReminder.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				
				// A fresh schedule is linked to this medication through mid = rid and starts at
				// the current time; it joins the list only if the editor returns RESULT_OK.
				newSchedule = new MedicationSchedule();
				newSchedule.mid = msMedicationData.rid;
				newSchedule.time = Utils.getScheduleStringForMedication(Calendar.getInstance());
				
				PeopleICE_EditMedicationSchedule.setData(newSchedule);
				Intent intent = new Intent(mContext, PeopleICE_EditMedicationSchedule.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, MEDICATION_SCHEDULE);
				
			}});
		
		RelativeLayout rlPrescribed = (RelativeLayout) findViewById(R.id.rlPrescribed);
		rlPrescribed.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				showDialog(PRESCRIBED_DATE_DIALOG_ID);
			}
		});
		
		RelativeLayout rlEndDate = (RelativeLayout) findViewById(R.id.rlEndDate);
		rlEndDate.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				showDialog(END_DATE_DIALOG_ID);
			}
		});
		
		refreshLayout();
		
		
		
	}
	
	/**
	 * Rebuilds the reminder rows from scratch from the record's schedule list, so it must run
	 * again after any add, edit or delete. Each photo view shows its bitmap, or the add-photo
	 * placeholder when no bitmap is loaded.
	 */
	private void refreshLayout()
	{

		llReminderContainer.removeAllViews();
		
		for (int i=0;i<msMedicationData.mMedicationSchedule.size();i++)
		{
			MedicationSchedule currSchedule = msMedicationData.mMedicationSchedule.elementAt(i);
			addLayout(llReminderContainer,currSchedule, currSchedule.time ,0);
		}
		
		if(msMedicationData.mFrontPhotoBitmap != null)
		{
			ivFrontImage.setImageBitmap(msMedicationData.mFrontPhotoBitmap);
		}
		else
		{
			ivFrontImage.setImageResource(R.drawable.addphoto);
		}
		
		if(msMedicationData.mBackPhotoBitmap != null)
		{
			ivBackImage.setImageBitmap(msMedicationData.mBackPhotoBitmap);
		}
		else
		{
			ivBackImage.setImageResource(R.drawable.addphoto);
		}
		
	}
	
	private View.OnClickListener mOnDataClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			// An existing schedule is edited in place on the tagged object, so newSchedule is
			// cleared to keep onActivityResult from appending it a second time.
			newSchedule = null;
			
			// The tag set in addLayout carries this row's schedule.
			MedicationSchedule mCurrSchedule = (MedicationSchedule) view.getTag();
			PeopleICE_EditMedicationSchedule.setData(mCurrSchedule);
			Intent intent = new Intent(mContext, PeopleICE_EditMedicationSchedule.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, MEDICATION_SCHEDULE);

		}
	};
	
	private View.OnLongClickListener mOnDataLongClickListener = new View.OnLongClickListener()
	{
		public boolean onLongClick(final View view)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setItems(new CharSequence[]{"Delete"}, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					// The row's schedule is removed from the in-memory list and from the database
					// at once, without waiting for Save.
					MedicationSchedule schedule = (MedicationSchedule) view.getTag();
					
					msMedicationData.mMedicationSchedule.remove(schedule);
					mIceDB.deleteMedicationScheduleData(schedule.rid, schedule.mid);
					
					refreshLayout();
				}
			});
			
			builder.setNegativeButton("Cancel", null);
			builder.show();
			
			// Returning true consumes the long press, so the row's click listener does not also
			// open the editor.
			return true;
		}
	};
	
	/**
	 * Each row is preceded by a 1-pixel grey separator. The row carries obj as its tag so the
	 * click and long-click listeners can find the schedule, and its icon view is hidden.
	 */
	private void addLayout(LinearLayout llContainer,Object obj,  String title, int icon) 
	{
		LinearLayout llSeparator = new LinearLayout(this);
		llSeparator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
		llSeparator.setBackgroundColor(Color.parseColor("#ababab"));
		llContainer.addView(llSeparator);
	
		View layout = LayoutInflater.from(mActivity).inflate(R.layout.edit_pet_ice_notes_layout, null);
		layout.setTag(obj);
		layout.setOnClickListener(mOnDataClickListener);
		layout.setOnLongClickListener(mOnDataLongClickListener);
		TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
		txtTitle.setText(title);
		ImageView ivIcon = (ImageView) layout.findViewById(R.id.ivIcon);
		ivIcon.setVisibility(View.GONE);
		llContainer.addView(layout);
	}
	
	/**
	 * showDialog builds a dialog for each id only once and then reuses it, so the calendars seed a
	 * picker only the first time it opens.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		switch (id) 
		{
			case PRESCRIBED_DATE_DIALOG_ID:
				dialog = new DatePickerDialog(this, mPrescribedDateSetListener, prescribedCalendar.get(Calendar.YEAR),
						prescribedCalendar.get(Calendar.MONTH), prescribedCalendar.get(Calendar.DAY_OF_MONTH));
				break;
				
			case END_DATE_DIALOG_ID:
				dialog = new DatePickerDialog(this, mEndDateSetListener, endDateCalendar.get(Calendar.YEAR),
						endDateCalendar.get(Calendar.MONTH), endDateCalendar.get(Calendar.DAY_OF_MONTH));
				break;
		}
		
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener mPrescribedDateSetListener = new DatePickerDialog.OnDateSetListener() 
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) 
		{
			// DatePicker months are zero-based like Calendar.MONTH, so they pass straight through:
			// picking 3 March gives monthOfYear 2. The formatted string goes into the record
			// immediately, not only on Save.
			prescribedCalendar.set(year, monthOfYear, dayOfMonth);
			msMedicationData.prescribed = Utils.getTimeStringForBirthDayFormat(prescribedCalendar);
			txtPrescribed.setText(msMedicationData.prescribed);
		}
	};
	
	
	private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() 
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) 
		{
			// Works like the prescribed-date listener, but for the end date field and
			// endDateCalendar.
			endDateCalendar.set(year, monthOfYear, dayOfMonth);
			msMedicationData.end = Utils.getTimeStringForBirthDayFormat(endDateCalendar);
			txtEndDate.setText(msMedicationData.end);

		}
	};
	
	private void showPhotoDialog(int mode) 
	{
		// mMode is set before either request starts, so the returned photo is stored in the right
		// slot.
		mMode = mode;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Choose Source");
		builder.setItems(new CharSequence[] { "Choosing Existing Photo", "Take Photo" }, 
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{

					
						// Item 0 opens the image picker and item 1 starts the camera.
						if (which == 0)
						{

							Intent pickIntent = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
							pickIntent.setType("image/*");
							
							startActivityForResult(pickIntent,
									ACTIVITY_SELECT_IMAGE);

						}
						else
						{
							// The camera writes the full image to this new file in the temp
							// directory, which is passed through EXTRA_OUTPUT; the result intent
							// is not read for this request.
							mCurrFilePath = Settings.DIR_TEMP + Utils.generateFileName() + ".jpg";
							Intent iImageCapture = new Intent(
									android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
							iImageCapture.putExtra(
									android.provider.MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(mCurrFilePath)));

							startActivityForResult(iImageCapture, REQUEST_PHOTO_CAPTURE);

						}

					}
				});
		builder.setNegativeButton("Cancel", null);
		builder.show();
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		super.onActivityResult(requestCode, resultCode, intent);
			if(requestCode == REQUEST_PHOTO_CAPTURE)
			{
				if(resultCode == RESULT_OK)
				{
					// The old front bitmap is recycled before it is replaced, then
					// Utils.ResizeIcon loads the new bitmap from the saved file. A cancelled
					// capture fails the RESULT_OK check and changes nothing.
					if(mMode == PHOTO_FRONT)
					{
						msMedicationData.frontphoto = mCurrFilePath;
						if(msMedicationData.mFrontPhotoBitmap != null)
						{
							msMedicationData.mFrontPhotoBitmap.recycle();
						}
						msMedicationData.mFrontPhotoBitmap = Utils.ResizeIcon(mCurrFilePath);
						refreshLayout();
					}
					else if(mMode == PHOTO_BACK)
					{
						msMedicationData.backphoto = mCurrFilePath;
						if(msMedicationData.mBackPhotoBitmap != null)
						{
							msMedicationData.mBackPhotoBitmap.recycle();
						}
						msMedicationData.mBackPhotoBitmap = Utils.ResizeIcon(mCurrFilePath);
						refreshLayout();
					}
					
					
					
				}
				
			}
			else if (requestCode == ACTIVITY_SELECT_IMAGE) 
			{
				if (resultCode == RESULT_OK) 
				{
					// The picker returns a content URI. It is turned into a file path, because
					// ResizeIcon works from a path. A pick with no such path changes nothing.
					String filePath = Utils.getPickedImagePath(this, intent.getData());
					if (filePath == null) return;
					
					if(mMode == PHOTO_FRONT)
					{
						msMedicationData.frontphoto = filePath;
						msMedicationData.mFrontPhotoBitmap = Utils.ResizeIcon(filePath);
						refreshLayout();
					}
					else if(mMode == PHOTO_BACK)
					{
						msMedicationData.backphoto = filePath;
						msMedicationData.mBackPhotoBitmap = Utils.ResizeIcon(filePath);
						refreshLayout();
					}
					
					
				}
				
			}
			else if(requestCode == MEDICATION_SCHEDULE)
			{
				if(resultCode == RESULT_OK)
				{
					// newSchedule is non-null only after an add; an edited schedule is already in
					// the list, so only a redraw is needed.
					if(newSchedule != null)
					{
						msMedicationData.mMedicationSchedule.add(newSchedule);
					}
					
					refreshLayout();
					
				}
			}

	}
	
}
