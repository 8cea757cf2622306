/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.pelsano.google.wbs;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.pelsano.google.wbs.permission.C2D_MESSAGE";
	
	}
}
