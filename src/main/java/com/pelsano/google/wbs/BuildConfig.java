package com.pelsano.google.wbs;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
