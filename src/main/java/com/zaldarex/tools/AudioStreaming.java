/*
 * Plays an audio URL while it downloads, by copying the stream into a local file and pointing a
 * MediaPlayer at that same file through a descriptor opened up front. A worker thread writes
 * fixed-size chunks and, after each write, starts the player whenever it is idle and playback is
 * wanted. The player then plays whatever has reached disk so far, resuming from the saved
 * position. Pause, resume and stop talk to the worker through a lock and condition plus shared
 * flags. Player access is synchronized on the instance.
 */
package com.zaldarex.tools;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.zaldarex.Utils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioStreaming
{
	private final String TAG = "AudioStreaming";
	private RunningThread				mRunningThread;
	private FileDescriptor				mFileDescriptor;
	private FileInputStream				mFileInputStream;
	private MediaPlayer				mMediaPlayer;
	private File							mFileDestination;
	private String							mURLPath;
	/**
	 * Both flags start true in the constructor, so isPlaying reports false until the worker thread
	 * clears them.
	 */
	private boolean						mIsStopped = false;
	private boolean						mIsPaused = false;
    private Lock 							mLock = new ReentrantLock();
    private Condition 					mCond = mLock.newCondition();
    /**
     * Playback position in milliseconds, saved on pause or completion and restored by
     * prepareVideo, so each restart on the growing file continues where it left off.
     */
    private int								mCurrSeek = 0;
    /**
     * 40*256 = 10240 bytes are collected before each write to the file.
     */
    private final int 					TARGET_READ = 40*256;
    private boolean							mIsFinishedStreaming = false;
    
    public AudioStreaming(String filePath, String url)
    {
    	Log.d(TAG, "AudioStreaming filePath=" + filePath + ", url=" + url);
    	mURLPath = url;
    	try
    	{
			Utils.createDirectory(Utils.getDirectoryPath(filePath));
		}
    	catch (Exception e)
		{
			e.printStackTrace();
		}
		mFileDestination = new File(filePath);
		if (!mFileDestination.exists())
		{
			try
			{
				mFileDestination.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			Log.d(TAG, "New file created " + filePath);
		}
		try
		{
			// The read side is opened before any download, and its descriptor is reused for every
			// prepare, so the player always reads the file the worker is writing.
			mFileInputStream = new FileInputStream(mFileDestination);
			mFileDescriptor = mFileInputStream.getFD();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		mIsPaused = true;
		mIsStopped = true;
    }
    
    public void startStreaming()
    {
    	Log.d(TAG, "startStreaming");
    	// A new worker is created on each call; resumeStreaming calls this after a stop, which
    	// re-downloads and truncates the file.
    	mRunningThread = new RunningThread();
    	mRunningThread.start();
    }
   
    public void pauseStreaming()
    {
    	Log.d(TAG, "pauseStreaming");
    	
    	// Saving the position under the lock before signalling lets the worker, on its next loop,
    	// see the pause and block in await.
    	mLock.lock();
    	if (mMediaPlayer != null)
    	{
    		mCurrSeek = mMediaPlayer.getCurrentPosition();
    		mMediaPlayer.pause();
    	}
    	mIsPaused = true;
    	mCond.signal();
        mLock.unlock();
    }
    
    public boolean isPlaying()
    {
    	Log.d(TAG, "isPlaying");
    	return !mIsPaused && !mIsStopped;
    }
   
    public void resumeStreaming()
    {
    	Log.d(TAG, "resumeStreaming");
    	if (mIsStopped)
    		startStreaming();
    	else
    	{
	    	mLock.lock();
	    	mIsPaused = false;
	    	mCond.signal();
	        mLock.unlock();
	        // Once the download is done, no worker remains to restart the player, so resume must
	        // prepare it here.
	        if (mIsFinishedStreaming)
	        	prepareVideo();
    	}
    }
    
    public void seekTo(int msec)
    {
    	if (mMediaPlayer != null)
    		mMediaPlayer.seekTo(msec);
    }
    
    public void stopStreaming()
    {
    	Log.d(TAG, "stopStreaming");
    	synchronized (this)
    	{
    		if (mMediaPlayer != null)
    			mMediaPlayer.pause();
    	}
    	// The signal wakes a worker blocked in await; it cannot run until unlock, by which point
    	// mIsStopped is already true, so it breaks out.
    	mLock.lock();
    	mCond.signal();
    	mIsStopped = true;
    	mLock.unlock();
    	synchronized (this)
    	{
    		if (mMediaPlayer != null)
    			mMediaPlayer.pause();
    	}
    	releaseMediaPlayer();
    }
    
    /**
     * Creates the player once and later only resets it. Each call re-prepares from the file
     * descriptor so newly written bytes become playable. Any failure releases the player, so the
     * next chunk builds a fresh one.
     */
    private synchronized void prepareVideo()
    {
    	Log.d(TAG, "prepareVideo");
    	try
    	{
	    	if (mMediaPlayer == null)
	    	{
		    	mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						Log.d(TAG, "onCompletion");
						// Reaching the end usually means playback caught up with the data on disk;
						// saving the position lets the next chunk resume from it.
						mCurrSeek = mp.getCurrentPosition();
					}
				});
	    		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    	}
	    	else
	    		mMediaPlayer.reset();
			mMediaPlayer.setDataSource(mFileDescriptor);
			mMediaPlayer.prepare();
			mMediaPlayer.seekTo(mCurrSeek);
			mMediaPlayer.start();
    	}
    	catch (Exception e)
    	{
    		Log.d(TAG, "error: " + e.getMessage(), e);
    		releaseMediaPlayer();
    	}
    }
    
    public synchronized void releaseMediaPlayer()
    {
    	Log.d(TAG, "releaseMediaPlayer");
    	if (mMediaPlayer != null)
    	{
    		mMediaPlayer.release();
    		mMediaPlayer = null;
    	}
    }
	
	private class RunningThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();
			Log.d(TAG, "run");
			mIsPaused = false;
			mIsStopped = false;
			mIsFinishedStreaming = false;
			InputStream stream = null;
			FileOutputStream out = null;
			try
			{
				URL url = new URL(mURLPath);
		        URLConnection cn = url.openConnection();
		        cn.connect();
		        stream = cn.getInputStream();
		        if (stream == null)
		        	Log.d(getClass().getName(), "Unable to create InputStream for mediaUrl:" + mURLPath);
		        out = new FileOutputStream(mFileDestination);
		        byte buf[] = new byte[TARGET_READ];
		        int position = 0;
		        long totalWrittenData = 0;
		        int numread;
		        do
		        {
		        	mLock.lock();
					// Blocks while paused and not stopped; pause and stop both signal the
					// condition to end this wait.
					while (!mIsStopped && mIsPaused)
					{
						try
						{
							mCond.await();
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					mLock.unlock();

		        	if (mIsStopped)
		        		break;
		        	
		        	// Reads only into the unfilled tail of the buffer, so one chunk can take
		        	// several reads.
		        	numread = stream.read(buf, position, TARGET_READ-position);
		            // Example: with position 8000, a read of 1000 gives 9000, which is below
		            // 10240, so filling continues. A read of 2240 fills the buffer and all 10240
		            // bytes are written. A read of -1 becomes 0, writing just the 8000 buffered
		            // bytes and ending the loop.
		            if (numread >= 0 && numread+position < TARGET_READ)
		            	position += numread;
		            else
		            {
		            	// End of stream: flush only the bytes already buffered
		            	if (numread < 0)
		            		numread = 0;
		            	out.write(buf, 0, position+numread);
		            	out.flush();
		            	totalWrittenData += numread+position;
		            	position = 0;
		            	// Polls every second until the file length matches the bytes written,
		            	// before the player re-reads the file.
		            	while (totalWrittenData != mFileDestination.length() && !mIsStopped)
		            		Thread.sleep(1*1000);
		            	synchronized (AudioStreaming.this)
		            	{
		            		// Starts playback only when nothing is playing and the user has
		            		// neither paused nor stopped.
		            		if ((mMediaPlayer == null || !mMediaPlayer.isPlaying()) && !mIsPaused && !mIsStopped)
		            			prepareVideo();
		            	}
		            }
		        }
		        while (!mIsStopped && numread > 0);
		        stream.close();
			}
	        catch (Exception e)
			{
				e.printStackTrace();
			}
	        finally
	        {
	        	try
	        	{
	        		if (out != null)
	        			out.close();
	        	}
	        	catch (IOException e)
	        	{
	        		e.printStackTrace();
	        	}
	        	try
	        	{
	        		if (stream != null)
	        			stream.close();
	        	}
	        	catch (IOException e)
	        	{
	        		e.printStackTrace();
	        	}
	        }
	        // Set on every exit path, including errors, so a later resume knows it must prepare
	        // playback itself.
	        mIsFinishedStreaming = true;
	        Log.d(TAG, "EXITS!!!!!!!!!!!!!!!!");
		}
    }

}
