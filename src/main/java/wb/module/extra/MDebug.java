/*
 * Writes debug messages to the Android log under the MDebug tag.
 */
package wb.module.extra;

import android.util.Log;

public class MDebug {
	public static void Log(String msg) {
		Log.d("MDebug", msg);
	}
}
