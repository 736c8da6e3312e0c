/*
 * Gives an ImageButton pressed feedback and click handling from raw touch events. Touch-down
 * darkens the image with a translucent black filter; touch-up clears it and fires the abstract
 * callback if the finger lifted within the button's bounds, or else within the optional parent's.
 * Cancel or outside touches clear the filter without firing.
 */
package com.zaldarex.tools;

import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public abstract class ImageButtonOnTouchListener implements View.OnTouchListener
{
	private ImageButton mMenuView;
	private View		mParentView = null;
	/**
	 * Set when a gesture is cancelled or leaves the view, and cleared on the next touch-down.
	 */
	private boolean		mIsInvalid;
	private boolean		mIsTinted;
   
	public abstract void onImageButtonClick(View view);
      
	public ImageButtonOnTouchListener(ImageButton view)
	{
		mMenuView = view;
	}
      
	public ImageButtonOnTouchListener(View parent, ImageButton view)
	{
		mParentView = parent;
		mMenuView = view;
	}
      
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mIsInvalid = false;
				mIsTinted = true;
				// Build.VERSION.SDK is parsed as a number, and the filter is applied only on API
				// level 8 and above.
				if (Integer.parseInt(Build.VERSION.SDK) >= 8)
					mMenuView.setColorFilter(Color.argb(0x64, 0, 0, 0));
			break;
			case MotionEvent.ACTION_UP:
				if (Integer.parseInt(Build.VERSION.SDK) >= 8)
					mMenuView.setColorFilter(0);
				// Event coordinates are local to the touched view, so the check compares them with
				// the button's own width and height, from 0 to right-left and bottom-top.
				if (event.getX() >= 0 && event.getX() <= mMenuView.getRight()-mMenuView.getLeft() && event.getY() >= 0 && event.getY() <= mMenuView.getBottom()-mMenuView.getTop())
					onImageButtonClick(mMenuView);
				else if (mParentView != null && event.getX() >= 0 && event.getX() <= mParentView.getRight()-mParentView.getLeft() && event.getY() >= 0 && event.getY() <= mParentView.getBottom()-mParentView.getTop())
					onImageButtonClick(mParentView);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mIsInvalid && mIsTinted)
				{
					mIsTinted = false;
					if (Integer.parseInt(Build.VERSION.SDK) >= 8)
						mMenuView.setColorFilter(Color.argb(0x64, 0, 0, 0));
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				mIsInvalid = true;
				mIsTinted = false;
				if (Integer.parseInt(Build.VERSION.SDK) >= 8)
					mMenuView.setColorFilter(0);
				break;
		}
		// Every event is consumed, so the button's normal click listeners never fire;
		// onImageButtonClick is the only click path.
		return true;
	}
}
