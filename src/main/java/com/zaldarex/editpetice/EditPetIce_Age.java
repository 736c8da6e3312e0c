/*
 * Lets the user pick a pet's birth date and shows the resulting age in years and months. onCreate
 * reads the stored date value from the launching intent's action string and seeds the DatePicker
 * with it. Each picker change recomputes mCurrAge and the age label. Save hands mCurrAge back as
 * the result intent's action string with RESULT_OK, while the back image closes without a result.
 */
package com.zaldarex.editpetice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.BaseActivity;
import com.zaldarex.Utils;
import com.zaldarex.data.SharedData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Calendar;

public class EditPetIce_Age extends BaseActivity {
    private final String TAG = "EditPetIce_Age";
    
    private TextView mTxtAge;
    /**
     * Date value in the form that Utils.IntegerToCalendar and Utils.CalenderToInteger convert; 0
     * means no date was passed in.
     */
    private int mCurrAge;

    @Override
    public int getMenuId() {
        return 0;
    }
    
    @Override
    public int getLayoutXML() {
        return R.layout.edit_pet_ice_age;
    }
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The caller passes the stored date as the action string; a non-numeric action makes
        // parseInt throw, so onCreate fails.
        String strAge = getIntent().getAction();
        mCurrAge = (strAge != null) ? Integer.parseInt(strAge) : 0;
        int monthAges = Utils.getAgeMonth(mCurrAge);
      
        mTxtAge = (TextView) findViewById(R.id.txtAge);
        mTxtAge.setText(getAgeInformation(monthAges));
        
		Calendar currBirth = Calendar.getInstance();
		// Only a positive value is converted, so with 0 the picker opens on today's date.
		if(mCurrAge > 0){
			currBirth = Utils.IntegerToCalendar(mCurrAge);
		}
		
        DatePicker dpDate = (DatePicker) findViewById(R.id.dpDatePicker);
        dpDate.init(currBirth.get(Calendar.YEAR), 
        		currBirth.get(Calendar.MONTH), 
        		currBirth.get(Calendar.DAY_OF_MONTH), 
        		new DatePicker.OnDateChangedListener(){

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Starts from now and overwrites year, month and day, so the time-of-day
						// fields keep the current time. The picker's month is zero-based like
						// Calendar.MONTH, so it passes straight through.
						Calendar cal = Calendar.getInstance();
						cal.set(year, monthOfYear, dayOfMonth);
				    	mCurrAge = Utils.CalenderToInteger(cal);
						int monthAges = Utils.getAgeMonth(mCurrAge);
				        mTxtAge.setText(getAgeInformation(monthAges));
					}        		
        });

        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack){
			@Override
			public void onImageButtonClick(View view) {
				EditPetIce_Age.this.finish();
			}
        });        
                
        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent data = new Intent();
                // The result travels in the action string, the same way onCreate reads its input.
                data.setAction(String.valueOf(mCurrAge));

                setResult(RESULT_OK, data);            	
                finish();
            }           
        });
        
        LinearLayout llRoot = (LinearLayout) findViewById(R.id.llRoot);
        RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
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
    
    /**
     * Builds the label from a month count. 27 gives "2 years 3 Months Old", 12 gives "1 years "
     * with no month part, and 0 or a negative count gives an empty string because neither test
     * passes.
     */
    private String getAgeInformation(int monthAges){
    	Log.d(TAG,"getAgeInformation monthAges="+monthAges);
    	String strYears = "";
    	if(monthAges >= 12){
    		strYears = String.valueOf(monthAges/12)+" years ";
    	}
    	String strMonths = "";
    	if((monthAges%12) > 0){
    		strMonths = String.valueOf(monthAges%12)+" Months Old";
    	}
    	return strYears+strMonths;
    }
}
