/*
 * Holds one pharmacy linked to a person by pid; rid is -1 until saved.
 */
package com.zaldarex.data;

public class PharmacyData {
	public int rid;
	public int pid;
	public String name;
	public String street;
	public String city;
	public String phone;

	public PharmacyData() 
	{
		rid = -1;
		name = "";
		street = "";
		city = "";
		phone = "";
	}
}
