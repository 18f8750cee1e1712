/*
 * Robolectric tests of PushReceiver, which answers a connectivity broadcast by choosing a reminder
 * text from the state saved in shared preferences. The push helper writes that state, sends the
 * broadcast, idles the main looper and reads notification 0. The table test checks both the text
 * picked and the index left behind, and the other tests cover the third type's day counter, what
 * blocks a push, and the notification's title and tap target.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.easygame.panda.legend.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(PushReceiver.PREFS_NAME, Context.MODE_PRIVATE);
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Saves the app's state, sends the connectivity broadcast and answers the pushed text, or null. */
	private String push(long secondsAgo, int lives, int type1, int type2, int days, int index) {
		// Cleared so an earlier case's notification is never read as this one's.
		notifications.cancelAll();
		// clear() drops keys from earlier cases, and commit() writes at once, before the broadcast
		// reads them. Every value is stored as a string, the time in seconds.
		prefs.edit().clear()
				.putString(PushReceiver.RECORD_TIME_SECONDS, Long.toString(System.currentTimeMillis() / 1000 - secondsAgo))
				.putString(PushReceiver.RECORD_LIFE_NUM, Integer.toString(lives))
				.putString(PushReceiver.PUSH_TYPE1_ENABLE, Integer.toString(type1))
				.putString(PushReceiver.PUSH_TYPE2_ENABLE, Integer.toString(type2))
				.putString(PushReceiver.PUSH_TYPE3_DAYS_COUNTER, Integer.toString(days))
				.putString(PushReceiver.PUSH_TYPE_INDEX_NAME, Integer.toString(index)).commit();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The receiver runs on the main looper, so idling delivers the broadcast.
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(notifications).getNotification(0);
		return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	private String saved(String name) {
		return prefs.getString(name, null);
	}

	@Test
	public void eachCombinationOfRulesPicksATypeAndMovesTheIndex() {
		String type1 = app.getString(R.string.norify_text1);
		String type2 = app.getString(R.string.norify_text2);
		String type3 = app.getString(R.string.norify_text3);
		long day = 24 * 3600;
		// {seconds ago, lives, type1 enable, type2 enable, days counter, index, pushed, index after}
		Object[][] rows = {
				{ 100L, 5, 1, 1, 0, 0, type1, "1" },          // rule 1
				{ 2000L, 0, 1, 1, 0, 2, type2, "0" },         // rule 2
				{ day, 0, 0, 0, 0, 1, type3, "2" },           // rule 3
				{ day, 5, 1, 1, 0, 2, type3, "0" },           // rules 1, 2 and 3 by the index
				{ day, 5, 1, 1, 0, 7, null, "2" },            // rules 1, 2 and 3 with an index out of range
				{ 2000L, 5, 1, 1, 0, 1, type2, "2" },         // rules 1 and 2 by the index
				{ 2000L, 5, 1, 1, 0, 2, type1, "2" },         // rules 1 and 2, index 2 stays
				{ day, 5, 1, 0, 0, 1, type1, "1" },           // rules 1 and 3, index 1 stays
				{ day, 0, 0, 1, 0, 0, type2, "0" },           // rules 2 and 3, index 0 stays
				{ day, 0, 0, 1, 0, 2, type3, "0" },           // rules 2 and 3 by the index
				{ 1000L, 1, 1, 1, 0, 0, null, "0" },          // no rule holds
		};
		// Trace of the fourth row: a day ago, 5 lives and both enables set, so all three rules
		// hold; index 2 picks type 3 and the saved index wraps to 0.
		for (Object[] row : rows) {
			String pushed = push((Long) row[0], (Integer) row[1], (Integer) row[2], (Integer) row[3], (Integer) row[4], (Integer) row[5]);
			String name = Arrays.toString(row);
			assertEquals(name, row[6], pushed);
			assertEquals(name, row[7], saved(PushReceiver.PUSH_TYPE_INDEX_NAME));
		}
		// A type 1 push clears both enable flags and leaves PUSH_GIVE_LIFE at 0; the type 2 push
		// after it sets it to 1. That field is static, so it carries over between cases.
		push(100L, 5, 1, 1, 0, 0);
		assertEquals("0", saved(PushReceiver.PUSH_TYPE1_ENABLE));
		assertEquals("0", saved(PushReceiver.PUSH_TYPE2_ENABLE));
		assertEquals(0, PushReceiver.PUSH_GIVE_LIFE);
		push(2000L, 0, 1, 1, 0, 0);
		assertEquals(1, PushReceiver.PUSH_GIVE_LIFE);
	}

	@Test
	public void typeThreeCountsDaysUpToSevenAndRestartsTheClock() {
		long day = 24 * 3600;
		// With counter 2 and three days gone, type 3 is pushed, the counter rises to 3 and the
		// record time restarts at now, within five seconds.
		assertEquals(app.getString(R.string.norify_text3), push(3 * day, 0, 0, 0, 2, 0));
		assertEquals("3", saved(PushReceiver.PUSH_TYPE3_DAYS_COUNTER));
		assertTrue(Long.parseLong(saved(PushReceiver.RECORD_TIME_SECONDS)) >= System.currentTimeMillis() / 1000 - 5);
		// Ten seconds short of the three days that pushed above, with the same counter, pushes
		// nothing.
		assertNull(push(3 * day - 10, 0, 0, 0, 2, 0));
		// At counter 7 a push still comes after eight days, and the counter stays 7.
		assertNotNull(push(8 * day, 0, 0, 0, 7, 0));
		assertEquals("7", saved(PushReceiver.PUSH_TYPE3_DAYS_COUNTER));
	}

	@Test
	public void nothingIsPushedWithoutTimeOnTopOrOffline() {
		// The time is recorded just now, so none has passed and nothing is pushed even with lives
		// and enables set.
		assertNull(push(0, 5, 1, 1, 0, 0));
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		// With the app's activity on top of the task list, nothing is pushed.
		top.topActivity = new ComponentName(app, AppActivity.class);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(top));
		assertNull(push(100L, 5, 1, 1, 0, 0));
		// Tasks are cleared so only the missing network blocks the last push.
		shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(push(100L, 5, 1, 1, 0, 0));
	}

	@Test
	public void notificationShowsTheAppNameAndOpensTheApp() {
		push(100L, 5, 1, 1, 0, 0);
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
	}
}
