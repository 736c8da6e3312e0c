/*
 * Holds the police, medical and fire emergency numbers, plus notes, for one country.
 */
package com.zaldarex.data;

public class EmergencyInternationalData {
    public String country = "";
    public String police = "";
    public String medical = "";
    public String fire = "";
    public String notes = "";
}
