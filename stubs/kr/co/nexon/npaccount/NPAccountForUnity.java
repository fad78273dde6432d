package kr.co.nexon.npaccount;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the account SDK's Unity bridge; its sign-in is not rebuilt. Each call that the
 * activity forwards is written to the log under the tag "NPAccount".
 */
public class NPAccountForUnity {

	private static NPAccountForUnity instance;

	public static synchronized NPAccountForUnity getInstance(Activity activity) {
		if (instance == null) {
			instance = new NPAccountForUnity();
		}
		return instance;
	}

	public void onNewIntent(Intent intent) {
		Log.i("NPAccount", "onNewIntent");
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		Log.i("NPAccount", "onRequestPermissionsResult " + requestCode);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i("NPAccount", "onActivityResult " + requestCode);
	}
}
