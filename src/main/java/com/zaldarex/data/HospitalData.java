package com.zaldarex.data;

// Emergency Medical Information screen extra data - Hospital         
public class HospitalData {
    /**
     * Plain holder with no mapping methods. rid stays -1 until assigned.
     */
    public int rid = -1;
    public int pid;
    public String name = "";
    public String street = "";
    public String city = "";
    public String phone = "";
}
