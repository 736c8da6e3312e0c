/*
 * Edits one text field of the pet record held in PetICE_Edit.msPetICEData. The caller picks the
 * field by calling setMode before starting the activity. onCreate reads the static msMode to set
 * the title, hint and starting text. The Save handler reads msMode again and writes the edited
 * text back into the same shared object, then returns RESULT_OK with no result Intent. The back
 * button closes without writing anything.
 */
package com.zaldarex.editpetice;

import android.app.Activity;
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

public class EditPetIce_SingleInput extends BaseActivity 
{
	public static final int PETNAME		= 0;
	public static final int BREED		= 1;
	public static final int PET_ID_TAG	= 2;
	public static final int MICROCHIP	= 3;
	public static final int RABIES_ID	= 4;

	/**
	 * Static, so it can be set before the activity exists; it keeps its last value across launches
	 * until setMode is called again.
	 */
	public static int msMode;
	
	public EditPetIce_SingleInput() 
	{
	}

	public static void setMode(int mode)
	{
		msMode	= mode;
	}
	
	@Override
	public int getMenuId() 
	{
		return 0;
	}

	@Override
	public int getLayoutXML() 
	{
		return R.layout.edit_pet_ice_single_input;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		TextView txtTitle	= (TextView)findViewById(R.id.txtTitle);
		final EditText etInput		= (EditText)findViewById(R.id.etInput);
		// Capitalizes the first letter of each word, and the same setting applies to every mode.
		etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

		if(msMode==PETNAME)
		{
			txtTitle.setText("Pet Name");
			etInput.setHint("Pet Name");
			etInput.setText(PetICE_Edit.msPetICEData.name);
		}
		else if(msMode==BREED)
		{
			txtTitle.setText("Breed");
			etInput.setHint("Breed");
			etInput.setText(PetICE_Edit.msPetICEData.breed);
		}
		else if(msMode==PET_ID_TAG)
		{
			txtTitle.setText("Pet Identification Tag");
			etInput.setHint("Pet Identification Tag");
			etInput.setText(PetICE_Edit.msPetICEData.petid);
		}		
		
		ImageView btnBack = (ImageView)findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(
				new ImageViewOnTouchListener(btnBack)
				{
					@Override
					public void onImageButtonClick(View arg0) 
					{
						finish();
					}
				});
		
		Button btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// The text is written straight into the shared record rather than returned, so the
				// caller sees the change through PetICE_Edit.msPetICEData once RESULT_OK arrives.
				if(msMode==PETNAME)
				{
					PetICE_Edit.msPetICEData.name = etInput.getText().toString();
				}
				else if(msMode==BREED)
				{
					PetICE_Edit.msPetICEData.breed = etInput.getText().toString();
				}
				else if(msMode==PET_ID_TAG)
				{
					PetICE_Edit.msPetICEData.petid = etInput.getText().toString();
				}		
				else if(msMode==MICROCHIP)
				{
				}				
				
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		
		LinearLayout llRoot = (LinearLayout)findViewById(R.id.llRoot);
		RelativeLayout rlTitle = (RelativeLayout)findViewById(R.id.rlTitle);		
		// SharedData.msMode 3 selects the blue theme with the cat back arrow, and any other value
		// gets the green theme with the dog arrow.
		if(SharedData.msMode==3)
		{
			llRoot.setBackgroundResource(R.drawable.wallpaper_blue);
			rlTitle.setBackgroundResource(R.drawable.blue_title_bg);
			btnSave.setBackgroundResource(R.drawable.blue_btn_selector);
			btnBack.setImageResource(R.drawable.cat_back_step);
		}
		else
		{
			llRoot.setBackgroundResource(R.drawable.wallpaper_green);
			rlTitle.setBackgroundResource(R.drawable.green_title_bg);
			btnSave.setBackgroundResource(R.drawable.green_btn_selector);
			btnBack.setImageResource(R.drawable.dog_back_step);
		}		
	}
}
