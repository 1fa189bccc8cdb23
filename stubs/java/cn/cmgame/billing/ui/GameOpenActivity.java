// Stand-in for China Mobile's game billing SDK's opening screen (not available here): it starts
// the app's launcher activity again and closes.
package cn.cmgame.billing.ui;

import android.app.Activity;
import android.os.Bundle;

public class GameOpenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
		finish();
	}
}
