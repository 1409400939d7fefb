/*
 * Checks that the home-screen widget mirrors the "movingMonitor" preference and that changing it
 * starts or stops ServiceMotion. Each test resets the stored preferences, places a widget, then
 * either taps it twice or saves from the Setting activity. After each action it reads back the
 * preference, the started or stopped service, the posted notification and the widget's icon
 * resource.
 */
package com.torvefen.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ToggleButton;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's AppWidgetManager stands in for the home screen. It applies updates by widget id
 * only, so the icon that Widget sends by ComponentName after a tap is not shown there.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowAppWidgetManager home;
	private int widgetId;

	@Before
	public void storeDefaults() {
		// Committing synchronously before each test gives every test the same stored preferences
		// before any widget reads them.
		TestSetup.defaults().commit();
		home = shadowOf(AppWidgetManager.getInstance(app));
	}

	private void place() {
		// Placing runs the provider's update, so the view that icon() reads is the one Widget drew
		// for this id.
		widgetId = home.createWidget(Widget.class, R.layout.widget);
	}

	private int icon() {
		ImageView view = (ImageView) home.getViewFor(widgetId).findViewById(R.id.widgetView);
		// Compares by drawable resource id, so assertions use R.drawable constants.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private void tap() {
		home.getViewFor(widgetId).findViewById(R.id.widgetView).performClick();
		// Idling the main looper runs the queued work from the click, so its effects exist before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String posted() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the notification under id 0; the stop assertion finds the stop message there, so
		// each toggle replaces the earlier one.
		return shadowOf(notifications).getNotification(0).tickerText.toString();
	}

	@Test
	public void showsWatchingStateAndATapTogglesIt() {
		place();
		assertEquals(R.drawable.ic_disable, icon());

		tap();
		assertEquals("1", TestSetup.prefs().getString("movingMonitor", null));
		assertEquals(ServiceMotion.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(app.getString(R.string.sStartMessage), posted());

		tap();
		// Turning off removes the key rather than storing another value.
		assertNull(TestSetup.prefs().getString("movingMonitor", null));
		assertEquals(ServiceMotion.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(app.getString(R.string.sStopMessage), posted());
	}

	@Test
	public void placedWhileWatchingShowsEnabledAndASaveRefreshesIt() {
		// Set before placing, so the first draw shows the watching state.
		TestSetup.prefs().edit().putString("movingMonitor", "1").commit();
		place();
		assertEquals(R.drawable.ic_enable, icon());

		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		((ToggleButton) setting.findViewById(R.id.toggleMonitor)).setChecked(false);
		setting.findViewById(R.id.imgSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Unlike a tap's update, this refresh shows up in the view read by widget id.
		assertEquals(R.drawable.ic_disable, icon());
	}
}
