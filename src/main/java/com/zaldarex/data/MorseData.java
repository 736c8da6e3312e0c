/*
 * Pairs one character with its int mapping array; the array reference is stored, not copied.
 */
package com.zaldarex.data;

public class MorseData {

	public char mText;
	public int[] mMapping;

	public MorseData(char text, int[] map) {
	
		mText = text;
		mMapping = map;
	}

}
