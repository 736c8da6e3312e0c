/*
 * Holds one physician's contact details linked to a person by pid; rid starts at -1.
 */
package com.zaldarex.data;

public class PhysicianData {
	public int rid;
	public int pid;
	public String name;
	public String mobile;
	public String office;
	public String email;
	public String specialty;
	
	public PhysicianData()
	{
		rid = -1;
		name = "";
		mobile = "";
		office = "";
		email = "";
		specialty = "";
	}
}
