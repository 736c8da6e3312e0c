/*
 * Holds one numbered step with its text, note and image reference, each empty by default.
 */
package com.zaldarex.data;

public class PetStepsData {

	public int id;
	public String Steps;
	public String Note;
	public String image;	
	
	public PetStepsData()
	{
		Steps = "";
		Note = "";
		image = "";
	}	
}
