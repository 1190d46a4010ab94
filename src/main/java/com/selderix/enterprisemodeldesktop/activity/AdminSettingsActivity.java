/*
 * Runs the admin settings screen of a launcher: each persisted setting is read from
 * SettingTableProxy as a string flag, shown on a switch or status label, and written back when the
 * admin toggles a switch or confirms a dialog. Row clicks either open a sub-settings activity or
 * show a MyDialog, and onResume re-reads the flags through updateUI so that changes made in those
 * screens appear on return. Wi-Fi whitelist changes are also pushed to DevicManager, while the log
 * switch sends broadcasts to a log control service and dumps logcat into external storage. The
 * wallpaper row picks an image and stores its file path. On/off flags use "1" and "0"; icon size
 * and title type use small digit strings.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selderix.enterprisemodeldesktop.EnterpriseModelApplication;
import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiTable;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;
import com.selderix.enterprisemodeldesktop.tool.LogTool;
import com.selderix.enterprisemodeldesktop.tool.MyDialog;
import com.selderix.enterprisemodeldesktop.tool.ShellUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The String fields below cache the flags last read in initUI or updateUI, and ssidList is a
 * reusable buffer for the SSIDs handed to DevicManager. All of them are touched only on the UI
 * thread.
 */
public class AdminSettingsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AdminSettingsActivity";
    /**
     * Request code for the storage permission request, matched again in onRequestPermissionsResult
     * so that a grant can resume log path creation.
     */
    private static final int CODE_FOR_WRITE_PERMISSION = 0x08;
    private Switch swWiFiWhiteList, swQuickSettingTool, swUSB, swLog, swFolder;
    private LinearLayout llWiFiWhiteList, llQuickSettingTool, llAppWhiteList, llUSBConnect,
            llPermissionSettings, llLog, llWhiteList, llDefaultApp, llExport, llImport, llModifyPassword,
            llAliveApp, llAdminExit, llDominateScreen, llIconSpecs, llDesktopPaper, llDesktopTitle, llFolderManager;
    private Toolbar toolbar;
    private TextView tvFolderStatus, defaultStatuAutoApp, dominateScreenStatus, tvLogPath, icSizeStatus, tvAppStatus, tvWifiStatus, tvQuickToolStatus, tvDesktopType;
    private String switchStatus;
    private String switchDominateScreenStatus;
    private String wifiIsSwitch;
    private String quickToolIsSwitch;
    private String appIsSwitch;
    private String logIsSwitch;
    private String icSize;
    private String desktopType;
    private Switch swAppWhiteList;
    /**
     * Set only by the wallpaper branch of onActivityResult; it starts as "" so the extension
     * checks there never run on null, and a pick with an unhandled URI scheme keeps the previous
     * value.
     */
    private String papaerPath = "";
    /**
     * The two request codes let onActivityResult tell a returning wallpaper picker apart from the
     * returning Wi-Fi whitelist editor.
     */
    private static final int FILE_SELECT_CODE = 88;
    private static final int WIFI_WHITLE_CODE = 99;
    /**
     * Rebuilt from the Wi-Fi whitelist table each time it is pushed, and cleared first so SSIDs
     * from an earlier push are not repeated.
     */
    private List<String> ssidList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and initUI, because both look their views up
        // with findViewById.
        setContentView(R.layout.activity_admin_settings);
        initToolbar();
        initUI();
    }

    /**
     * Binds every row and switch, restores each switch and label from stored flags, and only then
     * attaches the change listeners, so the setChecked calls that restore state do not trigger the
     * write-back handlers.
     */
    private void initUI() {
        llWhiteList = findViewById(R.id.ll_white_list);
        llWhiteList.setOnClickListener(this);
        llDefaultApp = findViewById(R.id.ll_default_app);
        llDefaultApp.setOnClickListener(this);
        llDominateScreen = findViewById(R.id.ll_dominate_screen);
        llDominateScreen.setOnClickListener(this);
        llIconSpecs = findViewById(R.id.ll_icon_specs);
        llIconSpecs.setOnClickListener(this);
        llWiFiWhiteList = findViewById(R.id.ll_wifi_white_list);
        llWiFiWhiteList.setOnClickListener(this);
        swWiFiWhiteList = findViewById(R.id.switch_wifi_white_list);
        llQuickSettingTool = findViewById(R.id.ll_quick_setting_tool);
        llQuickSettingTool.setOnClickListener(this);
        swQuickSettingTool = findViewById(R.id.switch_quick_setting_tool);
        llAppWhiteList = findViewById(R.id.ll_app_white_list);
        llAppWhiteList.setOnClickListener(this);
        swAppWhiteList = findViewById(R.id.switch_app_white_list);
        // These flags are read once here; updateUI reads them again on each resume.
        wifiIsSwitch = SettingTableProxy.getWifiWhiteisSwitch();
        appIsSwitch = SettingTableProxy.getAppWhiteisSwitch();
        quickToolIsSwitch = SettingTableProxy.getQuickToolisSwitch();
        llUSBConnect = findViewById(R.id.ll_usb_connect);
        llUSBConnect.setOnClickListener(this);
        swUSB = findViewById(R.id.switch_usb);
        llPermissionSettings = findViewById(R.id.ll_permission_settings);
        llPermissionSettings.setOnClickListener(this);
        llLog = findViewById(R.id.ll_log);
        llLog.setOnClickListener(this);
        swLog = findViewById(R.id.switch_log);
        llImport = findViewById(R.id.ll_Import);
        llImport.setOnClickListener(this);
        llExport = findViewById(R.id.ll_Export);
        llExport.setOnClickListener(this);
        llModifyPassword = findViewById(R.id.ll_ModifyPassword);
        llModifyPassword.setOnClickListener(this);
        llAdminExit = findViewById(R.id.ll_AdminExit);
        llAdminExit.setOnClickListener(this);
        // Returning true consumes the long press, so the ordinary click that leaves admin mode
        // does not also fire.
        llAdminExit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(AdminSettingsActivity.this, "版本号：1.3.9", Toast.LENGTH_LONG).show();
                return true;
            }
        });
        llAliveApp = findViewById(R.id.ll_alive_app);
        llAliveApp.setOnClickListener(this);
        defaultStatuAutoApp = findViewById(R.id.tv_default_app_status);
        dominateScreenStatus = findViewById(R.id.tv_dominate_screen_status);
        tvLogPath = findViewById(R.id.tv_log_path);
        tvWifiStatus = findViewById(R.id.tv_wifi_white_list_status);
        tvQuickToolStatus = findViewById(R.id.tv_quick_setting_tool_status);
        tvAppStatus = findViewById(R.id.tv_app_white_list_status);
        switchStatus = SettingTableProxy.getDefaultLaunchAppisSwitch();
        switchDominateScreenStatus = SettingTableProxy.getDominateScreenAppSwitch();
        logIsSwitch = SettingTableProxy.getLogisSwitch();
        icSize = SettingTableProxy.getIconSize();
        icSizeStatus = findViewById(R.id.tv_icon_specs_status);
        desktopType = SettingTableProxy.getTitleType();
        llDesktopTitle = findViewById(R.id.ll_desktop_title);
        llDesktopPaper = findViewById(R.id.ll_desktop_paper);
        tvDesktopType = findViewById(R.id.tv_desktop_type);

        llDesktopPaper.setOnClickListener(this);
        llDesktopTitle.setOnClickListener(this);

        // Only the exact string "1" counts as on; any other stored value is shown as off.
        if (logIsSwitch.equals("1")) {
            swLog.setChecked(true);
            tvLogPath.setText(getString(R.string.admin_settings3) + "(sdcard/Ulog/logs/adb)");
        } else {
            swLog.setChecked(false);
            tvLogPath.setText(getString(R.string.admin_settings6));
        }
        if (switchStatus.equals("1")) {
            defaultStatuAutoApp.setText(getString(R.string.admin_settings3));
        } else {
            defaultStatuAutoApp.setText(getString(R.string.admin_settings6));
        }

        if (switchDominateScreenStatus.equals("1")) {
            dominateScreenStatus.setText(getString(R.string.admin_settings3));
        } else {
            dominateScreenStatus.setText(getString(R.string.admin_settings6));
        }
        if (wifiIsSwitch.equals("1")) {
            swWiFiWhiteList.setChecked(true);
            tvWifiStatus.setText(getString(R.string.admin_settings3));
        } else {
            swWiFiWhiteList.setChecked(false);
            tvWifiStatus.setText(getString(R.string.admin_settings26));
        }
        // The quick tool shows as on only when its own flag is "1" and at least one of the five
        // entry flags is "1". For example, flag "1" with all entries "0" leaves the switch off and
        // shows the default hint.
        if (quickToolIsSwitch.equals("1")) {
            if (SettingTableProxy.getWlanSwitch().equals("1") || SettingTableProxy.getBluetoothSwitch().equals("1")
                    || SettingTableProxy.getMobileNetworkSwitch().equals("1") || SettingTableProxy.getDisplaySettingSwitch().equals("1") || SettingTableProxy.getSoundSettingSwitch().equals("1")) {
                swQuickSettingTool.setChecked(true);
                setQuickToolHint();
            } else {
                swQuickSettingTool.setChecked(false);
                tvQuickToolStatus.setText(getString(R.string.admin_settings30));
            }
        } else {
            swQuickSettingTool.setChecked(false);
            tvQuickToolStatus.setText(getString(R.string.admin_settings30));
        }
        if (appIsSwitch.equals("1")) {
            swAppWhiteList.setChecked(true);
            llAppWhiteList.setClickable(false);
            tvAppStatus.setText(getString(R.string.admin_settings3));
        } else {
            swAppWhiteList.setChecked(false);
            llAppWhiteList.setClickable(false);
            tvAppStatus.setText(getString(R.string.admin_settings39));
        }
        // Sizes "2" to "5" each map to a label; any other value keeps the label text from the
        // layout.
        if (icSize.equals("2")) {
            icSizeStatus.setText(getString(R.string.admin_settings8));
        } else if (icSize.equals("3")) {
            icSizeStatus.setText(getString(R.string.admin_settings9));
        } else if (icSize.equals("4")) {
            icSizeStatus.setText(getString(R.string.admin_settings10));
        } else if (icSize.equals("5")) {
            icSizeStatus.setText(getString(R.string.admin_settings11));
        }
        // These codes match what showDialog stores: "1" custom text, "2" device model, "3" device
        // number.
        if (desktopType.equals("1")) {
            tvDesktopType.setText(getString(R.string.admin_main2));
        } else if (desktopType.equals("2")) {
            tvDesktopType.setText(getString(R.string.admin_main3));
        } else if (desktopType.equals("3")) {
            tvDesktopType.setText(getString(R.string.admin_main4));
        }

        // This listener has no isPressed guard, so it runs on every change of checked state,
        // including one caused by setChecked in updateUI when the stored flag differs from the
        // switch.
        swLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The switch is already checked at this point, and CompoundButton notifies
                    // only on a real change, so this does not call the listener again.
                    swLog.setChecked(true);
                    // The capacity string comes from the log dialog, which stores only inputs of
                    // at most four characters that parse to 10 or more.
                    openLog(Integer.parseInt(SettingTableProxy.getLogCapacity()));
                    SettingTableProxy.setLogisSwitch("1");
                    tvLogPath.setText(getString(R.string.admin_settings3) + "(sdcard/Ulog/logs/adb)");

                    // Captured as final so the background thread below can build the dump path
                    // under external storage.
                    final File sdCardDir = Environment.getExternalStorageDirectory();
                    // createLogPath only requests the permission or starts its own thread, so it
                    // returns before the directory and file are actually written.
                    createLogPath();
                    // The shell dump and the streamed dump below write to files of the same name;
                    // the shell one uses a path rooted at the filesystem root, the thread one a
                    // path under external storage.
                    catchLogcatLogWithShell("/Custom_Local/SysLog/logcat.txt");
                    // The streamed dump blocks on reading logcat for up to about ten seconds, so
                    // it runs off the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                catchLogcatLog(sdCardDir.getCanonicalPath() + "/Custom_Local/SysLog/logcat.txt");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    swLog.setChecked(false);
                    // closeLog stops capture and deletes existing log files before the flag is
                    // written to "0".
                    closeLog();
                    SettingTableProxy.setLogisSwitch("0");
                    tvLogPath.setText(getString(R.string.admin_settings6));
                }
            }
        });
        swWiFiWhiteList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user's touch counts; the setChecked calls in setswWifiWhiteList, updateUI
                // and onActivityResult change the switch without re-entering this handler.
                if (!buttonView.isPressed()) {
                    return;
                }
                setswWifiWhiteList(isChecked);
            }
        });

        swQuickSettingTool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                // Turning the tool on stores "1", refreshes the hint, warns when no entry is
                // enabled yet, and opens the quick tool screen so entries can be chosen. If the
                // admin comes back with none chosen, updateUI sets the flag back to "0" and
                // unchecks the switch.
                if (isChecked) {
                    swQuickSettingTool.setChecked(true);
                    SettingTableProxy.setQuickToolisSwitch("1");
                    setQuickToolHint();
                    if (TextUtils.equals(SettingTableProxy.getWlanSwitch() , "0")
                            && TextUtils.equals(SettingTableProxy.getBluetoothSwitch() , "0")
                            && TextUtils.equals(SettingTableProxy.getMobileNetworkSwitch() , "0")
                            && TextUtils.equals(SettingTableProxy.getDisplaySettingSwitch() , "0")
                            && TextUtils.equals(SettingTableProxy.getSoundSettingSwitch() , "0")) {
                        Toast.makeText(AdminSettingsActivity.this, getString(R.string.quick_tool_tips),Toast.LENGTH_LONG).show();
                    }
                    intentQuickTool();
                } else {
                    tvQuickToolStatus.setText(getString(R.string.admin_settings30));
                    SettingTableProxy.setQuickToolisSwitch("0");
                    // 关闭开关，所有入口都为0
                    SettingTableProxy.setWlanSwitch("0");
                    SettingTableProxy.setMobileNetworkSwitch("0");
                    SettingTableProxy.setBluetoothSwitch("0");
                    SettingTableProxy.setDisplaySettingSwitch("0");
                    SettingTableProxy.setSoundSettingSwitch("0");
                    // The display entry flag is cleared along with the five entry switches, so no
                    // quick tool entry remains enabled after turning the tool off.
                    SettingTableProxy.setDisplayEntry("0");

                }
            }
        });


        // With no isPressed guard, this also runs when the dialog's cancel button or updateUI
        // unchecks the switch. Turning it on does not store anything directly; setswAppWhiteList
        // stores "1" only after the admin confirms.
        swAppWhiteList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogTool.info("swAppWhiteList   buttonView == " + isChecked);
                if (isChecked) {
                    setswAppWhiteList();
                } else {
                    swAppWhiteList.setChecked(false);
                    SettingTableProxy.setAppWhiteisSwitch("0");
                    tvAppStatus.setText(getString(R.string.admin_settings39));
                }
            }
        });
        swFolder = findViewById(R.id.switch_settings_folder);
        llFolderManager = findViewById(R.id.ll_folderManagement);
        llFolderManager.setOnClickListener(this);
        tvFolderStatus = findViewById(R.id.tv_folderStatus);
        // Only "0" is treated as off; any other stored value shows the folder switch as on.
        if (SettingTableProxy.getFolderManagement().equals("0")) {
            swFolder.setChecked(false);
            tvFolderStatus.setText(getString(R.string.admin_settings6));
        } else {
            swFolder.setChecked(true);
            tvFolderStatus.setText(getString(R.string.admin_settings3));
        }
        // The folder flag is written at once on every change, with no confirmation and no device
        // call.
        swFolder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SettingTableProxy.setFolderManagement("1");
                    tvFolderStatus.setText(getString(R.string.admin_settings3));
                } else {
                    SettingTableProxy.setFolderManagement("0");
                    tvFolderStatus.setText(getString(R.string.admin_settings6));
                }
            }
        });
    }

    /**
     * Enabling stores "1" and pushes the SSIDs in the Wi-Fi whitelist table to the device. If the
     * table is empty, it opens the whitelist editor instead; the flag stays "1" until
     * onActivityResult checks the table again and sets it back to "0" if it is still empty.
     * Disabling pushes an empty list with 0 as the last argument, where the enabling calls pass 1.
     */
    private void setswWifiWhiteList(boolean isChecked) {
        if (isChecked) {
            swWiFiWhiteList.setChecked(true);
            SettingTableProxy.setWifiWhiteisSwitch("1");
            tvWifiStatus.setText(getString(R.string.admin_settings3));
            ssidList.clear();
            List<WhiteListWifiTable> tables = WhiteListWifiProxy.getAllTables();
            // An empty table pushes nothing here; intentWifiWhite clears the device list, and
            // onActivityResult pushes the list once the editor closes.
            if (tables.size() == 0) {
                Toast.makeText(this, getString(R.string.wifi_switch_tips), Toast.LENGTH_LONG).show();
                intentWifiWhite();
            } else {
                for (WhiteListWifiTable tb : tables) {
                    ssidList.add(tb.getWifiSSID());
                }
                DevicManager.setWifiWhiteList(ssidList, 0, 1);
            }
        } else {
            ssidList.clear();
            swWiFiWhiteList.setChecked(false);
            SettingTableProxy.setWifiWhiteisSwitch("0");
            tvWifiStatus.setText(getString(R.string.admin_settings26));
            DevicManager.setWifiWhiteList(ssidList, 0, 0);
            Log.d("swWiFiWhiteList:", "清除wifi白名单");
        }
    }

    /**
     * Shows a confirmation dialog. The positive button stores "1" and saves five package names to
     * the app whitelist, including this app's own package, so the launcher itself stays
     * whitelisted. The negative button unchecks the switch, which runs the listener's off branch
     * and stores "0".
     */
    private void setswAppWhiteList() {
        MyDialog.showDialogTwo(getResources().getString(R.string.notice),
                getResources().getString(R.string.whitle_app_tip_content),
                mContext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The switch is already checked from the tap that opened the dialog, so
                        // this call triggers no new callback.
                        swAppWhiteList.setChecked(true);
                        SettingTableProxy.setAppWhiteisSwitch("1");
                        //默认添加的白名单应用
                        WhiteListAppsProxy.saveWhiteApp("com.selderix.enterprisemodeldesktop");
                        WhiteListAppsProxy.saveWhiteApp("com.obrovik.usdk.profile");
                        WhiteListAppsProxy.saveWhiteApp("com.selderix.uhome");
                        WhiteListAppsProxy.saveWhiteApp("com.wd.ict_ydzb");
                        WhiteListAppsProxy.saveWhiteApp("com.cars.mobile");
                        tvAppStatus.setText(getString(R.string.admin_settings3));
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        swAppWhiteList.setChecked(false);
                    }
                });
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.launcher_menu1);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.loginBlue));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.back_blue);
        // The navigation arrow only finishes this activity; the settings have already been saved
        // as each one changed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Catching Error as well keeps a failure in status bar styling, such as a linkage error on
        // platforms without Context.getColor(int), from stopping the screen from being built.
        try {
            transparencyBar(getColor(R.color.grayLineLight));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }



    /**
     * updateUI refreshes the screen after a sub-settings activity returns. The auto-start and
     * dominate-screen app queries below are only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
        // 获取当前配置的自启动应用
        List<String> autoRunningApp = DevicManager.getAutoRunningApp();
        if (DevicManager.getDominateScreenApp() == null) {
            Log.d(TAG, "没有霸屏应用");
        } else {
            Log.d(TAG, "已设置霸屏应用");
        }
        if (autoRunningApp == null) {
            Log.d(TAG, "没有默启应用");
        } else {
            Log.d(TAG, "已设置默启应用");
        }
    }

    //更新UI
    private void updateUI() {
        switchStatus = SettingTableProxy.getDefaultLaunchAppisSwitch();
        switchDominateScreenStatus = SettingTableProxy.getDominateScreenAppSwitch();
        wifiIsSwitch = SettingTableProxy.getWifiWhiteisSwitch();
        quickToolIsSwitch = SettingTableProxy.getQuickToolisSwitch();
        icSize = SettingTableProxy.getIconSize();
        desktopType = SettingTableProxy.getTitleType();
        logIsSwitch = SettingTableProxy.getLogisSwitch();
        appIsSwitch = SettingTableProxy.getAppWhiteisSwitch();
        // setChecked here calls the app whitelist listener only when the stored flag and the
        // switch disagree; a change to checked then opens the confirmation dialog through
        // setswAppWhiteList.
        if (appIsSwitch.equals("1")) {
            swAppWhiteList.setChecked(true);
            llAppWhiteList.setClickable(false);
            tvAppStatus.setText(getString(R.string.admin_settings3));
        } else {
            swAppWhiteList.setChecked(false);
            llAppWhiteList.setClickable(false);
            tvAppStatus.setText(getString(R.string.admin_settings39));
        }
        if (switchStatus.equals("1")) {
            defaultStatuAutoApp.setText(getString(R.string.admin_settings3));
        } else {
            defaultStatuAutoApp.setText(getString(R.string.admin_settings6));
        }
        if (switchDominateScreenStatus.equals("1")) {
            dominateScreenStatus.setText(getString(R.string.admin_settings3));
        } else {
            dominateScreenStatus.setText(getString(R.string.admin_settings6));
        }
        //判断入口=="1"快捷开关 才是打开 否则是关闭
        if (SettingTableProxy.getWlanSwitch().equals("1") || SettingTableProxy.getBluetoothSwitch().equals("1")
                || SettingTableProxy.getMobileNetworkSwitch().equals("1") || SettingTableProxy.getDisplaySettingSwitch().equals("1") || SettingTableProxy.getSoundSettingSwitch().equals("1")) {
           SettingTableProxy.setQuickToolisSwitch("1");
           setQuickToolHint();
            swQuickSettingTool.setChecked(true);
        } else {
            SettingTableProxy.setQuickToolisSwitch("0");
            swQuickSettingTool.setChecked(false);
            tvQuickToolStatus.setText(getString(R.string.admin_settings30));
        }
        // A change of checked state here runs the log listener, so it sends the start or stop
        // broadcast again and, when turning on, starts the logcat dumps.
        if (logIsSwitch.equals("1")) {
            swLog.setChecked(true);
            tvLogPath.setText(getString(R.string.admin_settings3) + "(sdcard/Ulog/logs/adb)");
        } else {
            swLog.setChecked(false);
            tvLogPath.setText(getString(R.string.admin_settings6));
        }
        if (icSize.equals("2")) {
            icSizeStatus.setText(getString(R.string.admin_settings8));
        } else if (icSize.equals("3")) {
            icSizeStatus.setText(getString(R.string.admin_settings9));
        } else if (icSize.equals("4")) {
            icSizeStatus.setText(getString(R.string.admin_settings10));
        } else if (icSize.equals("5")) {
            icSizeStatus.setText(getString(R.string.admin_settings11));
        }
        if (desktopType.equals("1")) {
            tvDesktopType.setText(getString(R.string.admin_main2));
        } else if (desktopType.equals("2")) {
            tvDesktopType.setText(getString(R.string.admin_main3));
        } else if (desktopType.equals("3")) {
            tvDesktopType.setText(getString(R.string.admin_main4));
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are dispatched by view id. Rows not listed here, and the two with empty cases, do
        // nothing on click.
        switch (v.getId()) {
            case R.id.ll_desktop_title:
                //更改桌面标题
                showDialog();
                break;
            case R.id.ll_desktop_paper:
                //更改桌面壁纸
                chooseFileOs();
                break;
            case R.id.ll_white_list:
                startActivity(new Intent(this, SettingsWhiteListAppsActivity.class));
                break;
            case R.id.ll_wifi_white_list:
                intentWifiWhite();
                break;
            case R.id.ll_app_white_list:
                break;
            case R.id.ll_quick_setting_tool:
                intentQuickTool();
                break;
            case R.id.ll_usb_connect:
                break;
            case R.id.ll_log:
                // Checks the capacity in order: empty input asks for a value, more than four
                // characters shows the too-large tip, a value below 10 shows the too-small tip,
                // and anything else is saved. For example "5" is rejected as too small, "25000" as
                // too long, and "200" is stored. If logging is on, the new size is sent at once
                // through openLog.
                MyDialog.showLogCapacityDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The EditText is looked up inside the View that MyDialog hands to this
                        // listener, not in the activity layout.
                        EditText etLogCapacity = v.findViewById(R.id.et_log_capacity);
                        String capacity = etLogCapacity.getText().toString();
                        if (capacity != null && !capacity.equals("")) {
                            if(capacity.length() > 4){
                                Toast.makeText(AdminSettingsActivity.this, getString(R.string.log_maxsize1_tips), Toast.LENGTH_SHORT).show();
                            } else if(Integer.parseInt(capacity) < 10){
                                Toast.makeText(AdminSettingsActivity.this, getString(R.string.log_maxsize_tips), Toast.LENGTH_SHORT).show();
                            } else {
                                SettingTableProxy.setLogCapacity(capacity);
                                if (SettingTableProxy.getLogisSwitch().equals("1")) {
                                    openLog(Integer.parseInt(SettingTableProxy.getLogCapacity()));
                                }
                                Toast.makeText(AdminSettingsActivity.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AdminSettingsActivity.this, getString(R.string.input_logmaxsize), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;
            case R.id.ll_default_app:
                //默认启动应用
                startActivity(new Intent(AdminSettingsActivity.this, SettingsDefaultLaunchAppActivity.class));
                break;
            case R.id.ll_dominate_screen:
                startActivity(new Intent(this, SettingsDominateScreenActivity.class));
                break;
            case R.id.ll_alive_app:
                //保活应用
                startActivity(new Intent(AdminSettingsActivity.this, SettingsKeepAliveAppsActivity.class));
                break;
            case R.id.ll_icon_specs:
                //设置图标规格
                startActivity(new Intent(AdminSettingsActivity.this, SettingsIconSpecsActivity.class));
                break;
            case R.id.ll_Import:
                //导入设置
                startActivity(new Intent(this, SettingsImportActivity.class));
                break;
            case R.id.ll_Export:
                //导出配置
                startActivity(new Intent(this, SettingsExportActivity.class));
                break;
            case R.id.ll_ModifyPassword:
                //修改管理员密码
                MyDialog.showModifyPasswordDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText etNewPassword = v.findViewById(R.id.et_new_password);
                        SettingTableProxy.setAdminPassword(etNewPassword.getText().toString());
                        Toast.makeText(AdminSettingsActivity.this, getString(R.string.save_success_relogin), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AdminSettingsActivity.this, AdminLoginActivity.class);
                        startActivity(intent);
                        EnterpriseModelApplication.getInstance().removeActivityAdmin();
                        finish();
                    }
                });
                break;
            case R.id.ll_AdminExit:
                //退出管理员模式
                Intent intent = new Intent(this, UserMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_permission_settings:
                startActivity(new Intent(AdminSettingsActivity.this, SettingsPermissionActivity.class));
                break;
            case R.id.ll_folderManagement:
                startActivity(new Intent(this, SettingsFolderPathActivity.class));
                break;
        }
    }

    //打开wifi设置界面02
    private void intentWifiWhite() {
        DevicManager.setWifiWhiteList(new ArrayList<>(), 0, 0);
        startActivityForResult(new Intent(this, SettingWifiWhiteActivity.class), WIFI_WHITLE_CODE);
    }

    //打开快捷工具
    private void intentQuickTool() {
        startActivity(new Intent(this, SettingsQuickToolActivity.class));
    }

    //设置快捷工具显示文本
    private void setQuickToolHint() {
        List<String> strsList = new ArrayList<>();
        if (SettingTableProxy.getWlanSwitch().equals("1")) {
            strsList.add(getResources().getString(R.string.launcher_menu5));
        }
        if (SettingTableProxy.getBluetoothSwitch().equals("1")) {
            strsList.add(getResources().getString(R.string.launcher_menu6));
        }
        if (SettingTableProxy.getMobileNetworkSwitch().equals("1")) {
            strsList.add(getResources().getString(R.string.launcher_menu7));
        }
        if (SettingTableProxy.getDisplaySettingSwitch().equals("1")) {
            strsList.add(getResources().getString(R.string.displaysetting));
        }
        if (SettingTableProxy.getSoundSettingSwitch().equals("1")) {
            strsList.add(getResources().getString(R.string.voicesetting));
        }
        if (strsList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            // The last index is kept so the separator goes only between items and never after the
            // final one.
            int lastIndex = strsList.size() - 1;
            for (int i = 0; i < strsList.size(); i++) {
                if (i == lastIndex) {
                    sb.append(strsList.get(i));
                } else {
                    sb.append(strsList.get(i) + "、");
                }
            }
            tvQuickToolStatus.setText(sb.toString());
        } else {
            tvQuickToolStatus.setText(getString(R.string.admin_settings30));
        }
    }

    // 抓logcat日志
    private static boolean catchLogcatLogWithShell(String logPath){
        if (TextUtils.isEmpty(logPath)) {
            return false;
        }
        List<String> shells = new ArrayList<>();
        shells.add("rm -r "+logPath);
        shells.add("logcat -d -v time -f "+logPath);
        ShellUtils.CommandResult result = ShellUtils.execCommand(shells,false);
        return result.result == 0;
    }

    /**
     * Without the storage permission, it requests it and stops; onRequestPermissionsResult calls
     * it again after a grant. With the permission, a worker thread creates the SysLog directory if
     * storage is mounted and truncates logcat.txt to the single line "NULL". The appending dumps
     * then add to that file.
     */
    private void createLogPath() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CODE_FOR_WRITE_PERMISSION);
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // check sdcard
                            File sdCardDir = Environment.getExternalStorageDirectory();
                           // java.io.File collapses the doubled separator and drops the trailing
                           // one, so this names the same SysLog directory as the file path below.
                           File file = new File(sdCardDir + "/Custom_Local/SysLog//");
                            if (!file.exists()) {
                                Log.d("a", file.mkdirs() + "");
                            }
                            String logFilePath = sdCardDir.getCanonicalPath() + "/Custom_Local/SysLog/logcat.txt";
                            // The false argument opens the file for overwrite, so each enable
                            // starts from the placeholder line instead of appending to old
                            // content.
                            FileWriter fw = new FileWriter(logFilePath, false);
                            fw.write("NULL\r\n");
                            fw.close();
                            Log.i("EnterpriseModel", sdCardDir.getCanonicalPath() + "/Custom_Local/SysLog/");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The Toast is posted to the UI thread, since this code runs on a worker
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AdminSettingsActivity.this, getString(R.string.log_path_created_success) + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }.start();
        }
    }


    // Permission check onRequestPermissionsResult()
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case CODE_FOR_WRITE_PERMISSION:
                // An empty grantResults array, which a cancelled request produces, is handled the
                // same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is now granted, so createLogPath takes its writing branch and
                    // starts a thread of its own.
                    new Thread() {
                        @Override
                        public void run() {
                            createLogPath();
                        }
                    }.start();
                } else {
                    // When the system will not show a rationale, for example after the admin chose
                    // not to be asked again, a denial ends here without any message.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.storage_permissions_remind)
                                .setPositiveButton("OK", (d, n) ->
                                        ActivityCompat.requestPermissions(this,
                                                new String[]
                                                        {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                CODE_FOR_WRITE_PERMISSION))
                                .setNegativeButton("Cancel", null)
                                .create().show();
                    }
                }
                break;
        }
    }


    // 抓logcat日志
    private static boolean catchLogcatLog(String logPath){
        if (TextUtils.isEmpty(logPath)) {
            return false;
        }

        BufferedReader br = null;
        BufferedOutputStream output = null;
        Process process = null;
        try {

            String[] runtimeCommand = {"logcat"};
            process = Runtime.getRuntime().exec(runtimeCommand);
            br  = new BufferedReader(new InputStreamReader(process.getInputStream()));
            File file = new File(logPath);
            // 判断是否有父目录
            File parent = file.getParentFile();
            // Creates the missing parent directories. If that fails, the FileOutputStream below
            // throws, and the method returns false through the catch.
            if (!parent.exists() || !parent.isDirectory()){
                parent.mkdirs();
            }
            // Opened in append mode, so lines follow whatever createLogPath or the shell dump
            // already put in the file.
            output = new BufferedOutputStream(new FileOutputStream(file, true));

            // The pattern matches the date and time prefix of logcat's default line format, so a
            // line stamped with this same second marks the point where the dump has reached the
            // present.
            String dumpDateStr = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
            //加入换行
            byte[] wrapLine = "\n".getBytes("utf-8");
            long startTime = SystemClock.elapsedRealtime();
            String line = "";
            while ((line = br.readLine()) != null) {
                output.write(line.getBytes("utf-8"));
                output.write(wrapLine);
                // elapsedRealtime is monotonic, so a change of the wall clock during the dump
                // cannot stretch or cut the ten-second limit.
                if (line.contains(dumpDateStr) || Math.abs(SystemClock.elapsedRealtime() - startTime) > 10 * 1000){
                    //Logs dump finish.
                    break;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // logcat without -d keeps streaming, so it is stopped once the dump is read.
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Applies the selected radio button when the title dialog is confirmed. The custom option sets
     * type "1" even when its text is empty; in that case only a toast is shown and the previously
     * stored custom title is kept. The model and number options also write a preview into the
     * dialog's title text view. If no option is checked, nothing changes.
     */
    private void showDialog() {
        MyDialog.showChooseTitleDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tvTitleContent = v.findViewById(R.id.tv_title_content);
                EditText etCustomize = v.findViewById(R.id.et_customize);
                RadioButton rbCustomize = v.findViewById(R.id.rb_customize);
                RadioButton rbDeviceModel = v.findViewById(R.id.rb_device_model);
                RadioButton rbDeviceSn = v.findViewById(R.id.rb_device_sn);
                if (rbCustomize.isChecked()) {
                    SettingTableProxy.setTitleType("1");
                    if(TextUtils.isEmpty(etCustomize.getText().toString())){
                        Toast.makeText(AdminSettingsActivity.this, getString(R.string.info_owm_title_not_empyt), Toast.LENGTH_SHORT).show();
                    } else {
                        SettingTableProxy.setCustomizeTitle(etCustomize.getText().toString());
                    }
                    tvDesktopType.setText(getString(R.string.admin_main2));
                } else if (rbDeviceModel.isChecked()) {
                    SettingTableProxy.setTitleType("2");
                    tvTitleContent.setText(Build.MODEL);
                    tvDesktopType.setText(getString(R.string.admin_main3));
                } else if (rbDeviceSn.isChecked()) {
                    SettingTableProxy.setTitleType("3");
                    tvTitleContent.setText(DevicManager.getNumber());
                    tvDesktopType.setText(getString(R.string.admin_main4));

                }
            }
        });
    }


    /**
     * Sends an implicit broadcast to whichever receiver handles the log control action, asking it
     * to start capture with the given file size limit and the android and kernel flags set as
     * shown.
     */
    private void openLog(int fileMaxSize) {
        Intent intent = new Intent("action.LOG_CONTROL_SERVICE");
        intent.putExtra("option", 1);
        intent.putExtra("android", true);
        intent.putExtra("kernel", false);
        intent.putExtra("fileMaxSize", fileMaxSize);
        sendBroadcast(intent);
    }

    /**
     * Sends the stop request for both android and kernel logs, then deletes old logs on a worker
     * thread: first through LogTool, then every entry directly inside Ulog/logs/adb, the same
     * directory shown in the log status label.
     */
    private void closeLog() {
        //静默发送广播停止抓取日志
        Intent intent = new Intent("action.LOG_CONTROL_SERVICE");
        intent.putExtra("option",0);
        intent.putExtra("android",true);
        intent.putExtra("kernel",true);
        sendBroadcast(intent);

        new Thread(new Runnable() {
            @Override
            public void run() {
                LogTool.deleteAllLog();
                File dirFile = new File(Environment.getExternalStorageDirectory().getPath()+"/Ulog/logs/adb");
                if(dirFile.exists() && dirFile.isDirectory()) {
                    // listFiles returns null when the directory cannot be read, and that case is
                    // skipped.
                    File[] files = dirFile.listFiles();
                    if(files != null) {
                        for (int i = 0; i < files.length; i++) {
                            files[i].delete();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Tries the custom action first. If no activity handles it, the ActivityNotFoundException
     * falls back to the standard GET_CONTENT picker, and if that also has no handler, a toast says
     * no file manager exists. The select-file toast is shown only after a picker actually starts.
     */
    private void chooseFileOs() {
        try {
            Intent intent = new Intent("android.intent.action.GET_UPDATE_CONTENT");
            intent.setType("image/*.png");
            startActivityForResult(intent, FILE_SELECT_CODE);
            Toast.makeText(this, getString(R.string.select_file), Toast.LENGTH_SHORT).show();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*.png");
                startActivityForResult(intent, FILE_SELECT_CODE);
                Toast.makeText(this, getString(R.string.select_file), Toast.LENGTH_SHORT).show();
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(this, getString(R.string.no_file_manager), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult() , resultCode: " + resultCode + "    requestCode: " + requestCode);
        if (requestCode == WIFI_WHITLE_CODE) {

            List<WhiteListWifiTable> tables = WhiteListWifiProxy.getAllTables();
            if (tables == null || tables.size() == 0) {
                SettingTableProxy.setWifiWhiteisSwitch("0");
                swWiFiWhiteList.setChecked(false);
                tvWifiStatus.setText(getString(R.string.admin_settings26));
            } else {
                swWiFiWhiteList.setChecked(true);
                tvWifiStatus.setText(getString(R.string.admin_settings3));
                SettingTableProxy.setWifiWhiteisSwitch("1");
                ssidList.clear();
                for (WhiteListWifiTable tb : tables) {
                    ssidList.add(tb.getWifiSSID());
                }
                DevicManager.setWifiWhiteList(ssidList, 0, 1);
            }

        }

        // Every other result needs RESULT_OK, so a cancelled wallpaper pick leaves the stored path
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult() error, resultCode: " + resultCode);
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == FILE_SELECT_CODE) {
            Uri uri = data.getData();
            // A "file" URI gives its path directly, and a "content" URI is resolved through
            // MediaStore. Any other scheme leaves papaerPath as it was before this pick.
            switch (uri.getScheme()) {
                case "file":
                    Log.i(TAG, "壁纸路径------->" + uri.getPath());
                    papaerPath = uri.getPath();
                    break;
                case "content":
                    papaerPath = getFileFromContentUri(uri);
                    break;
            }
            // The path is accepted if it contains one of the four extensions anywhere, not only at
            // the end. An empty path from a failed lookup is rejected with the failure toast, and
            // nothing is stored.
            if (papaerPath.contains(".png") || papaerPath.contains(".jpg") || papaerPath.contains(".jpeg") || papaerPath.contains(".gif")) {
                Toast.makeText(this, getString(R.string.paperpath_success), Toast.LENGTH_SHORT).show();
                SettingTableProxy.setPaperPath(papaerPath);
                Log.d(TAG, "papaerPath:" + papaerPath);
            } else {
                Toast.makeText(this, getString(R.string.paperpath_failed), Toast.LENGTH_SHORT).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 声明一个方法，传一个uri参数，返回一个String字符串，用于获取媒体文件的绝对路径
     */
    private String getFileFromContentUri(Uri uri) {
        String filePath = "";
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // A provider without a file path gives null here; the path then stays "".
            if (!cursor.isNull(columnIndex)) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }
}
