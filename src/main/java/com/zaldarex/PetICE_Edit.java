/*
 * Shows one pet's ICE record as a list of tappable rows, sends each row to an editor screen or a
 * dialog, and writes the record back to the database. The record is the static msPetICEData:
 * setData replaces it, and onCreate creates a blank one if it is still null. Each editor screen
 * gets a number through its static setMode or setData call just before its intent is built.
 * Results come back through onActivityResult, which updates the age, weight or photo and calls
 * refreshLayout to redraw the labels. The record is saved when onCreate makes a new one and again
 * on every pause.
 */
package com.zaldarex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.data.PetICEData;
import com.zaldarex.data.SharedData;
import com.zaldarex.editpetice.EditPetIce_Age;
import com.zaldarex.editpetice.EditPetIce_Contact;
import com.zaldarex.editpetice.EditPetIce_Location;
import com.zaldarex.editpetice.EditPetIce_MultiInput;
import com.zaldarex.editpetice.EditPetIce_SingleInput;
import com.zaldarex.editpetice.EditPetIce_Weight;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.zaldarex.tools.Tools;
import com.alveno.R;

import java.io.File;

public class PetICE_Edit extends BaseActivity {
    
    /**
     * Tag for the Log.d calls in onActivityResult.
     */
    private final String TAG = "EditPetICE";

    // image
    private static final int REQUEST_IMAGE_CAPTURE = 32334233 ;        //rest_code for camera
    private static final int ACTIVITY_SELECT_IMAGE = 32123; //rest_code for camera roll
    
    /**
     * Default code for editor rows whose result carries no value; on RESULT_OK it only triggers a
     * redraw.
     */
    private static final int REQUEST_EDITING_DATA       = 2343; //rest_code for editing data
    private static final int REQUEST_WEIGHT             = 1112; //rest_code for weight activity
    private static final int REQUEST_AGE                = 1113; //rest_code for age activity
    private static final int REQUEST_NOTES              = 2436; //rest_code for notes activity
    
    /**
     * mOnClickListener tells rows apart by comparing the clicked view with these fields, so each
     * must hold the view found in onCreate.
     */
    private RelativeLayout  rlPetName;
    private RelativeLayout    rlBreed;
    private RelativeLayout    rlSex;
    private RelativeLayout    rlPetID;
    private RelativeLayout rlVeterinarian;
    private RelativeLayout rlVeterinarianClinic;
    private RelativeLayout  rlEmergencyContact;
    private RelativeLayout  rlNationalPoison;
    private RelativeLayout  rlNationalRecovery;
    private RelativeLayout rlVaccinations;
    private RelativeLayout rlMedications;
    private RelativeLayout rlMedicalConditions;
    private RelativeLayout rlEmailICEInfo;
    private RelativeLayout              rlAge;
    private RelativeLayout              rlWeight;
    
    
    /**
     * Labels that refreshLayout rewrites from msPetICEData.
     */
    private TextView txtPetName;
    private TextView txtBreed;
    private TextView txtWeight;
    private TextView mTxtAge;
    private TextView txtSex;
    private TextView txtPetID;
    private TextView txtVeterinarian;
    private TextView txtVeterinarianClinic;
    private TextView txtEmergencyContact;
    private TextView txtNationalAnimalPoisonCenter;
    private TextView txtNationalPetRecoveryCenter;
    private TextView txtVaccinations;
    private TextView txtMedications;
    private TextView txtMedicalConditions;
    
    private TextView txtEmailICEInfo;
    /**
     * Shows the pet photo; tapping it opens the source chooser.
     */
    private ImageView ibImage;

    
    /**
     * The camera writes the full-size image to this fixed path, so each capture overwrites the
     * last one; onActivityResult reads it back.
     */
    private final String TEMPORARY_PHOTO = Settings.DIR_TEMP + "temp.png";
    /**
     * Rewritten before each e-mail and attached through a file URI.
     */
    private final String TEMPORARY_FILE_HTML = Settings.DIR_TEMP + "petice.html";

