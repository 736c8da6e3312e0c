package com.zaldarex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaldarex.data.MedicalIncident_WitnessData;
import com.alveno.R;

/**
 * Edits one witness of a medical incident. The object is edited in place; MedicalIncident stores it
 * with the rest of the report when that screen is saved.
 */
public class MedicalIncidentWitness extends BaseActivity {

	/**
	 * Static handoff from MedicalIncident, so setData must be called before each launch.
	 */
	private static MedicalIncident_WitnessData msWitnessData;
	
	public static void setData(MedicalIncident_WitnessData data) {
		msWitnessData = data;
	}

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.medical_incident_witness;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		final EditText etName = (EditText)findViewById(R.id.etName);
		final EditText etAddress = (EditText)findViewById(R.id.etAddress);
		final EditText etCity = (EditText)findViewById(R.id.etCity);
		final EditText etState = (EditText)findViewById(R.id.etState);
		final EditText etZipCode = (EditText)findViewById(R.id.etZipCode);
		final EditText etPhone = (EditText)findViewById(R.id.etPhone);
		etName.setText(msWitnessData.name);
		etAddress.setText(msWitnessData.address);
		etCity.setText(msWitnessData.city);
		etState.setText(msWitnessData.state);
		etZipCode.setText(msWitnessData.zipcode);
		etPhone.setText(msWitnessData.phone);
		
		Button btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				msWitnessData.name = etName.getText().toString();
				msWitnessData.address = etAddress.getText().toString();
				msWitnessData.city = etCity.getText().toString();
				msWitnessData.state = etState.getText().toString();
				msWitnessData.zipcode = etZipCode.getText().toString();
				msWitnessData.phone = etPhone.getText().toString();
				
				// MedicalIncident reads the name back from its row when it saves, so the row
				// shows the new name too.
				msWitnessData.viewHolder.setText(msWitnessData.name);
				finish();
			}
		});
	}

}
