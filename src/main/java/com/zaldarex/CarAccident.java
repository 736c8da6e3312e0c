/*
 * Edits one car-accident record held in a static field, which setData must fill before the screen
 * is created, because onCreate reads its date at once. Three tabs share two sets of fields: the
 * report tab shows the record's own fields, and both car tabs reuse one set of car fields for
 * either car. saveData copies the shown fields into the record for the current tab, and
 * refreshLayout copies them back; every tab switch, photo result and report send saves first, so
 * typing is not lost when the fields are refilled. Photos come from the gallery or the camera, and
 * mMode routes each one into the scene list or a photo slot of the shown car. Save writes the
 * record through mIceDB on a background thread, while Send builds an HTML report and the list of
 * files it refers to, then opens IncidentReportResult.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarex.data.CarAccidentData;
import com.zaldarex.data.CarAccident_CarData;
import com.zaldarex.data.CarAccident_PassengerData;
import com.zaldarex.data.CarAccident_PhotoData;
import com.zaldarex.data.Photo;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Vector;

public class CarAccident extends BaseActivity{
	private final String TAG = "CarAccident";
	/**
	 * Static, so every instance of this screen edits the same record object; setData replaces it
	 * and all methods here read and change it in place.
	 */
	private static CarAccidentData msCarAccidentData;
	/**
	 * Shown instead of the thumbnail strip while the record has no scene photos.
	 */
	private TextView txtNoPhoto;
	/**
	 * Fields whose values refreshLayout fills from the record and saveData reads back; the car
	 * fields serve whichever car tab is current.
	 */
	EditText etAgentName,
		etBadgeNumber,
		etDate,
		etDepartment,
		etDescription,	   
		etDriverName,
		etDriverLicense,
		etInsuredName,
		etInsuranceCompany,
		etLicenseState,
		etLocation,
		etOfficerName,
		etPoliceReportNumber,
		etPolicyNumber,
		etRelationship,
		etRoadConditions,
		etWeatherConditions,
		etPlate,
		etYear,
		etMake,
		etModel,
		etPhoneNumber,
		etVIN,
		etPassengerLast,
		etDriverInjury,
		etPassengerInjury;
	/**
	 * Camera icons for the car photo slots, plus the add-passenger icon; refreshLayout switches
	 * each camera icon to its retake image once its slot has a path.
	 */
	ImageView ivCameraDriverLicense,ivInsuranceCard,ivCameraPassengerInjury,ivCameraPlate,ivCameraDriverInjury,ivAddPassenger;
	private Button btnReport,btnYourCar,btnOtherCar;
	/**
	 * The tab now shown; it stays null until onCreate calls the tab listener with btnReport, and
	 * every branch on it treats null like the other car tab.
	 */
	private Button mLastTab;
	private LinearLayout llCarInfo,llPhotoContainer,llReport;
	/**
	 * A dialog id for showDialog and onCreateDialog; it shares the value 2 with PHOTO_PLATE, but
	 * the two are compared in separate places and never meet.
	 */
	private final int DATE_DIALOG_ID = 2;
	private Calendar calendar;  
	/**
	 * Photo slot codes stored in mMode by showPhotoDialog and matched in onActivityResult to
	 * choose where a returned image goes.
	 */
	private final int PHOTO_MAIN = 1;	
	private final int PHOTO_PLATE = 2;
	private final int PHOTO_DRIVING_LICENSE = 3;
	private final int PHOTO_DRIVING_INJURY = 4;
	private final int PHOTO_PASSENGER_INJURY = 5;
	private final int PHOTO_INSURANCE_CARD = 6;
	/**
	 * The slot the pending gallery pick or camera shot is for; it is kept in the saved state so a
	 * screen rebuilt after the camera still routes the image correctly.
	 */
	private int mMode;
	/**
	 * Path the camera is told to write to; the capture result carries no path, so this field is
	 * the only record of where the image went, and it is kept in the saved state too.
	 */
	private String mCurrFilePath;
	
	/**
	 * Holds the extra passenger name fields; the first passenger always uses etPassengerLast
	 * instead.
	 */
	LinearLayout llPassengerContainer;
	
	/**
	 * Request codes that tell onActivityResult whether a gallery pick or a camera capture came
	 * back.
	 */
	private static final int ACTIVITY_SELECT_IMAGE = 32123;
	private static final int REQUEST_PHOTO_CAPTURE = 32334233;
	
	/**
	 * Shared by all three tab buttons, and called directly from onCreate. The old tab is saved
	 * before mLastTab changes, because saveData decides where to write by looking at mLastTab.
	 */
	private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {		
		public void onClick(View v) {
			// Must run before mLastTab is reassigned, or the text of the old tab would be written
			// into the new tab's data.
			saveData();		
			// All three buttons are reset to their normal backgrounds first, and then only the
			// chosen one is switched to its on image.
			btnReport.setBackgroundResource(R.drawable.tab_left_bg_selector);
			btnYourCar.setBackgroundResource(R.drawable.tab_middle_bg_selector);
			btnOtherCar.setBackgroundResource(R.drawable.tab_right_bg_selector);
			mLastTab = (Button)v;
			if(mLastTab ==btnReport)
			{
				llReport.setVisibility(View.VISIBLE);
				llCarInfo.setVisibility(View.GONE);
				btnReport.setBackgroundResource(R.drawable.tab_left_btn_on);
			}
			else 
			{
				if(mLastTab ==btnYourCar)
					btnYourCar.setBackgroundResource(R.drawable.tab_middle_btn_on);
				else
					btnOtherCar.setBackgroundResource(R.drawable.tab_right_btn_on);
				llCarInfo.setVisibility(View.VISIBLE);
				llReport.setVisibility(View.GONE);
			}
			// Refills the now visible fields from the record for the tab just chosen.
			refreshLayout();
		}
	};
	
	/**
	 * Opens the full-size viewer on the tapped scene thumbnail. Each thumbnail's tag is its photo
	 * entry, and the viewer gets the whole list plus the tapped index.
	 */
	private View.OnClickListener mImageOnClickListener = new View.OnClickListener() {		
		public void onClick(View v) {
			CarAccident_PhotoData data = (CarAccident_PhotoData)v.getTag();
			// Found by identity, not by equals; if the tag is not in the list the viewer starts at
			// 0. With three photos and the second tapped, pos ends as 1.
			int pos = 0;
			// The entries are copied into a Vector of Photo because that is the type
			// ImageOneShot.setData takes.
			Vector<Photo> photos = new Vector<Photo>(1,1);
			for(int i=0; i<msCarAccidentData.mCarAccident_PhotoData.size(); i++)
			{
				photos.add(msCarAccidentData.mCarAccident_PhotoData.elementAt(i));
				if(data == msCarAccidentData.mCarAccident_PhotoData.elementAt(i))
					pos = i;
			}
			ImageOneShot.setData(photos, pos);
			Intent intent = new Intent(mContext, ImageOneShot.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
			startActivity(intent);
		}
	};
	
	/**
	 * Runs when the picker is confirmed: it stores the chosen day in the calendar, writes the
	 * formatted string to the record, and lets refreshLayout put it into etDate, since that field
	 * takes no typing.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, 
                      int monthOfYear, int dayOfMonth) {
            calendar.set(year,  monthOfYear, dayOfMonth);
            msCarAccidentData.date = Utils.getTimeStringForBirthDayFormat(calendar);
            refreshLayout();
        }
    };
	
	public CarAccident(){

	}
	
	/**
	 * Must be called before this activity is started; the static field it sets is read in onCreate
	 * and by every other method.
	 */
	public static void setData(CarAccidentData data){
		msCarAccidentData = data;
	}

	/**
	 * Hooks for BaseActivity: 0 for the menu id and the car accident layout for the content view.
	 */
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.car_accident;
	}

	/**
	 * Keeps the pending capture path, photo slot and current tab, so a screen rebuilt while the
	 * camera or gallery was in front can finish routing the result.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrFilePath", mCurrFilePath);
		outState.putInt("mMode", mMode);
		// Depends on mLastTab already being set, which onCreate does before any saved state can be
		// written.
		outState.putInt("mLastTab", mLastTab.getId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Button btnBack = (Button)this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				finish();
			}
		});
		
		Button btnPhoto = (Button)this.findViewById(R.id.btnPhoto);
    	btnPhoto.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {				
				showPhotoDialog(PHOTO_MAIN);
			}
		});
		
		// Save runs saveData and the database write off the UI thread behind the wait indicator,
		// then hides it and closes the screen back on the UI thread.
		Button btnSave = (Button)this.findViewById(R.id.btnSave);
    	btnSave.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {				
				showWait();
				new Thread(){
					public void run(){
						super.run();
						saveData();
						mIceDB.insertUpdateCarAccidentData(msCarAccidentData);
						runOnUiThread(new Runnable(){
							public void run()
							{
								hideWait();
								finish();
							}
						});
					}
				}.start();
			}
		});
		
		// The current tab is saved on the UI thread before the thread starts, so the report sees
		// the latest typing; the HTML build and file writes then run off the UI thread.
		Button btnSendReport = (Button)this.findViewById(R.id.btnSendReport);
    	btnSendReport.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				saveData();
				showWait();
				(new SaveHTMLThread()).start();
			}
		});
    	
    	// Seeds the date picker from the record's stored date string; this is the first read of
    	// msCarAccidentData, so setData must already have been called.
    	calendar = Utils.getCalendarForBirthDayFormat(msCarAccidentData.date);
    	etDate = (EditText)this.findViewById(R.id.etDate);
		etDate.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		// With a null input type no keyboard appears, and the key listener consumes every key but
		// back, so the date only changes through the picker.
		etDate.setInputType(InputType.TYPE_NULL);
		etDate.setOnKeyListener(new View.OnKeyListener() {			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return keyCode!=KeyEvent.KEYCODE_BACK;//swallow every key except back
			}
		});
		etLocation = (EditText)this.findViewById(R.id.etLocation);
		etWeatherConditions = (EditText)this.findViewById(R.id.etWeatherConditions);
		etRoadConditions = (EditText)this.findViewById(R.id.etRoadConditions);
		etDepartment = (EditText)this.findViewById(R.id.etDepartment);
		etOfficerName = (EditText)this.findViewById(R.id.etOfficerName);
		etBadgeNumber = (EditText)this.findViewById(R.id.etBadgeNumber);
		etPoliceReportNumber = (EditText)this.findViewById(R.id.etPoliceReportNumber);
		etDescription = (EditText)this.findViewById(R.id.etDescription);
		
		etPlate = (EditText)this.findViewById(R.id.etPlate);
		ivCameraPlate = (ImageView)this.findViewById(R.id.ivCameraPlate);
		etYear = (EditText)this.findViewById(R.id.etYear);
		etMake = (EditText)this.findViewById(R.id.etMake);
		etModel = (EditText)this.findViewById(R.id.etModel);
		etVIN = (EditText)this.findViewById(R.id.etVIN);
		etDriverName = (EditText)this.findViewById(R.id.etDriverName);
		etPhoneNumber = (EditText)this.findViewById(R.id.etPhoneNumber);
		etDriverLicense = (EditText)this.findViewById(R.id.etDriverLicense);
		ivCameraDriverLicense = (ImageView)this.findViewById(R.id.ivCameraDriverLicense);
		etLicenseState = (EditText)this.findViewById(R.id.etLicenseState);
		etDriverInjury = (EditText)this.findViewById(R.id.etDriverInjury);
		ivCameraDriverInjury = (ImageView)this.findViewById(R.id.ivCameraDriverInjury);
		llPassengerContainer = (LinearLayout)this.findViewById(R.id.llPassengerContainer);
		
		etPassengerLast = (EditText)this.findViewById(R.id.etPassengerLast);
		ivAddPassenger = (ImageView)this.findViewById(R.id.ivAddPassenger);		
		etPassengerInjury = (EditText)this.findViewById(R.id.etPassengerInjury);
		ivCameraPassengerInjury = (ImageView)this.findViewById(R.id.ivCameraPassengerInjury);
		etInsuredName = (EditText)this.findViewById(R.id.etInsuredName);
		etRelationship = (EditText)this.findViewById(R.id.etRelationship);
		etInsuranceCompany = (EditText)this.findViewById(R.id.etInsuranceCompany);
		etPolicyNumber = (EditText)this.findViewById(R.id.etPolicyNumber);
		etAgentName = (EditText)this.findViewById(R.id.etAgentName);
		ivInsuranceCard = (ImageView)this.findViewById(R.id.ivInsuranceCard);
		
		// Adds a blank passenger to the shown car's list, bound to a new field in the container.
		// Its name is read from that field on the next saveData; on a later refreshLayout the
		// first passenger is bound to etPassengerLast instead.
		ivAddPassenger.setOnTouchListener(new ImageViewOnTouchListener(ivAddPassenger){
			public void onImageButtonClick(View v) {
				Vector<CarAccident_PassengerData> vector = null;
				// The report tab never shows this icon, so anything but the your-car tab means the
				// other car.
				if(mLastTab == btnYourCar)
					vector = msCarAccidentData.mYourPassenger;
				else 
					vector = msCarAccidentData.mOtherPassenger;
				
				CarAccident_PassengerData newData = new CarAccident_PassengerData();
				EditText et = addPassengerEditText();
				newData.viewHolder = et;
				vector.add(newData);
			}
		});		
		
		// Each camera icon stores its slot code in mMode through showPhotoDialog before the source
		// is chosen.
		ivCameraPlate.setOnTouchListener(new ImageViewOnTouchListener(ivCameraPlate){
			public void onImageButtonClick(View v) {
				showPhotoDialog(PHOTO_PLATE);
			}
		});
		ivCameraDriverLicense.setOnTouchListener(new ImageViewOnTouchListener(ivCameraDriverLicense){
			public void onImageButtonClick(View v) {
				showPhotoDialog(PHOTO_DRIVING_LICENSE);
			}
		});
		ivCameraDriverInjury.setOnTouchListener(new ImageViewOnTouchListener(ivCameraDriverInjury){
			public void onImageButtonClick(View v) {
				showPhotoDialog(PHOTO_DRIVING_INJURY);
			}
		});
		ivCameraPassengerInjury.setOnTouchListener(new ImageViewOnTouchListener(ivCameraPassengerInjury){
			public void onImageButtonClick(View v) {
				showPhotoDialog(PHOTO_PASSENGER_INJURY);
			}
		});
		
		ivInsuranceCard.setOnTouchListener(new ImageViewOnTouchListener(ivInsuranceCard){
			public void onImageButtonClick(View v) {
				showPhotoDialog(PHOTO_INSURANCE_CARD);
			}
		});
		
		// The scene thumbnail strip and its empty-state text; refreshImages switches between them.
		txtNoPhoto = (TextView)this.findViewById(R.id.txtNoPhoto);
		llPhotoContainer = (LinearLayout)this.findViewById(R.id.llPhotoContainer);
		
		llReport = (LinearLayout)this.findViewById(R.id.llReport);
		llCarInfo = (LinearLayout)this.findViewById(R.id.llCarInfo);
		
		btnReport = (Button)this.findViewById(R.id.btnReport);
		btnYourCar = (Button)this.findViewById(R.id.btnYourCar);
		btnOtherCar = (Button)this.findViewById(R.id.btnOtherCar);
		
		btnReport.setOnClickListener(mTabOnClickListener);
		btnYourCar.setOnClickListener(mTabOnClickListener);
		btnOtherCar.setOnClickListener(mTabOnClickListener);
		
		// At this point mLastTab is still null, so both this refresh and the save inside the next
		// call take the other-car branch. The other car's fields are filled in and then written
		// back with the same values before the report tab is selected.
		refreshLayout();
		mTabOnClickListener.onClick(btnReport);
		// A screen made anew while the camera or gallery was in front goes back to its tab, photo
		// slot and capture file.
		if (savedInstanceState != null) {
			mCurrFilePath = savedInstanceState.getString("mCurrFilePath");
			mMode = savedInstanceState.getInt("mMode");
			mTabOnClickListener.onClick(findViewById(savedInstanceState.getInt("mLastTab")));
		}
		// Builds the thumbnail strip once; after this it is rebuilt only when a scene photo is
		// added.
		refreshImages();
	}
	
	/**
	 * Copies the record into the visible fields for the current tab. For a car tab it also
	 * rebuilds the passenger fields and rebinds each passenger's viewHolder, so the next saveData
	 * reads names from views that are actually on screen.
	 */
	private void refreshLayout()
	{
		if(mLastTab == btnReport)
		{
			etDate.setText(msCarAccidentData.date);
			etLocation.setText(msCarAccidentData.location);
			etWeatherConditions.setText(msCarAccidentData.weather);
			etRoadConditions.setText(msCarAccidentData.road);
			etDepartment.setText(msCarAccidentData.department);
			etOfficerName.setText(msCarAccidentData.officer);
			etBadgeNumber.setText(msCarAccidentData.badge);
			etPoliceReportNumber.setText(msCarAccidentData.reportno);
			etDescription.setText(msCarAccidentData.description);
		}
		else
		{
			CarAccident_CarData currCarData;
			if(mLastTab == btnYourCar)
				currCarData = msCarAccidentData.mYourCarData;
			else 
				currCarData = msCarAccidentData.mOtherCarData;
			
			Vector<CarAccident_PassengerData> passengers;
			if(mLastTab == btnYourCar)
				passengers = msCarAccidentData.mYourPassenger;
			else 
				passengers = msCarAccidentData.mOtherPassenger;
			
			etPlate.setText(currCarData.plateno);
			// The photo path fields must be non-null strings, since length() is called on them; an
			// empty path shows the plain camera icon.
			ivCameraPlate.setImageResource(((currCarData.platephoto.length()>0) ? R.drawable.icon_camera_retake :R.drawable.icon_camera));
			etYear.setText(currCarData.year);
			etMake.setText(currCarData.make);
			etModel.setText(currCarData.model);
			etVIN.setText(currCarData.vin);
			etDriverName.setText(currCarData.driver);
			etPhoneNumber.setText(currCarData.phone);
			etDriverLicense.setText(currCarData.licenseno);
			ivCameraDriverLicense.setImageResource(((currCarData.licensephoto.length()>0) ? R.drawable.icon_camera_retake :R.drawable.icon_camera));
			etLicenseState.setText(currCarData.licensestate);
			etDriverInjury.setText(currCarData.dinjury);
			ivCameraDriverInjury.setImageResource(((currCarData.dinjuryphoto.length()>0) ? R.drawable.icon_camera_retake :R.drawable.icon_camera));
			etPassengerInjury.setText(currCarData.pinjury);
			ivCameraPassengerInjury.setImageResource(((currCarData.pinjuryphoto.length()>0) ? R.drawable.icon_camera_retake :R.drawable.icon_camera));
			etInsuredName.setText(currCarData.insured);
			etRelationship.setText(currCarData.relationship);
			etInsuranceCompany.setText(currCarData.insurance);
			etPolicyNumber.setText(currCarData.policyno);
			etAgentName.setText(currCarData.agentname);
			ivInsuranceCard.setImageResource(((currCarData.insurancephoto.length()>0) ? R.drawable.icon_camera_retake :R.drawable.icon_camera));
			
			// Old extra fields are dropped before rebuilding. With three passengers, the first
			// goes to etPassengerLast and two new fields are added for the rest.
			llPassengerContainer.removeAllViews();
			if(passengers.size()>0)
			{
				etPassengerLast.setText(passengers.elementAt(0).name);
				passengers.elementAt(0).viewHolder = etPassengerLast;
				for(int i=1; i<passengers.size(); i++)
				{
					EditText et = addPassengerEditText();										
					et.setText(passengers.elementAt(i).name);
					passengers.elementAt(i).viewHolder = et;
				}
			}
			else				
				etPassengerLast.setText("");
		}
	}
	
	/**
	 * Makes a full-width passenger field and appends it to the container; callers bind it to a
	 * passenger entry.
	 */
	private EditText addPassengerEditText()
	{
		EditText et = new EditText(mContext);
		et.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		llPassengerContainer.addView(et);
		return et;
	}
	
	/**
	 * Rebuilds the strip from scratch, one view per scene photo, each tagged with its entry so
	 * mImageOnClickListener can find its position.
	 */
	private void refreshImages()
	{
		llPhotoContainer.removeAllViews();
		
		if(msCarAccidentData.mCarAccident_PhotoData.size()>0)
		{
			llPhotoContainer.setVisibility(View.VISIBLE);
			txtNoPhoto.setVisibility(View.GONE);
			for(int i=0;i<msCarAccidentData.mCarAccident_PhotoData.size(); i++)
			{
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setAdjustViewBounds(true);

				iv.setTag(msCarAccidentData.mCarAccident_PhotoData.elementAt(i));
				iv.setImageBitmap(msCarAccidentData.mCarAccident_PhotoData.elementAt(i).mThumbBitmap);
				iv.setOnClickListener(mImageOnClickListener);
				llPhotoContainer.addView(iv);
			}
		}
		else
		{
			llPhotoContainer.setVisibility(View.GONE);
			txtNoPhoto.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Writes only the current tab's fields into the record; photo paths are not touched here,
	 * because onActivityResult sets them directly.
	 */
	private void saveData()
	{	
		if(mLastTab == btnReport)
		{
			msCarAccidentData.date = etDate.getText().toString();
			msCarAccidentData.location = etLocation.getText().toString();
			msCarAccidentData.weather = etWeatherConditions.getText().toString();
			msCarAccidentData.road = etRoadConditions.getText().toString();
			msCarAccidentData.department = etDepartment.getText().toString();
			msCarAccidentData.officer = etOfficerName.getText().toString();
			msCarAccidentData.badge = etBadgeNumber.getText().toString();
			msCarAccidentData.reportno = etPoliceReportNumber.getText().toString();
			msCarAccidentData.description = etDescription.getText().toString();
		}
		else
		{
			CarAccident_CarData currCarData;
			if(mLastTab == btnYourCar)
				currCarData = msCarAccidentData.mYourCarData;
			else 
				currCarData = msCarAccidentData.mOtherCarData;
			
			Vector<CarAccident_PassengerData> mYourPassenger;
			if(mLastTab == btnYourCar)
				mYourPassenger = msCarAccidentData.mYourPassenger;
			else 
				mYourPassenger = msCarAccidentData.mOtherPassenger;
			
			saveCarInfo(currCarData);
			
			// A passenger that has never been bound to a field keeps its stored name.
			for(int i=0; i<mYourPassenger.size(); i++)
				if(mYourPassenger.elementAt(i).viewHolder != null)
					mYourPassenger.elementAt(i).name = mYourPassenger.elementAt(i).viewHolder.getText().toString();
		}		
	}
	
	/**
	 * Copies the sixteen car text fields into the given car record; photo and thumbnail paths are
	 * left alone.
	 */
	private void saveCarInfo(CarAccident_CarData currCarData)
	{
		currCarData.plateno = etPlate.getText().toString();
		currCarData.year = etYear.getText().toString();
		currCarData.make = etMake.getText().toString();
		currCarData.model = etModel.getText().toString();
		currCarData.vin = etVIN.getText().toString();
		currCarData.driver = etDriverName.getText().toString();
		currCarData.phone = etPhoneNumber.getText().toString();
		currCarData.licenseno = etDriverLicense.getText().toString();
		currCarData.licensestate = etLicenseState.getText().toString();
		currCarData.dinjury = etDriverInjury.getText().toString();
		currCarData.pinjury = etPassengerInjury.getText().toString();
		currCarData.insurance = etInsuranceCompany.getText().toString();
		currCarData.relationship = etRelationship.getText().toString();
		currCarData.insured = etInsuredName.getText().toString();
		currCarData.policyno = etPolicyNumber.getText().toString();
		currCarData.agentname = etAgentName.getText().toString();
	}
	
	/**
	 * Records the slot first, then offers a gallery pick or a camera shot; both return through
	 * onActivityResult with their own request code.
	 */
	private void showPhotoDialog(int mode)
	{		
		mMode = mode;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Choose Source");
		CharSequence[] items = {"Choosing Existing Photo","Take Photo"};
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        if(which==0)
		        {
		        	Intent i = new Intent(
		                    Intent.ACTION_PICK,
		                    android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);		
		            i.setType("image/*");
		            startActivityForResult(i, ACTIVITY_SELECT_IMAGE);
		        }
		        else
		        {
		        	// A new file name under the temp directory for each shot; the camera writes
		        	// there because the path is passed as EXTRA_OUTPUT.
		        	mCurrFilePath = Settings.DIR_TEMP + Utils.generateFileName() + ".jpg";
					
					Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCurrFilePath)));
					startActivityForResult(imageCaptureIntent, REQUEST_PHOTO_CAPTURE);	
		        } 
		    }
		});
		builder.setNegativeButton("Cancel", null);
        builder.show();
	}
	
	/**
	 * Routes a returned image by request code and mMode: scene shots go to the photo list and the
	 * strip, and car slots go into the shown car's record before refreshLayout updates the camera
	 * icons.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
    	super.onActivityResult(requestCode, resultCode, data); 
    	saveData();// keep what was typed on the open tab, since refreshLayout below refills it
    	// A cancelled capture changes nothing beyond the save above.
    	if(requestCode == REQUEST_PHOTO_CAPTURE) {
    		
    		if (resultCode == RESULT_OK) {
    			// Chosen by tab: anything but the your-car tab, the report tab included, targets
    			// the other car.
    			CarAccident_CarData currCarData;
    			if(mLastTab == btnYourCar)
    				currCarData = msCarAccidentData.mYourCarData;
    			else 
    				currCarData = msCarAccidentData.mOtherCarData;
    			
    			if(mMode == PHOTO_MAIN)
    			{
    				CarAccident_PhotoData photo = new CarAccident_PhotoData();
    				photo.cid	=	msCarAccidentData.rid;
    				photo.timestamp	= Utils.getSimpleTimeString(Calendar.getInstance());
    				// The photo and its thumbnail share one path; only the in-memory bitmap is
    				// resized for the strip.
    				photo.photo		=	mCurrFilePath;
    				photo.thumb		=	mCurrFilePath;	
    				photo.mThumbBitmap = Utils.ResizeIcon(mCurrFilePath);
    				msCarAccidentData.mCarAccident_PhotoData.add(photo);
    				refreshImages();
    			}
    			else if(mMode == PHOTO_PLATE)
    			{	
    				currCarData.platephoto = mCurrFilePath;
    				currCarData.platephotothumb = mCurrFilePath;
    				refreshLayout();
    			}
    			else if(mMode == PHOTO_DRIVING_LICENSE)
    			{
    				currCarData.licensephoto = mCurrFilePath;	
    				currCarData.licensethumb = mCurrFilePath;	
    				refreshLayout();
    			}
    			else if(mMode == PHOTO_DRIVING_INJURY)
    			{	
    				currCarData.dinjuryphoto = mCurrFilePath;	
    				currCarData.dinjurythumb = mCurrFilePath;	
    				refreshLayout();
    			}
    			else if(mMode == PHOTO_PASSENGER_INJURY)
    			{	
    				currCarData.pinjuryphoto = mCurrFilePath;
    				currCarData.pinjurythumb = mCurrFilePath;
    				refreshLayout();
    			}
    			else if(mMode == PHOTO_INSURANCE_CARD)
    			{	
    				currCarData.insurancephoto = mCurrFilePath;
    				currCarData.insurancethumb = mCurrFilePath;
    				refreshLayout();
    			}
    		}
    	}
    	else if(requestCode == ACTIVITY_SELECT_IMAGE && resultCode == RESULT_OK) {
    		
    		CarAccident_CarData currCarData;
    		if(mLastTab == btnYourCar)
    			currCarData = msCarAccidentData.mYourCarData;
    		else 
    			currCarData = msCarAccidentData.mOtherCarData;
    		
    		// A pick with no file path adds nothing.
    	    String file = Utils.getPickedImagePath(this, data.getData());
    	    if (file == null) return;
    	   
    	    if(mMode == PHOTO_MAIN)
			{
				CarAccident_PhotoData photo = new CarAccident_PhotoData();
				photo.cid	=	msCarAccidentData.rid;
				photo.timestamp	= Utils.getSimpleTimeString(Calendar.getInstance());
				photo.photo		=	file;
				photo.thumb		=	file;
				photo.mThumbBitmap = Utils.ResizeIcon(file);
				msCarAccidentData.mCarAccident_PhotoData.add(photo);
				refreshImages();
			}
			else if(mMode == PHOTO_PLATE)
			{	
				currCarData.platephoto = file;
				currCarData.platephotothumb = file;
				refreshLayout();
			}
			else if(mMode == PHOTO_DRIVING_LICENSE)
			{
				currCarData.licensephoto = file;	
				currCarData.licensethumb = file;	
				refreshLayout();
			}
			else if(mMode == PHOTO_DRIVING_INJURY)
			{	
				currCarData.dinjuryphoto = file;	
				currCarData.dinjurythumb = file;	
				refreshLayout();
			}
			else if(mMode == PHOTO_PASSENGER_INJURY)
			{	
				currCarData.pinjuryphoto = file;
				currCarData.pinjurythumb = file;
				refreshLayout();
			}
			else if(mMode == PHOTO_INSURANCE_CARD)
			{	
				currCarData.insurancephoto = file;
				currCarData.insurancethumb = file;
				refreshLayout();
			}
    	}
	}
	
	/**
	 * Builds the date picker from the calendar's current day; any other id yields null. Android's
	 * managed dialogs call this once per id, so later openings reuse the same picker.
	 */
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this,
                            mDateSetListener,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DATE));
            break;
        }
        return dialog;
    }
	
	/**
	 * Appends a labelled small image for each filled thumbnail slot of one car and adds each full
	 * path to fileResults. The img src holds only the file name, which the files passed along with
	 * the report are expected to match. With prefix "Your" and only the plate set, the result is
	 * one block headed "Your Car Plate Photo:"; with no slots set it returns an empty string,
	 * which the caller tests.
	 */
	public String htmlCarPhoto(CarAccident_CarData car, String prefix,Vector<String> fileResults)
	{
		String htmlBody = "";		
		if(car.platephotothumb.length()>0)
		{
			htmlBody+="<br/><br/>";
			htmlBody+=prefix+" Car Plate Photo:<br/>";
			htmlBody+="<img  class='small' src='" +Utils.getFileName(car.platephotothumb) + "'/>";
			fileResults.add(car.platephotothumb);
		}
		if(car.licensethumb.length()>0)
		{
			htmlBody+="<br/><br/>";
			htmlBody+=prefix+" Driver's License:<br/>";
			htmlBody+="<img  class='small' src='" +Utils.getFileName(car.licensethumb) + "'/>";
			fileResults.add(car.licensethumb);
		}
		if(car.dinjurythumb.length()>0)
		{
			htmlBody+="<br/><br/>";
			htmlBody+=prefix+" Driver's Injury:<br/>";
			htmlBody+="<img  class='small' src='" +Utils.getFileName(car.dinjurythumb) + "'/>";
			fileResults.add(car.dinjurythumb);
		}
		if(car.pinjurythumb.length()>0)
		{
			htmlBody+="<br/><br/>";
			htmlBody+=prefix+" Passenger's Injury:<br/>";
			htmlBody+="<img  class='small' src='" +Utils.getFileName(car.pinjurythumb) + "'/>";
			fileResults.add(car.pinjurythumb);
		}
		if(car.insurancethumb.length()>0)
		{
			htmlBody+="<br/><br/>";
			htmlBody+=prefix+" Insurance Card:<br/>";
			htmlBody+="<img  class='small' src='" +Utils.getFileName(car.insurancethumb) + "'/>";
			fileResults.add(car.insurancethumb);
		}
		
		return htmlBody;
	}
	
	/**
	 * Returns table rows of one car's text fields in a fixed order. Field values are inserted as
	 * they stand.
	 */
	private String htmlCarInfo(CarAccident_CarData car,Vector<CarAccident_PassengerData> passengers)
	{
		String htmlBody = "";
		htmlBody+=("<tr><td><b><span class='field-title'>Plate # :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>" + car.plateno + "</span></td></tr>");		
		
		htmlBody+=("<tr><td><b><span class='field-title'>Year/Make/Model :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>" + car.year + "/" + car.make + "/" + car.model + "</span></td></tr>");
			
		htmlBody+=("<tr><td><b><span class='field-title'>VIN :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>"+car.vin+"</span></td></tr>");
		
		htmlBody+=("<tr><td><b><span class='field-title'>Driver Name :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>"+car.driver+"</span></td></tr>");
		
		htmlBody+=("<tr><td><b><span class='field-title'>Phone Number :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>"+car.phone+"</span></td></tr>");
		
		htmlBody+=("<tr><td><b><span class='field-title'>Driver's License # :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>"+car.licenseno+"</span></td></tr>");
		
		htmlBody+=("<tr><td><b><span class='field-title'>License State :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>"+car.licensestate+"</span></td></tr>");
		
		htmlBody+=("<tr><td><b><span class='field-title'>Driver Injury :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>"+car.dinjury+"</span></td></tr>");
		
		htmlBody+=("<tr><td><b><span class='field-title'>Passenger Name :</span></b></td>");   
		// The first passenger shares a row with the label; an empty list still gives the labelled
		// row, with a blank value.
		htmlBody+=("<td><span class='field-value'>"+(passengers.size()>0 ? passengers.elementAt(0).name : "")+"</span></td></tr>");
		// Each further passenger gets its own row with an empty label cell.
		for(int i=1;i<passengers.size();i++)
		{
			htmlBody+=("<tr><td><b><span class='field-title'></span></b></td>");
			htmlBody+=("<td><span class='field-value'>"+passengers.elementAt(i).name+"</span></td></tr>");
		}
		
		htmlBody+=("<tr><td><b><span class='field-title'>Passenger Injury :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>"+car.pinjury+"</span></td></tr>");
		
		htmlBody+=("<tr><td><b><span class='field-title'>Insured Name :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>"+car.insured+"</span></td></tr>");
		
		htmlBody+=("<tr><td><b><span class='field-title'>Relationship to Driver :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>"+car.relationship+"</span></td></tr>");
		
		htmlBody+=("<tr><td><b><span class='field-title'>Insurance Company :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>"+car.insurance+"</span></td></tr>");
		
		htmlBody+=("<tr><td><b><span class='field-title'>Policy # :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>"+car.policyno+"</span></td></tr>");
		
		htmlBody+=("<tr><td><b><span class='field-title'>Agent/Agency Name :</span></b></td>");
		htmlBody+=("<td><span class='field-value'>"+car.agentname+"</span></td></tr>");
		
		return htmlBody;
	}
	
	/**
	 * Builds the whole report in one string, collecting in fileResults every file the page refers
	 * to, and hands both to the result screen on the UI thread.
	 */
	private class SaveHTMLThread extends Thread
	{
		/**
		 * Gathers the logo, the car slot thumbnails, the scene thumbnails and finally the HTML
		 * file itself, in the order they are found.
		 */
		Vector<String>fileResults = new Vector<String>(1,1);
		public void run()
		{
			super.run();
			Log.d(TAG,"SaveHTMLThread start");
			String htmlBody = "<html>";
			htmlBody+="<head>";
			htmlBody+="<title>zaldaRex</title>";
			htmlBody+="<link href=\"css/default.css\" rel=\"stylesheet\" type=\"text/css\" />";
			htmlBody+="<style type=\"text/css\">";
			htmlBody+="body {";
			htmlBody+="width:800px;";
			htmlBody+="}";
			htmlBody+=".title{";
			htmlBody+="width:100%;";
			htmlBody+="text-align:center;";
			htmlBody+="font-weight:bold;";
			htmlBody+="background-color:#dddddd;";
			htmlBody+="layer-background-color:#dddddd;";
			htmlBody+="visibility: visible;";
			htmlBody+="font-size:16px;";
			htmlBody+="}";
			htmlBody+="img.small{";
			htmlBody+="max-height: 100px;";
			htmlBody+="max-width: 100px;";
			htmlBody+="}";
			htmlBody+=".field-title{";
			htmlBody+="font-weight:bold;";
			htmlBody+="text-align:right;";
			htmlBody+="}";
			htmlBody+=".field-value{";
			htmlBody+="color:#888888;";
			htmlBody+="}";
			htmlBody+="tr.spacer{";
			htmlBody+="padding-top: 30px;";
			htmlBody+="}";
			htmlBody+="</style>";
			htmlBody+="</head>";
			htmlBody+="<body>";
			
			String imageLogo = "logo.png";
			// The logo is written out as a PNG next to the report so the relative img src
			// resolves; it is only listed if the write succeeds, though the img tag is added
			// either way.
			Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_small);
			try {
				OutputStream os = new FileOutputStream(Settings.DIR_TEMP + imageLogo);
				logoBmp.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.close();
				fileResults.add(Settings.DIR_TEMP + imageLogo);
			}catch (Exception e) {}
			
			htmlBody+="<img src='"+imageLogo+"'/>";
			htmlBody+="<br/>";
			
			htmlBody+="<p style='text-align: center;font-size:30px;'><b>Traffic Accident Report Form</b></p>";
			htmlBody+="<br/>";
			
			htmlBody+="<table width='100%'>";
			htmlBody+="<tr><td><b><span class='field-title'>Date &amp; Time of Accident :</span></b></td>";
			htmlBody+="<td><span class='field-value'>"+msCarAccidentData.date+"</span></td></tr>";
			
			htmlBody+="<tr><td><b><span class='field-title'>Location :</span></b></td>";
			htmlBody+="<td><span class='field-value'>"+msCarAccidentData.location+"</span></td></tr>";				
				
			htmlBody+=("<tr><td><b><span class='field-title'>Weather Conditions :</span></b></td>");
			htmlBody+=("<td><span class='field-value'>"+msCarAccidentData.weather+"</span></td></tr>");
			
			htmlBody+=("<tr><td><b><span class='field-title'>Road Conditions :</span></b></td>");
			htmlBody+=("<td><span class='field-value'>"+msCarAccidentData.road+"</span></td></tr>");
			
			htmlBody+="<tr class='spacer'><td/><td/></tr>";//spacer
			
			htmlBody+="<tr><td><b><span class='field-title'>YOUR CAR :</span></b></td><td></td></tr>";
			htmlBody+=htmlCarInfo(msCarAccidentData.mYourCarData,msCarAccidentData.mYourPassenger);
			
			htmlBody+="<tr class='spacer'><td/><td/></tr>";//spacer
			
			htmlBody+="<tr><td><b><span class='field-title'>OTHER CAR :</span></b></td><td></td></tr>";
			htmlBody+=htmlCarInfo(msCarAccidentData.mOtherCarData,msCarAccidentData.mOtherPassenger);	

			htmlBody+="<tr class='spacer'><td/><td/></tr>";//spacer
			
			htmlBody+="<tr><td><b><span class='field-title'>POLICE REPORT :</span></b></td><td></td></tr>";
			htmlBody+=("<tr><td><b><span class='field-title'>Responding Department :</span></b></td>");
			htmlBody+=("<td><span class='field-value'>"+msCarAccidentData.department+"</span></td></tr>");
			
			htmlBody+=("<tr><td><b><span class='field-title'>Officer\u2019s Name :</span></b></td>");
			htmlBody+=("<td><span class='field-value'>"+msCarAccidentData.officer+"</span></td></tr>");
			
			htmlBody+=("<tr><td><b><span class='field-title'>Badge Number :</span></b></td>");
			htmlBody+=("<td><span class='field-value'>"+msCarAccidentData.badge+"</span></td></tr>");
			
			htmlBody+=("<tr><td><b><span class='field-title'>Police Report Number :</span></b></td>");
			htmlBody+=("<td><span class='field-value'>"+msCarAccidentData.reportno+"</span></td></tr>");
			
			htmlBody+=("<tr><td><b><span class='field-title'>Description of Accident :</span></b></td>");
			htmlBody+=("<td><span class='field-value'>"+msCarAccidentData.description+"</span></td></tr>");
			htmlBody+="</table>";
			htmlBody+="<br/>";
			
			// Both cars are rendered before either is added, so the attachments heading appears
			// only when at least one car has a photo.
			String yourCarPhotos =htmlCarPhoto(msCarAccidentData.mYourCarData,"Your",fileResults);
			String otherCarPhotos =htmlCarPhoto(msCarAccidentData.mOtherCarData,"Other",fileResults);
			
			if(yourCarPhotos.length()>0 || otherCarPhotos.length()>0)
			{
				htmlBody+="<b>PHOTO ATTACHMENTS</b>";
				htmlBody+=(yourCarPhotos+otherCarPhotos);
			}
			
			// Scene photos use their thumb path, which onActivityResult sets to the same file as
			// the photo.
			if(msCarAccidentData.mCarAccident_PhotoData.size()>0)
			{
				htmlBody+="<br/><br/><b>PHOTO OF ACCIDENT SCENE</b><br/>";
				for(int i=0; i<msCarAccidentData.mCarAccident_PhotoData.size(); i++)
				{
					htmlBody+="<img  class='small' src='" +Utils.getFileName(msCarAccidentData.mCarAccident_PhotoData.elementAt(i).thumb) + "'/>";
					fileResults.add(msCarAccidentData.mCarAccident_PhotoData.elementAt(i).thumb);
				}
			}
			htmlBody+="</body>";
			htmlBody+="</html>";
			
			// A fixed name in the temp directory, so each send overwrites the previous report; it
			// is added to the list last.
			final String htmlFile = Settings.DIR_TEMP + "Car Accident Report.html";
			Utils.writeBytesToFile(htmlBody.getBytes(), htmlFile);
			fileResults.add(htmlFile);
			
			// The result screen must be started on the UI thread; setData is called first because
			// IncidentReportResult reads its data from there.
			runOnUiThread(new Runnable() {
				public void run() {
					hideWait();
					IncidentReportResult.setData(htmlFile,fileResults,"Car Accident Report",R.drawable.orange_title_bg,R.drawable.orange_btn_selector);
					Intent intent = new Intent(mContext, IncidentReportResult.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
					mContext.startActivity(intent);
				}
			});
		}
	}
}
