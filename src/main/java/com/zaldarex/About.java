/*
 * Shows two text blocks taken from string resources, plus a back button and a feedback button. The
 * feedback button builds an ACTION_SEND intent typed text/html, with a fixed recipient and a short
 * signature line in the body. It then lets the user pick the sending app through a chooser.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class About extends BaseActivity {
	@Override
	public int getMenuId()
	{
		return 0;
	}
	
	@Override
	public int getLayoutXML()
	{
		return R.layout.about;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		TextView txtContent = (TextView)findViewById(R.id.txtContent);
		txtContent.setText(getString(R.string.about));
		TextView txtContent2 = (TextView)findViewById(R.id.txtContent2);
		txtContent2.setText(getString(R.string.about2));
		
		ImageView ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnTouchListener(new ImageViewOnTouchListener(ivBack){

			@Override
			public void onImageButtonClick(View v) {
				finish();
			}
			
		});	

		ImageView ivFeedback = (ImageView)findViewById(R.id.ivFeedback);
		ivFeedback.setOnTouchListener(new ImageViewOnTouchListener(ivFeedback){

			@Override
			public void onImageButtonClick(View v) {
				// The leading line breaks leave room above the signature for the user's own text.
				String message = "<br/><br/>sent from ZaldaRex App";
				
				final Intent emailIntent = new android.content.Intent(
	                       android.content.Intent.ACTION_SEND);
				
				emailIntent.setType("text/html");
	                       emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
	        new String[] { "feedback@mail.example" });
	                       // Html.fromHtml turns the markup into styled text, so the breaks arrive
	                       // as line breaks rather than literal tags.
	                       emailIntent.putExtra(
	        android.content.Intent.EXTRA_TEXT, Html.fromHtml(message));

	                       // Wrapping the intent in createChooser shows an app picker each time
	                       // instead of going straight to a default handler.
	                       startActivity(Intent.createChooser(emailIntent,
	        "Send email..."));
			}
			
		});	

	}
	

}
