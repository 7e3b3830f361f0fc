/*
 * Drives the notification plugin through the launched game's renderer and checks three things: the
 * LOG entry in the manager's shared preferences, the alarms Robolectric records and the Flurry
 * stub's calls. Scheduling writes a LOG entry of the form time in
 * milliseconds|message|null|source; and sets an RTC_WAKEUP alarm. An s3check alarm stays scheduled
 * beside it while notifications are on. Clearing removes only the game's own alarms and entries.
 * Switching off removes everything and blocks scheduling until notifications are switched on
 * again.
 */
package com.nordanix.plugins.anotificationsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Looper;

import com.flurry.android.FlurryAgent;
import com.nordanix.blammo.Blammo;
import com.nordanix.blammo.BlammoRenderer;
import com.nordanix.blammo.Game;
import com.nordanix.engine.Engine;
import com.nordanix.stardomng.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	/**
	 * One hour ahead, in seconds, the unit that scheduleNotification takes; the alarm and the LOG
	 * entry hold it in milliseconds.
	 */
	private final long t = System.currentTimeMillis() / 1000 + 3600;
	private Blammo blammo;
	private BlammoRenderer r;
	private SharedPreferences prefs;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		Engine.reset();
		// The manager keeps the preferences of the first game of the JVM; this game brings its own.
		Field sprefs = ANotificationManager.class.getDeclaredField("sprefs");
		sprefs.setAccessible(true);
		sprefs.set(null, null);
		blammo = Game.launch();
		r = Game.renderer();
		prefs = blammo.getSharedPreferences(ANotificationManager.SHAREDPREF_NAME, 0);
		alarms = shadowOf(blammo.getSystemService(AlarmManager.class));
		// Cleared so that toggled() sees only this test's events.
		FlurryAgent.calls.clear();
	}

	@Test
	public void scheduledNotificationShowsAndOpensTheGame() throws Exception {
		r.scheduleNotification(t, "Your show is ready!", "Go", "", 1, 0);
		assertEquals(t * 1000 + "|Your show is ready!|null|game;", prefs.getString("LOG", null));
		assertEquals("[s3check, Your show is ready!]", messages().toString());
		// Alarms are listed by time, so the notification's alarm is found by the position of its
		// message rather than assumed to be first.
		ScheduledAlarm alarm = alarms.getScheduledAlarms().get(messages().indexOf("Your show is ready!"));
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(t * 1000, alarm.triggerAtTime);

		// Firing both alarms and draining the main looper shows one notification in all.
		alarm.operation.send();
		alarms.getScheduledAlarms().get(messages().indexOf("s3check")).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf(blammo.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, shown.size());
		Notification n = shown.get(0);
		assertEquals("Stardom NG", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your show is ready!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.app_icon, n.getSmallIcon().getResId());
		// Tapping the notification opens the Blammo activity.
		assertEquals(Blammo.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// Clearing cancels the game's alarm and removes its LOG entry but keeps s3check.
		r.clearAllNotifications();
		assertEquals("[s3check]", messages().toString());
		assertNull(prefs.getString("LOG", null));
		r.toggleNotifications(false);
		assertEquals(0, r.notificationsAreEnabled());
	}

	@Test
	public void switchedOffCancelsAndSchedulesNothingUntilSwitchedOn() {
		r.scheduleNotification(t, "Soon", "", "", 1, 0);
		r.toggleNotifications(false);
		// Switching off while already off logs no second event.
		r.toggleNotifications(false);
		assertEquals("[logEvent|NOTIFICATIONS_TOGGLED|{value=false}]", toggled().toString());
		assertEquals(Collections.emptyList(), messages());
		// While off, scheduling adds no alarm and no LOG entry.
		r.scheduleNotification(t + 60, "Later", "", "", 1, 0);
		assertEquals(Collections.emptyList(), messages());
		assertNull(prefs.getString("LOG", null));

		r.toggleNotifications(true);
		assertEquals("logEvent|NOTIFICATIONS_TOGGLED|{value=true}", toggled().get(1));
		assertEquals(1, r.notificationsAreEnabled());
		// Switching on restores only s3check; the notification cancelled while off is not
		// scheduled again.
		assertEquals("[s3check]", messages().toString());
	}

	@Test
	public void clearingKeepsOtherSourcesOnlyWhileEnabled() {
		// A server entry seeded in LOG, in the same layout the game writes.
		prefs.edit().putString("LOG", "5000|From server|null|server;").commit();
		// The message contains the entry separator ';', yet clearing still removes just the game's
		// entry.
		r.scheduleNotification(t, "Soon; really", "", "", 1, 0);
		r.clearAllNotifications();
		assertEquals("[s3check]", messages().toString());
		assertEquals("5000|From server|null|server;", prefs.getString("LOG", null));
		// Switching off drops the server entry too.
		r.toggleNotifications(false);
		assertNull(prefs.getString("LOG", null));
	}

	private List<String> toggled() {
		List<String> found = new ArrayList<String>();
		for (String call : FlurryAgent.calls) {
			if (call.contains("NOTIFICATIONS_TOGGLED")) {
				found.add(call);
			}
		}
		return found;
	}

	/** The message of each alarm, in the order of the scheduled list (by time). */
	private List<String> messages() {
		List<String> found = new ArrayList<String>();
		for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
			// Each alarm's message is read from the message extra of its pending intent.
			found.add(shadowOf(a.operation).getSavedIntent().getStringExtra("message"));
		}
		return found;
	}
}
