/*
 * Builds a medical alert wallpaper from a photo, emergency phone numbers and free text, then
 * either previews it or saves it to the media library. The photo comes from the camera, which
 * writes to a fixed temp file, or from the gallery. Its path is kept in mFilePath, and a resized
 * copy is shown in ivImage. Numbers picked through ContactsPicker are appended to the phone field,
 * separated by commas. Drawing runs on a worker thread that writes a JPEG to the temp folder; back
 * on the UI thread, the result either opens the preview screen with that path or is inserted into
 * MediaStore.
 */
package com.zaldarex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldarex.tools.ContactsPicker;
import com.zaldarex.tools.Tools;
import com.alveno.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

public class MedicalAlertWallpaper extends BaseActivity {

	/**
	 * The request codes only need to differ from each other, so that onActivityResult can tell the
	 * three results apart.
	 */
	private static final int ACTIVITY_SELECT_IMAGE = 32123;
	private static final int ACTIVITY_SELECT_PHONE = 32125;
	private static final int REQUEST_IMAGE_CAPTURE = 32334233;
	
	private EditText etPhoneNumber, etOtherInformation;
	private ImageView ivImage;
	/**
	 * Holds the bitmap currently shown in ivImage, so it can be recycled when it is replaced.
	 */
	private Bitmap mBitmap;
	
	private final String TEMPORARY_PHOTO = Settings.DIR_TEMP + "temp.png";
	
	/**
	 * Path of the chosen photo; it stays null until a camera or gallery result arrives.
	 * drawWallpaper reads this full file, not the resized preview bitmap.
	 */
	private String mFilePath;
	private String mWallpaperPath;
	
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.medical_alert_wallpaper;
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
		
		etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
		etOtherInformation = (EditText) findViewById(R.id.etOtherInformation);
		
		//Add contact to phone.
		LinearLayout llGetContact = (LinearLayout)findViewById(R.id.llGetContact);
		llGetContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ContactsPicker.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent,ACTIVITY_SELECT_PHONE);
			}
		});
		
		//Take a photo from camera.
		LinearLayout llTakePhoto = (LinearLayout)findViewById(R.id.llTakePhoto);
		llTakePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Create an intent to take a picture and return control to the calling application
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				// The camera app writes the full image to TEMPORARY_PHOTO instead of returning it
				// in the result intent, which is why the result handler loads that file.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TEMPORARY_PHOTO))); // set the image file name
				startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
			}
		});
		
		//Photo library
		LinearLayout llPhotoLibrary = (LinearLayout)findViewById(R.id.llPhotoLibrary);
		llPhotoLibrary.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_PICK on the internal images URI returns a content URI in the result's
				// data, which the result handler turns into a file path.
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
				i.setType("image/*");
				startActivityForResult(i, ACTIVITY_SELECT_IMAGE);
			}
		});
		
		//Image 
		ivImage = (ImageView)findViewById(R.id.ivImage);
		
		//Preview wallpaper.
		Button btnPreviewWallpaper = (Button)findViewById(R.id.btnPreviewWallpaper);
		btnPreviewWallpaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processWallpaper(true);
			}
		});
		
		//Save to library
		Button btnSaveToLibrary = (Button)findViewById(R.id.btnSaveToLibrary);
		btnSaveToLibrary.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				processWallpaper(false);
			}
		});
	}
	
	private void processWallpaper(final boolean isPreviewMode) {
		// The wait indicator goes up before the thread starts and is hidden on the UI thread once
		// drawing ends, in both preview and save modes.
		showWait();
		new Thread() {
			
			@Override
			public void run() {
				super.run();
				
				//Create and Save the wallpaper into temp folder.
				mWallpaperPath = Settings.DIR_TEMP + "Medical Alert Wallpaper.jpg";
				// Both field texts go in as plain strings, so an empty field is passed as an empty
				// string.
				Tools.drawWallpaper(mContext, mWallpaperPath, mFilePath, etPhoneNumber.getText().toString(), etOtherInformation.getText().toString());
				
				// Starting an activity and showing a dialog have to happen on the UI thread, hence
				// the hop back after the file is written.
				runOnUiThread(new Runnable() {
					public void run() {
						hideWait();
						
						if(isPreviewMode) {
							Intent intent = new Intent(mContext,MedicalAlertWallpaper_Preview.class);
							// The file path travels in the intent action; the preview screen reads
							// it back with getIntent().getAction().
							intent.setAction(mWallpaperPath);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
						else {
							//Save into Media library.
							Calendar cal = Calendar.getInstance();
							// The title joins the day name from Utils, a comma, the day of month,
							// the month name from Utils and the year. For the 5th, it reads as the
							// day name, then ", 5 ", then the month name and the year.
							String day = Utils.GetDayName(cal) + ", " + cal.get(Calendar.DATE)
									+ " " + Utils.GetMonthName(cal) + " " + cal.get(Calendar.YEAR);
							try {
								// insertImage copies the temp JPEG into the media store and
								// returns its URI string, which is shown to the user; if the file
								// is missing, FileNotFoundException is reported in the dialog
								// instead.
								String url = MediaStore.Images.Media.insertImage(getContentResolver(), mWallpaperPath, "Medical Alert Wallpaper -"+day, null);
								ShowSimpleDialog("Save Picture", "Saved into " + url);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								ShowSimpleDialog("Save Picture", "Failed to saved picture : " + e.getMessage());
							}
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * Reload an image into ImageView.
	 * @param newBitmap
	 */
	private void reloadImage(Bitmap newBitmap) {
		// The view is pointed at the new bitmap before the old one is recycled, so it never draws
		// a recycled bitmap.
		ivImage.setImageBitmap(newBitmap);
		
		if(mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		mBitmap = newBitmap;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == REQUEST_IMAGE_CAPTURE) {
			if(resultCode == RESULT_OK) {
				//Load the saved photo.
				mFilePath = TEMPORARY_PHOTO;
				// Every capture reuses the same temp file, so a new photo overwrites the previous
				// one.
				reloadImage(Utils.ResizeIcon(mFilePath));
			}
		}
		else if(requestCode == ACTIVITY_SELECT_IMAGE) {
			if(resultCode == RESULT_OK) {
				// A pick with no file path keeps the photo.
				String file = Utils.getPickedImagePath(this, data.getData());
				if (file == null) return;
				mFilePath = file;
				
				reloadImage(Utils.ResizeIcon(mFilePath));
			}
		}
		else if(requestCode == ACTIVITY_SELECT_PHONE) {
			if(resultCode == RESULT_OK) {
				// ContactsPicker returns the chosen number in the result's action string; a null
				// action leaves the field untouched.
				String phone = data.getAction();
				if(phone != null) {
					String currPhone = etPhoneNumber.getText().toString();
					// Example: the field holds "5550100" and "5550199" is picked, giving
					// "5550100,5550199"; an empty field gets just the number, with no leading
					// comma.
					if(currPhone.length()>0) {
						currPhone += ",";
					}
					currPhone += phone;
					etPhoneNumber.setText(currPhone);
				}
			}
		}
	
	}
}
