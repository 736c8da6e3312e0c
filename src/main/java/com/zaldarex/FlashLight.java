package com.zaldarex;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.alveno.R;

/**
 * A white screen at full brightness, used as a light to check the pupils. The brightness applies
 * only while this window is shown. Off or back closes it.
 */
public class FlashLight extends BaseActivity {
	
	@Override
	public int getMenuId()
	{
		return 0;
	}
	
	@Override
	public int getLayoutXML()
	{
		return R.layout.flash_light;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mFullScreen = true;
		super.onCreate(savedInstanceState);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(lp);
		
		Button btnOff = (Button)findViewById(R.id.btnOff);
		btnOff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}	

}
