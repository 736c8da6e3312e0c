/*
 * Edits a list of up to five free-text entries for vaccinations, medications or medical conditions
 * in the shared PetICE_Edit.msPetICEData object. setMode picks the list before launch. onCreate
 * titles the screen, gives each field a numbered hint and fills the fields from the matching five
 * stored values. Save copies all five back, in order, into the same list and returns RESULT_OK.
 * The back image finishes without writing.
 */
package com.zaldarex.editpetice;

import android.os.Bundle;
import android.text.InputType;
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

public class EditPetIce_MultiInput extends BaseActivity {
	public static final int VACCINATIONS = 0;
	public static final int MEDICATION = 1;
	public static final int MEDICAL_CONDITIONS = 2;
	
	/**
	 * Static, so it keeps the last setMode value across launches. Its default 0 equals
	 * VACCINATIONS, so a screen launched without setMode edits vaccinations.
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
		return R.layout.edit_pet_ice_multi_input;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		final EditText etOne = (EditText) findViewById(R.id.etOne);
		// This replaces any input type set in the layout. The value holds the text class with the
		// cap-words flag, and all five fields get the same setting.
		etOne.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		final EditText etTwo = (EditText) findViewById(R.id.etTwo);
		etTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		final EditText etThree = (EditText) findViewById(R.id.etThree);
		etThree.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		final EditText etFour = (EditText) findViewById(R.id.etFour);
		etFour.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		final EditText etFive = (EditText) findViewById(R.id.etFive);
		etFive.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

		
		// Field one maps to slot 1 and so on through field five in every mode, and save uses the
		// same mapping, so text in etThree always lands in the third slot. For a mode outside 0 to
		// 2 no branch runs, and the title, hints and texts stay as the layout defines them.
		if(msMode == VACCINATIONS){
			txtTitle.setText("Vaccinations");
			etOne.setHint("Vaccination 1");
			etOne.setText(PetICE_Edit.msPetICEData.vac1name);
			
			etTwo.setHint("Vaccination 2");
			etTwo.setText(PetICE_Edit.msPetICEData.vac2name);
			
			etThree.setHint("Vaccination 3");
			etThree.setText(PetICE_Edit.msPetICEData.vac3name);
			
			etFour.setHint("Vaccination 4");
			etFour.setText(PetICE_Edit.msPetICEData.vac4name);
			
			etFive.setHint("Vaccination 5");
			etFive.setText(PetICE_Edit.msPetICEData.vac5name);
		}else if(msMode == MEDICATION) {
			txtTitle.setText("Medications");
			etOne.setHint("Medication 1");
			etOne.setText(PetICE_Edit.msPetICEData.med1);
			
			etTwo.setHint("Medication 2");
			etTwo.setText(PetICE_Edit.msPetICEData.med2);
			
			etThree.setHint("Medication 3");
			etThree.setText(PetICE_Edit.msPetICEData.med3);
			
			etFour.setHint("Medication 4");
			etFour.setText(PetICE_Edit.msPetICEData.med4);
			
			etFive.setHint("Medication 5");
			etFive.setText(PetICE_Edit.msPetICEData.med5);
		}else if(msMode == MEDICAL_CONDITIONS){
			txtTitle.setText("Medical Conditions");
			etOne.setHint("Medical Condition 1");
			etOne.setText(PetICE_Edit.msPetICEData.cond1);
			
			etTwo.setHint("Medical Condition 2");
			etTwo.setText(PetICE_Edit.msPetICEData.cond2);
			
			etThree.setHint("Medical Condition 3");
			etThree.setText(PetICE_Edit.msPetICEData.cond3);
			
			etFour.setHint("Medical Condition 4");
			etFour.setText(PetICE_Edit.msPetICEData.cond4);
			
			etFive.setHint("Medical Condition 5");
			etFive.setText(PetICE_Edit.msPetICEData.cond5);
		}

		// Leaving through back sets no result, so Android reports RESULT_CANCELED and the stored
		// list is unchanged.
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack){
			@Override
			public void onImageButtonClick(View view) {
				EditPetIce_MultiInput.this.finish();
			}
		});		
		
		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// All five values are written even when blank, so clearing a field stores an empty
				// string in that slot. For a mode outside 0 to 2 nothing is written, and RESULT_OK
				// is still returned below.
				if(msMode == VACCINATIONS){
					PetICE_Edit.msPetICEData.vac1name = etOne.getText().toString();
					PetICE_Edit.msPetICEData.vac2name = etTwo.getText().toString();
					PetICE_Edit.msPetICEData.vac3name = etThree.getText().toString();
					PetICE_Edit.msPetICEData.vac4name = etFour.getText().toString();
					PetICE_Edit.msPetICEData.vac5name = etFive.getText().toString();
				}else if(msMode == MEDICATION){
					PetICE_Edit.msPetICEData.med1 = etOne.getText().toString();
					PetICE_Edit.msPetICEData.med2 = etTwo.getText().toString();
					PetICE_Edit.msPetICEData.med3 = etThree.getText().toString();
					PetICE_Edit.msPetICEData.med4 = etFour.getText().toString();
					PetICE_Edit.msPetICEData.med5 = etFive.getText().toString();
				}else if(msMode == MEDICAL_CONDITIONS)
				{
					PetICE_Edit.msPetICEData.cond1 = etOne.getText().toString();
					PetICE_Edit.msPetICEData.cond2 = etTwo.getText().toString();
					PetICE_Edit.msPetICEData.cond3 = etThree.getText().toString();
					PetICE_Edit.msPetICEData.cond4 = etFour.getText().toString();
					PetICE_Edit.msPetICEData.cond5 = etFive.getText().toString();
				}
				// No data goes in the result; the caller reads the updated values from the shared
				// object.
				setResult(RESULT_OK);				
				finish();
			}
		});

		LinearLayout llRoot = (LinearLayout) findViewById(R.id.llRoot);
		RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
		// SharedData.msMode equal to 3 picks the blue wallpaper, title and button with the cat
		// back icon; any other value picks the green set with the dog icon.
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
