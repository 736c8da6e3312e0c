/*
 * Edits one medical incident record that callers place in a static field through setData before
 * this screen opens, and can save it or turn it into an HTML report. onCreate reads the record
 * right away, wires every field, and then calls refreshLayout and refreshImages to copy the record
 * into the views. While that happens, each injury, note and witness entry is bound to the EditText
 * that shows it. saveData copies the views back into the same shared record, which both the Save
 * path (a database write through mIceDB) and the report path (SaveHTMLThread) need before they
 * run. Photos come from the gallery or the camera through onActivityResult and are appended to the
 * record's photo list. The date and time pickers write straight into the record as soon as a value
 * is set.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zaldarex.data.MedicalIncidentData;
import com.zaldarex.data.MedicalIncident_InjuryData;
import com.zaldarex.data.MedicalIncident_NotesData;
import com.zaldarex.data.MedicalIncident_PhotoData;
import com.zaldarex.data.MedicalIncident_WitnessData;
import com.zaldarex.data.Photo;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Vector;

public class MedicalIncident extends BaseActivity{
	/**
	 * Shared with the caller by reference, so edits made here land in the caller's object;
	 * onCreate dereferences it at once, so setData must be called before this activity starts.
	 */
	private static MedicalIncidentData msMedicalIncidentData;
	/**
	 * Request codes that let onActivityResult tell a gallery pick from a camera capture; the two
	 * must differ.
	 */
	private final static int ACTIVITY_SELECT_IMAGE = 32123;
	private final static int REQUEST_PHOTO_CAPTURE = 32334233;
	/**
	 * Path the camera app is told to write to; it is saved in onSaveInstanceState and restored in
	 * onCreate, so a capture result that arrives after the activity is recreated still knows which
	 * file to use.
	 */
	private String mCurrFilePath;

	/**
	 * The first injury, note and witness always use the fixed fields from the layout
	 * (etInjuriesLast, etNotesLast, etWitnessLast), and any further entries get rows built at
	 * runtime inside the matching container; ivLastNext is the arrow beside the fixed witness
	 * field.
	 */
	private ImageView ivAddWithness, ivAddInjuries , ivLastNext , ivAddNotes;
	private LinearLayout llInjuriesContainer , llNotesContainer , llWitnessContainer;
	
	private EditText etDate, etTime, etLocation, etNamePerson, etPhone, etSubjectName,
					 etDOB, etGender, etIDType, etIDNo, etPhoneNo, etAddress , etCity,
					 etState , etZipCode , etActivity , etEvent , etInjuriesLast, etLeave,
					 etTransport , etDestination , etNotesLast , etWitnessLast;
	
	private LinearLayout llPhotoContainer;
	private TextView txtNoPhoto;
	
	/**
	 * Backing state for the date and time pickers; both are seeded from the stored strings in
	 * onCreate, read in onCreateDialog and changed by the set listeners.
	 */
	private Calendar calendar , timeCalendar;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog, so the two values must
	 * stay distinct.
	 */
	private final int DATE_DIALOG_ID = 2;
	static final int TIME_DIALOG_ID = 0; 
	
	/**
	 * Stores the reference without copying it; every method below reads and writes this object.
	 */
	public static void setData(MedicalIncidentData data){
		msMedicalIncidentData = data;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.medical_incident;
	}
	
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrFilePath", mCurrFilePath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh start, so mCurrFilePath stays null until a capture is
		// started.
		if (savedInstanceState != null)
			mCurrFilePath = savedInstanceState.getString("mCurrFilePath");
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		// Back closes the screen without calling saveData, so text typed since the last save is
		// not written to the database; date, time and photo changes have already gone into the
		// shared record in memory, though.
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button btnPhoto = (Button) findViewById(R.id.btnPhoto);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPhotoDialog();
			}
		});
		
		Button btnSave = (Button) findViewById(R.id.btnSave);
		// Save shows the wait indicator, then copies the views into the record and writes it
		// through mIceDB on a worker thread. hideWait and finish are posted back with
		// runOnUiThread, because view and activity calls belong on the main thread. The screen
		// only closes after the database call returns.
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWait();
				new Thread(){
					public void run() {
						super.run();
						
						saveData();
						
						mIceDB.insertUpdateMedicalIncidentData(msMedicalIncidentData);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								hideWait();
								finish();
							}
						});
					}
				}.start();
			}
		});
		
		txtNoPhoto = (TextView) findViewById(R.id.txtNoPhoto);
		llPhotoContainer = (LinearLayout) findViewById(R.id.llPhotoContainer);
		
		// calendar for the date picker, taken from the stored date
		calendar = Utils.getCalendarForBirthDayFormat(msMedicalIncidentData.date);
		etDate = (EditText) findViewById(R.id.etDate);
		etDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		// TYPE_NULL keeps the soft keyboard from editing the date, so it changes only through the
		// picker opened by the click listener.
		etDate.setInputType(InputType.TYPE_NULL);
		etDate.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true marks every key except Back as handled, so a hardware keyboard
				// cannot type into the field while Back still reaches the activity.
				return keyCode != KeyEvent.KEYCODE_BACK;
			}
		});
		
		// The time field is set up the same way as the date field: stored value into timeCalendar,
		// tap opens a picker, typed input is blocked.
		timeCalendar = Utils.getCalendarFromTime(msMedicalIncidentData.time);
		etTime = (EditText) findViewById(R.id.etTime);		
		etTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID);
			}
		});
		etTime.setInputType(InputType.TYPE_NULL);
		etTime.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return keyCode != KeyEvent.KEYCODE_BACK;
			}
		});
		
		etLocation = (EditText) findViewById(R.id.etLocation);
		etNamePerson = (EditText) findViewById(R.id.etNamePerson);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etSubjectName = (EditText) findViewById(R.id.etSubjectName);
		etDOB = (EditText) findViewById(R.id.etDOB);
		
		etGender = (EditText) findViewById(R.id.etGender);
		// Gender is picked from a two-item list. Index 0 writes "Male" and any other index writes
		// "Female"; the text is only stored in the record when saveData runs.
		etGender.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setItems(new CharSequence[]{"Male" , "Female"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 0 Male 1 Female						
						etGender.setText(which == 0 ? "Male" : "Female");
					}
				});
				
				builder.show();
			}
		});
		etGender.setInputType(InputType.TYPE_NULL);
		etGender.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return keyCode != KeyEvent.KEYCODE_BACK;
			}
		});
		
		etIDType = (EditText) findViewById(R.id.etIDType);
		etIDNo = (EditText) findViewById(R.id.etIDNo);
		etPhoneNo = (EditText) findViewById(R.id.etPhoneNo);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etCity = (EditText) findViewById(R.id.etCity);
		etState = (EditText) findViewById(R.id.etState);
		etZipCode = (EditText) findViewById(R.id.etZipCode);
		etActivity = (EditText) findViewById(R.id.etActivity);
		etEvent = (EditText) findViewById(R.id.etEvent);
		llInjuriesContainer = (LinearLayout) findViewById(R.id.llInjuriesContainer);
		
		etInjuriesLast= (EditText) findViewById(R.id.etInjuriesLast);
		
		ivAddInjuries = (ImageView) findViewById(R.id.ivAddInjuries);
		
		llWitnessContainer = (LinearLayout) findViewById(R.id.llWitnessContainer);
		etWitnessLast  = (EditText) findViewById(R.id.etWitnessLast);
		ivLastNext = (ImageView) findViewById(R.id.ivLastNext);
		ivAddWithness = (ImageView) findViewById(R.id.ivAddWithness);
		
		
		
		etLeave = (EditText) findViewById(R.id.etLeave);
		etTransport = (EditText) findViewById(R.id.etTransport);
		etDestination = (EditText) findViewById(R.id.etDestination);
		
		llNotesContainer = (LinearLayout) findViewById(R.id.llNotesContainer);
		etNotesLast = (EditText) findViewById(R.id.etNotesLast);
		ivAddNotes = (ImageView) findViewById(R.id.ivAddNotes);
		
		// When the witness list is empty, the first tap first adds an entry bound to the fixed
		// etWitnessLast field and hooks up ivLastNext. That keeps list index 0 tied to the fixed
		// field. Example: with no witnesses, one tap leaves two entries, the fixed field at index
		// 0 and a new row at index 1; a second tap adds index 2. createWitnessLayout binds the new
		// entry's viewHolder.
		ivAddWithness.setOnTouchListener(new ImageViewOnTouchListener(ivAddWithness) {
			
			@Override
			public void onImageButtonClick(final View v) {
				MedicalIncident_WitnessData newData = new MedicalIncident_WitnessData();
				if(msMedicalIncidentData.mMedicalIncident_WitnessData.size() == 0){
					MedicalIncident_WitnessData firstData = new MedicalIncident_WitnessData();
					firstData.viewHolder = etWitnessLast;
					msMedicalIncidentData.mMedicalIncident_WitnessData.add(firstData);
					ivLastNext.setTag(firstData);
					ivLastNext.setOnClickListener(mWitnessOnClickListener);
				}
				
				msMedicalIncidentData.mMedicalIncident_WitnessData.add(newData);
				llWitnessContainer.addView(createWitnessLayout(newData));
			}
		});
		
		
		// Uses the same rule as witnesses: an empty list first gets an entry bound to
		// etInjuriesLast, then the new entry is bound to a fresh single-line EditText appended to
		// the container. List order matches on-screen order.
		ivAddInjuries.setOnTouchListener(new ImageViewOnTouchListener(ivAddInjuries) {			
			@Override
			public void onImageButtonClick(final View v) {
				MedicalIncident_InjuryData newData = new MedicalIncident_InjuryData();
				if(msMedicalIncidentData.mMedicalIncident_InjuryData.size() == 0){
					MedicalIncident_InjuryData firstData = new MedicalIncident_InjuryData();
					firstData.viewHolder = etInjuriesLast;
					msMedicalIncidentData.mMedicalIncident_InjuryData.add(firstData);
				}
				
				EditText et = addEditText(llInjuriesContainer, false);
				
				newData.viewHolder = et;
				msMedicalIncidentData.mMedicalIncident_InjuryData.add(newData);
			}
		});
		
		// Works like the injury handler, except that added note fields are five lines tall.
		ivAddNotes.setOnTouchListener(new ImageViewOnTouchListener(ivAddNotes) {			
			@Override
			public void onImageButtonClick(final View v) {
				MedicalIncident_NotesData newData = new MedicalIncident_NotesData();
				if(msMedicalIncidentData.mMedicalIncident_NotesData.size() == 0){
					MedicalIncident_NotesData firstData = new MedicalIncident_NotesData();
					firstData.viewHolder = etNotesLast;
					msMedicalIncidentData.mMedicalIncident_NotesData.add(firstData);
				}
				
				EditText et = addEditText(llNotesContainer , true);
				
				newData.viewHolder = et;
				msMedicalIncidentData.mMedicalIncident_NotesData.add(newData);
			}
		});		
		
		Button btnSendReport = (Button) findViewById(R.id.btnSendReport);
		// saveData runs on the main thread before the worker starts, so SaveHTMLThread only reads
		// the record. This path does not call mIceDB, so sending a report does not persist the
		// record.
		btnSendReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWait();
				
				saveData();
				new SaveHTMLThread().start();
			}
		});
		
		
		// Text and list rows must be rebuilt before the photo strip; both rebuilds read only the
		// shared record.
		refreshLayout();
		refreshImages();		
	}
	
	/**
	 * Pushes the record into the views. For each list, element 0 goes into the fixed field and
	 * elements from index 1 each get a new row. Every element's viewHolder is rebound to the view
	 * now showing it, which is what saveData later reads. Example: three injuries put injury 0 in
	 * etInjuriesLast and add two EditTexts holding injuries 1 and 2.
	 */
	private void refreshLayout(){
		etDate.setText(msMedicalIncidentData.date);
		etTime.setText(msMedicalIncidentData.time);
		etLocation.setText(msMedicalIncidentData.location);
		etNamePerson.setText(msMedicalIncidentData.name);
		etPhone.setText(msMedicalIncidentData.phone);
		etSubjectName.setText(msMedicalIncidentData.subjectname);
		etDOB.setText(msMedicalIncidentData.dob);
		
		etGender.setText(msMedicalIncidentData.gender);
		
		etIDType.setText(msMedicalIncidentData.idtype);
		etIDNo.setText(msMedicalIncidentData.idno);
		etPhoneNo.setText(msMedicalIncidentData.subjectphone);
		etAddress.setText(msMedicalIncidentData.address);
		etCity.setText(msMedicalIncidentData.city);
		etState.setText(msMedicalIncidentData.state);
		etZipCode.setText(msMedicalIncidentData.zipcode);
		etActivity.setText(msMedicalIncidentData.activity);
		etEvent.setText(msMedicalIncidentData.event);
		
		etLeave.setText(msMedicalIncidentData.leave);
		etTransport.setText(msMedicalIncidentData.transport);
		etDestination.setText(msMedicalIncidentData.destination);		
		
		// Clearing the container first lets this method run more than once without duplicating the
		// added rows; the fixed field is outside the container and is simply overwritten.
		llInjuriesContainer.removeAllViews();
		if(msMedicalIncidentData.mMedicalIncident_InjuryData.size() > 0){
			etInjuriesLast.setText(msMedicalIncidentData.mMedicalIncident_InjuryData.elementAt(0).name);
			msMedicalIncidentData.mMedicalIncident_InjuryData.elementAt(0).viewHolder = etInjuriesLast;
			
			for(int i = 1 ; i < msMedicalIncidentData.mMedicalIncident_InjuryData.size(); i++){
				EditText et = addEditText(llInjuriesContainer, false);
				et.setText(msMedicalIncidentData.mMedicalIncident_InjuryData.elementAt(i).name);
				msMedicalIncidentData.mMedicalIncident_InjuryData.elementAt(i).viewHolder = et;
			}
		}
		else{
			// With an empty list, the fixed field is blanked so no leftover text is saved later as
			// a new entry.
			etInjuriesLast.setText("");
		}
		
		llNotesContainer.removeAllViews();
		if(msMedicalIncidentData.mMedicalIncident_NotesData.size() > 0){
			etNotesLast.setText(msMedicalIncidentData.mMedicalIncident_NotesData.elementAt(0).notes);
			msMedicalIncidentData.mMedicalIncident_NotesData.elementAt(0).viewHolder = etNotesLast;
			
			for(int i = 1 ; i < msMedicalIncidentData.mMedicalIncident_NotesData.size(); i++){
				EditText et = addEditText(llNotesContainer, true);
				et.setText(msMedicalIncidentData.mMedicalIncident_NotesData.elementAt(i).notes);
				msMedicalIncidentData.mMedicalIncident_NotesData.elementAt(i).viewHolder = et;
			}
		}
		else{
			etNotesLast.setText("");
		}
		
		llWitnessContainer.removeAllViews();
		if(msMedicalIncidentData.mMedicalIncident_WitnessData.size() > 0){
			etWitnessLast.setText(msMedicalIncidentData.mMedicalIncident_WitnessData.elementAt(0).name);
			msMedicalIncidentData.mMedicalIncident_WitnessData.elementAt(0).viewHolder = etWitnessLast;
			
			// The tag carries the witness record to the shared click listener, which reads it back
			// with getTag.
			ivLastNext.setTag(msMedicalIncidentData.mMedicalIncident_WitnessData.elementAt(0));
			ivLastNext.setOnClickListener(mWitnessOnClickListener);
			
			for(int i = 1 ; i < msMedicalIncidentData.mMedicalIncident_WitnessData.size(); i++){
				llWitnessContainer.addView(createWitnessLayout(msMedicalIncidentData.mMedicalIncident_WitnessData.elementAt(i)));
			}
		}
		else{
			etWitnessLast.setText("");
		}
	}
	
	/**
	 * Builds a full-width EditText and appends it to the end of the container. Notes get five
	 * visible lines and injuries stay single-line. The caller binds the returned view to its data
	 * entry.
	 */
	private EditText addEditText(LinearLayout llContainer , boolean isNote){
		EditText et = new EditText(mContext);
		et.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT , LayoutParams.WRAP_CONTENT));
		if(isNote)
			et.setLines(5);
		llContainer.addView(et);
		
		return et;
	}
	
	/**
	 * Shared by ivLastNext and every witness row arrow. It finds the witness through the view's
	 * tag and copies the name currently typed in its bound field into the record, so the detail
	 * screen starts with the on-screen name. It then hands the same object to
	 * MedicalIncidentWitness.setData.
	 */
	private OnClickListener mWitnessOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MedicalIncident_WitnessData data = (MedicalIncident_WitnessData) v.getTag();
			
			data.name = data.viewHolder.getText().toString();
			
			MedicalIncidentWitness.setData(data);
			
			Intent intent = new Intent(mContext, MedicalIncidentWitness.class);
			// CLEAR_TOP closes any activities above an existing instance of the target in the
			// task, instead of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MedicalIncident.this.startActivity(intent);
		}
	};
	
	/**
	 * Builds one witness row: a full-width EditText holding the name, with a right-aligned,
	 * vertically centred arrow drawn over its end. The EditText becomes data.viewHolder and the
	 * arrow is tagged with data, so the name and the detail screen both resolve to the same
	 * record.
	 */
	private RelativeLayout createWitnessLayout(MedicalIncident_WitnessData data){
		RelativeLayout rlContainer = new RelativeLayout(this);
		rlContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT , LayoutParams.WRAP_CONTENT));
		
		EditText et = new EditText(mContext);
		et.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT , LayoutParams.WRAP_CONTENT));
		et.setText(data.name);
		data.viewHolder = et;
		rlContainer.addView(et);
		
		ImageView ivImage = new ImageView(mContext);
		ivImage.setImageResource(R.drawable.icon_next);
		ivImage.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT));
		// getLayoutParams returns the params object that was just set, so addRule changes the
		// arrow's placement in place.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
		p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		p.addRule(RelativeLayout.CENTER_VERTICAL);		
		ivImage.setTag(data);		
		ivImage.setOnClickListener(mWitnessOnClickListener);
		
		rlContainer.addView(ivImage);
		
		return rlContainer;
	}
	
	/**
	 * Copies every view back into the record. If a list is still empty but its fixed field has
	 * text, an entry bound to that field is created first, so a single typed value is kept even
	 * though the add button was never pressed. Example: no injuries added and "sprain" typed gives
	 * one entry named "sprain". Entries without a bound view keep their stored text.
	 */
	private void saveData(){
		msMedicalIncidentData.date = etDate.getText().toString();
		msMedicalIncidentData.time = etTime.getText().toString();
		msMedicalIncidentData.location = etLocation.getText().toString();
		msMedicalIncidentData.name = etNamePerson.getText().toString();
		msMedicalIncidentData.phone = etPhone.getText().toString();
		msMedicalIncidentData.subjectname = etSubjectName.getText().toString();
		msMedicalIncidentData.dob = etDOB.getText().toString();
		msMedicalIncidentData.gender = etGender.getText().toString();
		msMedicalIncidentData.idtype = etIDType.getText().toString();
		msMedicalIncidentData.idno = etIDNo.getText().toString();
		msMedicalIncidentData.subjectphone = etPhoneNo.getText().toString();
		msMedicalIncidentData.address = etAddress.getText().toString();
		msMedicalIncidentData.city = etCity.getText().toString();
		msMedicalIncidentData.state = etState.getText().toString();
		msMedicalIncidentData.zipcode = etZipCode.getText().toString();
		msMedicalIncidentData.activity = etActivity.getText().toString();
		msMedicalIncidentData.event = etEvent.getText().toString();
		msMedicalIncidentData.leave = etLeave.getText().toString();
		msMedicalIncidentData.transport = etTransport.getText().toString();
		msMedicalIncidentData.destination = etDestination.getText().toString();
		
		// An empty fixed field with an empty list adds nothing, so the list stays empty.
		if(msMedicalIncidentData.mMedicalIncident_InjuryData.size() == 0 && etInjuriesLast.getText().length() > 0){
			MedicalIncident_InjuryData firstData = new MedicalIncident_InjuryData();
			firstData.viewHolder = etInjuriesLast;
			msMedicalIncidentData.mMedicalIncident_InjuryData.add(firstData);
		}
		
		for(int i = 0 ; i < msMedicalIncidentData.mMedicalIncident_InjuryData.size() ; i++){
			if(msMedicalIncidentData.mMedicalIncident_InjuryData.elementAt(i).viewHolder != null){
				msMedicalIncidentData.mMedicalIncident_InjuryData.elementAt(i).name = 
					msMedicalIncidentData.mMedicalIncident_InjuryData.elementAt(i).viewHolder.getText().toString();
			}
		}
		
		if(msMedicalIncidentData.mMedicalIncident_NotesData.size() == 0 && etNotesLast.getText().length() > 0){
			MedicalIncident_NotesData firstData = new MedicalIncident_NotesData();
			firstData.viewHolder = etNotesLast;
			msMedicalIncidentData.mMedicalIncident_NotesData.add(firstData);
		}
		
		for(int i = 0 ; i < msMedicalIncidentData.mMedicalIncident_NotesData.size() ; i++){
			if(msMedicalIncidentData.mMedicalIncident_NotesData.elementAt(i).viewHolder != null){
				msMedicalIncidentData.mMedicalIncident_NotesData.elementAt(i).notes = 
					msMedicalIncidentData.mMedicalIncident_NotesData.elementAt(i).viewHolder.getText().toString();
			}
		}
		
		if(msMedicalIncidentData.mMedicalIncident_WitnessData.size() == 0 && etWitnessLast.getText().length() > 0){
			MedicalIncident_WitnessData firstData = new MedicalIncident_WitnessData();
			firstData.viewHolder = etWitnessLast;
			msMedicalIncidentData.mMedicalIncident_WitnessData.add(firstData);
		}
		
		for(int i = 0 ; i < msMedicalIncidentData.mMedicalIncident_WitnessData.size() ; i++){
			if(msMedicalIncidentData.mMedicalIncident_WitnessData.elementAt(i).viewHolder != null){
				msMedicalIncidentData.mMedicalIncident_WitnessData.elementAt(i).name = 
					msMedicalIncidentData.mMedicalIncident_WitnessData.elementAt(i).viewHolder.getText().toString();
			}
		}
	}
	
	/**
	 * Rebuilds the photo strip from the record each time. Each thumbnail is tagged with its photo
	 * record for the click listener. An empty list hides the strip and shows txtNoPhoto instead.
	 */
	private void refreshImages(){
		llPhotoContainer.removeAllViews();
		
		if(msMedicalIncidentData.mMedicalIncident_PhotoData.size() > 0){
			llPhotoContainer.setVisibility(View.VISIBLE);
			txtNoPhoto.setVisibility(View.GONE);
			
			for(int i = 0 ; i < msMedicalIncidentData.mMedicalIncident_PhotoData.size() ; i++){
				ImageView iv = new ImageView(this);
				// Height fills the strip and width wraps; with CENTER_INSIDE and adjustViewBounds
				// the thumbnail scales to the strip height and keeps its aspect ratio.
				iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.FILL_PARENT));
				iv.setScaleType(ScaleType.CENTER_INSIDE);
				iv.setAdjustViewBounds(true);
				
				iv.setTag(msMedicalIncidentData.mMedicalIncident_PhotoData.elementAt(i));
				
				iv.setImageBitmap(msMedicalIncidentData.mMedicalIncident_PhotoData.elementAt(i).mThumbBitmap);
				iv.setOnClickListener(mImageOnClickListener);
				llPhotoContainer.addView(iv);
			}
		}
		else{
			llPhotoContainer.setVisibility(View.GONE);
			txtNoPhoto.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens the full-screen viewer with every photo. The records are copied into a Vector<Photo>,
	 * and the tapped one is found by reference identity, not by equals. Example: tapping the third
	 * thumbnail gives pos 2. If no element matches, pos stays 0.
	 */
	private OnClickListener mImageOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MedicalIncident_PhotoData data = (MedicalIncident_PhotoData) v.getTag();
			
			int pos = 0;
			// Capacity 1, growing by one element at a time.
			Vector<Photo> photos = new Vector<Photo>(1 , 1);
			for(int i = 0 ; i < msMedicalIncidentData.mMedicalIncident_PhotoData.size() ; i++){
				photos.add(msMedicalIncidentData.mMedicalIncident_PhotoData.elementAt(i));
				
				if(data == msMedicalIncidentData.mMedicalIncident_PhotoData.elementAt(i)){
					pos = i;
				}
			}
			
			ImageOneShot.setData(photos, pos);
			
			Intent intent = new Intent(mContext, ImageOneShot.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MedicalIncident.this.startActivity(intent);
		}
	};
	
	/**
	 * Offers two sources. Index 0 starts an ACTION_PICK for images, and index 1 starts the camera
	 * with EXTRA_OUTPUT pointing at a new file under Settings.DIR_TEMP. Both return through
	 * onActivityResult with the request code used here.
	 */
	private void showPhotoDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Choose Source");
		builder.setItems(new CharSequence[]{"Choosing Existing Photo" , "Take Photo"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0){
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
					i.setType("image/*");
					startActivityForResult(i, ACTIVITY_SELECT_IMAGE);
				}
				else{                
					// The path is chosen before the camera opens, because the capture result only
					// reports success and this field is how the result handler finds the file.
					mCurrFilePath = Settings.DIR_TEMP + Utils.generateFileName() + ".jpg";
	                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                imageCaptureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCurrFilePath)));
					MedicalIncident.this.startActivityForResult(imageCaptureIntent, REQUEST_PHOTO_CAPTURE);				
				}
			}
		});
		// A null listener makes Cancel simply dismiss the dialog.
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		if(requestCode == REQUEST_PHOTO_CAPTURE){
			if(resultCode == RESULT_OK){				
				MedicalIncident_PhotoData photo = new MedicalIncident_PhotoData();
				// mid links the photo to its incident through the record's rid.
				photo.mid = msMedicalIncidentData.rid;
				photo.timestamp = Utils.getSimpleTimeString(Calendar.getInstance());
				photo.photo = mCurrFilePath;
				photo.thumb = mCurrFilePath;
				photo.mThumbBitmap = Utils.ResizeIcon(mCurrFilePath);
				msMedicalIncidentData.mMedicalIncident_PhotoData.add(photo);
				
				this.refreshImages();
			}
		}
		else if(requestCode == ACTIVITY_SELECT_IMAGE){
			if(resultCode == RESULT_OK){
		        // A pick with no file path adds nothing.
		        String file = Utils.getPickedImagePath(this, data.getData());
		        if (file == null) return;
		                
		        // add the photo to the list
				MedicalIncident_PhotoData photo = new MedicalIncident_PhotoData();
				photo.mid = msMedicalIncidentData.rid;
				photo.timestamp = Utils.getSimpleTimeString(Calendar.getInstance());
				photo.photo = file;
				photo.thumb = file;
				photo.mThumbBitmap = Utils.ResizeIcon(file);
				msMedicalIncidentData.mMedicalIncident_PhotoData.add(photo);
				
				// refresh the images
				this.refreshImages();
			}
		}
	}
	
	// the callback received when the user "sets" the date in the dialog
	private OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// monthOfYear is zero-based like Calendar.MONTH, so it passes straight through. The
		// formatted date goes into the record and the field at once, so it is kept even if
		// saveData never runs.
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			calendar.set(year, monthOfYear, dayOfMonth);
			msMedicalIncidentData.date = Utils.getTimeStringForBirthDayFormat(calendar);
			etDate.setText(msMedicalIncidentData.date);
		}
	};

	// the callback received when the user "sets" the time in the dialog
	private OnTimeSetListener mTimeSetListener =
		new TimePickerDialog.OnTimeSetListener() {
			// Only the hour and minute change, and the rest of timeCalendar stays as loaded. The
			// new time is stored immediately, like the date.
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				timeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				timeCalendar.set(Calendar.MINUTE, minute);

				msMedicalIncidentData.time = Utils.getTimeFromCalendar(timeCalendar);
				etTime.setText(msMedicalIncidentData.time);
			}
		};

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener,
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, mTimeSetListener,
					timeCalendar.get(Calendar.HOUR_OF_DAY),
					timeCalendar.get(Calendar.MINUTE), false);
		}
		
		return null;
	}
	
	/**
	 * Builds the report on a worker thread. It assembles one HTML string, writes the logo PNG and
	 * the HTML file into Settings.DIR_TEMP, and gathers every file the report needs in fileResults
	 * before handing them to IncidentReportResult on the main thread.
	 */
	private class SaveHTMLThread extends Thread{
		/**
		 * Paths in the order they are added: the logo if it was written, each photo thumbnail in
		 * list order, then the HTML file last.
		 */
		Vector<String> fileResults = new Vector<String>(1 , 1);
		 
		@Override
		public void run() {
			super.run();
			
			String htmlBody = "<html>";
			htmlBody += "<head>";
			htmlBody += "<title>zaldaRex</title>";
			htmlBody += "<link href=\"css/default.css\" rel=\"stylesheet\" type=\"text/css\" />";
		
		    htmlBody += "<style type=\"text/css\">";
		    htmlBody += "body {";    
		    htmlBody += "width:800px;";
		    htmlBody += "}";

		    htmlBody += ".title{";
		    htmlBody += "width:100%;";
		    htmlBody += "text-align:center;";
		    htmlBody += "font-weight:bold;";
		    htmlBody += "background-color:#dddddd;";
		    htmlBody += "layer-background-color:#dddddd;";
		    htmlBody += "visibility: visible;";
		    htmlBody += "font-size:20px;";
		    htmlBody += "}";
		    
		    htmlBody += "img.small{";
		    htmlBody += "max-height: 100px;";
		    htmlBody += "max-width: 100px;";
		    htmlBody += "}";
		    
		    htmlBody += ".field-title{";
		    htmlBody += "font-weight:bold;";
		    htmlBody += "text-align:right;";
		    htmlBody += "}";
		    
		    htmlBody += ".field-value{";
		    htmlBody += "color:#888888;";
		    htmlBody += "}";
		    
		    htmlBody += "tr.spacer{";
		    htmlBody += "padding-top: 30px;";
		    htmlBody += "}";
		    
			htmlBody += "</style>";
			htmlBody += "</head>";
			
			
			
			htmlBody += "<body>";
						
			// Logo Image
			String imageLogo = "logo.png";
			// The logo is written into the same temp folder as the HTML, so the bare relative src
			// below resolves next to the report file; PNG is lossless, so the quality value of 100
			// has no effect.
			Bitmap logoBmp = BitmapFactory.decodeResource(MedicalIncident.this.getResources(), R.drawable.logo_small);

			try {
				// If writing fails, the exception is swallowed and the logo path is left out of
				// fileResults, but the img tag below is still written.
				OutputStream os = new FileOutputStream(Settings.DIR_TEMP + imageLogo);
				logoBmp.compress(CompressFormat.PNG, 100, os);
				os.close();
				
				fileResults.add(Settings.DIR_TEMP + imageLogo);
			} catch (Exception e) {
			} 
			
			htmlBody += "<img src='" + imageLogo +  "'/>";
			
			htmlBody += "<br/>";
			htmlBody += "<p style='text-align: center;font-size:30px;'><b>Medical Incident Report</b></p>";
			htmlBody += "<br/>";

			// Write Text field
			htmlBody += "<table width='100%'>";
			// Each scalar field is one table row with a bold label cell and a grey value cell;
			// values are concatenated in as stored.
			htmlBody += "<tr><td><b><span class='field-title'>Date :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.date + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Time :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.time + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Location :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.location + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Name of Person Doing Report :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.name + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Phone :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.phone + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Subject Name :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.subjectname + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Date of Birth :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.dob + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Gender :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.gender + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>ID Type :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.idtype + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>ID # :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.idno + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Phone # :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.subjectphone + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Address :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.address + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>City :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.city + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>State :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.state + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Zip Code :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.zipcode + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Activity Person was Engaged In :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.activity + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Event/Situation Leading to Incident :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.event + "</span></td></tr>";
			
			// The first injury shares the labelled row, and each later entry gets its own row with
			// an empty label; an empty list still prints the label with an empty value. Witnesses
			// and notes below follow the same pattern.
			htmlBody += "<tr><td><b><span class='field-title'>Injuries :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + (msMedicalIncidentData.mMedicalIncident_InjuryData.size() > 0 ? msMedicalIncidentData.mMedicalIncident_InjuryData.elementAt(0).name : "") + "</span></td></tr>";
			
			for(int i = 1 ; i < msMedicalIncidentData.mMedicalIncident_InjuryData.size() ; i++){
				htmlBody += "<tr><td><b><span class='field-title'></span></b></td>";
				htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.mMedicalIncident_InjuryData.elementAt(i).name + "</span></td></tr>";
			}
			
			htmlBody += "<tr><td><b><span class='field-title'>Witness :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + (msMedicalIncidentData.mMedicalIncident_WitnessData.size() > 0 ? msMedicalIncidentData.mMedicalIncident_WitnessData.elementAt(0).name : "") + "</span></td></tr>";
			
			for(int i = 1 ; i < msMedicalIncidentData.mMedicalIncident_WitnessData.size() ; i++){
				htmlBody += "<tr><td><b><span class='field-title'></span></b></td>";
				htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.mMedicalIncident_WitnessData.elementAt(i).name + "</span></td></tr>";
			}
			
			htmlBody += "<tr><td><b><span class='field-title'>How did Person Leave the Area :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.leave + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Who Transported Person :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.transport + "</span></td></tr>";

			htmlBody += "<tr><td><b><span class='field-title'>Destination :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.destination + "</span></td></tr>";
			
			htmlBody += "<tr><td><b><span class='field-title'>Notes :</span></b></td>";
			htmlBody += "<td><span class='field-value'>" + (msMedicalIncidentData.mMedicalIncident_NotesData.size() > 0 ? msMedicalIncidentData.mMedicalIncident_NotesData.elementAt(0).notes : "") + "</span></td></tr>";
			
			for(int i = 1 ; i < msMedicalIncidentData.mMedicalIncident_NotesData.size() ; i++){
				htmlBody += "<tr><td><b><span class='field-title'></span></b></td>";
				htmlBody += "<td><span class='field-value'>" + msMedicalIncidentData.mMedicalIncident_NotesData.elementAt(i).notes + "</span></td></tr>";
			}
			
			htmlBody += "</table>";

			
			
			// Write Photo
			if(msMedicalIncidentData.mMedicalIncident_PhotoData.size() > 0){
				htmlBody += "<br/><br/><b>PHOTO OF INCIDENT</b><br/>";
				for(int i = 0 ; i < msMedicalIncidentData.mMedicalIncident_PhotoData.size() ; i++){
					// The src holds only the thumbnail's file name, via Utils.getFileName, while
					// fileResults gets the full path, so the report relies on those files sitting
					// beside it when it is used.
					htmlBody += "<img  class='small' src='" + Utils.getFileName(msMedicalIncidentData.mMedicalIncident_PhotoData.elementAt(i).thumb)  +  "'/>";
					
					fileResults.add(msMedicalIncidentData.mMedicalIncident_PhotoData.elementAt(i).thumb);
				}
			}

			
			// Finish HTML
			htmlBody += "</body>";
			htmlBody += "</html>";
		    
		    // The fixed name means each send overwrites the previous report file.
		    final String htmlFile = Settings.DIR_TEMP + "Medical Incident Report.html";
		    // getBytes uses the platform default charset, which is UTF-8 on Android.
		    Utils.writeBytesToFile(htmlBody.getBytes(), htmlFile);
		
			fileResults.add(htmlFile);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// setData must run before startActivity, because the result screen reads the
					// file list and the title, background and button drawables passed here.
					hideWait();
					
					IncidentReportResult.setData(htmlFile, fileResults, "Medical Incident Report", R.drawable.green_title_bg , R.drawable.green_btn_selector);
					
					Intent intent = new Intent(MedicalIncident.this.mContext, IncidentReportResult.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MedicalIncident.this.mContext.startActivity(intent);
				}
			});
		}

	}
	
}
