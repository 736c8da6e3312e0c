/*
 * Holds one aid kit checklist entry with its row id and flags.
 */
package com.zaldarex.data;

public class AidKitChecklistData 
{ 
	public int rid = -1;
	public boolean isSelected;
	public boolean isNewToAdd;
	public boolean user_added;
	public String checklist = "";
}
