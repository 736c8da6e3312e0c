/*
 * Plays a piece of text as Morse code on screen, and optionally as sound, while a MorsePlayer
 * steps through it. The player reports progress through three callbacks. Each callback only stores
 * its values in fields and posts a Runnable with runOnUiThread, so all view changes happen on the
 * UI thread. A new character rebuilds a row of white bars, one per code element. The element being
 * sounded turns the background red and doubles its bar, and the end of a sound turns the
 * background black and shrinks the bar back. The text and audio flag come through static fields
 * that setData fills before launch.
 */
package com.zaldarex;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.data.MorseData;
import com.zaldarex.tools.MorsePlayer;
import com.alveno.R;

import java.util.Vector;

public class MorseCodeVisual extends BaseActivity implements MorsePlayer.MorsePlayerInterface {

	private TextView txtCharacter;
	private LinearLayout llMorseContainer;
	private RelativeLayout rlRoot;
	
	/**
	 * Static so the values set by setData before launch are still there when onCreate runs. Every
	 * instance shares them, and they default to empty text with no audio.
	 */
	private static String mText = "";
	private static boolean mHasAudio = false;
	
	/**
	 * Written by the player callbacks and read later by the posted runnables, which see whatever
	 * values are current when they run.
	 */
	private char mCurrChar;
	private MorseData mCurrMorseData;
	private int mCurrSoundingPos;
	
	private MorsePlayer mMorsePlayer;	
	
	/**
	 * Holds one view per mapping entry, in order, so the position given to onMorseSounding indexes
	 * straight into it.
	 */
	private Vector<TextView> mTextView = new Vector<TextView>(1, 1);
	
	/**
	 * Tracks the single bar that is currently enlarged, so at most one bar is ever shown doubled.
	 */
	private TextView mEnlargedView;
	
	// Returns the enlarged element, if any, to its normal size.
	private void restoreEnlarged() {
		if (mEnlargedView != null) {
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)mEnlargedView.getLayoutParams();
			mEnlargedView.setLayoutParams(new LinearLayout.LayoutParams(p.width/2,p.height/2));
			p = (LinearLayout.LayoutParams)mEnlargedView.getLayoutParams();
			p.leftMargin = 5;
			p.rightMargin = 5;
			mEnlargedView = null;
		}
	}
	
	//Runnable
	private Runnable mRunnableChangeCharacter = new Runnable() {		
		@Override
		public void run() {
			// Clears both the views and the vector so that indices restart at 0 for the new
			// character.
			llMorseContainer.removeAllViews();
			mTextView.clear();
			
			txtCharacter.setText(String.valueOf(mCurrChar));
			
			if (mCurrMorseData != null) {
				for (int i = 0; i < mCurrMorseData.mMapping.length; i++){
					TextView txt = new TextView(mContext);
					txt.setBackgroundColor(Color.WHITE);
					
		    		// A mapping value of 0 is drawn as a 10x10 dot and 1 as a 30x10 dash. Any
		    		// other value gets a zero-size view that still takes up an index, so the
		    		// sounding positions stay aligned with the mapping.
		    		if (mCurrMorseData.mMapping[i] == 0) {
		    			txt.setLayoutParams(new LinearLayout.LayoutParams(10,10));
		    			llMorseContainer.addView(txt);
		    		} else if (mCurrMorseData.mMapping[i] == 1) {
		    			txt.setLayoutParams(new LinearLayout.LayoutParams(30,10));
		    			llMorseContainer.addView(txt);
		    		} else {
		    			txt.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		    			llMorseContainer.addView(txt);
		    		}
		    		
		    		mTextView.add(txt);
		    		
		    		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)txt.getLayoutParams();
					p.leftMargin = 5;
					p.rightMargin = 5;
				}
			}						
		}
	};
	
	private Runnable mRunnableBlack = new Runnable() {		
		@Override
		public void run() {
			rlRoot.setBackgroundColor(Color.BLACK);
			// Only shrinks the enlarged bar and changes the background; the row of bars itself
			// stays in place.
			restoreEnlarged();
		}
	};
	
	private Runnable mRunnableRed = new Runnable() {		
		@Override
		public void run() {
			rlRoot.setBackgroundColor(Color.RED);
			// Restores any previously enlarged bar first, so that only the current element is
			// doubled.
			restoreEnlarged();
			
			TextView txt = mTextView.elementAt(mCurrSoundingPos);
			if (txt != null) {
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)txt.getLayoutParams();
				// Doubles both sides, so a 30x10 dash becomes 60x20. mEnlargedView remembers the
				// bar so restoreEnlarged can halve it later.
				txt.setLayoutParams(new LinearLayout.LayoutParams(p.width*2,p.height*2));
				mEnlargedView = txt;
				
				p = (LinearLayout.LayoutParams)txt.getLayoutParams();
				p.leftMargin = 5;
				p.rightMargin = 5;
			}
		}
	};
	
	/**
	 * Must be called before the activity starts. onCreate passes both values straight to a new
	 * MorsePlayer.
	 */
	public static void setData(String text, boolean hasAudio) {
		mText = text;
		mHasAudio = hasAudio;
	}
	
	@Override
	public int getMenuId() {		
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.morse_code_visual;		 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Button btnStop = (Button)findViewById(R.id.btnStop);
		btnStop.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v) {
				finish();
			}
		});
		
		rlRoot = (RelativeLayout)findViewById(R.id.rlRoot);
		txtCharacter = (TextView)findViewById(R.id.txtCharacter);
		llMorseContainer = (LinearLayout)findViewById(R.id.llMorseContainer);
		
		// Playback begins as soon as the screen is created, using the text and audio flag set by
		// setData.
		mMorsePlayer = new MorsePlayer(this, mHasAudio, this);
		mMorsePlayer.start(mText);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The player is null only after onPause, so this restarts the text from the beginning when
		// the screen comes back. On first launch onCreate has already created it, so playback does
		// not start twice.
		if (mMorsePlayer == null) {
			mMorsePlayer = new MorsePlayer(this, mHasAudio, this);
			mMorsePlayer.start(mText);
		}
	}
	
	@Override
	protected void onPause() {
		
		// Nulling the player after destroying it is what tells onResume to build a new one.
		if (mMorsePlayer != null) {
			mMorsePlayer.destroy();
			mMorsePlayer = null;
		}
		
		super.onPause();
	}

	@Override
	public void onMorseChangeCharacter(char c, MorseData morseData) {
		// The character and its mapping are stored before posting, because the runnable reads them
		// from these fields.
		mCurrChar = c;
		mCurrMorseData = morseData;
		
		runOnUiThread(mRunnableChangeCharacter);
	}

	@Override
	public void onMorseSounding(int pos) {
		mCurrSoundingPos = pos;
		
		runOnUiThread(mRunnableRed);
	}

	@Override
	public void onMorseStopSound() {
		runOnUiThread(mRunnableBlack);
	}

}
