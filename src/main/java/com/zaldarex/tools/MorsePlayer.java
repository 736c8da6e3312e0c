/*
 * Plays text as Morse code sound on a background thread, repeating the text until stopped. Each
 * character is looked up in the static table, and each 0 or 1 in its mapping replays a preloaded
 * short or long beep player; other values, and characters with no entry, replay a muted player to
 * make a gap. The playing thread and the MediaPlayer callbacks share mLock, mCond and isWaiting:
 * each playback seeks to the start and then starts a player, and the thread waits until
 * onSeekComplete and then onCompletion clear the flag. Callers construct the player, call start,
 * and later call stop or destroy; destroy joins the thread before releasing every player.
 */
package com.zaldarex.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zaldarex.data.MorseData;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MorsePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {

	// BLOCK CONSTANTS
	// /////////////////////////////////////////
	private final String TAG = "MorsePlayer";

	/**
	 * Morse mapping per character: 0 is a short beep, 1 is a long beep and -1 is a pause
	 */
	public static MorseData[] mMorseDataList;

	// BLOCK VARIABLES
	// ////////////////////////////////////////

	private Context mContext = null;
	private MediaPlayer mShortAudioPlayer;
	private MediaPlayer mShortSilentAudioPlayer;
	private MediaPlayer mLongAudioPlayer;
	private MediaPlayer mLongSilentAudioPlayer;
	private MediaPlayer mSpaceAudioPlayer;

	private PlayerThread mPlayerThread;

	private MorsePlayerInterface mMorsePlayerInterface;
	
	// synchronizing variable for playing audio
	private boolean isWaiting = false;
	/**
	 * One lock and condition serve all five players; only one player runs at a time, so a single
	 * isWaiting flag lets whichever callback fires report back.
	 */
	private Lock mLock = new ReentrantLock();
	private Condition mCond = mLock.newCondition();

	// BLOCK CONSTRUCTORS
	// ///////////////////////////////////

	public MorsePlayer(Context context, boolean isIn, MorsePlayerInterface listener) {
		// When isIn is false only the audible short and long players are muted, so timing and
		// listener callbacks still run while nothing is heard.
		mContext = context;
		mMorsePlayerInterface = listener;

		mShortAudioPlayer = prepareAudio("shortbeep1.ogg");
		// The muted copies use the same files at volume 0, so each pause lasts exactly as long as
		// a short or long beep.
		mShortSilentAudioPlayer = prepareAudio("shortbeep1.ogg");
		mShortSilentAudioPlayer.setVolume(0, 0);
		mLongAudioPlayer = prepareAudio("longbeep1.ogg");
		mLongSilentAudioPlayer = prepareAudio("longbeep1.ogg");
		mLongSilentAudioPlayer.setVolume(0, 0);
		// space.ogg is muted too; it is the gap for -1 entries, characters with no entry, and the
		// end of each pass over the text.
		mSpaceAudioPlayer = prepareAudio("space.ogg");
		mSpaceAudioPlayer.setVolume(0, 0);

		// if not in then we do not want any output from media player.
		if (!isIn) {
			mShortAudioPlayer.setVolume(0, 0);
			mLongAudioPlayer.setVolume(0, 0);
		}
	}

	// BLOCK PUBLIC METHOD
	// /////////////////////////////////////

	public void destroy() {
		// Stopping and joining first ensures the thread has left playAudio before the players it
		// uses are stopped and released; an interrupt while joining only prints the trace, and the
		// release goes ahead.
		if ( mPlayerThread != null ) {
			mPlayerThread.stopThread();
			try {
				mPlayerThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mPlayerThread = null;
		}
		
		mShortAudioPlayer.stop();
		mShortSilentAudioPlayer.stop();
		mLongAudioPlayer.stop();
		mLongSilentAudioPlayer.stop();
		mSpaceAudioPlayer.stop();

		mShortAudioPlayer.release();
		mShortSilentAudioPlayer.release();
		mLongAudioPlayer.release();
		mLongSilentAudioPlayer.release();
		mSpaceAudioPlayer.release();
	}

	/**
	 * Whether player still playing the audio
	 */
	public boolean isPlaying() {
		// True from start until stop or destroy clears mPlayerThread; the thread repeats the text
		// until stopped, so it does not end on its own.
		return mPlayerThread != null;
	}
	
	/**
	 * Start the player. ALWAYS check if this player is still working, by using {@link #isPlaying()}
	 */
	public void start(String text) {
		mPlayerThread = new PlayerThread(text);
		mPlayerThread.start();
	}

	/**
	 * The current play will stop after the current sound finishes.
	 */
	public void stop() {
		if ( mPlayerThread != null ) {
			// stopThread sets the flag and signals mCond so a thread parked in playAudio wakes at
			// once; the thread is not joined, so it may still be finishing its current step after
			// this returns.
			mPlayerThread.stopThread();
			mPlayerThread = null;
		}
	}

	// BLOCK HELPER METHODS
	// ////////////////////////////

	private MediaPlayer prepareAudio(String file) {
		// Each player is prepared synchronously from an asset, with this object as completion and
		// seek listener. On an exception the trace is printed, and the result is null if opening
		// the asset or creating the player failed, or an unprepared player if a later step failed.
		AssetManager mAssetManager = mContext.getAssets();
		MediaPlayer mPlayer = null;
		try {
			AssetFileDescriptor assetFileDescriptor = mAssetManager.openFd(file);
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
					assetFileDescriptor.getLength());
			// MediaPlayer allows the descriptor to be closed as soon as setDataSource returns.
			assetFileDescriptor.close();
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnSeekCompleteListener(this);
			mPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mPlayer;
	}

	// BLOCK LISTENERS METHOD
	// ////////////////////////////

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Fires when playback ends; clears isWaiting and wakes the thread waiting in the second
		// loop of playAudio.
		mLock.lock();
			isWaiting = false;
			mCond.signal();
			mLock.unlock();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Fires when seekTo(0) finishes, releasing the first wait in playAudio so the player can
		// be started from the beginning.
		mLock.lock();
			isWaiting = false;
			mCond.signal();
			mLock.unlock();
	}

	/**
	 * Callbacks run on the player thread, not the UI thread. onMorseChangeCharacter gets the
	 * original, un-lowercased character and null when it has no table entry. onMorseSounding gets
	 * the beep's index within the mapping, and onMorseStopSound follows each such beep.
	 */
	public interface MorsePlayerInterface {
		public void onMorseSounding(int morsePosition);

		public void onMorseStopSound();

		public void onMorseChangeCharacter(char c, MorseData morseData);
	}

	/**
	 * Plays mText repeatedly; isStopped is written by stopThread under mLock and checked under it
	 * before every sound.
	 */
	private class PlayerThread extends Thread {
		private String mText;
		public boolean isStopped = false;

		public PlayerThread(String text) {
			mText = text;
		}
		
		public void stopThread() {
			mLock.lock();
			isStopped = true;
			mCond.signal();
			mLock.unlock();
		}

		@Override
		public void run() {
			super.run();

			// repeat the text until stopped
			do {
				// Example for 'a' (0, 1): short beep, muted short, 100 ms, stop callback, 100 ms;
				// then long beep, muted short, 100 ms, callback, 100 ms; then muted long and 200
				// ms before the next character.
				for (int i = 0; i < mText.length(); i++) {
					// The table holds lowercase letters, so 'A' and 'a' give the same entry.
					MorseData currData = getMorseData((char) Character.toLowerCase(mText.charAt(i)));
					if (mMorsePlayerInterface != null) {
						mMorsePlayerInterface.onMorseChangeCharacter(mText.charAt(i), currData);
					}
					if (currData != null) {
						for (int j = 0; j < currData.mMapping.length; j++) {
							// The lock is held across the whole element; ReentrantLock lets
							// playAudio lock again, and await inside it fully releases the lock so
							// the MediaPlayer callbacks and stopThread can take it.
							mLock.lock();
							// This break only leaves the element loop; the checks that follow
							// break out of the character loop and then the repeat loop.
							if ( isStopped ) {
								mLock.unlock();
								break;
							}
							MediaPlayer mPlayer;
							if (currData.mMapping[j] == 0) {
								mPlayer = mShortAudioPlayer;
							} else if (currData.mMapping[j] == 1) {
								mPlayer = mLongAudioPlayer;
							} else {
								mPlayer = mSpaceAudioPlayer;
							}
							if (mMorsePlayerInterface != null && (currData.mMapping[j] == 0 || currData.mMapping[j] == 1)) {
								mMorsePlayerInterface.onMorseSounding(j);
							}
							playAudio(mPlayer);

							// play silent audio
							playAudio(mShortSilentAudioPlayer);
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (mMorsePlayerInterface != null && (currData.mMapping[j] == 0 || currData.mMapping[j] == 1)) {
								mMorsePlayerInterface.onMorseStopSound();
							}
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							mLock.unlock();
						}
						mLock.lock();
						if ( isStopped ) {
							mLock.unlock();
							break;
						}
	
						// The gap between characters is a muted long beep plus 200 ms.
						playAudio(mLongSilentAudioPlayer);
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mLock.unlock();
						
					} else {
						// Characters with no table entry, such as punctuation, play as the muted
						// space sound with no sounding callbacks.
						mLock.lock();
						if ( isStopped ) {
							mLock.unlock();
							break;
						}
						playAudio(mSpaceAudioPlayer);
						mLock.unlock();
					}
				}
				mLock.lock();
				if ( isStopped ) {
					mLock.unlock();
					break;
				}
				// A muted space sound separates one pass over the text from the next.
				playAudio(mSpaceAudioPlayer);
				mLock.unlock();
			} while (!isStopped);
		}

		/**
		 * Two waits in turn: seekTo(0) then wait for onSeekComplete, start then wait for
		 * onCompletion. isWaiting is set before each call, so a callback arriving before the wait
		 * begins leaves it false and the loop does not block; either wait ends as soon as
		 * isStopped is set.
		 */
		private void playAudio(MediaPlayer mPlayer) {
			isWaiting = true;
			mPlayer.seekTo(0);
			mLock.lock();
			while ( isWaiting && !isStopped ) {
				try {
					mCond.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mLock.unlock();
			isWaiting = true;
			mPlayer.start();
			mLock.lock();
			while ( isWaiting && !isStopped ) {
				try {
					mCond.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mLock.unlock();
		}
	}

	/**
	 * Linear search by exact char, returning null for any character not listed; getMorseData('t')
	 * gives the entry {1}, one long beep.
	 */
	public static MorseData getMorseData(char alphabet) {
		for (int i = 0; i < mMorseDataList.length; i++) {
			if (mMorseDataList[i].mText == alphabet) {
				return mMorseDataList[i];
			}
		}
		return null;
	}

	static {
		// Only lowercase letters, digits and the space are listed; the space maps to a single -1,
		// so it plays as a muted gap without sounding callbacks.
		mMorseDataList = new MorseData[] { 
				  new MorseData('a', new int[] { 0, 1 }),
				  new MorseData('b', new int[] { 1, 0, 0, 0 }),
				  new MorseData('c', new int[] { 1, 0, 1, 0 }), 
				  new MorseData('d', new int[] { 1, 0, 0 }),
				  new MorseData('e', new int[] { 0 }), 
				  new MorseData('f', new int[] { 0, 0, 1, 0 }), 
				  new MorseData('g', new int[] { 1, 1, 0 }),
				  new MorseData('h', new int[] { 0, 0, 0, 0 }), 
				  new MorseData('i', new int[] { 0, 0 }),
				  new MorseData('j', new int[] { 0, 1, 1, 1 }), 
				  new MorseData('k', new int[] { 1, 0, 1 }),
				  new MorseData('l', new int[] { 0, 1, 0, 0 }), 
				  new MorseData('m', new int[] { 1, 1 }), 
				  new MorseData('n', new int[] { 1, 0 }),
				  new MorseData('o', new int[] { 1, 1, 1 }), 
				  new MorseData('p', new int[] { 0, 1, 1, 0 }),
				  new MorseData('q', new int[] { 1, 1, 0, 1 }), 
				  new MorseData('r', new int[] { 0, 1, 0 }), 
				  new MorseData('s', new int[] { 0, 0, 0 }),
				  new MorseData('t', new int[] { 1 }), 
				  new MorseData('u', new int[] { 0, 0, 1 }), 
				  new MorseData('v', new int[] { 0, 0, 0, 1 }),
				  new MorseData('w', new int[] { 0, 1, 1 }), 
				  new MorseData('x', new int[] { 1, 0, 0, 1 }),
				  new MorseData('y', new int[] { 1, 0, 1, 1 }), 
				  new MorseData('z', new int[] { 1, 1, 0, 0 }),
				  new MorseData('1', new int[] { 0, 1, 1, 1, 1 }), 
				  new MorseData('2', new int[] { 0, 0, 1, 1, 1 }),
				  new MorseData('3', new int[] { 0, 0, 0, 1, 1 }), 
				  new MorseData('4', new int[] { 0, 0, 0, 0, 1 }),
				  new MorseData('5', new int[] { 0, 0, 0, 0, 0 }), 
				  new MorseData('6', new int[] { 1, 0, 0, 0, 0 }),
				  new MorseData('7', new int[] { 1, 1, 0, 0, 0 }), 
				  new MorseData('8', new int[] { 1, 1, 1, 0, 0 }),
				  new MorseData('9', new int[] { 1, 1, 1, 1, 0 }), 
				  new MorseData('0', new int[] { 1, 1, 1, 1, 1 }),
				  new MorseData(' ', new int[] { -1 }), };
	};
}
