/*
 * Loads the signal_flags_image layout through getLayoutXML. In onCreate, after the base setup, it
 * puts the signal_flag drawable into the layout's ImageView; the screen keeps no state.
 */
package com.zaldarex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alveno.R;

/**
 * Shows the signal flags chart from SignalFlags. The close button finishes the screen.
 */
public class SignalFlagsImage extends BaseActivity {
	
	@Override
	public int getMenuId()
	{
		// Returns 0 as the menu id, like the other plain screens in this package.
		return 0;
	}
	
	@Override
	public int getLayoutXML()
	{
		return R.layout.signal_flags_image;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView ivImage = (ImageView)findViewById(R.id.ivImage);
		ivImage.setImageResource(R.drawable.signal_flag);
		
	}	

}
