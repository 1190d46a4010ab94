/*
 * Lets an administrator turn the dominate-screen mode on or off and, while it is on, shows the
 * launcher apps that are also on the app whitelist. The switch value stored in the settings table
 * sets the initial switch state and list visibility. Turning the switch on writes "1", asks for a
 * password through PassWordDialog and, on confirm, stores it and hands the stored package and
 * password to DevicManager. Turning it off, or cancelling the password dialog, tells DevicManager
 * to close the mode for the stored package and then clears the package and password. onCreate must
 * run initUI before initValue, because the list view is looked up in initUI.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.adapter.DominateScreenAppAdapter;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;
import com.selderix.enterprisemodeldesktop.dialog.PassWordDialog;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsDominateScreenActivity extends BaseActivity {

    private static final String TAG = "霸屏应用";

    private LinearLayout llWhetherOpen;
    private TextView tvTitle;
    private Switch swWhetherOpen;
    private ListView listView;
    private Toolbar toolbar;

    /**
     * Launcher activities that pass the app whitelist; loadApps fills it once, and the adapter is
     * rebuilt over it after a confirmed password.
     */
    private List<ResolveInfo> adapterData;
    private DominateScreenAppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the default-launch-app layout, so every id looked up in initUI comes from that
        // layout.
        setContentView(R.layout.activity_settings_default_launch_app);
        initToolbar();
        initUI();
        initValue();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.admin_settings_dominate_screen_app1);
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

    /**
     * 初始化UI
     */
    private void initUI() {
        Log.d(TAG, "initUI");

        //霸屏应用
        String dominateApp = SettingTableProxy.getDominateScreenApp();
        //霸屏模式开关
        String dominateSwitch = SettingTableProxy.getDominateScreenAppSwitch();
        //霸屏模式需要用的一些控件
        llWhetherOpen = findViewById(R.id.ll_whether_open);
        tvTitle = findViewById(R.id.tv_title);
        listView = findViewById(R.id.lv_default_launch_app);
        swWhetherOpen = findViewById(R.id.switch_whether_open);
        Log.d(TAG, "initUI: 开关==>"+dominateSwitch);

        //判断霸屏模式是否处于打开状态
        if (dominateSwitch.equals("1")) {
            swWhetherOpen.setChecked(true);
            listView.setVisibility(View.VISIBLE);
        } else {
            swWhetherOpen.setChecked(false);
            listView.setVisibility(View.GONE);
        }

        swWhetherOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    //打开霸屏应用开关
                    SettingTableProxy.setDominateScreenAppSwitch("1");
                    // The switch value is already stored as "1" before the password is confirmed;
                    // if the dialog returns unconfirmed, the else branch unchecks the switch,
                    // which runs the off branch and writes "0" again.
                    PassWordDialog dialog = new PassWordDialog(SettingsDominateScreenActivity.this, "输入霸屏密码",
                            new PassWordDialog.OnConfirmBack() {
                                @Override
                                public void onConfirm(String password, boolean confirmed) {
                                    if (confirmed) {
                                        Log.d(TAG, "onConfirm: 开启霸屏模式");
                                        llWhetherOpen.setBackgroundColor(getResources().getColor(R.color.loginBlue));
                                        tvTitle.setText(getString(R.string.admin_settings_default_launch_app1));
                                        listView.setVisibility(View.VISIBLE);
                                        SettingTableProxy.setDominateScreenAppPassWord(password);

                                        //调用api设置霸屏应用
                                        String dominatePkg = SettingTableProxy.getDominateScreenApp();
                                        // The package is read back from the settings table, not
                                        // taken from the list. The device call runs only when both
                                        // the package and the just-saved password are non-empty,
                                        // so turning the mode on with no app chosen only saves the
                                        // password.
                                        String dominatePassword = SettingTableProxy.getDominateScreenAppPassWord();
                                        if (!dominatePkg.equals("") && !dominatePassword.equals("")) {
                                            DevicManager.setDominateScreenApp(dominatePkg, dominatePassword);
                                        }
                                        // A new adapter over the same adapterData is attached so
                                        // the now-visible list redraws.
                                        adapter = new DominateScreenAppAdapter(SettingsDominateScreenActivity.this,adapterData);
                                        listView.setAdapter(adapter);

                                    } else {
                                        Log.d(TAG, "onConfirm: 关闭霸屏模式");
                                        //关闭霸屏应用开关：开关的关闭分支清空霸屏设置
                                        swWhetherOpen.setChecked(false);
                                    }
                                }
                            });
                    dialog.show();
                } else {
                    llWhetherOpen.setBackgroundColor(getResources().getColor(R.color.grayLine));
                    tvTitle.setText(getString(R.string.admin_settings_default_launch_app3));
                    listView.setVisibility(View.GONE);
                    //关闭霸屏应用开关
                    SettingTableProxy.setDominateScreenAppSwitch("0");
                    // The close call receives the package stored before the next line clears it;
                    // swapping these two steps would pass an empty string.
                    DevicManager.closeDominateScreenApp(SettingTableProxy.getDominateScreenApp());
                    SettingTableProxy.setDominateScreenApp("");
                    SettingTableProxy.setDominateScreenAppPassWord("");
                    // adapter is set by initValue during onCreate, before any toggle can reach
                    // this branch, so it is non-null here.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 加载已经安装的应用
     *
     */
    private void loadApps() {
        // 获取系统的安装apk的数据
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 创建适配器的数据
        adapterData = new ArrayList<>();
        // queryIntentActivities returns one ResolveInfo per launcher activity, so a whitelisted
        // package with two launcher activities appears twice.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : list) {
            //只有添加到白名单的才显示
            if (WhiteListAppsProxy.findApp(info.activityInfo.packageName)){
                adapterData.add(info);
            }
        }
    }

    /**
     * Builds the list data and the first adapter; it must follow initUI because it needs listView.
     */
    private void initValue() {
        //加载已经安装的应用
        loadApps();
        adapter = new DominateScreenAppAdapter(this,adapterData);
        listView.setAdapter(adapter);

    }
}
