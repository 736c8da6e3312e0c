/*
 * Introduces one disease with its title, description, a list of symptom rows, an optional streamed
 * audio clip and an optional bundled video, using data that setData stores in static fields before
 * launch. goToStepDetails hands the same data and drawable ids on to StepDetails. onCreate can
 * skip this page and go straight to the steps when an intent action is set or the description is
 * empty, but not when a video is present. Audio and video follow the visible lifecycle: onResume
 * builds the streamer and starts the video, and onPause stops both.
 */
package com.zaldarex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zaldarex.data.DiseaseData;
import com.zaldarex.data.SharedData;
import com.zaldarex.tools.AudioStreaming;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class StepMain extends BaseActivity
{
    private final String TAG = "StepMain";
    /**
     * This is the first argument given to each AudioStreaming, a fixed name under
     * Settings.DIR_TEMP that every instance reuses.
     */
    private final String AUDIO_STREAMING_FILE_PATH = Settings.DIR_TEMP + "audio.mp3";
    private static DiseaseData msPetMasterListData;
    private static int msWallpaper;
    private static int msTitleBg;
    private static int msBackButtonRes;
    private static int msPrevButtonRes;
    private static int msNextButtonRes;
    private static int msHomeButtonRes;
    /**
     * Recreated in every onResume and set to null in onPause, so it is null while paused and
     * whenever there is no voice file.
     */
    private AudioStreaming mAudioStreaming;
    /**
     * Stays null unless the data has a video, which is how onResume and onPause decide whether to
     * touch it.
     */
    private VideoView videoView;

    // Must be called before starting this activity
    public static void setData(DiseaseData inPetMasterListData, int inWallpaper, int inTitleBg, int inBackButtonRes, int inPrevButtonRes, int inNextButtonRes, int inHomeButtonRes)
    {
        // Stored by reference and forwarded unchanged to StepDetails by goToStepDetails, which is
        // why the prev, next and home ids are kept here although this screen only uses the back
        // id.
        msWallpaper         = inWallpaper;
        msTitleBg           = inTitleBg;
        msPetMasterListData = inPetMasterListData;

        msBackButtonRes = inBackButtonRes;
        msPrevButtonRes = inPrevButtonRes;
        msNextButtonRes = inNextButtonRes;
        msHomeButtonRes = inHomeButtonRes;
    }

// Overriden part begin
    @Override
    public int getLayoutXML()
    {
        return R.layout.step_main;
    }
// Overriden part end

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LinearLayout llRoot = (LinearLayout) findViewById(R.id.llRoot);
        llRoot.setBackgroundResource(msWallpaper);

        RelativeLayout llTitleBg = (RelativeLayout) findViewById(R.id.llTitleBg);
        llTitleBg.setBackgroundResource(msTitleBg);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(msPetMasterListData.DeceaseName);

        TextView txtTitleSmall = (TextView) findViewById(R.id.txtTitleSmall);
        txtTitleSmall.setText(msPetMasterListData.DeceaseName);

        TextView txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtDescription.setText(msPetMasterListData.Description);

		    LinearLayout llActionRoot = (LinearLayout) findViewById(R.id.llActionRoot);
		    llActionRoot.setVisibility(View.GONE);

        ImageView ivSign = (ImageView) findViewById(R.id.ivSign);

        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setImageResource(msBackButtonRes);
        btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack)
        {
            @Override
            public void onImageButtonClick(View v)
            {
                finish();
            }
        });

        ImageView ivPdfDownload = (ImageView) findViewById(R.id.ivPdfDownload);
        // The icon depends on SharedData.msMode: 3 and 2 pick their own drawables, and every other
        // value falls through to the humans icon.
        if (SharedData.msMode == 3)
            ivPdfDownload.setImageResource(R.drawable.pdficon_cats);
        else if (SharedData.msMode == 2)
            ivPdfDownload.setImageResource(R.drawable.pdficon_dogs);
        else
            ivPdfDownload.setImageResource(R.drawable.pdficon_humans);
        ivPdfDownload.setOnTouchListener(new ImageViewOnTouchListener(ivPdfDownload)
        {
            @Override
            public void onImageButtonClick(View v)
            {
                finish();
            }
        });

        final ImageView ivSound =  (ImageView) findViewById(R.id.ivSound);
        ivSound.setOnTouchListener(new ImageViewOnTouchListener(ivSound)
        {
            @Override
            public void onImageButtonClick(View v)
            {
                // Offline taps only show a dialog; online taps toggle playback, and resuming
                // always restarts from position 0 rather than from the pause point.
                if (Utils.isOnline(mContext))
                {
                    // mAudioStreaming is only null here when there is no voice file, and in that
                    // case the button is set INVISIBLE below, so it does not receive touches.
                    if (mAudioStreaming.isPlaying())
                        mAudioStreaming.pauseStreaming();
                    else
                    {
                        mAudioStreaming.seekTo(0);
                        mAudioStreaming.resumeStreaming();
                    }
                }
                else
                    ShowSimpleDialog(null, "Requires internet connection for streaming audio.");
            }
        });

        if (msPetMasterListData.VoiceFileName == null || msPetMasterListData.VoiceFileName.length() <= 0)
            ivSound.setVisibility(View.INVISIBLE);

        ImageView ivShowSteps =  (ImageView) findViewById(R.id.ivShowSteps);
        ivShowSteps.setOnTouchListener(new ImageViewOnTouchListener(ivShowSteps)
        {
            @Override
            public void onImageButtonClick(View v)
            {
                goToStepDetails();
            }
        });


        // A null or empty symptom list hides the whole signs section; otherwise each symptom
        // becomes one paw_list row in llSigns, in list order.
        if (msPetMasterListData.mSymptoms == null || msPetMasterListData.mSymptoms.size() <= 0)
        {
            LinearLayout llSignRoot = (LinearLayout) findViewById(R.id.llSignRoot);
            llSignRoot.setVisibility(View.GONE);
        }
        else
        {
            LinearLayout llSigns      = (LinearLayout) findViewById(R.id.llSigns);
            for (int i = 0; i < msPetMasterListData.mSymptoms.size(); i++)
            {
                LayoutInflater mInflater = LayoutInflater.from(mActivity);
                // Inflated without a parent and then added, so the row gets llSigns' default
                // layout params instead of the ones on its own root.
                View v = mInflater.inflate(R.layout.paw_list, null);

                TextView txtText = (TextView) v.findViewById(R.id.txtTitle);
                txtText.setText(msPetMasterListData.mSymptoms.elementAt(i));

                llSigns.addView(v);
            }
        }

        // -1 means no video; any other value is used as a raw resource id in an android.resource
        // URI, and the text scroll area is swapped for the video area.
        if (msPetMasterListData.videoFile != -1)
        {
            ScrollView svContent = (ScrollView) findViewById(R.id.svContent);
            svContent.setVisibility(View.GONE);

            LinearLayout llVideo = (LinearLayout) findViewById(R.id.llVideo);
            llVideo.setVisibility(View.VISIBLE);

            videoView = (VideoView) findViewById(R.id.vvVideo);
            videoView.setKeepScreenOn(true);
            videoView.setVideoURI(Uri.parse("android.resource://" + this.getPackageName() + "/" + msPetMasterListData.videoFile));

            //setting media controller
            videoView.setMediaController(new MediaController(this));
            videoView.requestFocus();

            Button btnFullScreen = (Button) findViewById(R.id.btnFullScreen);
            btnFullScreen.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent lIntent = new Intent(mContext, VideoPlayer.class);
                    // The resource id reaches VideoPlayer as the intent action string, so an id of
                    // 42 is sent as "42".
                    lIntent.setAction(String.valueOf(msPetMasterListData.videoFile));
                    startActivity(lIntent);
                }
            });
        }
        else if (getIntent().getAction() != null)  // action is used to automatically skip this activity/page
        {
            // This page finishes after starting StepDetails, so going back from the steps does not
            // return here.
            goToStepDetails();
            finish();
        }
        else
        {
            Log.d(TAG, "B description length=" + msPetMasterListData.Description.length());
            // An empty description also skips to the steps; the check only runs when there is no
            // video and no action, so a page with a video always stays. Description must be
            // non-null here.
            if (msPetMasterListData.Description.length() <= 0)
            {
                goToStepDetails();
                finish();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // A new streamer is made on each resume, from the streaming base path plus the URI-encoded
        // file name of the voice entry, so a space in the name becomes %20.
        if (msPetMasterListData.VoiceFileName != null && msPetMasterListData.VoiceFileName.length() > 0)
            mAudioStreaming = new AudioStreaming(AUDIO_STREAMING_FILE_PATH, SharedData.getAudioStreamingPath() + "/" + Uri.encode(Utils.getFileName(msPetMasterListData.VoiceFileName)));

        // Playback begins on every resume and is stopped again in onPause.
        if (videoView != null)
            videoView.start();
    }

    @Override
    protected void onPause()
    {
        // Stopping and dropping the streamer here means that a tap after returning uses the fresh
        // instance built in onResume.
        if (mAudioStreaming != null)
        {
            mAudioStreaming.stopStreaming();
            mAudioStreaming = null;
        }

        if (videoView != null)
            videoView.stopPlayback();

        super.onPause();  //must be last
    }

    private void goToStepDetails()
    {
        // Forwards every stored value so StepDetails sees the same data and button drawables;
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing StepDetails in the task.
        StepDetails.setData(msPetMasterListData, msWallpaper, msTitleBg, msBackButtonRes, msPrevButtonRes, msNextButtonRes, msHomeButtonRes);
        Intent lIntent = new Intent(mContext, StepDetails.class);
        lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(lIntent);
    }

	@Override
	public int getMenuId()
	{
		return 0;
	}
}
