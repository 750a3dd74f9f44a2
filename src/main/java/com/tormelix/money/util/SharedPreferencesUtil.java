/*
 * Static helpers that keep a money total, a counter and an active flag in the private "app"
 * SharedPreferences file, each write committed synchronously with commit().
 */
package com.tormelix.money.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;

public class SharedPreferencesUtil {
	
	/**
	 * A bad amount such as "abc" or null is caught and leaves the stored total unchanged; for
	 * example, a stored 2.5 plus "0.75" stores 3.25.
	 */
	public static void addMoney(Context context,String addmoney) {
		try {
			SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);		
			// The sum starts from the rounded value that getMoney returns, not from the raw stored
			// float.
			float money = getMoney(context);		
			money += Float.parseFloat(addmoney);
			SharedPreferences.Editor editor = sp.edit();
			editor.putFloat("money", money);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static float getMoney(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		float fm = sp.getFloat("money", 0f);
		
		// Rounds the stored float half-up to two decimals, e.g. 3.14159 becomes 3.14, then
		// converts back to the nearest float.
		BigDecimal bdecimal = new BigDecimal(fm); 
		fm =  bdecimal.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		
		return fm;
	}
	
	public static void addCount(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);		
		// Starts from 0 when unset, so the first call stores 1.
		int count = getCount(context);
		count += 1;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("count", count);
		editor.commit();
	}

	public static int getCount(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		return sp.getInt("count", 0);
	}
	
	public static void setActive(Context context,boolean active) {
		SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("active", active);
		editor.commit();
	}
	
	public static boolean getActive(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		// Reads false until setActive has been called.
		boolean fm = sp.getBoolean("active", false);
		return fm;
	}
}
