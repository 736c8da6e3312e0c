/*
 * Edits one person's emergency profile, held in the static msPeopleICEData that a caller fills
 * through setData before starting the screen. onCreate finds every row and points it at one shared
 * click handler; refreshLayout then redraws all text, the photo and the list containers from that
 * object. Simple fields (date of birth, hair, eyes, photo) are changed in place through dialogs.
 * Sub-records go to separate editor screens through their static setData and a
 * startActivityForResult call, and a RESULT_OK return triggers a redraw. save writes the whole
 * object on a background thread, re-arms medication alarms and, when asked, closes the screen with
 * RESULT_OK.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.data.AttorneyData;
import com.zaldarex.data.EmergencyContactData;
import com.zaldarex.data.HospitalData;
import com.zaldarex.data.InsuranceData;
import com.zaldarex.data.MedicalEquipmentsData;
import com.zaldarex.data.NoteData;
import com.zaldarex.data.PeopleICEData;
import com.zaldarex.data.PharmacyData;
import com.zaldarex.data.PhysicianData;
import com.zaldarex.editpeopleice.PeopleICE_Attorney;
import com.zaldarex.editpeopleice.PeopleICE_BloodType;
import com.zaldarex.editpeopleice.PeopleICE_EditMedicalEquipments;
import com.zaldarex.editpeopleice.PeopleICE_EditVision;
import com.zaldarex.editpeopleice.PeopleICE_EmergencyContact;
import com.zaldarex.editpeopleice.PeopleICE_Hospital;
import com.zaldarex.editpeopleice.PeopleICE_Insurance;
import com.zaldarex.editpeopleice.PeopleICE_ListView;
import com.zaldarex.editpeopleice.PeopleICE_LivingWill;
import com.zaldarex.editpeopleice.PeopleICE_NationalPoisonControl;
import com.zaldarex.editpeopleice.PeopleICE_NextOfKin;
import com.zaldarex.editpeopleice.PeopleICE_Note;
import com.zaldarex.editpeopleice.PeopleICE_OrganDonor;
import com.zaldarex.editpeopleice.PeopleICE_Pharmacy;
import com.zaldarex.editpeopleice.PeopleICE_Physician;
import com.zaldarex.editpeopleice.PeopleICE_Police;
import com.zaldarex.editpeopleice.PeopleICE_PowerAttorney;
import com.zaldarex.editpeopleice.PeopleICE_Profile;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.zaldarex.tools.Tools;
import com.alveno.R;

import java.io.File;
import java.util.Calendar;

/**
 * The mContext, mActivity, mIceDB, showWait and hideWait used here are not declared in this class,
 * so they come from the BaseActivity hierarchy. Every handler below runs on the UI thread and
 * works on the shared static profile; only save touches the database off that thread.
 */
public class PeopleICE_Edit extends BaseActivity 
{
	private static final String TAG = "EditPetICE";

	/**
	 * Passed to showDialog and matched in onCreateDialog. The managed-dialog API builds the dialog
	 * once per id and reuses it, so the date read from calendar applies only on the first show.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	/**
	 * Request codes that onActivityResult uses to tell the gallery and camera results apart; every
	 * other launch uses REQUEST_EDITING_DATA and is handled the same way.
	 */
	private static final int ACTIVITY_SELECT_IMAGE 	= 32123;	
	private static final int REQUEST_EDITING_DATA 	= 2343;
	private static final int REQUEST_IMAGE_CAPTURE 	= 32334233;
	private static final int REQUEST_NOTES 			= 2436;

	/**
	 * Both paths are plain concatenations with Settings.DIR_TEMP, so that directory string has to
	 * end with a separator. The camera writes its full-size image to TEMPORARY_PHOTO, and each
	 * email overwrites TEMPORARY_FILE_HTML before attaching it.
	 */
	private final String TEMPORARY_PHOTO;
	private final String TEMPORARY_FILE_HTML;

	/**
	 * Static, so the reference is shared with whoever called setData and with every instance of
	 * this screen. A null here when onCreate runs means a new profile is being created. UI
	 * handlers change it while save reads it on a worker thread.
	 */
	public static PeopleICEData msPeopleICEData;

	private RelativeLayout rlPetName;
	private RelativeLayout rlDOB;
	private RelativeLayout rlHair;
	private RelativeLayout rlEyes;
	private RelativeLayout rlPhysician;
	private LinearLayout llPhysicianContainer;
	private RelativeLayout rlHospital;
	private RelativeLayout rlInsurance;
	private RelativeLayout rlPharmacy;
	private LinearLayout llPharmacyContainer;
	private LinearLayout llHospitalContainer;
	private LinearLayout llInsuranceContainer;
	private RelativeLayout rlNationalPoisonControl;
	private TextView txtPetName;
	private TextView txtDOB;
	private TextView txtHair;
	private TextView txtEyes;
	
