package com.zaldarex.data;

// Emergency Medical Information screen extra data - Insurance Information          
public class InsuranceData {
    /**
     * Plain holder with no mapping methods. rid stays -1 until assigned.
     */
    public int rid = -1;
    public int pid;
    public String type = "";
    public String name = "";
    public String policyno = "";
    public String groupno = "";
    public String phone = "";
}
