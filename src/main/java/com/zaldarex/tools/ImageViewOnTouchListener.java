/*
 * Gives an ImageView pressed-state feedback and click handling from raw touch events. ACTION_DOWN
 * darkens the image, and ACTION_UP, ACTION_CANCEL or ACTION_OUTSIDE clears the tint. A release
 * counts as a click only inside the image's bounds or, failing that, inside the optional parent
 * view's bounds. Subclasses receive the click through onImageButtonClick with whichever view
 * matched.
 */
package com.zaldarex.tools;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageViewOnTouchListener implements View.OnTouchListener {

	// BLOCK VARIABLES
	// ////////////////////////////////////////

	private ImageView mMenuView;
	/**
	 * parentview is a view container for imageView, so when user touch imageview menu, and slide to 
	 * somewhere in between, then instead of considering invalid click [cancel action] justs considers as valid action
	 */
	private View mParentView = null;
	
	private boolean mIsTinted;
	private boolean mIsInvalid;
	
	// BLOCK CONSTRUCTORS
	// ///////////////////////////////////

	public ImageViewOnTouchListener(ImageView view) {
		mMenuView = view;
	}
	
	public ImageViewOnTouchListener(View parentView, ImageView view) {
		mParentView = parentView;
		mMenuView = view;
	}
	
	// BLOCK OVERRIDEN METHODS
	// ////////////////////////////

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		{
			mIsInvalid = false;
			mIsTinted = true;
			((ImageView) mMenuView).setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
			break;
		}
		// The tint is cleared first (colour 0 is fully transparent), so the image looks normal
		// whether or not the release counts as a click.
		case MotionEvent.ACTION_UP:
			
			((ImageView)mMenuView).setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
			
			// Event coordinates are relative to the view this listener is attached to and are
			// compared with the menu view's width and height; for a 48x48 image, a release at (50,
			// 10) fails here because 50 > 48.
			if ((event.getX() >= 0 && (event.getX() <= mMenuView.getRight() - mMenuView.getLeft())) && 
				(event.getY() >= 0 && (event.getY() <= mMenuView.getBottom() - mMenuView.getTop()))) {
			
				onImageButtonClick(mMenuView);
			} else if ( mParentView != null ) {
				if ((event.getX() >= 0 && (event.getX() <= mParentView.getRight() - mParentView.getLeft())) && 
					(event.getY() >= 0 && (event.getY() <= mParentView.getBottom() - mParentView.getTop()))) {
				
					// With the same release at (50, 10) and a parent 200 wide and tall, this check
					// passes and the parent, not the image, is passed to the callback.
					onImageButtonClick(mParentView);
				}
			}
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			mIsInvalid = true;
			mIsTinted = false;
			((ImageView)mMenuView).setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
			break;
			
		case MotionEvent.ACTION_MOVE:
			if ( mIsInvalid && mIsTinted ) {
				mIsTinted = false;
				((ImageView)mMenuView).setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
			}
		default:
			break;
			
		}
	

		
		// Returning true for ACTION_DOWN is what makes the view receive the following MOVE and UP
		// events; it also means the view's own onTouchEvent click handling never runs.
		return true;
	}

	// BLOCK PUBLIC METHOD
	// /////////////////////////////////////

	public abstract void onImageButtonClick(View v);
}
