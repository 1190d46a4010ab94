/*
 * Static helper that registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS. It turns those
 * broadcasts whose reason extra is "homekey" into HomeKeyListener.homeKey calls. A single receiver
 * reference is held in a static field, so register and unregister are meant to be paired on the
 * same context.
 */
package com.selderix.enterprisemodeldesktop.activity.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.selderix.enterprisemodeldesktop.tool.LogTool;

import java.util.List;

public class HomeReceiverUtil {

    static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    /**
     * Holds only the receiver from the latest registerHomeKeyReceiver call; a second registration
     * replaces this reference.
     */
    private static BroadcastReceiver mHomeReceiver;

    public static void registerHomeKeyReceiver(Context context, final HomeKeyListener listener) {
        mHomeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                homeFinish(intent, context ,listener);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeReceiver, filter);
        LogTool.info("mHomeReceiver注册");
    }

    /**
     * Clears the field after unregistering, so a second call does nothing.
     */
    public static void unregisterHomeKeyReceiver(Context context) {
        Log.d("HomeReceiver", "销毁home的广播");
        if (null != mHomeReceiver) {
            context.unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
            Log.d("HomeReceiver","已经注销了");
        }
    }

    /**
     * Other reason values sent with this broadcast are ignored, as are a missing reason and a null
     * listener; only "homekey" reaches the listener.
     */
    private static void homeFinish(Intent intent ,Context context ,HomeKeyListener listener) {
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if( reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                if (listener != null) {
                    listener.homeKey();
                }
            }
        }
    }

    /**
     * Asks for one running task and returns the class name of that task's top activity, or null
     * when the list is null or empty.
     */
    private static String getTopActivity(Context context){
        String topActivityClassName=null;
        ActivityManager activityManager =  (ActivityManager)(context.getSystemService(android.content.Context.ACTIVITY_SERVICE ));

        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if(runningTaskInfos != null && runningTaskInfos.size() > 0){
            ComponentName topActivity=runningTaskInfos.get(0).topActivity;
            topActivityClassName=topActivity.getClassName();
        }
        return topActivityClassName;
    }

    public interface  HomeKeyListener {
        void homeKey();
    }

}
