/*
 * Names UnityPlayerNativeActivity under a second class, adding no behavior.
 */
package com.pelsano.google.wbs;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {	
}
