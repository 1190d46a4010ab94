/*
 * Lets the user pick the default launch app from launcher activities whose packages are on the app
 * whitelist, with a switch that turns the feature on or off. The switch state and the chosen
 * package and activity are stored as strings through SettingTableProxy. Turning the switch on
 * passes the stored component to DevicManager.setAutoRunningApp; turning it off closes the
 * component and clears the stored names. onCreate runs initToolbar, then initUI to read the
 * settings and wire the switch, then initValue to load the apps and attach the adapter.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.adapter.DefaultLaunchAppAdapter;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsDefaultLaunchAppActivity extends BaseActivity {
    private LinearLayout llWhetherOpen;
    private ListView listView;
    private Toolbar toolbar;
    private TextView tvTitle;
    private Switch swWhetherOpen;
    private List<ResolveInfo> adapterData;
    private DefaultLaunchAppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_default_launch_app);
        initToolbar();
        initUI();
        initValue();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.admin_settings_default_launch_app2);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.loginBlue));
        // 添加左侧 箭头按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.back_blue);

        // Navigation OnClick
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsDefaultLaunchAppActivity.this.finish();
            }
        });
        transparencyBar(getColor(R.color.grayLineLight));
    }

    private void initUI() {
        // These two values are read once here, so the off branch closes the component stored when
        // the screen opened, not one re-read at toggle time.
        String packageName = SettingTableProxy.getDefaultLaunchApp();
        String atyName = SettingTableProxy.getDefaultLaunchAppActivity();
        String isSwitch = SettingTableProxy.getDefaultLaunchAppisSwitch();
        llWhetherOpen = findViewById(R.id.ll_whether_open);
        tvTitle = findViewById(R.id.tv_title);
        listView = findViewById(R.id.lv_default_launch_app);
        swWhetherOpen = findViewById(R.id.switch_whether_open);
        // Only "1" counts as on. The initial state is set before the listener is attached, so
        // opening the screen saves nothing and calls no DevicManager method.
        if (isSwitch.equals("1")){
            swWhetherOpen.setChecked(true);
            listView.setVisibility(View.VISIBLE);
        }else {
            swWhetherOpen.setChecked(false);
            listView.setVisibility(View.GONE);
        }
        swWhetherOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    llWhetherOpen.setBackgroundColor(getResources().getColor(R.color.loginBlue));
                    tvTitle.setText(getString(R.string.admin_settings_default_launch_app1));
                    listView.setVisibility(View.VISIBLE);
                    SettingTableProxy.setDefaultLaunchAppisSwitch("1");
                    String pkgName = SettingTableProxy.getDefaultLaunchApp();
                    String atyName = SettingTableProxy.getDefaultLaunchAppActivity();
                    // The component is passed on only when both stored names are non-empty;
                    // otherwise only the switch value is saved.
                    if (!pkgName.equals("") && !atyName.equals("")){
                        ComponentName componentName = new ComponentName(pkgName, atyName);
                        DevicManager.setAutoRunningApp(componentName);
                    }
                    // Each switch-on attaches a new adapter built over the same adapterData.
                    adapter = new DefaultLaunchAppAdapter(SettingsDefaultLaunchAppActivity.this, adapterData);
                    listView.setAdapter(adapter);
                }else {
                    llWhetherOpen.setBackgroundColor(getResources().getColor(R.color.grayLine));
                    tvTitle.setText(getString(R.string.admin_settings_default_launch_app3));
                    listView.setVisibility(View.GONE);
                    SettingTableProxy.setDefaultLaunchAppisSwitch("0");
                    // Closes the component captured in initUI, then empties the stored names, so a
                    // later switch-on has nothing to pass on until a selection is stored again.
                    ComponentName  componentName = new ComponentName(packageName, atyName);
                    DevicManager.closeAutoRuningApp(componentName);
                    SettingTableProxy.setDefaultLaunchApp("");
                    SettingTableProxy.setDefaultLaunchAppActivity("");
                    // Redraws the current rows after the stored selection is emptied.
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void loadApps() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        adapterData = new ArrayList<ResolveInfo>();
        // With flags 0, this returns every activity that answers MAIN with the LAUNCHER category.
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);
        // 去掉未加入白名单的应用
        for (ResolveInfo resolveInfo:apps) {
            // Only apps that WhiteListAppsProxy finds are kept; an app with several launcher
            // activities adds one row per activity.
            if (WhiteListAppsProxy.findApp(resolveInfo.activityInfo.packageName)){
                adapterData.add(resolveInfo);
            }
        }

    }

    /**
     * Runs after initUI, so listView exists, and loadApps fills adapterData before the adapter is
     * built on it.
     */
    private void initValue() {
        loadApps();
        adapter = new DefaultLaunchAppAdapter(this, adapterData);
        listView.setAdapter(adapter);
    }
}
