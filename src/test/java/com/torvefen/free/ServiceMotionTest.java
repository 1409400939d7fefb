/*
 * Drives ServiceMotion with fake accelerometer readings while moving the system clock forward.
 * Each test stores an "alarmAfter" value and then sends readings. It then checks which activity
 * was started next, whether "close" was broadcast, what "detect" holds and whether the service
 * stopped itself.
 */
package com.torvefen.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Standby time 1 Minute, sensitivity 6 (a reading each 400 ms at most); the accelerometer is
 * Robolectric's shadow sensor, the device's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceMotionTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private ServiceMotion service;

	/**
	 * The service is created after the sensor is added, and the first reading at time zero serves
	 * as the baseline x of 0.
	 */
	private void startWatching(String alarmAfter) {
		TestSetup.defaults().putString("alarmAfter", alarmAfter).commit();
		shadowOf(sensors).addSensor(accelerometer);
		service = Robolectric.buildService(ServiceMotion.class).create().get();
		read(0, 0);
	}

	/** A reading x after the clock moved on; a change of x by 20 within a second is a movement. */
	private void read(long afterMs, float x) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(afterMs));
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, 0, 0}).build());
	}

	private void lieStillThenMove() {
		// 60.5 s passes the 1 Minute standby time. The jump of 20 after another 500 ms, which is
		// more than 400 ms, counts as a movement.
		read(60500, 0);
		read(500, 20);
	}

	/**
	 * Each call takes one intent from the queue of started activities, so a second call only sees
	 * an activity started later.
	 */
	private String nextStarted() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private boolean closeSent() {
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("close".equals(sent.getAction())) return true;
		}
		return false;
	}

	@Test
	public void movedAfterStandbyAsksForCodeThenSoundsAlarm() {
		startWatching("2 Sec");
		lieStillThenMove();
		assertEquals(PopUnlock.class.getName(), nextStarted());

		// With "2 Sec", the first second after the prompt starts nothing. After the second second,
		// "close" is sent, "detect" is "yes" and the alarm opens.
		read(1000, 20);
		assertNull(nextStarted());
		read(1000, 20);
		assertTrue(closeSent());
		assertEquals("yes", TestSetup.prefs().getString("detect", null));
		assertEquals(AlarmDisplay.class.getName(), nextStarted());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void codeWithinDelayStartsOver() {
		startWatching("2 Sec");
		lieStillThenMove();
		assertEquals(PopUnlock.class.getName(), nextStarted());
		// The idle call delivers "pass" to the service before the next readings.
		app.sendBroadcast(new Intent("pass"));
		shadowOf(Looper.getMainLooper()).idle();

		read(1000, 20);
		// Six seconds after "pass", which is longer than the 2 Sec delay, nothing has started.
		// This shows the delay was cancelled.
		read(5000, 20);
		assertNull(nextStarted());
		assertEquals("no", TestSetup.prefs().getString("detect", null));
		assertFalse(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void immediatelySoundsAlarmOnNextReadingWithoutAskingForCode() {
		startWatching("Immediately");
		lieStillThenMove();
		// With "Immediately" no prompt opens, and the alarm starts on the very next reading.
		assertNull(nextStarted());
		read(10, 20);
		assertEquals(AlarmDisplay.class.getName(), nextStarted());
	}

	@Test
	public void readingsCloserThanTheSensitivityAllowsAreSkipped() {
		startWatching("2 Sec");
		read(60500, 0);
		// A reading 300 ms after the last is under the 400 ms limit and is ignored. The next one,
		// 600 ms after the still reading, is counted.
		read(300, 20);
		assertNull(nextStarted());
		read(300, 20);
		assertEquals(PopUnlock.class.getName(), nextStarted());
	}

	@Test
	public void movedWithinStandbyTimeDoesNothing() {
		startWatching("Immediately");
		// At 30.5 s the 1 Minute standby has not passed, so even repeated jumps of 20 start
		// nothing.
		read(30000, 0);
		read(500, 20);
		read(1000, 0);
		read(1000, 20);
		assertNull(nextStarted());
		assertFalse(shadowOf(service).isStoppedBySelf());
	}
}
