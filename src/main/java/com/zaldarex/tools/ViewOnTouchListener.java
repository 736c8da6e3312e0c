/*
 * Turns touches on a view into swipes: the down event stores the start point, and the up event
 * picks the axis with the longer travel and calls the interface's next or previous method once
 * that travel passes the threshold.
 */
package com.zaldarex.tools;

import android.view.MotionEvent;
import android.view.View;

public class ViewOnTouchListener implements View.OnTouchListener{
		
		/**
		 * Pixel threshold; the test is strictly greater, so a 50-pixel move fires nothing.
		 */
		private final int DIFF_SIZE = 50;
		private int mPosStartX;
		private int mPosStartY;
		private final ViewEventInterface mEventInterface; 
		
		public interface ViewEventInterface {
			 public void OnViewEventNext();
			 public void OnViewEventPrevious();
		}
		
		public ViewOnTouchListener(ViewEventInterface titleInterface) {
			mEventInterface = titleInterface;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				mPosStartX = (int) event.getX();
				mPosStartY = (int) event.getY();
				
			} else if (event.getAction() == MotionEvent.ACTION_UP){
				// Example: down at (100,200), up at (30,210) gives diffX -70, diffY 10, so the
				// horizontal branch fires Next.
				int diffX = (int) (event.getX() - mPosStartX);
				int diffY = (int) (event.getY() - mPosStartY);
				
				// Vertical swipes map to Next/Previous the same way as
				// horizontal ones: down acts like right, up like left
				if (Math.abs(diffY) > Math.abs(diffX)){
	          		if(Math.abs(diffY) > DIFF_SIZE){
	          			if (diffY > 0){
	                  		mEventInterface.OnViewEventPrevious();
	                  		
		          		} else {
		          			mEventInterface.OnViewEventNext(); 
		          		} 
	          		} 
	          	}else{
	          			if (Math.abs(diffX) > DIFF_SIZE){
	                  		if (diffX > 0){
	                  			mEventInterface.OnViewEventPrevious(); 
	
		          			}else {
		          				mEventInterface.OnViewEventNext();
		          				
		          			}
	          			}
	          		}
			}
			// Returning true consumes the down event, which keeps the later up event coming to
			// this listener.
			return true;
		}

}
