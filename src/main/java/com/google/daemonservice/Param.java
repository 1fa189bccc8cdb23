/*
 * Keeps one Context in a static field for other code to read.
 */
package com.google.daemonservice;

import android.content.Context;

public class Param {
	public static Context context;
}
