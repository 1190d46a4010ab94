/*
 * Shows a screen of switches, each tied to one device setting stored through SettingTableProxy as
 * "1" or "0". For each switch, initUI reads the stored value to set the starting state, then
 * attaches a listener that calls DevicManager and writes the new value back. Because each listener
 * is attached after setChecked, restoring the saved state does not call the device. Seven handlers
 * pass the negated state to DevicManager. The install switch only writes its setting, while the
 * key switches and call recording pass the state unchanged. The call-record setting is refreshed
 * from the device before its switch reads it.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;

public class SettingsPermissionActivity extends BaseActivity {

    private Toolbar toolbar;

    /**
     * Each switch field is set in initUI and is only used there.
     */
    private Switch swInstall;
    private Switch swBack;
    private Switch swMenu;
    private Switch swHome;
    private Switch swMobileNetwork;
    private Switch swWifi;
    private Switch swBluetooth;
    private Switch swGPS;
    private Switch swUSB;
    private Switch swADB;
    private Switch swStatusBar;
    private Switch swSoundRecord;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_permission);
        // initUI both restores the saved states and attaches the listeners, so there is no
        // separate data-loading step.
        initToolbar();
        initUI();
    }

    private void initUI() {
        //install
        swInstall = findViewById(R.id.switch_install);
        // Only the exact string "1" checks the switch; "0" or any other stored value leaves it
        // unchecked. The same rule applies to every switch below.
        if (SettingTableProxy.getUmsInstallStatus().equals("1"))
            swInstall.setChecked(true);
        else
            swInstall.setChecked(false);
        swInstall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Install makes no DevicManager call; turning it on or off only changes the stored
                // setting.
                if (isChecked) {
                    SettingTableProxy.setUmsInstallStatus("1");
                } else
                    SettingTableProxy.setUmsInstallStatus("0");

            }
        });

        //Back
        swBack = findViewById(R.id.switch_back);
        if (SettingTableProxy.getLeftKeyStatus().equals("1"))
            swBack.setChecked(true);
        else
            swBack.setChecked(false);
        swBack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When isNeedEnableKey is true, Back drives enableRightKey and Menu drives
                // enableLeftKey, the reverse of the default. The stored settings always pair Back
                // with the left key and Menu with the right key. For example, with isNeedEnableKey
                // true, turning Back off calls enableRightKey(false) and stores "0" as the left
                // key status.
                if (DevicManager.isNeedEnableKey() == true) {
                    DevicManager.enableRightKey(isChecked);
                } else {
                    DevicManager.enableLeftKey(isChecked);
                }
                if (isChecked)
                    SettingTableProxy.setLeftKeyStatus("1");
                else
                    SettingTableProxy.setLeftKeyStatus("0");
            }
        });

        //Home
        swHome = findViewById(R.id.switch_home);
        if (SettingTableProxy.getHomeKeyStatus().equals("1"))
            swHome.setChecked(true);
        else
            swHome.setChecked(false);
        swHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Home passes the checked state unchanged, with no swap and no negation.
                DevicManager.enableHomeKey(isChecked);
                if (isChecked)
                    SettingTableProxy.setHomeKeyStatus("1");
                else
                    SettingTableProxy.setHomeKeyStatus("0");
            }
        });

        //Menu
        swMenu = findViewById(R.id.switch_menu);
        if (SettingTableProxy.getRightKeyStatus().equals("1"))
            swMenu.setChecked(true);
        else
            swMenu.setChecked(false);
        swMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This is the mirror of the Back handler: the same isNeedEnableKey test picks the
                // opposite key method, while the stored value always goes to the right key status.
                if (DevicManager.isNeedEnableKey() == true) {
                    DevicManager.enableLeftKey(isChecked);
                } else {
                    DevicManager.enableRightKey(isChecked);
                }
                if (isChecked)
                    SettingTableProxy.setRightKeyStatus("1");
                else
                    SettingTableProxy.setRightKeyStatus("0");
            }
        });

        //StatusBar
        swStatusBar = findViewById(R.id.switch_status_bar);
        if (SettingTableProxy.getStatusBarStatus().equals("1"))
            swStatusBar.setChecked(true);
        else
            swStatusBar.setChecked(false);
        swStatusBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switch on means the item is forbidden, so the device call gets the negated value.
                // Mobile data, Wi-Fi, Bluetooth, GPS, USB and ADB below follow the same rule.
                DevicManager.controlStatusBar(!isChecked);
                if (isChecked)
                    SettingTableProxy.setStatusBarStatus("1");
                else
                    SettingTableProxy.setStatusBarStatus("0");
            }
        });

        //MobileNetwork
        swMobileNetwork = findViewById(R.id.switch_mobile_network);
        if (SettingTableProxy.getMobileDataStatus().equals("1"))
            swMobileNetwork.setChecked(true);
        else
            swMobileNetwork.setChecked(false);
        swMobileNetwork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DevicManager.controlMobileDate(!isChecked);
                // Turning this on also writes "0" to the separate mobile network switch setting,
                // and turning it off leaves that setting untouched. Wi-Fi and Bluetooth below do
                // the same with their own switch settings.
                if (isChecked) {
                    SettingTableProxy.setMobileDataStatus("1");
                    SettingTableProxy.setMobileNetworkSwitch("0");
                } else
                    SettingTableProxy.setMobileDataStatus("0");
            }
        });

        //Wifi
        swWifi = findViewById(R.id.switch_wifi);
        if (SettingTableProxy.getWifiDataStatus().equals("1"))
            swWifi.setChecked(true);
        else
            swWifi.setChecked(false);
        swWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DevicManager.controlWifi(!isChecked);
                if (isChecked) {
                    SettingTableProxy.setWifiDataStatus("1");
                    SettingTableProxy.setWlanSwitch("0");
                } else
                    SettingTableProxy.setWifiDataStatus("0");
            }
        });

        //Bluetooth
        swBluetooth = findViewById(R.id.switch_bluetooth);
        if (SettingTableProxy.getBluetoothStatus().equals("1"))
            swBluetooth.setChecked(true);
        else
            swBluetooth.setChecked(false);
        swBluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DevicManager.controlBluetooth(!isChecked);
                if (isChecked) {
                    SettingTableProxy.setBluetoothStatus("1");
                    SettingTableProxy.setBluetoothSwitch("0");
                } else
                    SettingTableProxy.setBluetoothStatus("0");
            }
        });

        //GPS
        swGPS = findViewById(R.id.switch_GPS);
        if (SettingTableProxy.getGPSStatus().equals("1"))
            swGPS.setChecked(true);
        else
            swGPS.setChecked(false);
        swGPS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DevicManager.controlGPS(!isChecked);
                // GPS has no companion switch setting, so only its status is written.
                if (isChecked) {
                    SettingTableProxy.setGPSStatus("1");
                } else
                    SettingTableProxy.setGPSStatus("0");
            }
        });

        //USB
        swUSB = findViewById(R.id.switch_USB);
        if (SettingTableProxy.getUSBStatus().equals("1"))
            swUSB.setChecked(true);
        else
            swUSB.setChecked(false);
        swUSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DevicManager.controlUSB(!isChecked);
                if (isChecked)
                    SettingTableProxy.setUSBStatus("1");
                else
                    SettingTableProxy.setUSBStatus("0");
            }
        });

        //ADB
        swADB = findViewById(R.id.switch_ADB);
        if (SettingTableProxy.getADBStatus().equals("1"))
            swADB.setChecked(true);
        else
            swADB.setChecked(false);
        swADB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DevicManager.controlADB(!isChecked);
                if (isChecked)
                    SettingTableProxy.setADBStatus("1");
                else
                    SettingTableProxy.setADBStatus("0");
            }
        });

        //SoundRecord
        swSoundRecord = findViewById(R.id.switch_sound_record);
        // The stored call-record value is overwritten with the device's current auto-record state
        // before the switch reads it. The switch therefore shows what the device reports, not the
        // last choice saved here.
        if(DevicManager.getEnableAutoCallRecord())
            SettingTableProxy.setCallRecordStatus("1");
        else
            SettingTableProxy.setCallRecordStatus("0");
        if (SettingTableProxy.getCallRecordStatus().equals("1"))
            swSoundRecord.setChecked(true);
        else
            swSoundRecord.setChecked(false);
        swSoundRecord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the negated handlers above, call recording passes the checked state
                // straight to the device.
                DevicManager.controlCallRecord(isChecked);
                if (isChecked)
                    SettingTableProxy.setCallRecordStatus("1");
                else
                    SettingTableProxy.setCallRecordStatus("0");
            }
        });
    }

    private void initToolbar() {
        //toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.admin_settings15);
        // The getSupportActionBar calls below depend on this bar being registered first.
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


}
