/*
 * Reacts to connectivity broadcasts by deciding whether to post a reminder notification while the
 * app is not in the foreground. When a network becomes available, onReceive reads the saved time
 * and life count, checks three elapsed-time rules and passes the results to judgePushType.
 * judgePushType picks at most one notification type, guided by a rotating saved index, and
 * pushNotification posts it and updates the rule state. All state lives as strings in one private
 * preferences file, so the methods share nothing but those keys.
 */
package org.cocos2dx.cpp;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.easygame.panda.legend.R;

import java.util.List;

public class PushReceiver extends BroadcastReceiver
{
    // preference var
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Keys in PREFS_NAME; every value is stored as a string and parsed back, so a non-numeric
     * value makes a parse throw, which onReceive catches and then pushes nothing.
     */
    public static final String RECORD_TIME_SECONDS = "recordTimeSeconds";
    public static final String RECORD_LIFE_NUM = "recordLifeNum";
    public static final String PUSH_TYPE_INDEX_NAME = "pushTypeIndex";
    /**
     * Enable flags are "1" or "0" and read as "1" when absent; pushNotification writes "0" to both
     * after posting type 1 or type 2.
     */
    public static final String PUSH_TYPE1_ENABLE = "pushType1Enable";
    public static final String PUSH_TYPE2_ENABLE = "pushType2Enable";
    /**
     * Day counter for rule 3; it is read as 0 when absent and capped at 7 by pushNotification.
     */
    public static final String PUSH_TYPE3_DAYS_COUNTER = "pushType3DaysCounter";
    
    // push type
    public static final int TOTAL_PUSH_TYPES = 3;
    
	// constants
	public static final int TIME_SECONDS_OF_ADD_LIFE = 900;
	public static final int MAX_LIFE_NUM = 5;
	/**
	 * Set by pushNotification to 1 for type 2 and to 0 for types 1 and 3; being static, it keeps
	 * its last value for the life of the process.
	 */
	public static int PUSH_GIVE_LIFE = 0;

	@Override
    public void onReceive(Context context, Intent intent)
    {
    	Log.d("TXM", "PushReceiver onReceive");

		String action = intent.getAction();
    	if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
    	{
    		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo net = cm.getActiveNetworkInfo();
    		
    		// Only an active network that reports itself available goes on to the rule checks.
    		if (net != null && net.isAvailable())
    		{
    			Log.d("TXM", "network connected");
    			
    			try
    			{
    				// check time interval and current life value 
    				long currTimeSeconds = System.currentTimeMillis()/1000;
        			// With no saved time, now is used, so deltaTime is 0 and the checks below are
        			// skipped; with no saved life count, MAX_LIFE_NUM is used, meaning no lives
        			// are missing.
        			String readTimeStr = getSavedValue(context, RECORD_TIME_SECONDS, Long.toString(currTimeSeconds));
        			String readLifeStr = getSavedValue(context, RECORD_LIFE_NUM, Integer.toString(MAX_LIFE_NUM));
        			Log.d("TXM", "readTimeStr = "+readTimeStr);
        			Log.d("TXM", "readLifeStr = "+readLifeStr);

        			// extract life and time value to check whether it can add more life or does not
        			int lifeNum = Integer.parseInt(readLifeStr);
        			long recordTimeSeconds = Long.parseLong(readTimeStr);
        			long deltaTime = currTimeSeconds - recordTimeSeconds;
        			Log.d("TXM", "deltaTimeSeconds = "+Long.toString(deltaTime));
        			
        			// A zero or negative gap, such as a record made this second or a clock set
        			// back, does nothing.
        			if (deltaTime > (0))
        			{
                        // check rule #1
        				boolean cond1 = false;
            			boolean cond2 = false;
            			boolean cond3 = false;
        				int type1Enable = Integer.parseInt(getSavedValue(context, PUSH_TYPE1_ENABLE, "1"));
            			int type2Enable = Integer.parseInt(getSavedValue(context, PUSH_TYPE2_ENABLE, "1"));
            			int type3DayIndex = Integer.parseInt(getSavedValue(context, PUSH_TYPE3_DAYS_COUNTER, "0"));
        				// Rule 1 needs one full 900-second interval per missing life, using
        				// integer division. Example: lifeNum 2 means 3 missing, so 2700 s passes
        				// (2700/900 = 3) but 2699 s fails (2699/900 = 2). With a full life count
        				// the right side is 0, so any positive gap passes while type 1 is enabled.
        				if (((deltaTime/TIME_SECONDS_OF_ADD_LIFE) >= (MAX_LIFE_NUM-lifeNum) ) && (type1Enable==1))
        				{
        					cond1 = true;
        					Log.d("TXM", "cond1 = true");
        				}
        				// check rule #2
        				if ((deltaTime>=1800) && (type2Enable==1))
        				{
        					// Rule 2 needs at least 1800 seconds and an enabled type 2.
        					cond2 = true;
        					Log.d("TXM", "cond2 = true");
        				}
        				// check rule #3
        				if (deltaTime >= ((type3DayIndex+1)*24*3600))
        				{
        					// Rule 3 ignores the enable flags and needs (counter+1) days: counter
        					// 0 gives 86400 s, and the cap of 7 gives at most 691200 s.
        					cond3 = true;
        					Log.d("TXM", "cond3 = true");
        				}
        				// check whether it can push
        				judgePushType(context, cond1, cond2, cond3);
        			}
    			}
    			catch (Exception e)
    			{
    				// Any parse or lookup failure ends this broadcast without a notification.
    				e.printStackTrace();
    				Log.d("TXM", "Fuck!! push get some error!");
    			}
    			
    		}
    		else
    		{
    			Log.d("TXM", "network disconnected");
    		}
    	}
    }

