/*
 * Displays an asset HTML page under a themed title bar, optionally with a countdown timer that
 * beeps at zero or a button that opens the flashlight screen. Callers configure it through static
 * setters before launching it: setData first, because it clears the timer and flashlight flags,
 * then setTimerOn or setFlashLight. The timer is a runnable reposted on the main-thread Handler
 * once a second. The beep player is created in onResume and released in onPause, which also
 * cancels any pending tick.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.data.SharedData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class WebViewOne extends BaseActivity {
	private static int msTitleBg;
	private static String msTitle;
	private static String msAssetPath;
	private static String msBeforeAssetPath;
	private static String msAfterAssetPath;
	private static String msDuringAssetPath;
	private static int msBackButtonRes;
	public static void setData( int titleBg,
								String title,
								String assetPath,
								int backBtnRes ) {
		msTitleBg = titleBg;
		msTitle = title;
		msAssetPath = assetPath;
		msBackButtonRes = backBtnRes;
		// Resetting both flags means a page set up without a later setTimerOn or setFlashLight
		// call shows neither control.
		msHasTimer = false;
		msHasFlashLight = false;
	}
	private static boolean msHasTimer;
	private static boolean msIsBreathing;
	private static boolean msHasFlashLight;
	public static void setTimerOn( boolean isBreathingTimer ) {
		msHasTimer = true;
		msIsBreathing = isBreathingTimer;
		// If setFlashLight is called after this, onCreate still shows only the timer, because
		// msHasTimer is checked first.
		msHasFlashLight = false;
	}
	public static void setFlashLight( ) {
		msHasFlashLight = true;
	}
	
	private LinearLayout llTimer;
	private Button btnStartTimer;
	private Button btnResetTimer;
	
	private MediaPlayer mAudioPlayer;
	private Handler mHandler = new Handler( );
	/**
	 * Seconds left: set from the dialog choice, shown by refreshTimerInfo, then decremented by
	 * each tick.
	 */
	private int mCurrCounter;
	/**
	 * Each run shows the current count, decrements it, and reposts itself one second later while
	 * the count is still at least 0. Choosing 15 shows 15 at once and reaches 0 fifteen seconds
	 * later. The count then drops to -1 and the beep plays from the start instead of another
	 * repost.
	 */
	private Runnable timerRunnable = new Runnable( ) {
		public void run( ) {
			refreshTimerInfo( );
			
			mCurrCounter--;
			
			if ( mCurrCounter >= 0 ) {
				mHandler.postDelayed( timerRunnable, 1000 );
			}
			else {
				// The player exists here because this runnable can only be started from the timer
				// bar, which is visible only when msHasTimer is set, the same flag onResume
				// checks.
				mAudioPlayer.seekTo( 0 );
				mAudioPlayer.start( );
			}
		}
	};

	@Override
	public int getMenuId( ) { return 0; }
	
	@Override
	public int getLayoutXML( ) { return R.layout.webview_one; }
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		LinearLayout llRoot = (LinearLayout) findViewById( R.id.llRoot );
		// Mode 1 picks red, 2 green, and any other value blue.
		if ( SharedData.msMode == 1 ) {
			llRoot.setBackgroundResource( R.drawable.wallpaper_red );
		}
		else if( SharedData.msMode == 2 ) {
			llRoot.setBackgroundResource( R.drawable.wallpaper_green );
		}
		else {
			llRoot.setBackgroundResource( R.drawable.wallpaper_blue );
		}
		
		RelativeLayout llTitleBg = (RelativeLayout) findViewById( R.id.llTitleBg );
		llTitleBg.setBackgroundResource( msTitleBg );
		
		TextView txtTitle = (TextView) findViewById( R.id.txtTitle );
		txtTitle.setText( msTitle );

		ImageView btnBack = (ImageView)findViewById( R.id.btnBack );
		btnBack.setImageResource( msBackButtonRes );
		btnBack.setOnTouchListener( new ImageViewOnTouchListener( btnBack ) {
			@Override
			public void onImageButtonClick( View v ) {
				finish( );
			}
		});

		WebView wv = (WebView) findViewById( R.id.wvWebView );
		wv.setBackgroundColor( 00000000 );
		wv.loadUrl( "file:///android_asset/" + msAssetPath );
		
		llTimer = (LinearLayout) findViewById( R.id.llTimer );

		btnStartTimer = (Button) findViewById( R.id.btnStartTimer );
		btnStartTimer.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick( View v ) {
				AlertDialog.Builder builder = new AlertDialog.Builder( mContext );
				builder.setTitle( "Choose Timer Duration" );
				
				// Breathing timers offer 15 or 30 seconds, and others add 60. Picking an item
				// disables the start button, so a second countdown can't be queued, and posts the
				// first tick immediately.
				if ( msIsBreathing ) {
					CharSequence[] items = new CharSequence[2];
					items[0] = "15 seconds";
					items[1] = "30 seconds";
					builder.setItems( items, new DialogInterface.OnClickListener( ) {
						public void onClick( DialogInterface dialog, int which ) {
							mCurrCounter = ( which == 0 )? 15 : 30;
						
							btnStartTimer.setEnabled( false );
							mHandler.post( timerRunnable );
						}
					});
				}	
				else {
					CharSequence[] items = new CharSequence[3];
					items[0] = "15 seconds";
					items[1] = "30 seconds";
					items[2] = "60 seconds";
					builder.setItems( items, new DialogInterface.OnClickListener( ) {
						public void onClick( DialogInterface dialog, int which ) {
							if ( which == 0 ) {
								mCurrCounter = 15;
							}
							else if ( which == 1 ) {
								mCurrCounter = 30;
							}
							else {
								mCurrCounter = 60;
							}
						
							btnStartTimer.setEnabled( false );
							mHandler.post( timerRunnable );
						}
					});
				}
				builder.setNegativeButton( "Cancel", null );
		    	builder.show( );
			}
		});
		
		btnResetTimer = (Button) findViewById( R.id.btnResetTimer );
		btnResetTimer.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick( View v ) {
				// Cancels the pending tick before restoring the button, so the countdown stops and
				// a new one can be started.
				mHandler.removeCallbacks( timerRunnable );
				setFinishTimer( );
			}
		});
		
		Button btnFlashLight = (Button)findViewById( R.id.btnFlashLight );
		btnFlashLight.setVisibility( View.GONE );
		
		llTimer.setVisibility( View.GONE );
		
		if ( msHasTimer || msHasFlashLight ) {
			// Reserves 60 pixels under the web view for the timer bar or flashlight button.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)wv.getLayoutParams( );
			lp.bottomMargin = 60;
			
			if ( msHasTimer ) {
				llTimer.setVisibility( View.VISIBLE );
			}
			else {
				btnFlashLight.setVisibility( View.VISIBLE );
				btnFlashLight.setOnClickListener( new View.OnClickListener( ) {
					@Override
					public void onClick( View arg0 ) {
						Intent nextActivity = new Intent( mContext, FlashLight.class );
						nextActivity.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
						startActivity( nextActivity );
					}
				});
			}
		}
		else {
			llTimer.setVisibility( View.GONE );
			setFinishTimer( );
		}
	}
	
	@Override
	protected void onResume( ) {
		super.onResume( );
		
		if ( msHasTimer ) {
			// A fresh player on each resume, since onPause releases and nulls the previous one.
			mAudioPlayer = Utils.PrepareAudio( mContext, "beep.ogg", false );
		}
	}
	
	@Override
	protected void onPause( ) {
		if ( mAudioPlayer != null ) {
			if ( mAudioPlayer.isPlaying( ) ) {
				mAudioPlayer.stop( );
			}
			mAudioPlayer.release( );
			mAudioPlayer = null;
		}
		
		// Stops the countdown while paused; the start button stays disabled with the last count
		// until reset is pressed.
		mHandler.removeCallbacks( timerRunnable );
		
		super.onPause( );
	}
	
	private void refreshTimerInfo( ) {
		btnStartTimer.setText( String.valueOf( mCurrCounter ) );
		
		// At 0 the button keeps the stop background and the text 0 until setFinishTimer runs.
		if ( mCurrCounter <= 0 ) {
			btnStartTimer.setBackgroundResource( R.drawable.timer_stop_button );
		}
		else {
			btnStartTimer.setBackgroundResource( R.drawable.timer_start_button );
		}
	}
	
	
	private void setFinishTimer( ) {
		btnStartTimer.setBackgroundResource( R.drawable.timer_start_btn_selector );
		btnStartTimer.setText( "START TIMER" );
		btnStartTimer.setEnabled( true );
	}
}
