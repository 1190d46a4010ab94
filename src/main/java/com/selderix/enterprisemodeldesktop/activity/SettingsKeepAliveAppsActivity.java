/*
 * Lists every app that has a launcher activity and lets one master switch mark all of them as kept
 * alive, or clear them all. loadApps asks the package manager for the rows, which go to
 * KeepAliveSwitchAdapter. selectAll and cancelAll walk the same adapterData list, update the
 * device through DevicManager and the KeepAliveAppsTable rows, and then call notifyDataSetChanged
 * so the rows are rebuilt. The switch listener relies on adapterData and adapter, which initValue
 * sets in onCreate right after initUI attaches the listener.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.adapter.KeepAliveSwitchAdapter;
import com.selderix.enterprisemodeldesktop.db.KeepAliveAppsProxy;
import com.selderix.enterprisemodeldesktop.db.KeepAliveAppsTable;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class SettingsKeepAliveAppsActivity extends BaseActivity {
    private Switch swTotalChoose;
    private ListView listView;

    private KeepAliveSwitchAdapter adapter;
    private List<ResolveInfo> adapterData;

    private List<KeepAliveAppsTable> keepAliveAppsPkgName;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_whitelist_apps);

        initToolbar();
        initUI();
        initValue();
    }

    private void initToolbar() {
        //toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.admin_settings_keep_alive_app1);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.loginBlue));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationIcon(R.mipmap.back_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        transparencyBar(getColor(R.color.grayLineLight));
    }

    private void initUI() {
        listView = findViewById(R.id.lv_white_list_apps);
        swTotalChoose = findViewById(R.id.switch_total_choose);
        // Attaching the listener does not fire it, so opening the screen writes nothing. Only
        // later changes to the checked state reach selectAll or cancelAll.
        swTotalChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    selectAll();
                } else {
                    cancelAll();
                }
            }
        });
    }

    /**
     * Matches activities for ACTION_MAIN with CATEGORY_LAUNCHER, with flags 0. The result has one
     * ResolveInfo per matching activity, so an app with two launcher activities gives two rows and
     * is visited twice by selectAll and cancelAll.
     */
    private List<ResolveInfo> loadApps(){
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            return getPackageManager().queryIntentActivities(intent, 0);
    }

    private void initValue(){
        adapterData = loadApps();
        adapter = new KeepAliveSwitchAdapter(this, adapterData);
        listView.setAdapter(adapter);
    }

    /**
     * Stores each listed package once and tells the device about every listed app, whether or not
     * its row is on screen.
     */
    private void selectAll(){
        // Packages are gathered here and saved in one batch after the loop rather than one at a
        // time.
        List<KeepAliveAppsTable> keepAliveApps = new ArrayList<>();
        for (ResolveInfo eachAppData : adapterData) {
            keepAliveApps.add(new KeepAliveAppsTable(eachAppData.activityInfo.packageName));
            // The device call gets both the package name and the activity class name, whereas
            // cancelAll removes by package name only.
            DevicManager.setKeepAlive(new ComponentName(eachAppData.activityInfo.packageName, eachAppData.activityInfo.name));
        }
        // saveTables skips packages already stored
        KeepAliveAppsProxy.saveTables(keepAliveApps);
        // The adapter rebuilds every row after the table change.
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the whole table, including rows for packages not shown in this list, and removes
     * keep-alive on the device for every listed app.
     */
    private void cancelAll(){
        for (ResolveInfo eachAppData : adapterData) {
            DevicManager.setRemoveAlive(eachAppData.activityInfo.packageName);
        }
        LitePal.deleteAll(KeepAliveAppsTable.class);
        // Called after the table is cleared, so the adapter rebuilds rows once both the device and
        // the table changes are done.
        adapter.notifyDataSetChanged();
    }
}
