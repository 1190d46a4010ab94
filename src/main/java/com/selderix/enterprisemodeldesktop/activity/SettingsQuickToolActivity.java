/*
 * Shows five on/off switches and a pair of entry choices. Each control is backed by a string value
 * in SettingTableProxy, where "1" means on. onCreate first looks up the views, then sets up the
 * toolbar, then attaches a listener to each control and loads its stored value. Every later toggle
 * is written straight back to the table by that control's listener. For WLAN, mobile network and
 * Bluetooth, a status value of "1" from the table locks the switch instead of showing the stored
 * value. Two image views open a sample picture chosen by the current language.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.activity.lang.MultiLanguage;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.tool.MyDialog;

/**
 * <ul type="disc">
 * <li>Description：Quick tool settings. This Activity shows five switches and a choice of display entry; their states are saved in the settings table.
 * </ul>
 */
public class SettingsQuickToolActivity extends BaseActivity {

    /***toolbar*/
    Toolbar toolbar;
    /**
     * Mobile Internet switch
     */
    Switch switchSettingsMobileNetwork;
    /**
     * wLan switch
     */
    Switch switchSettingsWlan;
    /**
     * bluetooth switch
     */
    Switch switchSettingsBluetooth;
    /**
     * screen setting switch
     */
    Switch switchSettingsDisplay;
    /**
     * sound setting switch
     */
    Switch switchSettingsSound;
    /**
     * Choice of display entry: the right option stores "0" and the desk option stores "1", and
     * their listeners keep at most one of the two checked.
     */
    RadioButton displayRight;
    RadioButton displayDesk;
    ImageView ivRight;
    ImageView ivDesk;

    /**
     * Raw values read from SettingTableProxy in initUI; each is compared once, with "1" (or "0"
     * for swEntry), to set the starting state of its control.
     */
    private String swWlan;
    private String swBluetooth;
    private String swMobileNetwork;
    private String swDisplay;
    private String swSound;
    private String swEntry;