    /**
     * Static, so it outlives any one instance of this screen; dialogs and result handlers change
     * its fields in place.
     */
    public static PetICEData msPetICEData;

    /**
     * setData.
     * @param data
     */
    public static void setData(final PetICEData data) {
        // Stores the reference as given; later edits here change that same object.
        msPetICEData = data;
    }
    
    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public int getLayoutXML() { 
        return R.layout.edit_pet_ice;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // With no record supplied, a blank one is created and stored at once, so refreshLayout and
        // the click handlers always have an object to read.
        if (msPetICEData == null){
            msPetICEData = new PetICEData();
            save();
        }

        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        // finish runs the normal lifecycle, so onPause still saves the record.
        btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {

            @Override
            public void onImageButtonClick(final View v) {
                finish();
            }

        });
        
        Button btnSave = (Button) findViewById(R.id.btnSave);      
        // Finishing is the whole action; the save itself happens in onPause.
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
            	finish();
            }
        });
        
        // set contents background
        LinearLayout llRoot = ((LinearLayout)findViewById(R.id.llRoot));
        RelativeLayout rlTitle = (RelativeLayout)findViewById(R.id.rlTitle);
        // Mode 3 selects the blue backgrounds and the cat back image; any other value selects
        // green and the dog image.
        if (SharedData.msMode == 3){
        	llRoot.setBackgroundResource(R.drawable.wallpaper_blue);
        	rlTitle.setBackgroundResource(R.drawable.blue_title_bg);
        	btnSave.setBackgroundResource(R.drawable.blue_btn_selector);
        	btnBack.setImageResource(R.drawable.cat_back_step);
        }else{
        	llRoot.setBackgroundResource(R.drawable.wallpaper_green);
        	rlTitle.setBackgroundResource(R.drawable.green_title_bg);
        	btnSave.setBackgroundResource(R.drawable.green_btn_selector);
        	btnBack.setImageResource(R.drawable.dog_back_step);
        }

        // All rows share mOnClickListener, which branches on the clicked view.
        rlPetName =  (RelativeLayout) findViewById(R.id.rlPetName);
        rlPetName.setOnClickListener(mOnClickListener);
        rlBreed = (RelativeLayout) findViewById(R.id.rlBreed);
        rlBreed.setOnClickListener(mOnClickListener);
        rlAge = (RelativeLayout)findViewById(R.id.rlAge);
        rlAge.setOnClickListener(mOnClickListener);
        rlWeight = (RelativeLayout)findViewById(R.id.rlWeight);
        rlWeight.setOnClickListener(mOnClickListener);
        rlSex = (RelativeLayout) findViewById(R.id.rlSex);
        rlSex.setOnClickListener(mOnClickListener);           
        rlPetID = (RelativeLayout) findViewById(R.id.rlPetID);
        rlPetID.setOnClickListener(mOnClickListener);
        rlVeterinarian = (RelativeLayout) findViewById(R.id.rlVeterinarian);
        rlVeterinarian.setOnClickListener(mOnClickListener);                
        rlVeterinarianClinic = (RelativeLayout) findViewById(R.id.rlVeterinarianClinic);
        rlVeterinarianClinic.setOnClickListener(mOnClickListener);          
        rlEmergencyContact = (RelativeLayout) findViewById(R.id.rlEmergencyContact);
        rlEmergencyContact.setOnClickListener(mOnClickListener);       
        rlNationalPoison = (RelativeLayout) findViewById(R.id.rlNationalPoison);
        rlNationalPoison.setOnClickListener(mOnClickListener);
        rlNationalRecovery = (RelativeLayout) findViewById(R.id.rlNationalRecovery);
        rlNationalRecovery.setOnClickListener(mOnClickListener);                
        rlVaccinations = (RelativeLayout) findViewById(R.id.rlVaccinations);
        rlVaccinations.setOnClickListener(mOnClickListener);            
        rlMedications = (RelativeLayout) findViewById(R.id.rlMedications);
        rlMedications.setOnClickListener(mOnClickListener);         
        rlMedicalConditions = (RelativeLayout) findViewById(R.id.rlMedicalConditions);
        rlMedicalConditions.setOnClickListener(mOnClickListener);                
        rlEmailICEInfo = (RelativeLayout) findViewById(R.id.rlEmailICEInfo);
        rlEmailICEInfo.setOnClickListener(mOnClickListener);                
        
        txtPetName = (TextView) findViewById(R.id.txtPetName);
        txtBreed = (TextView) findViewById(R.id.txtBreed);
        mTxtAge = (TextView)findViewById(R.id.txtAge);
        txtWeight = (TextView) findViewById(R.id.txtWeight);
        txtSex = (TextView) findViewById(R.id.txtSex);
        txtPetID = (TextView) findViewById(R.id.txtPetID);
        txtVeterinarian = (TextView) findViewById(R.id.txtVeterinarian);
        txtVeterinarianClinic = (TextView) findViewById(R.id.txtVeterinarianClinic);
        txtEmergencyContact = (TextView) findViewById(R.id.txtEmergencyContact);
        txtNationalAnimalPoisonCenter = (TextView) findViewById(R.id.txtNationalAnimalPoisonCenter);
        txtNationalPetRecoveryCenter = (TextView) findViewById(R.id.txtNationalPetRecoveryCenter);
        txtVaccinations = (TextView) findViewById(R.id.txtVaccinations);
        txtMedications = (TextView) findViewById(R.id.txtMedications);
        txtMedicalConditions = (TextView) findViewById(R.id.txtMedicalConditions);
        txtEmailICEInfo = (TextView)findViewById(R.id.txtEmailICEInfo);    
        ibImage = (ImageView)findViewById(R.id.ibImage);
        ibImage.setOnTouchListener(new ImageViewOnTouchListener(ibImage) {

            @Override
            public void onImageButtonClick(final View v) {
            	showPhotoDialog();
            }

        });        
        
        // First fill of the labels from the record.
        refreshLayout();
    }

    /**
     * Rebuilds the label text from msPetICEData each time it is called; every edit path calls it
     * after changing the record. The vaccinations, medications, medical conditions and e-mail
     * labels are not written here.
     */
    private void refreshLayout() {

    	txtPetName.setText(msPetICEData.name);
    	txtBreed.setText("Breed : " + msPetICEData.breed);
        txtSex.setText("Sex : " + msPetICEData.sex);
        txtPetID.setText("Pet ID Tag : " + msPetICEData.petid);
        // The stored age goes through Utils.getAgeMonth first, and that month count is what
        // getAgeInformation formats.
        int monthAges = Utils.getAgeMonth(msPetICEData.age);
        mTxtAge.setText("Age : " + Utils.getAgeInformation(monthAges));
        txtVeterinarian.setText("Veteranian : " + msPetICEData.vetname);
        txtVeterinarianClinic.setText("Veteranian Clinic : " + msPetICEData.clinicname);
        txtEmergencyContact.setText("Emergency Contact : " + msPetICEData.emname);
		txtNationalAnimalPoisonCenter.setText("National Animal Poison Center : " + msPetICEData.apcname);
		txtNationalPetRecoveryCenter.setText("National Pet Recovery Hotline : " + msPetICEData.nprname);
    	txtWeight.setText("Weight : " + Utils.getWeightString(msPetICEData.weight));
        
    	// A null photo leaves the image view showing whatever it already holds.
    	if (msPetICEData.mPhoto != null) {
            ibImage.setImageBitmap(msPetICEData.mPhoto);
        }
            
        // TODO : other text should be refreshed
    }

    @Override
    protected void onPause() {
        // Saving before super.onPause covers every way of leaving: back image, Save button, or the
        // system pausing the screen.
        save();
        super.onPause();
    }

    private void save() {
        // Also sets RESULT_OK on every save, so the screen that started this one gets an OK result
        // even when the user leaves by the back image.
        mIceDB.insertOrUpdatePetICEData(msPetICEData);
        setResult(Activity.RESULT_OK);
    }

    /**
     * Show Photo upload Dialog.
     */
    private void showPhotoDialog() {
        // Item index 0 opens the gallery picker and index 1 the camera; each uses its own request
        // code.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Choose Source");
        CharSequence[] items = {"Choosing Existing Photo", "Take Photo"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                
                if (which == 0) {
                    Intent i = new Intent(android.content.Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI); //get image from camera roll
                    i.setType("image/*");
                    startActivityForResult(i, ACTIVITY_SELECT_IMAGE);
                    
                } else {                    
                    // get image from camera
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the image to TEMPORARY_PHOTO, which is
                    // why the capture branch reads that file and ignores the returned intent.
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TEMPORARY_PHOTO)));
                    startActivityForResult(imageCaptureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        });
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Show Sex Dialog.
     */
    private void showSexDialog() {
        // The choice is written into the record and redrawn at once; it reaches the database at
        // the next pause.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Choose Sex");
        CharSequence[] items = {"Male", "Female"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (which == 0) {
                    msPetICEData.sex = "Male";
                } else if (which == 1) {
                	msPetICEData.sex = "Female";
                }
                
                refreshLayout();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
    
    /**
     * On Activity Result.
     * @param requestCode - request code
     * @param resultCode - result code
     * @param data - intent data.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Each branch acts only on RESULT_OK, so a cancelled editor or picker leaves the record
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        String file;

        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            Log.d(TAG, "onActivityResult REQUEST_IMAGE_CAPTURE");
            if (resultCode == Activity.RESULT_OK) {
            	// Loads the captured file from the fixed temp path and resizes it into the bitmap
            	// kept on the record.
            	msPetICEData.mPhoto = Utils.ResizeIcon(TEMPORARY_PHOTO);
                refreshLayout();
            }
        } else if (requestCode == ACTIVITY_SELECT_IMAGE) {
            Log.d(TAG, "onActivityResult ACTIVITY_SELECT_IMAGE");
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "onActivityResult ACTIVITY_SELECT_IMAGE RESULT_OK");
                // A pick with no file path keeps the old photo.
                file = Utils.getPickedImagePath(this, data.getData());  //get image file
                if (file == null) return;
                Log.d(TAG, "onActivityResult ACTIVITY_SELECT_IMAGE file=" + file);
                
                msPetICEData.mPhoto = Utils.ResizeIcon(file);
                
                refreshLayout();
            }
        } else if (requestCode == REQUEST_WEIGHT) {
        	if (resultCode == Activity.RESULT_OK) {
        		// The weight editor returns the new value as the intent's action string, the same
        		// channel the click handler uses to send the current weight; for example, action
        		// "12" stores 12.
        		msPetICEData.weight = Integer.parseInt(data.getAction());
            	// refresh layout
                refreshLayout();
        	}
        } else if (requestCode == REQUEST_AGE) {
        	if (resultCode == Activity.RESULT_OK) {
        		// Age comes back the same way as weight: an integer carried in the intent's
        		// action.
        		msPetICEData.age = Integer.parseInt(data.getAction());
            	// refresh layout
                refreshLayout();
        	}
        } else if (requestCode == REQUEST_EDITING_DATA) {
        	// The intent carries no value here; the labels are simply redrawn from msPetICEData.
        	if (resultCode == Activity.RESULT_OK) {
            	// refresh layout
                refreshLayout();
        	}
        }
    }

    /**
     * Opens the editor for the clicked row, or e-mails the ICE info.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// intent stays null for rows handled in place (sex dialog, e-mail), so only editor
			// rows reach startActivityForResult below.
			Intent intent = null;
			int nReturnCode = REQUEST_EDITING_DATA;
			
			if (v == rlPetName) { // Name
			    // The mode is set on the static editor before the intent is built: 0 for the name
			    // row, 1 for breed, 2 for pet ID.
			    EditPetIce_SingleInput.setMode(0);
				intent = new Intent (mContext, EditPetIce_SingleInput.class);
			} else if (v == rlBreed) { // Breed
	            EditPetIce_SingleInput.setMode(1);
				intent = new Intent (mContext, EditPetIce_SingleInput.class);
			} else if (v == rlPetID) {
			    EditPetIce_SingleInput.setMode(2);
				intent = new Intent (mContext, EditPetIce_SingleInput.class);
			} else if (v == rlSex) {
				showSexDialog();
			} else if (v == rlAge) {
				nReturnCode = REQUEST_AGE;
				intent = new Intent (mContext, EditPetIce_Age.class);
			    // The current age goes out as the action string, and the editor's reply is parsed
			    // back from the action in onActivityResult.
			    intent.setAction(String.valueOf(msPetICEData.age));
			} else if (v == rlWeight) {
				nReturnCode = REQUEST_WEIGHT;
				intent = new Intent (mContext, EditPetIce_Weight.class);
			    intent.setAction(String.valueOf(msPetICEData.weight));
			} else if (v == rlVeterinarian) {
				// The contact editor gets 1 for the veterinarian row and 2 for the emergency
				// contact row.
				EditPetIce_Contact.setMode(1);
				intent = new Intent (mContext, EditPetIce_Contact.class);
			} else if (v == rlVeterinarianClinic) {
				// The location editor gets 3 for the clinic row, 1 for the poison center and 2 for
				// the recovery hotline.
				EditPetIce_Location.setData(3);
				intent = new Intent (mContext, EditPetIce_Location.class);
			} else if (v == rlEmergencyContact) {
				EditPetIce_Contact.setMode(2);
				intent = new Intent (mContext, EditPetIce_Contact.class);
			} else if (v == rlNationalPoison) {
				EditPetIce_Location.setData(1);
				intent = new Intent (mContext, EditPetIce_Location.class);
			} else if (v == rlNationalRecovery) {
				EditPetIce_Location.setData(2);
				intent = new Intent (mContext, EditPetIce_Location.class);
			} else if (v == rlMedications) {
				// The multi-line editor gets 1 for medications, 2 for medical conditions and 0 for
				// vaccinations.
				EditPetIce_MultiInput.setMode(1);
				intent = new Intent (mContext, EditPetIce_MultiInput.class);
			} else if (v == rlMedicalConditions) {
				EditPetIce_MultiInput.setMode(2);
				intent = new Intent (mContext, EditPetIce_MultiInput.class);
			} else if (v == rlVaccinations) {
				EditPetIce_MultiInput.setMode(0);
				intent = new Intent (mContext, EditPetIce_MultiInput.class);
			} else if (v == rlEmailICEInfo) {  // Email ICE info
				
				// The record is rendered as HTML by Tools.generatePetICE and written to the temp
				// file, which the mail intent below attaches.
				String filePath = TEMPORARY_FILE_HTML;
				Utils.writeBytesToFile(Tools.generatePetICE(msPetICEData).getBytes(), filePath);
				
				 String bodyText = "Sent from " + mContext.getString(R.string.app_name) + " app";
				
                 //Sending Email
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    // The subject includes the pet name, so "Rex" gives "Pet ICE Info - Rex".
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Pet ICE Info - " + msPetICEData.name);

                    // attach the generated html file
                            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));

                    // Html.fromHtml turns the body string into styled text before it is put in the
                    // intent.
                    emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyText));
                    // The chooser lets the user pick which app sends the message; no result is
                    // expected back.
                    mActivity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));	
			}
			
			if (intent != null){
                // FLAG_ACTIVITY_CLEAR_TOP reuses an editor instance already in the task and clears
                // any activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, nReturnCode);
			}
		}
    };
    
}