	/**
	 * Posts only when the app is not on top. With all three rules true, the saved index chooses
	 * the type. With two true, the index is used if it names one of the pair; otherwise the first
	 * type of the pair is posted and the index is left alone. With one true, that type is posted
	 * and the index always advances.
	 */
	private void judgePushType(Context context, boolean cond1, boolean cond2, boolean cond3)
	{
		// collect all true conditions for judging whether we should send the notification or not
		// push each type in turn, following the saved type index
		if (isRunningApp(context, context.getPackageName())==false)
		{
			int pushTypeIndex = Integer.parseInt(getSavedValue(context, PUSH_TYPE_INDEX_NAME, "0"));
			Log.d("TXM", "pushTypeIndex = "+Integer.toString(pushTypeIndex));
			// think about there are more than one condition are true, where shows multiple minutes or days has pass by
			if (cond1 && cond2 && cond3)
			{
				// An index outside 0–2 posts nothing here, yet the modulo write below still moves
				// it back into range.
				if (pushTypeIndex==0)
				{
					pushNotification(context, "pushType1");
				}
				else if (pushTypeIndex==1)
				{
					pushNotification(context, "pushType2");
				}
				else if (pushTypeIndex==2)
				{
					pushNotification(context, "pushType3");
				}
				// increment
				setSavedValue(context, PUSH_TYPE_INDEX_NAME, Integer.toString((pushTypeIndex+1)%TOTAL_PUSH_TYPES));
			}
			else if (cond1 && cond2)
			{
				// check push Type index to the same direction, and increase the Type Index value
				if (pushTypeIndex==0)
				{
					pushNotification(context, "pushType1");
					setSavedValue(context, PUSH_TYPE_INDEX_NAME, Integer.toString((pushTypeIndex+1)%TOTAL_PUSH_TYPES));
				}
				else if (pushTypeIndex==1)
				{
					pushNotification(context, "pushType2");
					setSavedValue(context, PUSH_TYPE_INDEX_NAME, Integer.toString((pushTypeIndex+1)%TOTAL_PUSH_TYPES));
				}
				else // Type Index value is 2
				{
					// Fallback case: the index names type 3, which is not in this pair, so type 1
					// is posted and the index stays at 2.
					pushNotification(context, "pushType1");
				}
			}
			else if (cond1 && cond3)
			{
				// check push Type index to the same direction, and increase the Type Index value
				if (pushTypeIndex==0)
				{
					pushNotification(context, "pushType1");
					setSavedValue(context, PUSH_TYPE_INDEX_NAME, Integer.toString((pushTypeIndex+1)%TOTAL_PUSH_TYPES));
				}
				else if (pushTypeIndex==2)
				{
					pushNotification(context, "pushType3");
					setSavedValue(context, PUSH_TYPE_INDEX_NAME, Integer.toString((pushTypeIndex+1)%TOTAL_PUSH_TYPES));
				}
				else // Type Index value is 1
				{
					// Example: with index 1 and rules 1 and 3 true, type 1 is posted and the index
					// stays 1.
					pushNotification(context, "pushType1");
				}
			}
			else if (cond2 && cond3)
			{
				// check push Type index to the same direction, and increase the Type Index value
				if (pushTypeIndex==1)
				{
					pushNotification(context, "pushType2");
					setSavedValue(context, PUSH_TYPE_INDEX_NAME, Integer.toString((pushTypeIndex+1)%TOTAL_PUSH_TYPES));
				}
				else if (pushTypeIndex==2)
				{
					pushNotification(context, "pushType3");
					setSavedValue(context, PUSH_TYPE_INDEX_NAME, Integer.toString((pushTypeIndex+1)%TOTAL_PUSH_TYPES));
				}
				else // Type Index value is 0
				{
					pushNotification(context, "pushType2");
				}
			}
			else if (cond1)
			{
				// The index advances even if it did not name type 1, for example from 2 to 0.
				pushNotification(context, "pushType1");
				setSavedValue(context, PUSH_TYPE_INDEX_NAME, Integer.toString((pushTypeIndex+1)%TOTAL_PUSH_TYPES));
			}
			else if (cond2)
			{
				pushNotification(context, "pushType2");
				setSavedValue(context, PUSH_TYPE_INDEX_NAME, Integer.toString((pushTypeIndex+1)%TOTAL_PUSH_TYPES));
			}
			else if (cond3)
			{
				pushNotification(context, "pushType3");
				setSavedValue(context, PUSH_TYPE_INDEX_NAME, Integer.toString((pushTypeIndex+1)%TOTAL_PUSH_TYPES)); // increment type
			}
		}
	}
	
