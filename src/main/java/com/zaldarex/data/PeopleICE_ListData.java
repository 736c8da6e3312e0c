/*
 * Gives the per-person list entries one common type exposing rid, pid, a display title and the
 * isUpdateSQL flag.
 */
package com.zaldarex.data;

public abstract class PeopleICE_ListData {
	public abstract int getrid();
	public abstract int getpid();
	public boolean isUpdateSQL=false;
	public abstract String getTitle();
}
