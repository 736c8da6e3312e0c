/*
 * Edits either the emergency contact or the veterinarian contact held in the shared
 * PetICE_Edit.msPetICEData object. A caller sets the static mode with setMode before starting this
 * screen. onCreate then fills four text fields from the matching group of stored values, and save
 * copies the text back into that same group and finishes with RESULT_OK. The call buttons open the
 * dialer with the number currently typed, and the back image finishes without writing anything
 * back.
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

public class EditPetIce_Contact extends BaseActivity {
	public static final int VETERANIAN_CONTACT = 1;
	public static final int EMERGENCY_CONTACT = 2;
	
	/**
	 * Static, so it keeps the last value set by setMode across launches. Any value other than
	 * EMERGENCY_CONTACT, including the default 0, selects the veterinarian fields when loading and
	 * when saving.
	 */
	public static int msMode;

	public static void setMode(int mode){
		msMode = mode;
	}
	@Override
	public int getMenuId() {
		return 0;
	}
	
	@Override
	public int getLayoutXML() {
		return R.layout.edit_pet_ice_contact;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		final EditText etName = (EditText) findViewById(R.id.etName);
		final EditText etMobile = (EditText) findViewById(R.id.etMobile);
		final EditText etOffice = (EditText) findViewById(R.id.etOffice);
		final EditText etEmail = (EditText) findViewById(R.id.etEmail);
		
		Button btnCallOffice = (Button) findViewById(R.id.btnCallOffice);
		btnCallOffice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in. The field's text is
				// read at click time, so an edit that was not saved is still dialed.
				Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
							etOffice.getText().toString()));
				startActivity(dial);
			}	
		});

		Button btnCallMobile = (Button) findViewById(R.id.btnCallMobile);
		btnCallMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
							etMobile.getText().toString()));
				startActivity(dial);
			}	
		});
		
		if(msMode == EMERGENCY_CONTACT){
			txtTitle.setText("Emergency Contact");
			
			etName.setText(PetICE_Edit.msPetICEData.emname);
			etMobile.setText(PetICE_Edit.msPetICEData.emmobile);
			etOffice.setText(PetICE_Edit.msPetICEData.emoffice);
			etEmail.setText(PetICE_Edit.msPetICEData.ememail);
			
			// In emergency mode the office field is labelled Home, but it still loads from and
			// saves to emoffice.
			etOffice.setHint("Home");
			btnCallOffice.setText("Call Home");
			TextView txtOffice = (TextView) findViewById(R.id.txtOffice);
			txtOffice.setText("Home :");
		}else{
			txtTitle.setText("Veteranian Contact");

			etName.setText(PetICE_Edit.msPetICEData.vetname);
			etMobile.setText(PetICE_Edit.msPetICEData.vetmobile);
			etOffice.setText(PetICE_Edit.msPetICEData.vetoffice);
			etEmail.setText(PetICE_Edit.msPetICEData.vetemail);
		}

		// Finishing here sets no result, so Android reports RESULT_CANCELED and the shared fields
		// keep their earlier values.
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack){
			@Override
			public void onImageButtonClick(View view) {
				EditPetIce_Contact.this.finish();
			}
		});		
		
		Button btnSave = (Button) findViewById(R.id.btnSave);
		// Writes straight into the shared object, so the caller sees the new values without any
		// result data; only the result code tells it a save happened.
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(msMode == EMERGENCY_CONTACT){
					PetICE_Edit.msPetICEData.ememail = etEmail.getText().toString();
					PetICE_Edit.msPetICEData.emoffice = etOffice.getText().toString();
					PetICE_Edit.msPetICEData.emmobile = etMobile.getText().toString();
					PetICE_Edit.msPetICEData.emname = etName.getText().toString();
				}else{
					PetICE_Edit.msPetICEData.vetemail = etEmail.getText().toString();
					PetICE_Edit.msPetICEData.vetoffice = etOffice.getText().toString();
					PetICE_Edit.msPetICEData.vetmobile = etMobile.getText().toString();
					PetICE_Edit.msPetICEData.vetname = etName.getText().toString();
				}
				setResult(RESULT_OK);				
				finish();
			}
		});

		LinearLayout llRoot = (LinearLayout) findViewById(R.id.llRoot);
		RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
		// When SharedData.msMode equals 3 the screen uses the blue wallpaper, title and button
		// with the cat back icon; any other value gives the green set with the dog icon.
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