	/**
	 * Every key is read from the same private preferences file, with the given default for a
	 * missing key.
	 */
	private String getSavedValue(Context context, String name, String defaultValue)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString(name, defaultValue);
	}
	
	private void setSavedValue(Context context, String name, String value)
    {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);    	
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(name, value);
		// commit writes synchronously, so the next read in this broadcast sees the new value; its
		// boolean result is ignored.
		editor.commit();
    }

	private boolean isRunningApp(Context context, String packageName)
	{
	    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Only the top task is checked; an empty list counts as not running, so a notification may
	    // be posted.
	    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
	    if (!taskInfo.isEmpty()) 
	    {
	        ComponentName componentInfo = taskInfo.get(0).topActivity;
	        if (componentInfo.getPackageName().equals(packageName)) 
	        {
	        	Log.d("TXM", "find running app : "+packageName);
	            return true;
	        }
	    }
	    Log.d("TXM", "can not find running app : "+packageName);
	    return false;
	}
	
	private void pushNotification(Context context, String pushType)
	{
		Log.d("TXM", "pushType = "+pushType);
		String pushText = null;
		if (pushType.equals("pushType1"))
		{
			// Once both flags are "0", rules 1 and 2 stay false on later broadcasts, leaving only
			// rule 3 able to fire.
			PUSH_GIVE_LIFE = 0;
			pushText = context.getString(R.string.norify_text1);
			// disable push type 1 and type 2 (rule #1 and rule #2)
			setSavedValue(context, PUSH_TYPE1_ENABLE, "0");
			setSavedValue(context, PUSH_TYPE2_ENABLE, "0");
		}
		else if (pushType.equals("pushType2"))
		{
			PUSH_GIVE_LIFE = 1;
			pushText = context.getString(R.string.norify_text2);
			// disable push type 1 and type 2 (rule #1 and rule #2)
			setSavedValue(context, PUSH_TYPE1_ENABLE, "0");
			setSavedValue(context, PUSH_TYPE2_ENABLE, "0");
		}
		else if (pushType.equals("pushType3"))
		{
			PUSH_GIVE_LIFE = 0;
			pushText = context.getString(R.string.norify_text3);
			// push type 3 should be maintained for the next duration, but increse the day counter
			int typeDayIndex = Integer.parseInt(getSavedValue(context, PUSH_TYPE3_DAYS_COUNTER, "0"));
			typeDayIndex = typeDayIndex+1;
			if (typeDayIndex > 7) typeDayIndex = 7;
			setSavedValue(context, PUSH_TYPE3_DAYS_COUNTER, Integer.toString(typeDayIndex));
			// record the new time of next notification
			setSavedValue(context, RECORD_TIME_SECONDS, Long.toString(System.currentTimeMillis()/1000));
		}
		else
		{
			// An unknown type returns before any preference or notification change.
			return;
		}
		
		Notification notification =new Notification(com.game7.sdk.R.drawable.icon, context.getString(R.string.app_name),   
	            System.currentTimeMillis());   
		
		// The notification is removed when tapped and plays the default sound.
		notification.flags = Notification.FLAG_AUTO_CANCEL;  
	    notification.defaults = Notification.DEFAULT_SOUND;  
	  
	    CharSequence contentTitle = context.getString(R.string.app_name);   
	    CharSequence contentText = pushText;  
	  	    
	    Intent notificationIntent=new Intent(context, AppActivity.class);  
	    // A receiver context is not an activity, so starting AppActivity from it needs a new task.
	    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	// This line is used to new a activity to create a new task stack 
	  
	    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes it on
	    // each push.
	    PendingIntent contentIntent=PendingIntent.getActivity(context, 0, notificationIntent,  
	            PendingIntent.FLAG_UPDATE_CURRENT);  
	  
	    notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);   
	    NotificationManager notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
	    // The fixed id 0 makes each new push replace the one already shown.
	    notificationManager.notify(0, notification);
	}
}
