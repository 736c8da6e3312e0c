/*
 * Pairs a state name with a description text; both are empty until set.
 */
package com.zaldarex.data;

public class EmergencyStateData {
    public String state = "";
    public String descp = "";
}
