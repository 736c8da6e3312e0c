/*
 * Lets photo types expose their timestamp and file path as strings.
 */
package com.zaldarex.data;

public abstract class Photo {
	abstract public String getTimeStamp();
	abstract public String getPhotoFile();
}
