/*
 * Plays a bundled raw video full screen with standard playback controls. The video's resource id
 * comes from the launching intent's action. The title feature is dropped before setContentView
 * because window features must be requested before content is set.
 */
package com.zaldarex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alveno.R;

public class VideoPlayer extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow( ).setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView( R.layout.video_player );
		
		// The intent action carries the raw resource id of the video
		Intent intent = getIntent( );
		String videos = intent.getAction( );
		
		VideoView video = (VideoView)findViewById( R.id.vvVideo );
		video.setKeepScreenOn( true );
		
		Uri videoUri = Uri.parse("android.resource://" + getPackageName( ) + "/" + Integer.parseInt( videos ) ); 
		video.setVideoURI( videoUri );
		
		video.setMediaController( new MediaController( this ) );
		video.requestFocus( );
		video.start( );
	}
	
}
