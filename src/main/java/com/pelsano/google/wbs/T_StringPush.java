/*
 * Splits one comma-separated asset line into a key and its Korean, English and Taiwan texts.
 */
package com.pelsano.google.wbs;

public class T_StringPush {

	public String KeyIndex;
	public String Korean;
	public String English;
	public String Taiwan;
	
	public T_StringPush(String line)
	{

	    String[] data = line.trim().split(",");
	    this.KeyIndex = data[0];
	    this.Korean = data[1];
	    this.English = data[2];
	    this.Taiwan = data[3];

	}
}
