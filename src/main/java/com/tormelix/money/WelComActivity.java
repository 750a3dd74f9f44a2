/*
 * Splash activity that either opens MainActivity after a delay or first runs a device activation
 * check, chosen by the manifest meta-data value "UMENG_CHANNEL". In the activation path, a
 * DataUtil flag skips the server; otherwise a worker thread asks the server for this device's
 * state, and the reply decides between opening MainActivity, prompting for an activation code, or
 * showing a network error. Blocking work (sleeps and HTTP calls) runs on new threads, and UI work
 * is posted back with runOnUiThread. An entered code goes to active(), which posts it and either
 * records activation and moves on, or shows the prompt again.
 */
package com.tormelix.money;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Toast;

import com.tormelix.money.util.HttpRequest;
import com.tormelix.money.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class WelComActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcom);
		
		// Stays null if the package lookup fails, because the exception is only logged.
		ApplicationInfo appInfo = null;
		
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        // Only the exact channel value "chunjing" leads to the activation flow; any other channel
        // goes straight to the main screen.
        if(appInfo.metaData.getString("UMENG_CHANNEL").equals("chunjing")){
        	jihuo();
        } else {
        	goMain();
        }
	}  
	
	private void goMain(){
        // The 2000 ms sleep runs on a worker thread so the splash layout stays visible without
        // blocking the UI thread; starting the Intent and finishing must then happen back on the
        // UI thread.
        new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				WelComActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
	                    Intent intent = new Intent(WelComActivity.this, MainActivity.class);
	                    startActivity(intent);
	                    // Finishing the splash screen means Back from MainActivity does not return
	                    // here.
	                    finish();
					}
				});
			}
        }).start();
	}
	
	/**
	 * Records the current time as the last time before checking activation; an already active
	 * device waits 1500 ms and opens the main screen, otherwise the server is asked via
	 * checkState().
	 */
	private void jihuo(){
        //将当前时间初始化为上一次时间
        DataUtil.setLastTime(getApplicationContext(), System.currentTimeMillis());
        //判断是否已激活
        boolean bool = DataUtil.isActive(getApplicationContext());
        if(bool)
        	new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						WelComActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
			                    Intent intent = new Intent(WelComActivity.this, MainActivity.class);
			                    startActivity(intent);
			                    finish();
							}
						});
					}
	        	}).start();
        else
        	checkState();
	}
	
	/**
	 * ActiveDevice does a blocking HTTP post, so it runs off the UI thread; on failure a toast is
	 * shown and the code prompt reopens, so the user can retry until they press exit.
	 */
	private void active(final String code){
    	new Thread(new Runnable() {

			@Override
			public void run() {
				final boolean b = ActiveDevice(getApplicationContext(),code);
				WelComActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(b){
							//表示激活了
							DataUtil.setActive(WelComActivity.this.getApplicationContext(), true);
							// Success is stored in both DataUtil and SharedPreferencesUtil so that
							// each store reports the device as active.
							SharedPreferencesUtil.setActive(getApplicationContext(), true);
			                Intent intent = new Intent(WelComActivity.this, MainActivity.class);
			                startActivity(intent);
			                finish();
						} else {
							Toast.makeText(WelComActivity.this.getApplicationContext(), "激活失败", Toast.LENGTH_SHORT).show();
							showInputDialog();
						}
					}
				});
			}
    	}).start();
	}
	
	private void checkState(){
        new Thread(new Runnable() {

			@Override
			public void run() {
				// A null result means the request threw, which leads to the network error dialog.
				final String str = getDeviceState(WelComActivity.this);
				
				if(str == null){
					WelComActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							showNetErrorDialog();
						}
					});
				} else {
					WelComActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
	        				// The first-run flag and start time are written for any non-null
	        				// reply, before the reply is matched.
	        				DataUtil.setFrist(getApplicationContext(), false);
	        				DataUtil.setStartTime(getApplicationContext(), System.currentTimeMillis());
	        				// "-1" opens the main screen without setting the active flag, "0" asks
	        				// for a code, and "1" opens the main screen and sets the flag; any
	        				// other reply leaves the splash screen shown with nothing further
	        				// happening.
	        				if(str.equals("-1")){
				                Intent intent = new Intent(WelComActivity.this, MainActivity.class);
				                startActivity(intent);
				                finish();
	        				}
	        				if(str.equals("0"))
	        					showInputDialog();
	        				if(str.equals("1")){
				                Intent intent = new Intent(WelComActivity.this, MainActivity.class);
				                startActivity(intent);
				                SharedPreferencesUtil.setActive(getApplicationContext(), true);
				                finish();
	        				}
						}
					});
				}
			}
        }).start();
	}
	
    /**
     * 激活设备
     * @param code 激活码
     * @return 服务器返回0时为true，否则或发生异常时为false
     */
    public static boolean ActiveDevice(Context context, String code){
        // The server base comes from the system property "money.server", with a built-in default
        // when it is unset; getDeviceState uses the same rule.
        String url = System.getProperty("money.server", "http://203.0.113.10") + "/WeiXinChat/ActiveDevice.php";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Map<String, String> parameters = new HashMap<String, String>();
        
        boolean b = false;
        
        try {
			// Kept inside the try so that an exception from reading the device id or from the post
			// leaves the result false.
			parameters.put("deviceId", tm.getDeviceId());
			parameters.put("cdKey", code);
			String str = HttpRequest.post(url,parameters);
			// Only an exact "0" reply counts as success; "1" or " 0" returns false.
			if(str.equals("0"))
				b = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return b;
    }
	
    /**
     * 获取设备状态
     * @return 服务器返回的设备状态，连接服务器失败为null
     */
    public static String getDeviceState(Context context){
        String url = System.getProperty("money.server", "http://203.0.113.10") + "/WeiXinChat/GetDeviceState.php";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Map<String, String> parameters = new HashMap<String, String>();
        
        String str = null;
			try {
				parameters.put("deviceId", tm.getDeviceId());
				// The device id is sent as a GET parameter; any exception leaves str null, which
				// callers treat as a connection failure.
				str = HttpRequest.get(url,parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
        
        return str;
    }
	
    private void showNetErrorDialog(){
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示信息");
		builder.setMessage("连接服务器失败，请检查网络后再试");
		// Not cancelable, so Back cannot dismiss it and the only way out is the exit button, which
		// closes the activity.
		builder.setCancelable(false);  
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
		    @Override  
		    public void onClick(DialogInterface dialog, int which) {
		    	finish();
		    }
		});
		builder.create().show();
    }
    
    private void showInputDialog(){
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("请输入激活码");
		builder.setCancelable(false);  
        // The input field is created in code and read only when the activate button is pressed;
        // the text is trimmed, so " AB12 " is sent as "AB12".
        final EditText et = new EditText(this);
        builder.setView(et);
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override  
            public void onClick(DialogInterface dialog, int which) {
            	finish();
            }
        });
        builder.setPositiveButton("激活", new DialogInterface.OnClickListener() {
            @Override  
            public void onClick(DialogInterface dialog, int which) {
            	active(et.getText().toString().trim());
            }
        });
        builder.create().show();
    }

}
