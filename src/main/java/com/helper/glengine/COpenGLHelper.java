package com.helper.glengine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class COpenGLHelper {

	/**
	 * True when the activity's active network is connected. ScoreloopHelper.Init must have run.
	 */
	public static boolean checkInternetConnection() {
		ConnectivityManager manager = (ConnectivityManager) ScoreloopHelper.s_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