    /**
     * Callback for mobile network switch listening
     */
    CompoundButton.OnCheckedChangeListener mnListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Maps the checked state to the stored text: true writes "1" and false writes "0", the
            // same encoding initUI reads back.
            if (isChecked) {
                SettingTableProxy.setMobileNetworkSwitch("1");
            } else {
                SettingTableProxy.setMobileNetworkSwitch("0");
            }
        }
    };
    /**
     * Callback for wLan switch listening
     */
    CompoundButton.OnCheckedChangeListener wListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                SettingTableProxy.setWlanSwitch("1");
            } else {
                SettingTableProxy.setWlanSwitch("0");
            }
        }
    };
    /**
     * Callback for bluetooth switch listening
     */
    CompoundButton.OnCheckedChangeListener btListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                SettingTableProxy.setBluetoothSwitch("1");
            } else {
                SettingTableProxy.setBluetoothSwitch("0");
            }
        }
    };
    /**
     * Callback for screen setting switch listening
     */
    CompoundButton.OnCheckedChangeListener displayListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                SettingTableProxy.setDisplaySettingSwitch("1");
            } else {
                SettingTableProxy.setDisplaySettingSwitch("0");
            }
        }
    };
    /**
     * callback for sound setting switch listening
     */
    CompoundButton.OnCheckedChangeListener soundListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                SettingTableProxy.setSoundSettingSwitch("1");
            } else {
                SettingTableProxy.setSoundSettingSwitch("0");
            }
        }
    };
    /**
     * Only the checking event acts; the uncheck that deskListener causes arrives here with
     * isChecked false and does nothing, so the two listeners do not call each other in a loop.
     */
    CompoundButton.OnCheckedChangeListener rightListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                SettingTableProxy.setDisplayEntry("0");
                // Unchecks the other option so only the right one stays checked; this fires
                // deskListener with isChecked false.
                displayDesk.setChecked(false);
            }
        }
    };
    CompoundButton.OnCheckedChangeListener deskListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                SettingTableProxy.setDisplayEntry("1");
                // Mirror of rightListener: stores "1" and unchecks the right option.
                displayRight.setChecked(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_quick_tool);
        // initFid must run first, because initToolbar and initUI use the view fields it fills, and
        // those are null until then.
        initFid();
        initToolbar();
        initUI();
    }

    /**
     * toolbar init
     */
    private void initToolbar() {
        toolbar.setTitle(R.string.admin_settings41);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.loginBlue));
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.back_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Catches Error as well as Exception, so a failure in getColor or transparencyBar that
        // surfaces as an Error is only printed and the screen still opens.
        try {
            transparencyBar(getColor(R.color.grayLineLight));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * UI init.
     * Set the switch initial status and listener.
     */
    private void initUI() {

        // Listeners are attached before the setChecked calls below, so any of those calls that
        // changes a switch's state also runs its listener and writes the value just read back to
        // the table.
        switchSettingsWlan.setOnCheckedChangeListener(wListener);
        swWlan = SettingTableProxy.getWlanSwitch();

        switchSettingsBluetooth.setOnCheckedChangeListener(btListener);
        swBluetooth = SettingTableProxy.getBluetoothSwitch();
        switchSettingsMobileNetwork.setOnCheckedChangeListener(mnListener);
        swMobileNetwork = SettingTableProxy.getMobileNetworkSwitch();
        switchSettingsDisplay.setOnCheckedChangeListener(displayListener);
        swDisplay = SettingTableProxy.getDisplaySettingSwitch();
        switchSettingsSound.setOnCheckedChangeListener(soundListener);
        swSound = SettingTableProxy.getSoundSettingSwitch();
        displayRight.setOnCheckedChangeListener(rightListener);
        displayDesk.setOnCheckedChangeListener(deskListener);
        // Both radio listeners are set before this read, so the option checked below also stores
        // its value again.
        swEntry = SettingTableProxy.getDisplayEntry();
        /**
         * If the system status returns "1", the user cannot operate the switch.
         */
        if (SettingTableProxy.getWifiDataStatus().equals("1")) {
            // A locked switch keeps whatever checked state the layout gave it; the stored swWlan
            // value is not applied in this branch.
            switchSettingsWlan.setClickable(false);
        } else if (swWlan.equals("1")) {
            switchSettingsWlan.setChecked(true);
        } else {
            switchSettingsWlan.setChecked(false);
        }
        if (SettingTableProxy.getMobileDataStatus().equals("1")) {
            switchSettingsMobileNetwork.setClickable(false);
        } else if (swMobileNetwork.equals("1")) {
            switchSettingsMobileNetwork.setChecked(true);
        } else {
            switchSettingsMobileNetwork.setChecked(false);
        }
        if (SettingTableProxy.getBluetoothStatus().equals("1")) {
            switchSettingsBluetooth.setClickable(false);
        } else if (swBluetooth.equals("1")) {
            switchSettingsBluetooth.setChecked(true);
        } else {
            switchSettingsBluetooth.setChecked(false);
        }
        // Display and sound have no lock, so they always show the stored value: "1" checks them
        // and any other value unchecks them.
        if (swDisplay.equals("1")) {
            switchSettingsDisplay.setChecked(true);
        } else {
            switchSettingsDisplay.setChecked(false);
        }
        if (swSound.equals("1")) {
            switchSettingsSound.setChecked(true);
        } else {
            switchSettingsSound.setChecked(false);
        }
        // Only "0" selects the right option; any other stored value, including "1", selects the
        // desk option.
        if (swEntry.equals("0")) {
            displayRight.setChecked(true);
        } else {
            displayDesk.setChecked(true);
        }
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int language = MultiLanguage.getLanguage();
                // Languages 0, 1 and 2 each pick their own image, and any other value shows no
                // dialog.
                if (language == 0) {
                    MyDialog.showExample(mContext, R.mipmap.example2);
                } else if (language == 1) {
                    MyDialog.showExample(mContext, R.mipmap.example2_en);
                } else if (language == 2) {
                    MyDialog.showExample(mContext, R.mipmap.example2_fan);
                }
            }
        });
        ivDesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int language = MultiLanguage.getLanguage();
                if (language == 0) {
                    // Same language lookup as for ivRight, using the example1 image set.
                    MyDialog.showExample(mContext, R.mipmap.example1);
                } else if (language == 1) {
                    MyDialog.showExample(mContext, R.mipmap.example1_en);
                } else if (language == 2) {
                    MyDialog.showExample(mContext, R.mipmap.example1_fan);
                }
            }
        });
    }

    /**
     * findViewById
     */
    private void initFid() {
        // Every id here must exist in activity_settings_quick_tool; a missing one leaves its field
        // null, and the later setup calls on that field throw.
        toolbar = findViewById(R.id.toolbar);
        switchSettingsWlan = findViewById(R.id.switch_settings_wlan);
        switchSettingsBluetooth = findViewById(R.id.switch_settings_bluetooth);
        switchSettingsMobileNetwork = findViewById(R.id.switch_settings_mobile_network);
        switchSettingsDisplay = findViewById(R.id.switch_settings_display);
        switchSettingsSound = findViewById(R.id.switch_settings_voice);
        displayRight = findViewById(R.id.display_right);
        displayDesk = findViewById(R.id.display_desk);
        ivRight = findViewById(R.id.iv_right);
        ivDesk = findViewById(R.id.iv_desk);
    }

}
