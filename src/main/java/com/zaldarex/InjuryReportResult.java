/*
 * Displays a report image decoded from a file path and offers to send that file through an
 * ACTION_SEND chooser. The path is a static field, so every instance shares it and the last
 * setData call wins. onCreate decodes the path once for display, and send reads the same path
 * again when the share button is pressed.
 */
package com.zaldarex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

/**
 * Shows a generated injury oversight report image and lets it be shared. setData must be called
 * before this screen starts, because the file path is static.
 */
public class InjuryReportResult extends BaseActivity {

	/**
	 * Read by onCreate for decoding and by send for the attachment URI. It stays null until
	 * setData runs.
	 */
	private static String msFileResultPath;

    private Intent emailIntent;
	
	public static void setData(String fileResult) {
		msFileResultPath = fileResult;
	}
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.injury_report_result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ImageView btnBack = (ImageView)findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
			@Override public void onImageButtonClick(View v) {
				finish();
			}
		});
		
		Button btnShare = (Button)findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		
		ImageView ivImage = (ImageView) findViewById(R.id.ivImage);
		// decodeFile returns null when the file cannot be decoded, so the ImageView is then left
		// without an image instead of failing.
		Bitmap bmp = BitmapFactory.decodeFile(msFileResultPath);
		ivImage.setImageBitmap(bmp);
		
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("Injury Oversight Report");
	}
	
	/**
	 * Builds the send intent with a fixed subject, a body naming the app from the app_name string,
	 * and the report file as a stream. Any exception while building or launching is printed and
	 * shown as a long toast, so the screen does not crash.
	 */
	private void send() {
		try {
			String bodyMessage = "Sent from " + mContext.getString(R.string.app_name) + " app" ;

			emailIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
	        emailIntent.setType("plain/text");
	        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Injury Oversight Report");
	        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyMessage);
	        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://"+msFileResultPath));
		  
	        // start chooser activity for user to select which email client to use
	        mActivity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "Failed to post an email", Toast.LENGTH_LONG).show();
		}
	}
}
