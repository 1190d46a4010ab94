/*
 * Lets the user choose which launcher apps are whitelisted. onCreate sets the master switch from
 * the stored all-selected flag, then initValue lists launcher activities, builds the per-app
 * adapter and only then attaches the master switch listener. A user toggle of the master switch
 * either saves every listed package, or deletes all whitelist rows but one and clears the default
 * launch app. After each change the master switch stays unclickable for about one second, timed by
 * myHandler.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.adapter.SwitchAppAdapter;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsTable;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;

import java.util.List;

import org.litepal.LitePal;

/**
 * <ul type="disc">
 * <li>Description：Whitelist of launcher apps. This Activity includes a list with a switch for each app fetched from the package manager and a switch that selects or clears all of them. Clearing all keeps this app itself in the whitelist.
 * </ul>
 */
public class SettingsWhiteListAppsActivity extends BaseActivity {

    /***toolbar*/
    private Toolbar toolbar;
    private ListView listView;
    /**
     * Launcher activities from the package manager, shared by the adapter and by selectAll.
     */
    private List<ResolveInfo> adapterData;
    private SwitchAppAdapter adapter;
    private Switch swTotalChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_whitelist_apps);
        initToolbar();
        initUI();
        initValue();
    }

    /**
     * init toolbar
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.admin_settings40);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.loginBlue));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.back_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            transparencyBar(getColor(R.color.grayLineLight));
        }
    }

    /**
     * UI init
     */
    private void initUI() {
        listView = findViewById(R.id.lv_white_list_apps);
        swTotalChoose = findViewById(R.id.switch_total_choose);

        // Set before initValue attaches the listener, so this starting state does not run
        // selectAll or cancelAll.
        if (WhiteListAppsProxy.getAppWhiteIsAllSelected(SettingsWhiteListAppsActivity.this)) {
            swTotalChoose.setChecked(true);
        } else {
            swTotalChoose.setChecked(false);
        }

    }

    /**
     * load apps information from package manage
     */
    private void loadApps() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);


        // Flags 0 returns every activity that handles MAIN with LAUNCHER; an app with several such
        // activities appears once per activity.
        adapterData = getPackageManager().queryIntentActivities(mainIntent, 0);
    }

    private void initValue() {
        // Message 1002 schedules 1003, which makes the master switch clickable one second later.
        myHandler.sendEmptyMessage(1002);
        loadApps();
        adapter = new SwitchAppAdapter(this, adapterData);
        listView.setAdapter(adapter);
        swTotalChoose.setOnCheckedChangeListener(listener);
        // The adapter reports whether every app is now selected. This setChecked runs the master
        // listener, which locks the switch for a second but returns before changing data, because
        // the switch is not pressed.
        adapter.bindCallback(new SwitchAppAdapter.SwCallback() {
            public void setSwitch(boolean isAll) {
                swTotalChoose.setChecked(isAll);
            }
        });
    }

    /**
     * select all items in listview
     */
    private void selectAll() {
        for (ResolveInfo app : adapterData) {
            WhiteListAppsProxy.saveWhiteApp(app.activityInfo.packageName);
        }
        SettingTableProxy.setAppWhiteIsAllSelected("1");
        adapter.notifyDataSetChanged();
    }

    /**
     * cancel all the swithes in listview
     */
    private void cancelAll() {
        // Removes every whitelist row whose package name differs from the literal, so only that
        // one row survives.
        LitePal.deleteAll(WhiteListAppsTable.class, "appsPackageName != ?", "com.selderix.enterprisemodeldesktop");
        SettingTableProxy.setAppWhiteIsAllSelected("0");
        for (ResolveInfo app : adapterData) {

        }
        adapter.notifyDataSetChanged();
    }

    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            swTotalChoose.setClickable(false);
            myHandler.sendEmptyMessage(1002);
            // Only a change made by touch goes further; changes from setChecked in code stop here,
            // after the lock has already been set.
            if (!buttonView.isPressed()) {
                return;
            }
            if (isChecked) {
                selectAll();

            } else {
                cancelAll();

                // A cleared whitelist also drops the default launch app. If a package is stored,
                // its component goes to DevicManager.closeAutoRuningApp; then package and activity
                // are reset to empty and the switch value to "0".
                String packageName = SettingTableProxy.getDefaultLaunchApp();
                String className = SettingTableProxy.getDefaultLaunchAppActivity();
                if (!packageName.equals("")) {
                    ComponentName component = new ComponentName(packageName, className);
                    DevicManager.closeAutoRuningApp(component);
                }

                SettingTableProxy.setDefaultLaunchApp("");
                SettingTableProxy.setDefaultLaunchAppActivity("");
                SettingTableProxy.setDefaultLaunchAppisSwitch("0");
            }
        }
    };
    public Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1002:
                    // Drops any queued 1002 and posts 1003 after 1000 ms; when 1003 arrives, the
                    // master switch becomes clickable again.
                    myHandler.removeMessages(1002);
                    myHandler.sendEmptyMessageDelayed(1003, 1000);
                    break;
                case 1003:
                    swTotalChoose.setClickable(true);
                    myHandler.removeMessages(1002);
                    break;
                default:
            }
            return false;
        }
    });


}