	private RelativeLayout rlPolice;
	private RelativeLayout rlOrganDonor;
	private RelativeLayout rlBloodType;

	private RelativeLayout rlAttorney;
	private RelativeLayout rlPowerOfAttorney;
	private RelativeLayout rlDNR;
	private RelativeLayout rlNextOfKin;
	private RelativeLayout rlEmergencyContact;
	private RelativeLayout rlMedicalEquipment;
	private RelativeLayout rlAllergies;
	private RelativeLayout rlMedications;
	private RelativeLayout rlHospitalizations;
	private RelativeLayout rlMedicalConditions;
	private RelativeLayout rlMedicalProcedures;
	private RelativeLayout rlImmunizations;

	private RelativeLayout rlVision;
	private RelativeLayout rlNotes;
	private RelativeLayout rlEmailICEInfo;
	
	private LinearLayout llAttorneyContainer;
	private LinearLayout llEmergencyContactContainer;
	private LinearLayout llMedicalEquipmentContainer;
	private LinearLayout llNotesContainer;

	/**
	 * Date behind the birthday picker. It is built from dob in onCreate and changed in onDateSet
	 * before being formatted back into dob.
	 */
	private Calendar calendar;
	
	private ImageView ibImage;
	
	private TextView txtEmailICEInfo;
	private TextView txtHeightWeight;
	
	/**
	 * The two paths are final, so they are fixed here from Settings.DIR_TEMP as it stands when the
	 * activity object is constructed.
	 */
	public PeopleICE_Edit()
	{
		TEMPORARY_PHOTO 		= Settings.DIR_TEMP + "temp.png";
		TEMPORARY_FILE_HTML 	= Settings.DIR_TEMP + "ICE.html";
	}
	
	/**
	 * Must be called before the activity starts. Only the reference is stored, so edits made here
	 * land in the caller's object. Passing null makes onCreate create and save a fresh profile.
	 */
	public static void setData( PeopleICEData petICEData )
	{
		msPeopleICEData = petICEData;
	}

	public int getMenuId()
	{
		return 0;
	}

