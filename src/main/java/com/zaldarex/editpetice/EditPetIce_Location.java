/*
 * Edits one of three entries (animal poison center, pet recovery hotline or vet clinic), each
 * stored as name, street, city and phone in the shared PetICE_Edit.msPetICEData object. The caller
 * picks the entry through the static setData before launch. onCreate fills the fields and labels
 * the call button for that entry, and save writes the four fields back into the same entry and
 * returns RESULT_OK. The two national entries get a default name and phone when the stored ones
 * are empty.
 */
package com.zaldarex.editpetice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.BaseActivity;
import com.zaldarex.PetICE_Edit;
import com.zaldarex.data.SharedData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class EditPetIce_Location extends BaseActivity {
	public static final int NATIONAL_ANIMAL_POISON_CENTER = 1;
	public static final int NATIONAL_PET_RECOVERY_HOTLINE = 2;
	public static final int VETERANIAN_CLINIC = 3;
	
	/**
	 * Static mode kept from the last setData call. Values other than 1 and 2, the default 0
	 * included, fall to the clinic branch both when loading and when saving, so the two always
	 * agree.
	 */
	public static int msMode;
	
	public static void setData(int mode){
		msMode = mode;
	}
	
	@Override
	public int getMenuId() {
		return 0;
	}
	
	@Override
	public int getLayoutXML() {
		return R.layout.edit_pet_ice_location;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		final EditText etName = (EditText) findViewById(R.id.etName);
		final EditText etStreet = (EditText) findViewById(R.id.etStreet);
		final EditText etCity = (EditText) findViewById(R.id.etCity);
		final EditText etPhone = (EditText) findViewById(R.id.etPhone);
		
		Button btnCall = (Button) findViewById(R.id.btnCall);
		btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the current phone field text filled in,
				// without placing the call and without saving the edit.
				Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
							etPhone.getText().toString()));
				startActivity(dial);
			}	
		});
		
		if(msMode == NATIONAL_ANIMAL_POISON_CENTER){
			txtTitle.setText("National Animal Poison Center");
			
			// The default goes into the shared data, not only into the field, so it stays even if
			// the user leaves with back instead of save. A stored value of length 0 counts as
			// missing.
			if(PetICE_Edit.msPetICEData.apcname.length() <= 0){
				PetICE_Edit.msPetICEData.apcname = "National Animal Poison Center";
			}
			if(PetICE_Edit.msPetICEData.apcphone.length() <= 0){
				PetICE_Edit.msPetICEData.apcphone = "(888)426-4435";
			}
			
			etName.setText(PetICE_Edit.msPetICEData.apcname);
			etStreet.setText(PetICE_Edit.msPetICEData.apcstreet);
			etCity.setText(PetICE_Edit.msPetICEData.apccity);
			etPhone.setText(PetICE_Edit.msPetICEData.apcphone);
			btnCall.setText("Call Animal Poison Center");
		}else if(msMode == NATIONAL_PET_RECOVERY_HOTLINE){
			txtTitle.setText("National Pet Recovery Hotline");
			
			// Same defaulting as the poison center branch, again written into the shared data on
			// open.
			if(PetICE_Edit.msPetICEData.nprname.length() <= 0){
				PetICE_Edit.msPetICEData.nprname = "National Pet Recovery Hotline";
			}
			if(PetICE_Edit.msPetICEData.nprphone.length() <= 0){
				PetICE_Edit.msPetICEData.nprphone = "(800)984-8638";
			}
			
			etName.setText(PetICE_Edit.msPetICEData.nprname);
			etStreet.setText(PetICE_Edit.msPetICEData.nprstreet);
			etCity.setText(PetICE_Edit.msPetICEData.nprcity);
			etPhone.setText(PetICE_Edit.msPetICEData.nprphone);
			btnCall.setText("Call Pet Recovery Hotline");
		}else {
			// The clinic entry has no defaults; empty stored values show as empty fields.
			txtTitle.setText("Veteranian Clinic");

			etName.setText(PetICE_Edit.msPetICEData.clinicname);
			etStreet.setText(PetICE_Edit.msPetICEData.clinicstreet);
			etCity.setText(PetICE_Edit.msPetICEData.cliniccity);
			etPhone.setText(PetICE_Edit.msPetICEData.clinicphone);
			btnCall.setText("Call Vet Clinic");
		}

		// Back finishes with no result set, so Android reports RESULT_CANCELED; only the defaults
		// written on open remain in the shared data.
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack){
			@Override
			public void onImageButtonClick(View view) {
				EditPetIce_Location.this.finish();
			}
		});		
		
		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Every field is copied, even when blank, so clearing the phone field stores an
				// empty string; the next open of a national entry then puts the default back.
				if(msMode ==  NATIONAL_ANIMAL_POISON_CENTER){
					PetICE_Edit.msPetICEData.apcname = etName.getText().toString();
					PetICE_Edit.msPetICEData.apcstreet = etStreet.getText().toString();
					PetICE_Edit.msPetICEData.apccity = etCity.getText().toString();
					PetICE_Edit.msPetICEData.apcphone = etPhone.getText().toString();
					
				}else if(msMode == NATIONAL_PET_RECOVERY_HOTLINE){
					PetICE_Edit.msPetICEData.nprname = etName.getText().toString();
					PetICE_Edit.msPetICEData.nprstreet = etStreet.getText().toString();
					PetICE_Edit.msPetICEData.nprcity = etCity.getText().toString();
					PetICE_Edit.msPetICEData.nprphone = etPhone.getText().toString();
				}else{
					PetICE_Edit.msPetICEData.clinicname = etName.getText().toString();
					PetICE_Edit.msPetICEData.clinicstreet = etStreet.getText().toString();
					PetICE_Edit.msPetICEData.cliniccity = etCity.getText().toString();
					PetICE_Edit.msPetICEData.clinicphone = etPhone.getText().toString();
				}
				setResult(RESULT_OK);				
				finish();
			}
		});

		LinearLayout llRoot = (LinearLayout) findViewById(R.id.llRoot);
		RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
		// SharedData.msMode equal to 3 selects the blue wallpaper, title and button with the cat
		// back icon; any other value selects the green set with the dog icon.
		if(SharedData.msMode == 3){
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
	}
}
