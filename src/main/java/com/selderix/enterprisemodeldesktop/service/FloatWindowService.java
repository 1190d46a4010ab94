/*
 * Shows a full-width overlay strip, 120 pixels high, at the top of the screen, displaying a title
 * supplied by the binding client. A client binds with an Intent carrying a "titleName" extra,
 * which onBind stores. Calling showFloatWindow() on the returned binder then inflates the layout,
 * fills in that title and adds the view through the WindowManager, and onUnbind removes it again.
 * The title therefore has to arrive through onBind before showFloatWindow() runs.
 */
package com.selderix.enterprisemodeldesktop.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.tool.LogTool;

public class FloatWindowService extends Service {
    private MyBinder myBinder;
    private LinearLayout mFloatingLayout;
    private LayoutInflater inflater;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private View mFloatingView;
    private TextView tvTileName;
    private String titleName;

    @Override
    public IBinder onBind(Intent intent) {
        // A missing extra leaves titleName null by the time initFloating() fills in the text view.
        titleName = intent.getStringExtra("titleName");
        // Every bind gets the single binder created in onCreate(), so all clients drive the same
        // view fields.
        return myBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogTool.info("---------- onUnbind() -----------");
        // The floating view only exists if showFloatWindow() actually added it
        if (wm != null && mFloatingView != null) {
            wm.removeView(mFloatingView);
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myBinder = new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogTool.info("---------- onDestroy() -----------");
        if (mFloatingLayout != null) {
            wm.removeView(mFloatingLayout);
            LogTool.info("移除悬浮窗");
        }
    }

    public class MyBinder extends Binder {
        /**
         * Each call inflates and adds a fresh view and overwrites mFloatingView, so onUnbind only
         * removes the most recent one.
         */
        public void showFloatWindow() {
            initFloating();
        }
    }

    private void initFloating() {
        // Below API 23, or without overlay permission, nothing is shown and wm stays null, which
        // is the case onUnbind guards against.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (Settings.canDrawOverlays(getApplicationContext()))) {
            // 赋值WindowManager&LayoutParams.
            wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            mFloatingView = View.inflate(getApplicationContext(), R.layout.service_float, null);
            tvTileName = mFloatingView.findViewById(R.id.tv_quick_settings);
            tvTileName.setText(titleName);
            wmParams = new WindowManager.LayoutParams();
            // From API 26 on, only TYPE_APPLICATION_OVERLAY is accepted for app overlays, while
            // older releases use the system-alert type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            wmParams.format = PixelFormat.RGBA_8888;
            wmParams.gravity = Gravity.END | Gravity.TOP;
            wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height is a raw pixel count, not dp, so the strip's physical size varies with
            // screen density.
            wmParams.height = 120;
            // Not focusable, so key input and the soft keyboard keep going to the window
            // underneath.
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            //显示悬浮窗
            wm.addView(mFloatingView, wmParams);
            LogTool.info("添加悬浮窗");
        }
    }
}