	/**
	 * The findViewById calls in onCreate run right after super.onCreate, so the views of this
	 * layout must already be in place by then.
	 */
	public int getLayoutXML() 
	{
		return R.layout.edit_people_ice;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// super.onCreate comes first because the layout must exist before any of the lookups
		// below.
		super.onCreate(savedInstanceState);
		
		if ( msPeopleICEData == null )
		{
			// no profile was passed in: start a new one and store it right away
			msPeopleICEData = new PeopleICEData();
			// exit is false, so the screen stays open. The insert runs on a worker thread while
			// the rest of onCreate continues.
			save( false );
		}
		
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		
		// Back and Save do the same thing: store the profile and then close with RESULT_OK. This
		// button has no path that leaves without saving.
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
			@Override  
			public void onImageButtonClick(View v) {  
				save(true);
			}
		});
		
		Button btnSave = (Button) findViewById(R.id.btnSave);
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save(true);
			}});
		
		// Must come after the null check above, because a new profile's dob is read here.
		calendar = Utils.getCalendarForBirthDayFormat( msPeopleICEData.dob );

		rlPetName 		= (RelativeLayout) findViewById(R.id.rlPetName);
		rlPetName.setOnClickListener(mOnClickListener);
		txtHeightWeight = (TextView) findViewById(R.id.txtHeightWeight);
				
		rlEmailICEInfo = (RelativeLayout) findViewById(R.id.rlEmailICEInfo);
		rlEmailICEInfo.setOnClickListener(mOnClickListener);
				
		rlDOB			= (RelativeLayout) findViewById(R.id.rlDOB);
		rlDOB.setOnClickListener(mOnClickListener);
		rlHair			= (RelativeLayout) findViewById(R.id.rlHair);
		rlHair.setOnClickListener(mOnClickListener);
		rlEyes			= (RelativeLayout) findViewById(R.id.rlEyes);
		rlEyes.setOnClickListener(mOnClickListener);

		txtPetName 		= (TextView) findViewById(R.id.txtPetName);
		txtDOB 			= (TextView) findViewById(R.id.txtDOB);
		txtHair 		= (TextView) findViewById(R.id.txtHair);
		txtEyes 		= (TextView) findViewById(R.id.txtEyes);
		txtEmailICEInfo = (TextView) findViewById(R.id.txtEmailICEInfo);

		rlPhysician = (RelativeLayout) findViewById(R.id.rlPhysician);
		rlPhysician.setOnClickListener(mOnClickListener);
		llPhysicianContainer = (LinearLayout) findViewById(R.id.llPhysicianContainer);

		rlHospital = (RelativeLayout) findViewById(R.id.rlHospital);
		rlHospital.setOnClickListener(mOnClickListener);
		llHospitalContainer = (LinearLayout) findViewById(R.id.llHospitalContainer);

		rlPharmacy = (RelativeLayout) findViewById(R.id.rlPharmacy);
		rlPharmacy.setOnClickListener(mOnClickListener);
		llPharmacyContainer = (LinearLayout) findViewById(R.id.llPharmacyContainer);

		rlInsurance = (RelativeLayout) findViewById(R.id.rlInsurance);
		rlInsurance.setOnClickListener(mOnClickListener);
		llInsuranceContainer = (LinearLayout) findViewById(R.id.llInsuranceInfoContainer);

		rlEmergencyContact = (RelativeLayout) findViewById(R.id.rlEmergencyContact);
		rlEmergencyContact.setOnClickListener(mOnClickListener);
		llEmergencyContactContainer = (LinearLayout) findViewById(R.id.llEmergencyContactsContainer);
		
		rlMedicalEquipment = (RelativeLayout) findViewById(R.id.rlMedicalEquipment);
		rlMedicalEquipment.setOnClickListener(mOnClickListener);
		llMedicalEquipmentContainer = (LinearLayout) findViewById(R.id.llMedicalEquipmentContainer);

		rlPowerOfAttorney = (RelativeLayout) findViewById(R.id.rlPowerOfAttorney);
		rlPowerOfAttorney.setOnClickListener(mOnClickListener);
				
		rlNextOfKin = (RelativeLayout) findViewById(R.id.rlNextOfKin);
		rlNextOfKin.setOnClickListener(mOnClickListener);
				
		rlDNR = (RelativeLayout) findViewById(R.id.rlDNR);
		rlDNR.setOnClickListener(mOnClickListener);
				
		rlAttorney = (RelativeLayout) findViewById(R.id.rlAttorney);
		rlAttorney.setOnClickListener(mOnClickListener);
		llAttorneyContainer = (LinearLayout) findViewById(R.id.llAttorneyContainer);

		rlNationalPoisonControl = (RelativeLayout) findViewById(R.id.rlNationalPoisonControl);
		rlNationalPoisonControl.setOnClickListener(mOnClickListener);
		
		rlPolice = (RelativeLayout) findViewById(R.id.rlPolice);
		rlPolice.setOnClickListener(mOnClickListener);
		
		rlBloodType = (RelativeLayout) findViewById(R.id.rlBloodType);
		rlBloodType.setOnClickListener(mOnClickListener);
				
		rlOrganDonor = (RelativeLayout) findViewById(R.id.rlOrganDonor);
		rlOrganDonor.setOnClickListener(mOnClickListener);

		rlAllergies = (RelativeLayout) findViewById(R.id.rlAllergies);
		rlAllergies.setOnClickListener(mOnClickListener);
				
		rlMedications = (RelativeLayout) findViewById(R.id.rlMedications);
		rlMedications.setOnClickListener(mOnClickListener);
				
		rlHospitalizations = (RelativeLayout) findViewById(R.id.rlHospitalizations);
		rlHospitalizations.setOnClickListener(mOnClickListener);
				
		rlMedicalConditions = (RelativeLayout) findViewById(R.id.rlMedicalConditions);
		rlMedicalConditions.setOnClickListener(mOnClickListener);
				
		rlMedicalProcedures = (RelativeLayout) findViewById(R.id.rlMedicalProcedures);
		rlMedicalProcedures.setOnClickListener(mOnClickListener);
				
		rlImmunizations = (RelativeLayout) findViewById(R.id.rlImmunizations);
		rlImmunizations.setOnClickListener(mOnClickListener);
				
		rlVision = (RelativeLayout) findViewById(R.id.rlVision);
		rlVision.setOnClickListener(mOnClickListener);

		rlNotes = (RelativeLayout) findViewById(R.id.rlNotes);
		rlNotes.setOnClickListener(mOnClickListener);
		llNotesContainer = (LinearLayout) findViewById(R.id.llNotesContainer);

		ibImage = (ImageView) findViewById(R.id.ibImage);

		ibImage.setOnTouchListener(new ImageViewOnTouchListener(ibImage) {
			@Override  
			public void onImageButtonClick(View v) {
				showPhotoDialog();
			}
		});

		// Runs last, because it writes into every view field found above.
		refreshLayout();
	}
	
	/**
	 * Redraws every field and list from msPeopleICEData. Each container is emptied before its rows
	 * are added again, so repeated calls do not duplicate rows.
	 */
	private void refreshLayout()
	{
		txtPetName.setText(msPeopleICEData.fname + " " + msPeopleICEData.lname);		
		txtDOB.setText("DOB : " + msPeopleICEData.dob);
		txtHair.setText("Hair : " + msPeopleICEData.haircolor);
		txtEyes.setText("Eyes : " + msPeopleICEData.eyecolor);
		// height_uom decides whether the height is formatted in feet. trim removes the joining
		// space when one part is empty: an empty height string with a weight string "W" gives "
		// W", shown as "W".
		String info = Utils.getHeightString(msPeopleICEData.height, Utils.isHeightUomFeet(msPeopleICEData.height_uom)) + " " + Utils.getWeightString(msPeopleICEData.weight);
		txtHeightWeight.setText(info.trim());
		// With no stored photo the view keeps whatever image it already shows.
		if(msPeopleICEData.photo != null) ibImage.setImageBitmap(msPeopleICEData.photo);
		
		llPhysicianContainer.removeAllViews();
		
		for( int i = 0 ; i < msPeopleICEData.mPhysicianData.size() ; i++ )
		{
			PhysicianData currPhysician = msPeopleICEData.mPhysicianData.elementAt(i);
			
			// Only physicians get a second line, their specialty; every other list passes an empty
			// description.
			addLayout( llPhysicianContainer, currPhysician, currPhysician.name, currPhysician.specialty, R.drawable.ice_physician);
		}		

		// Physician, pharmacy, insurance and emergency contact each allow one entry from their
		// header row. Once the list holds one, the add icon is hidden and mOnClickListener opens
		// nothing for that header. Hospital, attorney, equipment and note headers have no such
		// limit.
		if (msPeopleICEData.mPhysicianData.size() >=1) {
			ImageView ivAddPhysician = (ImageView)findViewById(R.id.ivAddPhysician);
			ivAddPhysician.setVisibility(View.GONE);
		} else {
			findViewById(R.id.ivAddPhysician).setVisibility(View.VISIBLE);
		}
		
		llHospitalContainer.removeAllViews();
		
		for( int i = 0 ; i < msPeopleICEData.mHospitalData.size() ; i++ )
		{
			HospitalData currHospital = msPeopleICEData.mHospitalData.elementAt(i);
			
			addLayout( llHospitalContainer, currHospital, currHospital.name, "", R.drawable.ice_hospital);
		}
		
		llPharmacyContainer.removeAllViews();
		
		for( int i = 0 ; i < msPeopleICEData.mPharmacyData.size() ; i++ )
		{
			PharmacyData currPharmacy = msPeopleICEData.mPharmacyData.elementAt(i);
			
			addLayout( llPharmacyContainer, currPharmacy, currPharmacy.name, "", R.drawable.ice_pharmacy);
		}		

		if (msPeopleICEData.mPharmacyData.size() >=1) {
			ImageView ivAddPharmacy = (ImageView)findViewById(R.id.ivAddPharmacy);
			ivAddPharmacy.setVisibility(View.GONE);
		} else {
			findViewById(R.id.ivAddPharmacy).setVisibility(View.VISIBLE);
		}
		
		llInsuranceContainer.removeAllViews();
		
		for( int i = 0 ; i < msPeopleICEData.mInsuranceData.size() ; i++ )
		{
			InsuranceData currInsurance = msPeopleICEData.mInsuranceData.elementAt(i);
			
			addLayout( llInsuranceContainer, currInsurance, currInsurance.name, "", R.drawable.ice_insurance);
		}		

		if (msPeopleICEData.mInsuranceData.size() >=1 ) {
			ImageView ivAddInsurance = (ImageView)findViewById(R.id.ivAddInsurance);
			ivAddInsurance.setVisibility(View.GONE);
		} else {
			findViewById(R.id.ivAddInsurance).setVisibility(View.VISIBLE);
		}
		
		llEmergencyContactContainer.removeAllViews();
		
		for( int i = 0 ; i < msPeopleICEData.mEmergencyContactData.size() ; i++ )
		{
			EmergencyContactData currEmergency = msPeopleICEData.mEmergencyContactData.elementAt(i);
			
			addLayout( llEmergencyContactContainer, currEmergency, currEmergency.name, "", R.drawable.ice_emergency);
		}		

		if (msPeopleICEData.mEmergencyContactData.size() >=1 ) {
			ImageView ivAddEmergency = (ImageView)findViewById(R.id.ivAddEmergency);
			ivAddEmergency.setVisibility(View.GONE);
		} else {
			findViewById(R.id.ivAddEmergency).setVisibility(View.VISIBLE);
		}
		
		llMedicalEquipmentContainer.removeAllViews();
		
		for( int i = 0 ; i < msPeopleICEData.mMedicalEquipmentsData.size() ; i++ )
		{
			MedicalEquipmentsData currEquipment = msPeopleICEData.mMedicalEquipmentsData.elementAt(i);
			
			addLayout( llMedicalEquipmentContainer, currEquipment, currEquipment.name, "", R.drawable.ice_medeqp);
		}		

		llAttorneyContainer.removeAllViews();
		
		for( int i = 0 ; i < msPeopleICEData.mAttorneyData.size() ; i++ )
		{
			AttorneyData currAttorney = msPeopleICEData.mAttorneyData.elementAt(i);
			
			addLayout( llAttorneyContainer, currAttorney, currAttorney.name, "", R.drawable.ice_attorney);
		}	
		
		llNotesContainer.removeAllViews();
		
		for( int i = 0 ; i < msPeopleICEData.mNoteData.size() ; i++ )
		{
			NoteData currNote = msPeopleICEData.mNoteData.elementAt(i);
			
			addLayout( llNotesContainer, currNote, currNote.title, "", R.drawable.ice_notes);
		}
	}
	
	/**
	 * Each call appends a 1-pixel grey separator and then one inflated row, so even the first row
	 * sits below a line. The record is stored as the row's tag. The click and long-click listeners
	 * read it back and pick the editor or the delete call by the tag's runtime type.
	 */
	private void addLayout( LinearLayout llContainer, Object obj, String title, String desc, int icon)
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

		TextView txtDesc = (TextView) layout.findViewById(R.id.txtDesc);
		txtDesc.setText(desc);
		
		ImageView ivIcon = (ImageView) layout.findViewById(R.id.ivIcon);
		ivIcon.setImageResource(icon);
		
		llContainer.addView(layout);
	}
	
	/**
	 * showWait runs on the UI thread before the worker starts. hideWait, setResult and finish are
	 * posted back with runOnUiThread, because views and the activity lifecycle must be touched on
	 * the main thread.
	 */
	private void save( final boolean exit )
	{
		showWait();
		new Thread()
		{
			public void run()
			{
				super.run();
				
				// The whole profile is written in one call. The alarm query then runs after it, so
				// reminder medications added in this session are included when alarms are set
				// again.
				mIceDB.insertOrUpdatePeopleICEData( msPeopleICEData );
				
				Utils.SetMedicineAlarm( mContext, mIceDB.fetchAllReminderMedicationsData() );

				runOnUiThread( new Runnable() {
					public void run() {
						hideWait();

						// With exit false (the new-profile case in onCreate) only the wait
						// indicator is removed.
						if( exit )
						{
							setResult(RESULT_OK);
							finish();
						}
					}});
			}
		}.start();
	}
	
	/**
	 * One listener for every header row, matched by identity against the fields set in onCreate.
	 * Rows that open a dialog, or that hit the one-entry limit, leave intent null. Every launch
	 * shares the single exit point at the bottom with REQUEST_EDITING_DATA.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			Intent intent = null;
			int requestCode = REQUEST_EDITING_DATA;
			
			if( v == rlPetName )
			{
				intent = new Intent(mContext, PeopleICE_Profile.class);
			}
			else if( v == rlDOB )
			{
				showDialog(DATE_DIALOG_ID);
			}
			else if( v == rlHair )
			{
				showHairColorDialog();
			}
			else if( v == rlEyes )
			{
				showEyeColorDialog();
			}
			else if( v == rlPhysician )
			{
				// Opens a new-entry editor only while the list is empty. An existing physician is
				// edited by tapping its own row, handled in mOnDataClickListener.
				if( msPeopleICEData.mPhysicianData.size() <= 0 )
				{
					// null is passed here, while mOnDataClickListener passes an existing record,
					// so the same editor screen serves both adding and editing.
					PeopleICE_Physician.setData(null);
					intent = new Intent(mContext, PeopleICE_Physician.class);
				}
			}
			else if( v == rlHospital )
			{
				// No count check here, so each tap can add another hospital.
				PeopleICE_Hospital.setData(null);
				intent = new Intent(mContext, PeopleICE_Hospital.class);
			}
			else if( v == rlPharmacy )
			{
				if( msPeopleICEData.mPharmacyData.size() <= 0 )
				{
					PeopleICE_Pharmacy.setData(null);
					intent = new Intent(mContext, PeopleICE_Pharmacy.class);
				}
			}
			else if( v == rlInsurance )
			{
				if( msPeopleICEData.mInsuranceData.size() <= 0 )
				{
					PeopleICE_Insurance.setData(null);
					intent = new Intent(mContext, PeopleICE_Insurance.class);
				}
			}
			else if( v == rlEmergencyContact )
			{
				if( msPeopleICEData.mEmergencyContactData.size() <= 0 )
				{
					PeopleICE_EmergencyContact.setData(null);
					intent = new Intent(mContext, PeopleICE_EmergencyContact.class);
				}
			}
			else if( v == rlNationalPoisonControl )
			{
				intent = new Intent(mContext, PeopleICE_NationalPoisonControl.class);
			}
			else if( v == rlPolice )
			{
				intent = new Intent(mContext, PeopleICE_Police.class);
			}
			else if( v == rlBloodType )
			{
				intent = new Intent(mContext, PeopleICE_BloodType.class);
			}
			else if( v == rlOrganDonor )
			{
				intent = new Intent(mContext, PeopleICE_OrganDonor.class);
			}
			else if( v == rlAllergies )
			{
				// The number set just before launch is the only thing telling the shared list
				// screen what to show: 1 allergies, 2 medications, 3 conditions, 4 procedures, 5
				// immunizations, 6 hospitalizations. These values must stay in step with
				// PeopleICE_ListView.
				PeopleICE_ListView.setType(1);
				intent = new Intent(mContext, PeopleICE_ListView.class);
			}
			else if( v == rlMedications )
			{
				PeopleICE_ListView.setType(2);
				intent = new Intent(mContext, PeopleICE_ListView.class);
			}
			else if( v == rlMedicalConditions )
			{
				PeopleICE_ListView.setType(3);
				intent = new Intent(mContext, PeopleICE_ListView.class);
			}
			else if( v == rlMedicalProcedures )
			{
				PeopleICE_ListView.setType(4);
				intent = new Intent(mContext, PeopleICE_ListView.class);
			}
			else if( v == rlImmunizations )
			{
				PeopleICE_ListView.setType(5);
				intent = new Intent(mContext, PeopleICE_ListView.class);
			}
			else if( v == rlHospitalizations )
			{
				PeopleICE_ListView.setType(6);
				intent = new Intent(mContext, PeopleICE_ListView.class);
			}
			else if( v == rlVision )
			{
				intent = new Intent(mContext, PeopleICE_EditVision.class);
			}
			else if( v == rlMedicalEquipment )
			{
				showMedicalEquipmentDialog();
			}
			else if( v == rlAttorney )
			{
				PeopleICE_Attorney.setData(null);
				intent = new Intent(mContext, PeopleICE_Attorney.class);
			}
			else if( v == rlPowerOfAttorney )
			{
				intent = new Intent(mContext, PeopleICE_PowerAttorney.class);
			}
			else if( v == rlNextOfKin )
			{
				intent = new Intent(mContext, PeopleICE_NextOfKin.class);
			}
			else if( v == rlDNR )
			{
				intent = new Intent(mContext, PeopleICE_LivingWill.class);
			}
			else if( v == rlNotes )
			{
				PeopleICE_Note.setData(null);
				intent = new Intent(mContext, PeopleICE_Note.class);
			}
			else if( v == rlEmailICEInfo )
			{
				// The HTML is generated again from the current in-memory profile on each tap,
				// including unsaved edits, and overwrites the previous file before it is attached.
				String file = TEMPORARY_FILE_HTML;
				Utils.writeBytesToFile( Tools.generateICE(msPeopleICEData).getBytes(), file);
				
				String body = "Sent from " + mContext.getString(R.string.app_name) + " app";

				Intent emailIntent;
				emailIntent = new Intent(android.content.Intent.ACTION_SEND);

				//set the MIME type of the email attachment
				emailIntent.setType("text/html");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "ICE Info - " + msPeopleICEData.fname + " " + msPeopleICEData.lname);
				
				emailIntent.putExtra(Intent.EXTRA_STREAM,       Uri.parse( "file://" + file ));
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));

				mActivity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));				
				
			}

			if( intent != null )
			{
				// CLEAR_TOP drops any activities above an existing instance of the target, so
				// stacked copies of an editor are not piled up.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, requestCode);
			}
		}
	};

	/**
	 * DatePicker months are zero-based, and Calendar.set takes the same range: picking 5 March
	 * 1980 delivers (1980, 2, 5). The date is only formatted into dob here; it reaches the
	 * database on the next save.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
		{
			calendar.set(year, monthOfYear, dayOfMonth);
			msPeopleICEData.dob = Utils.getTimeStringForBirthDayFormat( calendar );
			refreshLayout();
		}
	};
	
	/**
	 * Only the date id is known; any other id gets null, for which the framework shows no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) 
	    {
	    case DATE_DIALOG_ID:
	        return new DatePickerDialog(this, mDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	    }
	    return null;
	}

	/**
	 * The label chosen becomes the preset title for the equipment editor.
	 */
	private void showMedicalEquipmentDialog() 
	{
		final CharSequence[] equipments = {   
			    "Hearing Aid",   
			    "Peacemaker",
			    "Defibulator",
			    "Other"
			};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		
		builder.setTitle("Choose Equipment Type");
		builder.setItems(equipments, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String title = equipments[item].toString();
				
				// Index 3 is "Other", which opens the editor with an empty title for the user to
				// fill in. Reordering the array means updating this index.
				if( item == 3 ) title = "";
				
				PeopleICE_EditMedicalEquipments.setData(null, title);
				Intent intent = new Intent(mContext, PeopleICE_EditMedicalEquipments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_EDITING_DATA);
			}
		});
		builder.setNegativeButton("Cancel", null);

		builder.show();

	}

	/**
	 * Index 0 opens the image picker on internal storage; any other index starts the camera.
	 */
	private void showPhotoDialog() 
	{
		final CharSequence[] items = {   
				    "Choosing Existing Photo",   
				    "Take Photo"
				};

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Choose Source");
		builder.setItems(items, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int item) 
			{
				
				if( item == 0 )
				{
				    Intent i = new Intent(Intent.ACTION_PICK,   android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
				    i.setType("image/*");
				    startActivityForResult(i, ACTIVITY_SELECT_IMAGE);
				}
				else
				{
					Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write to TEMPORARY_PHOTO, so onActivityResult
					// reads that file rather than the returned intent.
					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TEMPORARY_PHOTO)));
					startActivityForResult(imageCaptureIntent, REQUEST_IMAGE_CAPTURE);
				}
			}
		});
		builder.setNegativeButton("Cancel", null);
		
		builder.show();
	}

	/**
	 * A picked preset is stored and shown at once. The last index, "Other", opens a one-line text
	 * prompt instead.
	 */
	private void showHairColorDialog()
	{
		final CharSequence[] colors = {   
			    "Black",   
			    "Brown",   
			    "Red",   
			    "Blonde",   
			    "Other"
			};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Choose Hair Color");
		builder.setItems(colors, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				
				// Index 4 is "Other"; it must match the array position if colors change.
				if( item == 4 )
				{
					View layout = LayoutInflater.from(mActivity).inflate(R.layout.dialog_ask_singleline, null);
					
					final EditText etInput = (EditText) layout.findViewById(R.id.etEditText);
					
					etInput.setText("");
					
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					
					builder.setTitle("Please specify");
					builder.setView(layout);
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) 
						{
							// Whatever is typed is stored, empty text included. Cancel leaves the
							// old value.
							msPeopleICEData.haircolor = etInput.getText().toString();
							
							refreshLayout();
						}});
					builder.setNegativeButton("Cancel", null);
	
					builder.show();
				}
				else
				{
					msPeopleICEData.haircolor = colors[item].toString();
					refreshLayout();
				}
			}
		});
		builder.setNegativeButton("Cancel", null);
		
		builder.show();
	}
	
	/**
	 * Same flow as the hair-color dialog, with "Other" at index 5.
	 */
	private void showEyeColorDialog()
	{
		final CharSequence[] colors = {   
			    "Brown",   
			    "Hazel",   
			    "Green",   
			    "Blue",   
			    "Gray",   
			    "Other"
			};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Choose Eye Color");
		builder.setItems(colors, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				
				if( item == 5 )
				{
					View layout = LayoutInflater.from(mActivity).inflate(R.layout.dialog_ask_singleline, null);
					
					final EditText etInput = (EditText) layout.findViewById(R.id.etEditText);
					
					etInput.setText("");
					
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					
					builder.setTitle("Please specify");
					builder.setView(layout);
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) 
						{
							// Stored as typed, empty text included. Cancel leaves eyecolor
							// unchanged.
							msPeopleICEData.eyecolor = etInput.getText().toString();
							
							refreshLayout();
						}});
					builder.setNegativeButton("Cancel", null);
	
					builder.show();
				}
				else
				{
					msPeopleICEData.eyecolor = colors[item].toString();
					refreshLayout();
				}
			}
		});
		builder.setNegativeButton("Cancel", null);
		
		builder.show();
	}

	/**
	 * Photo results replace msPeopleICEData.photo and redraw. Any other request redraws only on
	 * RESULT_OK, so a cancelled editor leaves the screen as it was. A new photo is stored only in
	 * memory until the next save.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == REQUEST_IMAGE_CAPTURE) 
		{
			Log.d(TAG, "onActivityResult REQUEST_IMAGE_CAPTURE");

			if ( resultCode == RESULT_OK ) 
			{
				// The camera returns no data here; the image is read back from the file named in
				// EXTRA_OUTPUT and resized to an icon. A cancelled capture keeps the old photo.
				msPeopleICEData.photo = Utils.ResizeIcon( TEMPORARY_PHOTO );
				refreshLayout();
			}
		} 
		else if (requestCode == ACTIVITY_SELECT_IMAGE) 
		{
			Log.d(TAG, "onActivityResult ACTIVITY_SELECT_IMAGE");
			
			if( resultCode == RESULT_OK )
			{
				Log.d(TAG, "onActivityResult ACTIVITY_SELECT_IMAGE RESULT_OK");

				// The picker returns a content URI, resolved to a file path that ResizeIcon can
				// open. A pick with no such path leaves the old photo.
		        String file = Utils.getPickedImagePath(this, data.getData());
		        if (file == null) return;
		        
				Log.d(TAG, "onActivityResult ACTIVITY_SELECT_IMAGE file=" + file);
		        msPeopleICEData.photo = Utils.ResizeIcon( file );
		        
		        refreshLayout();
			}
		}		
		else if ( resultCode == RESULT_OK ) 
		{
			refreshLayout();
		}
	}

	/**
	 * The positive button opens a store search through an ACTION_VIEW intent and then finishes
	 * this screen without calling save, so unsaved changes to the shared profile are not written.
	 */
	private void showFullVersionDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("Please purchase ZaldaRex Full Version to unlock this feature. Would you like to purchase?");
		builder.setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				Intent browse = new Intent(Intent.ACTION_VIEW , Uri.parse("market://search?q=pname:com.zaldarex"));

				startActivity(browse);
				
				finish();
			}});
		builder.setNegativeButton("No", null);

		builder.show();
	}

	/**
	 * Opens the editor for the tapped row. The object passed is the same instance held in
	 * msPeopleICEData's lists, not a new record. A tag of any other type does nothing.
	 */
	private View.OnClickListener mOnDataClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {

			Object data = v.getTag();
			
			if( data instanceof PhysicianData )
			{
				PeopleICE_Physician.setData( (PhysicianData)data );
	
				Intent intent = new Intent(mContext, PeopleICE_Physician.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_EDITING_DATA);
			}
			else if( data instanceof HospitalData )
			{
				PeopleICE_Hospital.setData( (HospitalData)data );
	
				Intent intent = new Intent(mContext, PeopleICE_Hospital.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_EDITING_DATA);
			}
			else if( data instanceof PharmacyData )
			{
				PeopleICE_Pharmacy.setData( (PharmacyData)data );
	
				Intent intent = new Intent(mContext, PeopleICE_Pharmacy.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_EDITING_DATA);
			}
			else if( data instanceof InsuranceData )
			{
				PeopleICE_Insurance.setData( (InsuranceData)data );
	
				Intent intent = new Intent(mContext, PeopleICE_Insurance.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_EDITING_DATA);
			}
			else if( data instanceof EmergencyContactData )
			{
				PeopleICE_EmergencyContact.setData( (EmergencyContactData)data );
	
				Intent intent = new Intent(mContext, PeopleICE_EmergencyContact.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_EDITING_DATA);
			}
			else if( data instanceof MedicalEquipmentsData )
			{
				MedicalEquipmentsData eq = (MedicalEquipmentsData)data;
				
				// Equipment also passes its own name as the preset title, where a new entry gets
				// the chosen type's label.
				PeopleICE_EditMedicalEquipments.setData( eq, eq.name);
	
				Intent intent = new Intent(mContext, PeopleICE_EditMedicalEquipments.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_EDITING_DATA);
			}
			else if( data instanceof AttorneyData )
			{
				PeopleICE_Attorney.setData( (AttorneyData)data );
	
				Intent intent = new Intent(mContext, PeopleICE_Attorney.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_EDITING_DATA);
			}
			else if( data instanceof NoteData )
			{
				PeopleICE_Note.setData( (NoteData)data );
	
				Intent intent = new Intent(mContext, PeopleICE_Note.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_EDITING_DATA);
			}
		}
	};
	
	/**
	 * Offers a single Delete action. Returning true consumes the long press, so the row's normal
	 * click does not fire as well.
	 */
	private View.OnLongClickListener mOnDataLongClickListener = new View.OnLongClickListener() {
		
		public boolean onLongClick(final View v) {

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			
			builder.setItems(new String[] {"Delete"}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) 
				{
					// The tag is read when Delete is chosen; v is final so the inner listener can
					// reach it.
					Object data = v.getTag();
					
					if( data instanceof PhysicianData )
					{
						// Each branch deletes the row by rid in the database at once, on the UI
						// thread and outside save, then removes the same object from the in-memory
						// list so the redraw below no longer shows it.
						mIceDB.deletePhysicianData( ((PhysicianData)data).rid );
						msPeopleICEData.mPhysicianData.remove(data);
					}
					else if( data instanceof HospitalData )
					{
						mIceDB.deleteHospitalData( ((HospitalData)data).rid );
						msPeopleICEData.mHospitalData.remove(data);
					}
					else if( data instanceof PharmacyData )
					{
						mIceDB.deletePharmacyData( ((PharmacyData)data).rid );
						msPeopleICEData.mPharmacyData.remove(data);
					}
					else if( data instanceof InsuranceData )
					{
						mIceDB.deleteInsuranceData( ((InsuranceData)data).rid );
						msPeopleICEData.mInsuranceData.remove(data);
					}
					else if( data instanceof EmergencyContactData )
					{
						mIceDB.deleteEmergencyContactData( ((EmergencyContactData)data).rid );
						msPeopleICEData.mEmergencyContactData.remove(data);
					}
					else if( data instanceof MedicalEquipmentsData )
					{
						mIceDB.deleteMedicalEquipmentData( ((MedicalEquipmentsData)data).rid );
						msPeopleICEData.mMedicalEquipmentsData.remove(data);
					}
					else if( data instanceof AttorneyData )
					{
						mIceDB.deleteAttorneyData( ((AttorneyData)data).rid );
						msPeopleICEData.mAttorneyData.remove(data);
					}
					else if( data instanceof NoteData )
					{
						mIceDB.deleteNoteData( ((NoteData)data).rid );
						msPeopleICEData.mNoteData.remove(data);
					}
					
					refreshLayout();
				}});
			builder.setNegativeButton("Cancel", null);

			builder.show();
			
			return true;
		}
	};
}
