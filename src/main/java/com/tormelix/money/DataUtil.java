/*
 * Keeps the app's start times, the "frist" flag and the activation flag in the private "data"
 * preferences file. Each setter writes one key and commits it synchronously before returning, and
 * isActive reads the flag back.
 */
package com.tormelix.money;

import android.content.Context;
import android.content.SharedPreferences;

public class DataUtil {
	
	/**
	 * Opens a new editor on each call, so each setter's commit writes only its own key.
	 */
	private static SharedPreferences.Editor edit(Context context) {
		return context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
	}
	
	public static void setLastTime(Context context, long time) {
		edit(context).putLong("lastTime", time).commit();
	}
	
	public static void setStartTime(Context context, long time) {
		edit(context).putLong("startTime", time).commit();
	}
	
	public static void setFrist(Context context, boolean frist) {
		edit(context).putBoolean("frist", frist).commit();
	}
	
	public static void setActive(Context context, boolean active) {
		edit(context).putBoolean("active", active).commit();
	}
	
	/**
	 * Returns false until setActive has stored true.
	 */
	public static boolean isActive(Context context) {
		return context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("active", false);
	}
}
