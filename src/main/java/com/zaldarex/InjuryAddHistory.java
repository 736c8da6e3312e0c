/*
 * Creates one new history entry for the injury held in InjuryOversightEdit.msInjuryData and stamps
 * it with the current time. The user adds photos from the gallery or the camera through
 * startActivityForResult. onActivityResult wraps each photo in an InjuryPhotoData, adds it to the
 * entry and rebuilds the thumbnail strip. Tapping a thumbnail opens ImageOneShot at that photo.
 * Save copies the three text fields into the entry and appends it to the injury's in-memory
 * history list. If the injury has a positive id, the entry is also written to the database on a
 * background thread, and the screen then finishes with RESULT_OK. The path of a pending camera
 * photo is kept across recreation through the saved instance state.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarex.data.InjuryHistoryData;
import com.zaldarex.data.InjuryPhotoData;
import com.zaldarex.data.Photo;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

public class InjuryAddHistory extends BaseActivity {
	/**
	 * The two request codes tell onActivityResult which source returned a result: a gallery pick
	 * or a camera capture.
	 */
	private static final int ACTIVITY_SELECT_IMAGE = 32123;
	private static final int REQUEST_IMAGE_CAPTURE = 32334233;

	private InjuryHistoryData mInjuryHistoryData;
	private LinearLayout llPhotoContainer;
	/**
	 * This is the file the camera app is told to write to. It is set just before the camera is
	 * launched and read when its result arrives. It is saved in onSaveInstanceState because the
	 * activity may be recreated while the camera is in front.
	 */
	private String mCurrFilePath;
	
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.injury_add_history;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrFilePath", mCurrFilePath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			mCurrFilePath = savedInstanceState.getString("mCurrFilePath");
		
		// Each creation of the screen starts a fresh entry. Nothing is carried over from an
		// earlier visit except the pending camera path.
		mInjuryHistoryData = new InjuryHistoryData();
		// The entry is linked to the injury by its rid. InjuryOversightEdit.setData must therefore
		// have run before this screen opens, or this line fails on a null reference.
		mInjuryHistoryData.iid = InjuryOversightEdit.msInjuryData.rid;
		
		Calendar cal = Calendar.getInstance();
		mInjuryHistoryData.date = Utils.getSimpleTimeStringWithHour(cal);
		
		llPhotoContainer = (LinearLayout) findViewById(R.id.llPhotoContainer);
		
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(InjuryOversightEdit.msInjuryData.name);
		
		TextView txtTimestamp = (TextView) findViewById(R.id.txtTimestamp);
		txtTimestamp.setText(mInjuryHistoryData.date);
		
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack){
			@Override
			public void onImageButtonClick(View v) {
				finish();
			}});
		
		Button btnPhoto = (Button) findViewById(R.id.btnPhoto);		
		btnPhoto.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showPhotoDialog();
			}});
		
		final EditText etCondition = (EditText) findViewById(R.id.etCondition);
		final EditText etSensitivity = (EditText) findViewById(R.id.etSensitivity);
		final EditText etNotes = (EditText) findViewById(R.id.etNotes);
		
		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mInjuryHistoryData.condition = etCondition.getText().toString();
				mInjuryHistoryData.sensitivity = etSensitivity.getText().toString();
				mInjuryHistoryData.notes = etNotes.getText().toString();		
				// The entry is appended in memory in both branches, so InjuryOversightEdit shows
				// it when its onResume rebuilds the list, whether or not it was stored.
				InjuryOversightEdit.msInjuryData.mInjuryHistoryData.add(mInjuryHistoryData);
				
				// Only persist when the entry belongs to a stored injury
				if(mInjuryHistoryData.iid > 0){
					InjuryAddHistory.this.showWait();
					new Thread(){
						@Override
						public void run() {
							super.run();
							// The database write runs on the worker thread. Finishing and the
							// result code are posted back to the UI thread, so the screen closes
							// only after the insert returns.
							mIceDB.insertUpdateInjuryHistoryData(mInjuryHistoryData);
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									InjuryAddHistory.this.hideWait();
									InjuryAddHistory.this.setResult(RESULT_OK);
									InjuryAddHistory.this.finish();
								}});
						}	
					}.start();
				}else{
					InjuryAddHistory.this.setResult(RESULT_OK);
					InjuryAddHistory.this.finish();
				}
			}});
	}
	
	/**
	 * Collects the entry's photos into a Vector of Photo for ImageOneShot and finds the tapped one
	 * by reference identity against the view's tag. For example, tapping the third thumbnail gives
	 * pos 2. If nothing matches, pos stays 0.
	 */
	private View.OnClickListener mImageOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			InjuryPhotoData data = (InjuryPhotoData) v.getTag();
			int pos = 0;
			
			Vector<Photo> photos = new Vector<Photo>(1,1);
			for(int i=0; i<mInjuryHistoryData.mInjuryPhotoData.size(); i++){
				photos.add(mInjuryHistoryData.mInjuryPhotoData.elementAt(i));
				if(data == mInjuryHistoryData.mInjuryPhotoData.elementAt(i))
					pos = i;
			}
			
			ImageOneShot.setData(photos, pos);
			
			Intent intent = new Intent(mContext,ImageOneShot.class);
	   		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   		InjuryAddHistory.this.startActivity(intent);
		}};
		
	/**
	 * The strip is cleared and rebuilt from the whole photo list on each call. Each ImageView is
	 * tagged with its photo so that mImageOnClickListener can find its position.
	 */
	private void refreshImages(){
		llPhotoContainer.removeAllViews();
		
		if(mInjuryHistoryData.mInjuryPhotoData.size()>0){
			for(int i=0; i<mInjuryHistoryData.mInjuryPhotoData.size(); i++){
				ImageView iv = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
				iv.setLayoutParams(lp);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setAdjustViewBounds(true);
				iv.setTag(mInjuryHistoryData.mInjuryPhotoData.elementAt(i));
				iv.setImageBitmap(mInjuryHistoryData.mInjuryPhotoData.elementAt(i).mThumbBitmap);
				iv.setOnClickListener(mImageOnClickListener);
				
				llPhotoContainer.addView(iv);
			}
		}
	}
	
	/**
	 * Show a dialog where the user is offered to choose which type of source to use in order to add a new photo
	 * to the history entry
	 */
	private void showPhotoDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Choose Source");
		// Item 0 picks an existing image, and item 1 takes a new photo with the camera. Cancel
		// only dismisses the dialog.
		builder.setItems(new CharSequence[]{"Choosing Existing Photo","Take Photo"}, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which==0){
					// The gallery pick returns a content URI. onActivityResult turns it into a
					// file path before storing it.
					Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);		
					i.setType("image/*");
					
					startActivityForResult(i, ACTIVITY_SELECT_IMAGE);	
				}else if(which==1){
					// Prepare the unique name the photo will get
					mCurrFilePath = Settings.DIR_TEMP + Utils.generateFileName() + ".png";
					
					// Start the native Camera intent which will take the photo
					Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Extras passed to the standard camera app inform the app where to save the photo file
					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCurrFilePath)));

					startActivityForResult(imageCaptureIntent, REQUEST_IMAGE_CAPTURE);
				}
			}});
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == REQUEST_IMAGE_CAPTURE){
			// A camera result other than RESULT_OK adds nothing, and the prepared file path is
			// left unused.
			if(resultCode == RESULT_OK){
				InjuryPhotoData photo = new InjuryPhotoData();
				// Each photo records the entry's rid as hid and the injury's rid as iid. Both the
				// stored image and the thumbnail point to the same captured file.
				photo.hid 		= mInjuryHistoryData.rid;
				photo.iid 		= InjuryOversightEdit.msInjuryData.rid;
				photo.timestamp = Utils.getSimpleTimeString(Calendar.getInstance());
				photo.photo 	= mCurrFilePath;
				photo.thumb 	= mCurrFilePath;
				// The displayed thumbnail is a resized bitmap made from the file, kept in memory
				// on the photo object.
				photo.mThumbBitmap = Utils.ResizeIcon(mCurrFilePath);
				
				mInjuryHistoryData.mInjuryPhotoData.add(photo);
				
				refreshImages();
			}
		}else if(requestCode == ACTIVITY_SELECT_IMAGE && resultCode == RESULT_OK){
        	// Turns the picked content URI into a file path, so gallery photos are stored as paths
        	// just like camera photos. A pick with no such path adds nothing.
        	String file = Utils.getPickedImagePath(this, data.getData());
        	if (file == null) return;
        	
      		InjuryPhotoData photo = new InjuryPhotoData();
      		photo.hid 		= mInjuryHistoryData.rid;
      		photo.iid 		= InjuryOversightEdit.msInjuryData.rid;
      		photo.timestamp = Utils.getSimpleTimeString(Calendar.getInstance());
      		photo.photo 	= file;
      		photo.thumb 	= file;
      		photo.mThumbBitmap = Utils.ResizeIcon(file);
      		
      		mInjuryHistoryData.mInjuryPhotoData.add(photo);
    		      
        	refreshImages();
		}
	}
}
