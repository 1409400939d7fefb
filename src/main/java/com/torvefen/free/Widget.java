/*
 * A home-screen widget that switches a motion-monitoring service on and off with one tap. onUpdate
 * reads the stored "movingMonitor" preference, picks an enabled or disabled icon and attaches a
 * click broadcast aimed back at this provider. onReceive catches that click, flips the preference
 * through toggleUpdate, starts or stops ServiceMotion, posts a notification and redraws every
 * instance. Only the preference outlives a broadcast: any stored value means monitoring is on,
 * null means off. The fields are scratch values for a single call, so icMonitor must be set by
 * updateIcon or toggleUpdate before it is drawn.
 */
package com.torvefen.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider
{
	/**
	 * Action that marks the widget's own click broadcast, so onReceive can tell it apart from
	 * system widget broadcasts.
	 */
	private static final String ACTION_CLICK = "ACTION_CLICK";
	private RemoteViews updateViews;
	SharedPreferences alertSetting;
	private String tMor;
	private String monitor;
	private int icMonitor;
	private int widgetMsg;
	
	private static final int NOTIFICATION_ID = 0;
	
	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        updateViews = new RemoteViews(context.getPackageName(), R.layout.widget); 
        int N = appWidgetIds.length;

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];
            Intent intent = new Intent(context, Widget.class);
            intent.setAction(ACTION_CLICK);
            // With request code 0 and flags 0, every instance gets an equivalent PendingIntent, so
            // a click on any widget toggles the same shared state.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            
            // register onclick listener to PendingIntent
            updateViews.setOnClickPendingIntent(R.id.widgetView, pendingIntent);
            
            // Initial icon
        	updateIcon(context);
        	
            // icMonitor was just set by updateIcon, which rereads the preference once for each
            // widget.
            updateViews.setImageViewResource(R.id.widgetView, icMonitor);

            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
		}
    }
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Only the click action toggles; every other broadcast goes straight to the base class,
		// which routes update broadcasts to onUpdate.
		if (intent.getAction().equals(ACTION_CLICK))
		{
			toggleUpdate(context);
			
			// A fresh RemoteViews carries the icon toggleUpdate just chose, and updating by
			// ComponentName pushes it to all instances of this widget at once.
			updateViews = new RemoteViews(context.getPackageName(), R.layout.widget);
            updateViews.setImageViewResource(R.id.widgetView, icMonitor);

			ComponentName cn = new ComponentName(context, Widget.class);
			AppWidgetManager.getInstance(context).updateAppWidget(cn, updateViews);
		}
		super.onReceive(context, intent);
	}
	
	/**
	 * Reads the preference without changing it; any stored string counts as enabled.
	 */
	public void updateIcon(Context context)
	{
		alertSetting = context.getSharedPreferences("MyAlertPref", Context.MODE_PRIVATE);
		monitor = alertSetting.getString("movingMonitor",null);
		if (monitor != null)
		{
			icMonitor = R.drawable.ic_enable;
		}
		else
        {
            icMonitor = R.drawable.ic_disable;
        }
	}
	
	// Toggle motion detect and sensor
    public void toggleUpdate(Context context)
    {
    	alertSetting = context.getSharedPreferences("MyAlertPref", Context.MODE_PRIVATE);
		monitor = alertSetting.getString("movingMonitor",null);

    	// Example: with nothing stored, a click stores "1", starts ServiceMotion and posts the
    	// start message; the next click finds "1", stores null, stops the service and posts the
    	// stop message.
    	if(monitor != null)
    	{
    		tMor = null;
    		icMonitor = R.drawable.ic_disable;
    		
    		//stop service
    		stopMotion(context);
    		sendnotification(context,context.getString(R.string.app_name),context.getString(R.string.sStopMessage));
    	}
    	else
    	{
    		tMor = "1";
    		icMonitor = R.drawable.ic_enable;
    		
    		//start service
    		startMotion(context);
    		sendnotification(context,context.getString(R.string.app_name),context.getString(R.string.sStartMessage));
    	}
    	// putString with null removes the key, so the next read returns null and the following
    	// click turns monitoring back on; commit writes synchronously before the icon is redrawn.
    	SharedPreferences.Editor prefEditor = alertSetting.edit();
		prefEditor.putString("movingMonitor",tMor);
		prefEditor.commit();
    }
    
    protected void sendnotification(Context context, String title, String message)
	{
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        
        int icon = R.drawable.untouchme_notice;
        CharSequence tickerText = message;
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);

        CharSequence contentTitle = title;
        CharSequence contentText = message;

        Intent notificationIntent = new Intent(context, Setting.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        notification.flags = Notification.FLAG_AUTO_CANCEL;
        
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        
        // The fixed ID 0 makes each start or stop notice replace the previous one; tapping it
        // opens Setting and dismisses it.
        mNotificationManager.notify(NOTIFICATION_ID, notification);
	}
    
    //start Service
    public void startMotion(Context context)
    {
    	// Both startMotion and stopMotion name ServiceMotion by explicit class, so stopMotion ends
    	// the service that startMotion began.
    	Intent i = new Intent(context, ServiceMotion.class);
    	context.startService(i);
    }
    
    public void stopMotion(Context context)
    {
    	Intent i = new Intent(context, ServiceMotion.class);
    	context.stopService(i);
    }
}
