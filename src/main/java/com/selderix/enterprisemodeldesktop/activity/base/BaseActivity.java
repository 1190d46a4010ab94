/*
 * Base screen for the app's activities. Each created activity is registered with the application
 * object, and its base context is wrapped through MultiLanguage.setLocal. Repeated launches of the
 * same target within 50 ms are dropped. It also provides status-bar tinting, a check for a
 * wider-than-tall screen, and a full exit routine. Subclasses share mContext, which is set to the
 * activity itself in onCreate. exitApp resets stored settings and device policies through
 * SettingTableProxy and DevicManager, sends the user to the home screen, and then calls the
 * application's exit.
 */
package com.selderix.enterprisemodeldesktop.activity.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selderix.enterprisemodeldesktop.EnterpriseModelApplication;
import com.selderix.enterprisemodeldesktop.activity.lang.MultiLanguage;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;
import com.selderix.enterprisemodeldesktop.tool.LogTool;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate, so it is null until that call has run.
     */
    public Context mContext;

    /**
     * Key of the last launch that checkDoubleClick let through: a component class name or an
     * action.
     */
    private String mActivityJumpTag;

    /**
     * Uptime in milliseconds of the last launch let through, compared against the 50 ms window.
     */
    private long mClickTime;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        EnterpriseModelApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * 设置透明状态栏
     */
    public void transparencyBar(int color) {
        // On API 21 and up, the bar is drawn in the given color with dark icons and content laid
        // out behind it. On API 19 and 20 the bar is only made translucent and color is ignored.
        // Below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();

            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Runs before onCreate, so every resource lookup in the activity goes through the context
     * returned by MultiLanguage.setLocal.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        //用我们自己的上下文替换Context
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }


    /**
     * The framework's startActivity variants route through this method, so the double-launch check
     * also covers plain startActivity calls.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * A launch is keyed by its component class name, or else by its action; intents with neither
     * always pass. A launch is dropped when its key equals the last one and the last passed launch
     * is at most 50 ms old. With the last launch at uptime 1000, a repeat at 1030 is dropped (1000
     * >= 980). A repeat at 1060 passes (1000 < 1010) and becomes the new reference. Dropped
     * launches do not refresh the timestamp.
     */
    protected boolean checkDoubleClick(Intent intent) {
        String tmpActivityJumpTag;
        if (intent.getComponent() != null) {
            tmpActivityJumpTag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tmpActivityJumpTag = intent.getAction();
        } else {
            return true;
        }

        if (tmpActivityJumpTag.equals(mActivityJumpTag) && mClickTime >= (SystemClock.uptimeMillis() - 50)) {
            return false;
        }

        mActivityJumpTag = tmpActivityJumpTag;
        mClickTime = SystemClock.uptimeMillis();

        return true;
    }


    /**
     * Steps run strictly in order. The home intent is started before the first-launch and guide
     * flags are written and before the application's exit call. Only the hideAndShow result is
     * captured, and it is only logged.
     */
    public void exitApp() {
        //更改开机自启动应用为0
        SettingTableProxy.setisStart("0");
        //取消开机自启动
        SettingTableProxy.setIsStartTransparent("0");
        //清除默认launcher
        DevicManager.setDefaultLauncher();
        //显示菜单和相关选项
        boolean success = DevicManager.hideAndShow(getApplicationContext(), false);
        LogTool.info("显示相关选项结果 " + success);
        //关闭白名单
        DevicManager.whiteListRemoveAll();
        SettingTableProxy.setAppWhiteisSwitch("0");
        //关闭wlan白名单
        DevicManager.setWifiWhiteList(new ArrayList<>(), 0, 0);
        SettingTableProxy.setWifiWhiteisSwitch("0");
        //设置原生launcher为默认launcher
        DevicManager.setDefaultLauncher(new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher"));
        //退回桌面
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        //修改数据库中是否为第一次启动
        SettingTableProxy.setIsFirstLaunch("1");
        SettingTableProxy.setGuideStart("0");

        Log.d("Desktop:", "启动默认桌面:");
        EnterpriseModelApplication.getInstance().exit();
    }


    /**
     * 是否为Pad
     */
    protected boolean isPad() {
        // Uses the current display size, so the answer follows the present rotation. A phone held
        // sideways also returns true, and a square screen returns false.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return screenWidth > screenHeight;//宽大于高是Pad，否则是手机
    }
}
