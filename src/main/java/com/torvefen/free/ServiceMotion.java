/*
 * Watches the accelerometer and raises an alarm when the device is moved after a quiet period.
 * onCreate reads the standby time, alarm delay and sensitivity from the MyAlertPref preferences
 * and registers for sensor events. onSensorChanged samples at most once per updateInterval and
 * treats a large change in the summed axes as a shake; a shake after checkTime quiet seconds opens
 * PopUnlock and starts a countdown in startChkCode. A "pass" broadcast sets cPass, and the next
 * sensor event turns that into a reset of the countdown; otherwise, once alarmTime seconds pass,
 * the service closes the popup, records detect=yes, opens AlarmDisplay and stops itself.
 */
package com.torvefen.free;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

public class ServiceMotion extends Service implements SensorEventListener{
	
	private static final String TAG = "TimeCount";
	private static final int NOTIFICATION_ID = 0;
	private static final int SHAKE_THRESHOLD = 100;

    /**
     * Minimum gap in milliseconds between two samples that are compared; derived from the
     * motionSensor setting in onCreate.
     */
    private int updateInterval;
    /**
     * Quiet seconds that must pass before a shake counts; the stored value is one less than the
     * setting because the test is a strict greater-than on whole seconds.
     */
    private int checkTime;

    private long curDetect;
    private long startDetect;
    /**
     * Seconds the unlock popup waits before the alarm, again one less than the setting; -1 means
     * no popup is shown.
     */
    private int alarmTime;
    /**
     * Time of the shake that started the countdown; 0 or -1 means no countdown is running, since
     * only positive values are checked.
     */
    private long startChkCode;
    private SensorManager sensorMgr;
    Sensor mSensor;
    private float x;
    private float y;
    private float z; // 가속도 센서의 값을 가져오기 위한 변수
    private float last_x;//갱신 이전의 X값
    private float last_y;//갱신 이전의 Y값
    private float last_z;//갱신 이전의 Z값
    private long lastUpdate = -1;//마지막 갱신 시각
    private PowerManager pm;
    private PowerManager.WakeLock wl;
    private PowerManager.WakeLock mWakeLock = null;
    private KeyguardManager.KeyguardLock mKeyguardLock = null;
    /**
     * Set to "y" by passReceiver and consumed on the next accelerometer event, so the reset
     * happens on the sensor path rather than in the receiver.
     */
    private String cPass="n";
    private int count=0;
    
    private String ss = null;
    boolean paused = false;
    
    
	SharedPreferences alertSetting;
	
    public IBinder onBind(Intent arg0) {
        return null;
    }
    
	@Override
	public void onCreate() {
		super.onCreate();

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF) ;
        registerReceiver(mReceiver, filter);

        IntentFilter ps = new IntentFilter("pass") ;
        registerReceiver(passReceiver, ps);
		
        Log.v("shake service startup", "registering for shake");
		
		//Load Setting
        alertSetting = getSharedPreferences("MyAlertPref",MODE_PRIVATE);
        String stime = alertSetting.getString("standbyTime",null);
        String aafter = alertSetting.getString("alarmAfter",null);
        int msensor = alertSetting.getInt("motionSensor",0);
        
        // Higher sensitivity gives shorter sampling gaps, e.g. motionSensor 3 gives (10-3)*100 =
        // 700 ms and 0 gives 1000 ms.
        updateInterval = (10-msensor)*100;
		
		startDetect=System.currentTimeMillis();

        // A standby value matching none of these strings leaves checkTime at 0.
        if (stime.equals("15 Sec")) {
        	checkTime = 14;
        } else if (stime.equals("30 Sec")) {
        	checkTime = 29;
        } else if (stime.equals("1 Minute")) {
        	checkTime = 59;
        } else if (stime.equals("2 Minutes")) {
        	checkTime = 119;        	
        } else if (stime.equals("5 Minutes")) {
        	checkTime = 299;        	
        }
        // Example: "3 Sec" stores 2, and the alarm fires once (now-startChkCode)/1000 reaches 3,
        // since 3 > 2.
        if (aafter.equals("Immediately")){
        	alarmTime = -1;
        } else if (aafter.equals("1 Sec")){
        	alarmTime = 0;	
        }else if (aafter.equals("2 Sec")){
        	alarmTime = 1;
        }else if (aafter.equals("3 Sec")){
        	alarmTime = 2;	
        }else if (aafter.equals("5 Sec")){
        	alarmTime = 4;	
        }else if (aafter.equals("10 Sec")){
        	alarmTime = 9;	
        }else if (aafter.equals("15 Sec")){
        	alarmTime = 14;	
        }else if (aafter.equals("20 Sec")){
        	alarmTime = 19;	
        }
        
        
		// 매니져생성
		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		
		
		mSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		sensorMgr.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	public void onAccuracyChanged(Sensor s, int arg1) {
		
	}
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
		{
			return;
		}
		else {
			// 이벤트를 일으킨 정보가 accelerometor 일때

            long curTime = System.currentTimeMillis();

            // A received pass restarts the quiet period and cancels any running countdown before
            // the countdown check below.
            if (cPass.equals("y")){
                startDetect = System.currentTimeMillis();
            	count = 0;
            	cPass = "n";
            	startChkCode = -1;
            }
            
            if (startChkCode>0){
            	long aTime =(curTime-startChkCode)/1000L;
            	// With alarmTime -1 ("Immediately") any elapsed time, even 0 s, exceeds it, so the
            	// alarm starts on the next accelerometer event after the shake.
            	if (aTime > alarmTime){
            		startChkCode = -1;
                    sendBroadcast(new Intent("close"));
                    Log.d(TAG, "close first popup");
                    if (cPass.equals("n")){
                	
                	// Records the detection in the shared preferences before AlarmDisplay opens,
                	// so the activity can read it.
                	SharedPreferences.Editor prefEditor = alertSetting.edit();
        			
                	prefEditor.putString("detect","yes");
                	prefEditor.commit();
            		
        	        Intent alarm = new Intent(ServiceMotion.this, AlarmDisplay.class);
        	        alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	        getApplication().startActivity(alarm);
                    Log.d(TAG, "open alarm");

        	        startDetect = System.currentTimeMillis();
        	        count = 0;
        	        stopSelf();

                    }
            	
                    cPass = "n";	
            	}
            }
        	
        	// lastUpdate starts at -1, so the first event always passes and its diffTime is the
        	// whole clock value, which makes its speed close to zero.
        	if ((curTime - lastUpdate) > updateInterval){
        		
        		long diffTime = (curTime - lastUpdate);
        		lastUpdate = curTime;
        		
        		x = event.values[0];
        		y = event.values[1];
        		z = event.values[2];
        		//현재의 위치 - 이전의 위치를 한값으로 더하고 시간차로 나눠서 속도를 얻어냄
        		float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
        		//속도가 SHAKE_THRESHOLD 보다 클때 잡았다 놓았다를 구분함
                Log.d(TAG, "["+startDetect+"] Count - >"+count);
        		// Speed is |Δ(x+y+z)| / ms * 10000; e.g. a summed change of 8 over 800 ms gives
        		// 100, which is not above the threshold, while 12 over 800 ms gives 150 and counts
        		// as a shake.
        		if (speed > SHAKE_THRESHOLD) {
        			
        			curDetect = System.currentTimeMillis();
        			long cTime = (curDetect-startDetect)/1000L;
                    
        			Log.d(TAG, "shake");

                    // Only a shake that follows more than checkTime seconds without a shake arms
                    // the alarm; with checkTime 14 that is 15 whole seconds.
                    if(cTime>checkTime){
                    	count = 0;
                        if(alarmTime>=0){
                            Intent i = new Intent(ServiceMotion.this, PopUnlock.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplication().startActivity(i);
                        }
                    	// Starts the countdown even when no popup was opened, so alarmTime -1
                    	// still leads to the alarm.
                    	startChkCode = curDetect;
                    }
        			// Every shake restarts the quiet period, so continuous movement never reaches
        			// checkTime.
        			startDetect = curDetect;
                    count=0;
        		}
            	last_x=x; // 현재 위치를 기억한다.
        		last_y=y;
        		last_z=z;
        		

                count++;
        	}
        	
		}
	}

	public BroadcastReceiver mReceiver = new BroadcastReceiver()  {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))  {
				Log.v("shake mediator screen off",  "trying re-registration");
			}
		}
	};

    /**
     * Any broadcast with action "pass" sets the flag; the intent's contents are not read.
     */
    private final BroadcastReceiver passReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cPass="y";
        }
    };

	public boolean onKeyDown(int keyCode, KeyEvent event) {// 키가 눌러졌을 때
			switch (keyCode) {

				case KeyEvent.KEYCODE_POWER:

					Toast.makeText(this, "Pressed Power", Toast.LENGTH_SHORT)
							.show();
					break;

			}
		return true;
	}
	
	
	/**
	 * Unregisters the sensor listener and both receivers that onCreate registered.
	 */
	public void onDestroy() {

		if (sensorMgr != null) {
			sensorMgr.unregisterListener(this);
			sensorMgr = null;
		}
		
		super.onDestroy();
		paused = true;
		unregisterReceiver(mReceiver);
        unregisterReceiver(passReceiver);
	}

}
