/*
 * App-wide static state: the current mode (people, dog or cat), a lite flag, video resource ids,
 * first-aid category codes and audio base paths. The mode chosen in msMode picks the audio path
 * that getAudioStreamingPath returns.
 */
package com.zaldarex.data;

public class SharedData {

	/**
	 * Holds one of PEOPLE, DOG or CAT; it starts at 0, which matches none of them.
	 */
	public static int msMode;

	public final static int PEOPLE = 1;
	public final static int DOG = 2;
	public final static int CAT = 3;
	
	/**
	 * Starts as true until other code changes it.
	 */
	public static boolean msIsLiteVersion = true;
	
	/**
	 * The video resource ids come from the com.alveno resources.
	 */
	public static int VIDEO_AID_PUSH = com.alveno.R.raw.go_to_aid_push_here_with_poster_frame;
	public static int VIDEO_ALTERNATE_MENTAL = com.alveno.R.raw.go_to_aid_alt_lev_response_with_poster_frame;
	public static int VIDEO_AED_SETUP = com.alveno.R.raw.go_to_aid_aed_setup_with_poster_frame;
	public static int VIDEO_HAND_WASHING = com.alveno.R.raw.go_to_aid_hand_washing_with_poster_frame;
	public static int VIDEO_GLOVE_REMOVAL = com.alveno.R.raw.go_to_aid_glove_removal_with_poster_frame;
	
	/**
	 * Category codes run from 1 to 10, one for each first-aid topic.
	 */
	public final static int FIRSTAID_RESPIRATORY = 1;
	public final static int FIRSTAID_EMERGENCY = 2;
	public final static int FIRSTAID_BITES = 3;		
	public final static int FIRSTAID_CUTS = 4;
	public final static int FIRSTAID_BROKEN_BONES = 5;
	public final static int FIRSTAID_POISONS = 6;
	public final static int FIRSTAID_BURNS = 7;
	public final static int FIRSTAID_COLD_RELATED = 8;
	public final static int FIRSTAID_HEAT_RELATED = 9;
	public final static int FIRSTAID_MEDICAL = 10;
	
	
	public static String msAudioHumanPath = "http://media.example/audio";
	public static String msAudioDogPath = "http://media.example/dogs/audio";
	public static String msAudioCatPath = "http://media.example/cats/audio";
	/**
	 * PEOPLE returns the human path and DOG the dog path. Any other value, CAT or the unset 0,
	 * falls through to the cat path.
	 */
	public static String getAudioStreamingPath()
	{		
		if (msMode == PEOPLE)
			return msAudioHumanPath;
		else if (msMode == DOG)
			return msAudioDogPath;
		else
			return msAudioCatPath;
	}
}
