/*
 * Lets the user write a title and text for one note and attach it to the person record held
 * statically in PeopleICE_Edit.msPeopleICEData. The static msNoteData, set through setData before
 * launch, is the note being edited, and a null one is replaced by a new NoteData. Save copies both
 * fields into that object, and for a new note it first appends the note to the person's note list.
 * The isUpdated flag is kept in the saved state and tells a new note from an existing one.
 */
package com.zaldarex.editpeopleice;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.zaldarex.data.NoteData;
import com.alveno.R;

/**
 * Edits one note for the person held in PeopleICE_Edit.msPeopleICEData. Call setData before starting
 * this screen to edit an existing note; otherwise a new note is created.
 */
public class PeopleICE_Note extends BaseActivity {
	private static NoteData					msNoteData;
	private boolean							isUpdated;

	public static void setData(NoteData pData) {
		msNoteData = pData;
	}

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_notes;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isUpdated", isUpdated);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh start with an existing note sets the flag true, but after recreation the saved
		// flag wins. For example, after a rotation msNoteData is no longer null, yet the bundle
		// still holds false, so Save still appends the new note exactly once.
		if (msNoteData == null) {
			msNoteData = new NoteData();
			isUpdated = false;
		} else
			isUpdated = savedInstanceState == null || savedInstanceState.getBoolean("isUpdated", true);

		final EditText etTitle = (EditText) findViewById(R.id.etTitle);
		final EditText etNote = (EditText) findViewById(R.id.etNote);

		etTitle.setText(msNoteData.title);
		etNote.setText(msNoteData.detail);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isUpdated) {
					PeopleICE_Edit.msPeopleICEData.mNoteData.add(msNoteData);
					msNoteData.pid = PeopleICE_Edit.msPeopleICEData.rid;
				}

				msNoteData.title = etTitle.getText().toString();
				msNoteData.detail = etNote.getText().toString();

				setResult(RESULT_OK);
				finish();
			}
		});

	}
}
