/*
 * Shows one photo at a time, with its timestamp, from a list handed over through setData. It steps
 * forward or back when the ViewOnTouchListener calls OnViewEventNext or OnViewEventPrevious. The
 * list and position are static, so they must be set before launch and persist across instances.
 */
package com.zaldarex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarex.data.Photo;
import com.zaldarex.tools.ViewOnTouchListener;
import com.alveno.R;

import java.util.Vector;

public class ImageOneShot extends BaseActivity implements ViewOnTouchListener.ViewEventInterface {
	private static Vector<Photo> msPetAssessmentPhotoData;
	private static int mCurrPosition = 0;
	
	private ImageView mIvImage;
	private Bitmap mPictureBitmap;
	private TextView txtTimeStamp;
	public static void setData(Vector<Photo> data, int position){
		msPetAssessmentPhotoData = data;
		mCurrPosition = position;
	}
	@Override
	public int getLayoutXML() {
		return R.layout.image_one_shot;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIvImage = (ImageView)findViewById(R.id.ivImage);
		mIvImage.setOnTouchListener(new ViewOnTouchListener(this));
		txtTimeStamp = (TextView)findViewById(R.id.txtTimeStamp);
		refreshLayout();
	}
	
	@Override
	protected void onPause() {
		// The view drops the bitmap before it is recycled, so it never draws a recycled bitmap.
		// onResume decodes the photo again because mPictureBitmap is then null.
		mIvImage.setBackgroundDrawable(null);
		mIvImage.setImageBitmap(null);
		if(mPictureBitmap != null){
			mPictureBitmap.recycle();
			mPictureBitmap = null;
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mPictureBitmap == null){
			refreshLayout();
		}
	}
	
	private void refreshLayout(){
		final Photo curr = msPetAssessmentPhotoData.elementAt(mCurrPosition);
		if(mPictureBitmap != null){
			mPictureBitmap.recycle();
			mPictureBitmap = null;
		}
		// decodeFile returns null when the file cannot be decoded, which leaves the image empty
		// and makes onResume try again.
		mPictureBitmap = BitmapFactory.decodeFile(curr.getPhotoFile());
		mIvImage.setImageBitmap(mPictureBitmap);
		txtTimeStamp.setText(curr.getTimeStamp());
	}
	
	@Override
	public int getMenuId(){
		return 0;
	}

	@Override
	public void OnViewEventNext() {
		// With 3 photos at position 2, 2 + 1 < 3 fails, so the position and image stay unchanged.
		if(mCurrPosition + 1 < msPetAssessmentPhotoData.size()){
			mCurrPosition++;
			refreshLayout();
		}
	}

	@Override
	public void OnViewEventPrevious() {
		if(mCurrPosition > 0){
			mCurrPosition--;
			refreshLayout();
		}
	}
}
