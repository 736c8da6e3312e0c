package com.zaldarex.data;

// Emergency Medical Information screen extra data - Emergency Contact (Friends/Family)      
public class EmergencyContactData {
    /**
     * Plain holder with no mapping methods. rid stays -1 until assigned.
     */
    public int rid = -1;
    public int pid;
    public String name = "";
    public String mobile = "";
    public String office = "";
    public String email = "";
    public String relationship = "";
}
