/*
 * Lets the user type text and act on it as Morse code: show it visually, play it as sound, show it
 * visually with sound, or open a guide image. The visual modes hand the typed text and an audio
 * flag to MorseCodeVisual through its static setData before starting it. Audio playing on this
 * screen goes through a MorsePlayer that exists only between onResume and onPause.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaldarex.tools.ImageViewOnTouchListener;
import com.zaldarex.tools.MorsePlayer;
import com.alveno.R;

public class MorseCode extends BaseActivity{
	
	/**
	 * Built anew in every onResume and destroyed in onPause, so the audio button always works on
	 * the player of the current foreground session.
	 */
	MorsePlayer mMorsePlayer;
	private EditText etCode;
	
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.morse_code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		etCode = (EditText)findViewById(R.id.etCode);
		
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v) {
				finish();
			}
		});
		
		ImageView ivVisual = (ImageView)findViewById(R.id.ivVisual);
		ivVisual.setOnTouchListener(new ImageViewOnTouchListener(ivVisual) {

			@Override
			public void onImageButtonClick(View v) {
				// setData must run before startActivity, because MorseCodeVisual reads these
				// static values in onCreate. Passing false makes this the silent, visual-only
				// view.
				MorseCodeVisual.setData(etCode.getText().toString(), false);				
				Intent intent = new Intent(mContext, MorseCodeVisual.class);				
				// CLEAR_TOP reuses an existing MorseCodeVisual in the task and removes the
				// activities above it, rather than stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}
		});
		
		ImageView ivAudio = (ImageView)findViewById(R.id.ivAudio);		
		ivAudio.setOnTouchListener(new ImageViewOnTouchListener(ivAudio) {
			@Override public void onImageButtonClick(View v) {
				// The same button toggles playback: a tap while sound is playing stops it instead
				// of restarting it.
				if(!mMorsePlayer.isPlaying()) {					
					mMorsePlayer.start(etCode.getText().toString());
				} else {
					mMorsePlayer.stop();
				}
			}
		});
		
		ImageView ivAV = (ImageView)findViewById(R.id.ivAV);
		ivAV.setOnTouchListener(new ImageViewOnTouchListener(ivAV) {
			@Override public void onImageButtonClick(View v) {
				// Same visual view as above, but with the audio flag set so playback also makes
				// sound.
				MorseCodeVisual.setData(etCode.getText().toString(), true);				
				Intent intent = new Intent(mContext, MorseCodeVisual.class);				
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}
		});
		
		ImageView ivGuide = (ImageView)findViewById(R.id.ivGuide);
		ivGuide.setOnTouchListener(new ImageViewOnTouchListener(ivGuide) {
			@Override public void onImageButtonClick(View v) {
				Intent intent = new Intent(mContext, MorseCodeImage.class);				
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Passes true in the slot MorseCodeVisual uses for its audio flag, and null where that
		// class passes its callback listener, so this player makes sound with no character or
		// element callbacks.
		mMorsePlayer = new MorsePlayer(this, true, null);
	}	
	
	@Override
	protected void onPause() {
		
		// Destroyed before super.onPause so sound stops as soon as the screen leaves the
		// foreground.
		mMorsePlayer.destroy();
		
		super.onPause();
	}
}
