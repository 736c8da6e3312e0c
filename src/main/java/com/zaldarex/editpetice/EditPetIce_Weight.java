/*
 * Lets the user pick a weight as three decimal digits plus a unit, and exchanges it with the
 * caller as one int carried in the Intent action string. onCreate parses the incoming action into
 * mFirst, mSecond and mThird (hundreds, tens, ones) and into mIsLbs. Each plus or minus button
 * changes one of these and calls updateLayout, which redraws the digits and the formatted total
 * from getWeight. Save sends back the same encoding as the action of a new Intent.
 */
package com.zaldarex.editpetice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.BaseActivity;
import com.zaldarex.Utils;
import com.zaldarex.data.SharedData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class EditPetIce_Weight extends BaseActivity 
{
	/**
	 * mTxtHour, mTxtMinute and mTxtSecond show the hundreds, tens and ones digits, and mTxtLbs
	 * shows the unit label.
	 */
	private TextView mTxtHour, mTxtMinute, mTxtSecond, mTxtLbs;
	private boolean mIsLbs = true;
	private TextView txtWeight;
	/**
	 * Hundreds, tens and ones digits of the weight, which the buttons keep in 0..9 by wrapping.
	 */
	private int mFirst;
	private int mSecond;
	private int mThird;
	
	public EditPetIce_Weight()
	{
	}
	
	@Override
	public int getMenuId() 
	{
		return 0;
	}

	@Override
	public int getLayoutXML() 
	{
		return R.layout.edit_pet_ice_weight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		txtWeight = (TextView)findViewById(R.id.txtWeight);
		// The weight arrives as the Intent action string. A missing action gives 0 lbs, and a
		// non-numeric one makes Integer.parseInt throw NumberFormatException.
		String weight = getIntent().getAction();
		int nWeight	= 0;
		if(weight!=null)
		{
			nWeight = Integer.parseInt(weight);
		}
		
		// Values from 1000 up are kilograms. For example, 1042 drops the offset to 42 and splits
		// into 0, 4 and 2 with mIsLbs false, while 42 gives the same digits in pounds.
		if(nWeight>999)
		{
			mIsLbs = false;
			nWeight -= 1000;
			mFirst = nWeight/100;
			mSecond = (nWeight - mFirst*100)/10;
			mThird = nWeight - mFirst*100 - mSecond*10;
		}
		else
		{
			mIsLbs = true;
			mFirst = nWeight/100;
			mSecond = (nWeight - mFirst*100)/10;
			mThird = nWeight - mFirst*100 - mSecond*10;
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
				int weight = getWeight();
				Intent data	= new Intent();
				// The encoded weight goes back as the action string, the same way it came in, and
				// no extras are used.
				data.setAction(String.valueOf(weight));
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
		
		LinearLayout llRoot = (LinearLayout)findViewById(R.id.llRoot);
		RelativeLayout rlTitle = (RelativeLayout)findViewById(R.id.rlTitle);		
		// 3 selects blue with the cat arrow, 2 selects green with the dog arrow, and anything else
		// gets red with the human arrow.
		if(SharedData.msMode==3)
		{
			llRoot.setBackgroundResource(R.drawable.wallpaper_blue);
			rlTitle.setBackgroundResource(R.drawable.blue_title_bg);
			btnSave.setBackgroundResource(R.drawable.blue_btn_selector);
			btnBack.setImageResource(R.drawable.cat_back_step);
		}
		else if(SharedData.msMode==2)
		{
			llRoot.setBackgroundResource(R.drawable.wallpaper_green);
			rlTitle.setBackgroundResource(R.drawable.green_title_bg);
			btnSave.setBackgroundResource(R.drawable.green_btn_selector);
			btnBack.setImageResource(R.drawable.dog_back_step);
		}		
		else
		{
			llRoot.setBackgroundResource(R.drawable.wallpaper_red);
			rlTitle.setBackgroundResource(R.drawable.red_title_bar);
			btnSave.setBackgroundResource(R.drawable.red_btn_selector);
			btnBack.setImageResource(R.drawable.human_back_step);
		}		
		
		// These views must be found before the final updateLayout call, which writes into them.
		mTxtHour = (TextView)findViewById(R.id.txtHour);
		mTxtMinute = (TextView)findViewById(R.id.txtMinute);
		mTxtSecond = (TextView)findViewById(R.id.txtSecond);
		mTxtLbs = (TextView)findViewById(R.id.txtLbs);
		
		Button btnHourPlus = (Button)findViewById(R.id.btnHourPlus);
		btnHourPlus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// Each digit wraps: plus from 9 goes to 0 and minus from 0 goes to 9.
				if(mFirst<9)
				{
					mFirst++;
				}
				else
				{
					mFirst = 0;
				}
				updateLayout();
			}
		});
		Button btnHourMinus = (Button)findViewById(R.id.btnHourMinus);
		btnHourMinus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(mFirst>0)
				{
					mFirst--;
				}
				else
				{
					mFirst = 9;
				}
				updateLayout();
			}
		});

		Button btnMinutePlus = (Button)findViewById(R.id.btnMinutePlus);
		btnMinutePlus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(mSecond<9)
				{
					mSecond++;
				}
				else
				{
					mSecond = 0;
				}
				updateLayout();
			}
		});
		Button btnMinuteMinus = (Button)findViewById(R.id.btnMinuteMinus);
		btnMinuteMinus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(mSecond>0)
				{
					mSecond--;
				}
				else
				{
					mSecond = 9;
				}
				updateLayout();
			}
		});		
		
		Button btnSecondPlus = (Button)findViewById(R.id.btnSecondPlus);
		btnSecondPlus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(mThird<9)
				{
					mThird++;
				}
				else
				{
					mThird = 0;
				}
				updateLayout();
			}
		});
		Button btnSecondMinus = (Button)findViewById(R.id.btnSecondMinus);
		btnSecondMinus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				if(mThird>0)
				{
					mThird--;
				}
				else
				{
					mThird = 9;
				}
				updateLayout();
			}
		});
		
		Button btnLbsPlus = (Button)findViewById(R.id.btnLbsPlus);
		btnLbsPlus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// Both unit buttons toggle between pounds and kilograms; the digits stay as
				// entered and are not converted.
				mIsLbs = !mIsLbs;
				updateLayout();
			}
		});
		Button btnLbsMinus = (Button)findViewById(R.id.btnLbsMinus);
		btnLbsMinus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				mIsLbs = !mIsLbs;
				updateLayout();
			}
		});		

		// Shows the parsed starting value before any button is pressed.
		updateLayout();
    }

	// Kilogram weights are stored offset by 1000, pound weights as is
	private int getWeight()
	{
		// Example: digits 1, 2 and 5 give 125 in pounds, or 125 + 1000 = 1125 in kilograms.
		int weight	= mFirst*100 + mSecond*10 + mThird;
		if(!mIsLbs)
		{
			weight += 1000;
		}
		return weight;
	}
	
	private void updateLayout()
	{
		mTxtHour.setText(String.valueOf(mFirst));
		mTxtMinute.setText(String.valueOf(mSecond));
		mTxtSecond.setText(String.valueOf(mThird));
		mTxtLbs.setText(mIsLbs ? " lbs." : "kg.");

		// Utils.getWeightString receives the encoded value, with the kilogram offset included.
		txtWeight.setText(Utils.getWeightString(getWeight()));
	}
}
