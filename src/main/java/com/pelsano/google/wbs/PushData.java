/*
 * Plain holder of a push's type, completion time and name.
 */
package com.pelsano.google.wbs;

class PushData {
	public int type;
	public long completeTime;	
	public String name;	
}
