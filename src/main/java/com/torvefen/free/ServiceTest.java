/*
 * Runs a timed watch without sensor input: onCreate reads the standby setting, starts a long
 * logging countdown, holds a partial wake lock and disables the keyguard. Each later start request
 * checks whether more than checkTime seconds have passed since creation and, if so, opens
 * PopUnlock. onDestroy cancels the countdown, releases the wake lock and re-enables the keyguard,
 * so those three steps must stay paired with onCreate.
 */
package com.torvefen.free;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Chronometer;
import android.widget.Toast;

public class ServiceTest extends Service {

	private static final String TAG = "TimeCount";
	private static final int NOTIFICATION_ID = 0;
	private int updateInterval;

    private int checkTime; 
    private long curDetect;
    private long startDetect;
    long countUp;
    MyCount counter;
    private Chronometer crono;
    
    long startTime;

    private SensorManager sensorMgr;
    private float x;
    private float y;
    private float z; // 가속도 센서의 값을 가져오기 위한 변수
    private float last_x;//갱신 이전의 X값
    private float last_y;//갱신 이전의 Y값
    private float last_z;//갱신 이전의 Z값
    private long lastUpdate = -1;//마지막 갱신 시각
    private PowerManager pm;
    private PowerManager.WakeLock wl;
    private KeyguardManager.KeyguardLock kl;
    private int count = 0;
    
    boolean paused = false;
    
    SharedPreferences alertSetting;
    
	public IBinder onBind(Intent arg0) {
		return null;
	}
    
	@Override
	public void onCreate() {
		super.onCreate();
		alertSetting = getSharedPreferences("MyAlertPref",MODE_PRIVATE);
        String stime = alertSetting.getString("standbyTime",null);
        String aafter = alertSetting.getString("alarmAfter",null);
        int msensor = alertSetting.getInt("motionSensor",0);
        
        updateInterval = (10-msensor)*100;
		
		startDetect=System.currentTimeMillis();
		
        // Unlike the sensor service these values are the full setting, and an unmatched string
        // leaves checkTime at 0.
        if (stime.equals("15 Sec")) {
        	checkTime = 15;
        } else if (stime.equals("30 Sec")) {
        	checkTime = 30;
        } else if (stime.equals("1 Minute")) {
        	checkTime = 60;
        } else if (stime.equals("2 Minutes")) {
        	checkTime = 120;        	
        } else if (stime.equals("5 Minutes")) {
        	checkTime = 300;        	
        }
		
        startTime = SystemClock.elapsedRealtime();
		// 50,000,000 ms is about 13.9 hours of one-second ticks.
		counter = new MyCount(50000000, 1000);
		counter.start();
		Toast.makeText(this, getString(R.string.sStartMessage), Toast.LENGTH_LONG).show();

        
		pm = (PowerManager) getSystemService(POWER_SERVICE);
	    // The partial wake lock keeps the CPU running with the screen off until onDestroy releases
	    // it.
	    wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");	    
	    wl.acquire();
	    
		KeyguardManager km = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		kl = km.newKeyguardLock("keyguard");
		kl.disableKeyguard();
		
	}

	public void onAccuracyChanged(Sensor s, int arg1) {
		
	}
	
	
	public void onStart(Intent intent, int startid) {
		Log.d(TAG, "run..."+startid);
        Log.d(TAG, "Count - >"+crono);
        
        curDetect = System.currentTimeMillis();
        long cTime = (curDetect-startDetect)/1000L;
       	
    	// startDetect is set only in onCreate, so once the threshold passes every later start
    	// request opens PopUnlock again; e.g. with checkTime 30 a request at 31 s opens it.
    	if(cTime>checkTime){
    		count = 0;
            Log.d(TAG, "POP Actived");
            Toast.makeText(getApplicationContext(), "Count time = "+cTime, Toast.LENGTH_LONG).show();
            Intent i = new Intent(ServiceTest.this, PopUnlock.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(i);
            count++;
    	}
    	
	}
	
	public void onDestroy() {
		
		if (sensorMgr != null) {
			sensorMgr = null;
		}
		
		counter.cancel();
		
		super.onDestroy();
		paused = true;
		wl.release();
		kl.reenableKeyguard();
        Toast.makeText(getApplicationContext(), getString(R.string.sStopMessage), Toast.LENGTH_LONG).show();
	}
	
	
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
	
		public void onFinish() {
		}
		@Override
		public void onTick(long l) {
			// Logs the remaining whole seconds, e.g. 49,999,000 ms prints 49999.
			Log.d(TAG, "->..." + l / 1000);
			
		}
	}
}
