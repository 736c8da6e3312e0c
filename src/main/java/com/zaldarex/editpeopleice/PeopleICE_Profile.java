/*
 * Edits the person's profile in the shared PeopleICE_Edit.msPeopleICEData. Sex is picked from a
 * two-item dialog. Weight and height are edited in separate activities started for a result. The
 * current value goes out as the intent's action, and height also sends its unit under "uom".
 * onActivityResult parses the returned action back into mWeight or mHeight and reformats the box.
 * Save copies the boxes and these three fields back and returns RESULT_OK; the top back image
 * finishes without a result.
 */
package com.zaldarex.editpeopleice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.zaldarex.Utils;
import com.zaldarex.editpetice.EditPetIce_Weight;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

/**
 * Edits the person's profile stored in PeopleICE_Edit.msPeopleICEData. Weight, height and the height
 * unit are kept in fields because their text boxes only show formatted strings. Nothing is written
 * back until Save.
 */
public class PeopleICE_Profile extends BaseActivity {

	/**
	 * Distinct request codes let onActivityResult tell which child screen replied.
	 */
	private static final int REQUEST_WEIGHT = 23432;
	private static final int REQUEST_HEIGHT = 23433;

	/**
	 * Changed only by onActivityResult, and saved directly rather than parsed from the formatted
	 * box text.
	 */
	private int mWeight;
	private int mHeight;
	private String mUom;
	
	private EditText etWeight;
	private EditText etHeight;

	public int getMenuId() {
		return 0;
	}

	public int getLayoutXML() {
		return R.layout.edit_people_ice_profile;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        // TOP BACK BUTTON
        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        // Back finishes without setting a result, so nothing is copied into the shared data.
        btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack)
        {
			@Override
			public void onImageButtonClick(View v) { finish(); }});

        // FIRST NAME EDIT TEXT
        final EditText etFirstName = (EditText) findViewById(R.id.etFirstName);
        etFirstName.setText(PeopleICE_Edit.msPeopleICEData.fname);
        
        // LAST NAME EDIT TEXT
        final EditText etLastName = (EditText) findViewById(R.id.etLastName);
        etLastName.setText(PeopleICE_Edit.msPeopleICEData.lname);
        
        // SEX EDIT TEXT
        final EditText etSex = (EditText) findViewById(R.id.etSex);
        etSex.setText(PeopleICE_Edit.msPeopleICEData.sex);
        etSex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	               AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	            	builder.setTitle("Sex");

	            	CharSequence[] items = new CharSequence[] {"Male", "Female"};
	            	builder.setItems(items, new DialogInterface.OnClickListener() {
	            	    public void onClick(DialogInterface dialog, int item) {
	            	    	// Index 0 gives "Male" and any other index gives "Female"; the text
	            	    	// goes only into the box until Save.
	            	    	etSex.setText((item == 0) ? "Male" : "Female");
	            	    }
	            	});
	            	builder.show();
			}});

        // WEIGHT EDIT TEXT
        mWeight = PeopleICE_Edit.msPeopleICEData.weight;
        etWeight = (EditText) findViewById(R.id.etWeight);
    	etWeight.setText(Utils.getWeightString(PeopleICE_Edit.msPeopleICEData.weight));
        etWeight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EditPetIce_Weight.class);
				// The current weight is sent as the action string, e.g. 150 becomes "150"; the
				// child is expected to reply the same way for parseInt.
				intent.setAction(String.valueOf(mWeight));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_WEIGHT);
			}});

        // HEIGHT EDIT TEXT
        mUom = PeopleICE_Edit.msPeopleICEData.height_uom;
        mHeight = PeopleICE_Edit.msPeopleICEData.height;
        etHeight = (EditText) findViewById(R.id.etHeight);
    	// The unit string decides, through isHeightUomFeet, which formatting getHeightString
    	// applies to the same number.
    	etHeight.setText(Utils.getHeightString(mHeight, Utils.isHeightUomFeet(mUom)));
        etHeight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PeopleICE_Height.class);
				intent.setAction(String.valueOf(mHeight));
				// The unit travels as the "uom" extra in both directions, and it is read back in
				// onActivityResult.
				intent.putExtra("uom", mUom);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_HEIGHT);
			}});
        
        // ADDRESS EDIT TEXT
        final EditText etAddress = (EditText) findViewById(R.id.etAddress);
        etAddress.setText(PeopleICE_Edit.msPeopleICEData.address);
        
        // CITY EDIT TEXT
        final EditText etCity = (EditText) findViewById(R.id.etCity);
        etCity.setText(PeopleICE_Edit.msPeopleICEData.city);
        
        // STATE EDIT TEXT
        final EditText etState = (EditText) findViewById(R.id.etState);
        etState.setText(PeopleICE_Edit.msPeopleICEData.state);

        // ZIP EDIT TEXT
        final EditText etZip = (EditText) findViewById(R.id.etZip);
        etZip.setText(PeopleICE_Edit.msPeopleICEData.zip);
        
        // PHONE EDIT TEXT
        final EditText etPhone = (EditText) findViewById(R.id.etPhone);
        etPhone.setText(PeopleICE_Edit.msPeopleICEData.homephone);

        // MOBILE EDIT TEXT
        final EditText etMobile = (EditText) findViewById(R.id.etMobile);
        etMobile.setText(PeopleICE_Edit.msPeopleICEData.mobilephone);

        
		// SAVE BUTTON
        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PeopleICE_Edit.msPeopleICEData.fname = etFirstName.getText().toString();
				PeopleICE_Edit.msPeopleICEData.lname = etLastName.getText().toString();
				PeopleICE_Edit.msPeopleICEData.sex = etSex.getText().toString();
				// Weight and height come from the fields, not the boxes, so only values returned
				// by the child screens are saved.
				PeopleICE_Edit.msPeopleICEData.weight = mWeight;
				PeopleICE_Edit.msPeopleICEData.height = mHeight;
				PeopleICE_Edit.msPeopleICEData.height_uom = mUom;
				PeopleICE_Edit.msPeopleICEData.address = etAddress.getText().toString();
				PeopleICE_Edit.msPeopleICEData.state = etState.getText().toString();
				PeopleICE_Edit.msPeopleICEData.city = etCity.getText().toString();
				PeopleICE_Edit.msPeopleICEData.zip = etZip.getText().toString();
				PeopleICE_Edit.msPeopleICEData.homephone = etPhone.getText().toString();
				PeopleICE_Edit.msPeopleICEData.mobilephone = etMobile.getText().toString();

				setResult(RESULT_OK);
				finish();
			}});
        

	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled child screen leaves both the fields and the boxes unchanged.
		if (resultCode == RESULT_OK && requestCode == REQUEST_WEIGHT)
		{
			// The returned action must be a decimal integer string, e.g. "72" gives 72; otherwise
			// parseInt throws NumberFormatException.
			mWeight = Integer.parseInt(data.getAction());
			etWeight.setText(Utils.getWeightString(mWeight));
		}
		else if (resultCode == RESULT_OK && requestCode == REQUEST_HEIGHT)
		{
			mHeight = Integer.parseInt(data.getAction());
			// Height and unit are replaced together so the box is formatted in the newly chosen
			// unit.
			mUom = data.getStringExtra("uom");
			etHeight.setText(Utils.getHeightString(mHeight, Utils.isHeightUomFeet(mUom)));
		}
	}

}
