/*
 * Imports device settings into the local tables, either from a JSON file chosen in a file manager
 * or from a scanned QR string, and then applies them to the device. Both import paths finish in
 * onActivityResult. It builds a SettingConfigs, saveData writes it through the proxies and sends a
 * broadcast, setConfigs reads the stored values back and passes them to DevicManager, and APKs in
 * a Custom_Apks folder are then installed. The scan button opens the camera scanner only when
 * storage permission was already held at creation. After a fresh grant it instead clears a
 * Custom_BT file, sets preference flags and opens BtScanActivity. getPathFromUri and
 * getMediaPathFromUri turn picker URIs into file paths and return null when the file cannot be
 * found.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.activity.broadcast.ConfigBroadcast;
import com.selderix.enterprisemodeldesktop.bluetoothscan.qrcode.BtScanActivity;
import com.selderix.enterprisemodeldesktop.db.KeepAliveAppsProxy;
import com.selderix.enterprisemodeldesktop.db.SettingConfigs;
import com.selderix.enterprisemodeldesktop.db.SettingTable;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsTable;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiTable;
import com.selderix.enterprisemodeldesktop.google.zxing.activity.CaptureActivity;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;
import com.selderix.enterprisemodeldesktop.tool.LogTool;
import com.selderix.enterprisemodeldesktop.tool.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SettingsImportActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "SettingsImportActivity";

    /**
     * Holds the most recently parsed import. Each successful activity result replaces it before it
     * is passed to saveData.
     */
    private SettingConfigs settingConfigs;

    /**
     * Set only in initData. The grant branches of onRequestPermissionsResult continue the flow
     * directly and do not update this field.
     */
    private int hasWriteStoragePermission;
    private static final int CODE_FOR_READ_PERMISSION = 2;
    /**
     * The two request codes tell onRequestPermissionsResult which button asked for permission, so
     * it can resume the matching flow.
     */
    private static final int CODE_FOR_WRITE_PERMISSION_SCAN = 10;
    private static final int CODE_FOR_WRITE_PERMISSION_LOCAL = 11;
    private Toolbar toolbar;

    private TextView tvScanImport;
    private TextView tvLocalImport;
    /**
     * Raw text of the last QR scan; it is split into sections in onActivityResult.
     */
    private String importData;
    // 扫码导入按位置读回的设置项，SettingsExportActivity.createData按此顺序导出
    static final String[] settingKeys = new String[]{"adminPassword","defaultLaunchApp","defaultLaunchAppisSwitch","appWhiteIsAllSelected",
                "wifiWhiteIsSwitch","logIsSwitch","defaultLaunchAppActivity","dominateScreenApp","iconSize",
                "logCapacity","navigationBar","statusBar","mobileData","wifiData",
                "bluetoothData","GPSStatus","USBStatus","ADBStatus","CallRecordStatus",
                "CallRecordFileCapacity","titleType","customizeTitle"};
    private String tempActName;
    private static final int REQUEST_CODE_FILE = 12;
    /**
     * Both picker intents in chooseFileOs use this request code, so either kind of result takes
     * the same branch in onActivityResult.
     */
    private static final int FILE_SELECT_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_import);

        initToolbar();
        initUI();
        initData();
    }

    private void initData() {
        settingConfigs = new SettingConfigs();

        // Checked once against the application context. onClick compares the cached value with
        // PERMISSION_GRANTED.
        hasWriteStoragePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void initUI() {
        tvScanImport = findViewById(R.id.tv_scan_import);
        tvLocalImport = findViewById(R.id.tv_local_import);

        tvScanImport.setOnClickListener(this);
        tvLocalImport.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.admin_settings_import1);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.loginBlue));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//添加默认的返回图标
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        toolbar.setNavigationIcon(R.mipmap.back_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        transparencyBar(getColor(R.color.grayLineLight));
    }

    private void localImport() {

    }


    @Override
    public void onClick(View v) {
        // Both buttons need write storage permission. Local import first makes sure a Custom_Apks
        // folder exists and then opens a picker.
        switch (v.getId()){
            case R.id.tv_local_import:
                if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    createPath();
                    chooseFileOs();
                } else {
                    // Asks for write and read together. The answer comes back in
                    // onRequestPermissionsResult under CODE_FOR_WRITE_PERMISSION_LOCAL.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION_LOCAL);
                }
                break;
            case R.id.tv_scan_import:
                if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION_SCAN);
                }
                break;
                default:
                    break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both permissions must be granted. Index 0 is write and index 1 is read, the same order
        // as the request arrays.
        if(requestCode == CODE_FOR_WRITE_PERMISSION_SCAN){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                createPath();
                final SharedPreferences.Editor editor = getSharedPreferences(
                        "user", MODE_PRIVATE).edit();
                // Deletes the Custom_BT property file on a background thread so the UI thread does
                // not wait on file I/O.
                new Thread() {
                    @Override
                    public void run() {
                        new File(Environment
                                .getExternalStorageDirectory()
                                + "/Custom_BT/default_Settings_property.xml")
                                .delete();
                    }

                }.start();
                // commit writes synchronously, so the BTexport and BTRead flags are stored before
                // BtScanActivity is started.
                editor.putBoolean("BTexport", false);
                editor.putBoolean("BTRead", true);
                editor.commit();
                Intent intent = new Intent(this, BtScanActivity.class);
                startActivity(intent);
            } else {
                // The explanation dialog appears only when the system asks for a rationale;
                // otherwise a denial ends here silently. Its positive button asks again with the
                // same code, which leads back to this method.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.storage_permissions_remind)
                            .setPositiveButton("确定", (dialog, which) -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION_SCAN))
                            .setNegativeButton("取消", null)
                            .create()
                            .show();
                }
            }
        } else if (requestCode == CODE_FOR_WRITE_PERMISSION_LOCAL) {
            // Same both-granted check as the scan branch; on success it resumes local import
            // without touching the cached permission field.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                createPath();
                chooseFileOs();
            }
        }
    }

    private void chooseFile() {
        Intent chooseFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        Environment.getExternalStorageDirectory();
        chooseFileIntent.setType(StringUtil.getFilePath()+"/*");
        chooseFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(chooseFileIntent, "Select  file"),
                    FILE_SELECT_CODE);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this,getString(R.string.no_file_manager), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First tries the custom action GET_UPDATE_CONTENT. If no activity handles it, it falls back
     * to plain GET_CONTENT with any MIME type. The select_file toast appears only after an intent
     * actually starts. If both fail, the no_file_manager toast is shown.
     */
    private void chooseFileOs(){
        try {
            Intent intent = new Intent("android.intent.action.GET_UPDATE_CONTENT");
            startActivityForResult(intent, FILE_SELECT_CODE);
            Toast.makeText(this,getString(R.string.select_file), Toast.LENGTH_SHORT).show();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("*/*");
                startActivityForResult(intent, FILE_SELECT_CODE);
                Toast.makeText(this,getString(R.string.select_file), Toast.LENGTH_SHORT).show();
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(this,getString(R.string.no_file_manager), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 处理文件选择和扫码的返回结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG , "onActivityResult() , resultCode: "+resultCode);
        // Cancelled or failed results stop here, before data is read, since data may be null for
        // them.
        if (resultCode != RESULT_OK) {
            Log.e(TAG , "onActivityResult() error, resultCode: "+resultCode);
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Stays "" for URI schemes other than file and content. getJson then fails to open "",
        // returns an empty string, and Gson returns null for empty input, which leads to the
        // open_fail toast.
        String filePath = "";
        if (requestCode == FILE_SELECT_CODE) {
            Uri uri= data.getData();

            String scheme = uri.getScheme();
            switch (scheme) {
                case "file":
                    filePath = uri.getPath();
                    break;
                case "content":
                    // getPathFromUri returns null when it cannot resolve an existing file, which
                    // triggers the open_fail toast below.
                    filePath =getPathFromUri(this,uri);
                    break;
                default:
                    break;
            }

            Log.i(TAG, "导入路径------->" + filePath);
            if (filePath == null) {
                Toast.makeText(this,getString(R.string.open_fail), Toast.LENGTH_SHORT).show();
                return;
            }

            // getJson joins lines without separators, which leaves JSON meaning unchanged. After a
            // read error it returns whatever was read so far, possibly nothing.
            String json = getJson(filePath);
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw. The exception is caught here and reported as a file
            // format error without saving anything.
            try {
               settingConfigs = gson.fromJson(json, SettingConfigs.class);
            } catch (Exception e){
                Log.e(TAG, "文件格式错误");
                Toast.makeText(this,getString(R.string.file_format_error), Toast.LENGTH_LONG).show();
                return;
            }
            if (settingConfigs == null) {
                Toast.makeText(this,getString(R.string.open_fail), Toast.LENGTH_SHORT).show();
                return;
            }

            // saveData must run before setConfigs, because setConfigs reads the settings back
            // through the proxies rather than from settingConfigs.
            saveData(settingConfigs);
            setConfigs();
            // After the configuration is applied, APKs are installed from the Custom_Apks folder
            // under StringUtil.getFilePath().
            DevicManager.installApplication(StringUtil.getFilePath()+"/Custom_Apks/");
        }else if (requestCode == 11002 && resultCode == RESULT_OK) {
            if(data == null){
                Log.d("desktop","扫码失败！");
                Toast.makeText(this,getString(R.string.info_data_recog_failed),Toast.LENGTH_SHORT).show();
                return;
            }
            // The scanner returns its decoded text in the "qr_scan_result" extra.
            String result = data.getExtras().getString("qr_scan_result");
            Log.d("desktop",result);
            importData = result;
            // Starts from empty lists, so a scan never carries keep-alive apps. saveData then
            // receives an empty keep-alive list.
            settingConfigs = new SettingConfigs();
            settingConfigs.setSettingTableList(new ArrayList<SettingTable>());
            settingConfigs.setWhiteListAppsTableList(new ArrayList<WhiteListAppsTable>());
            settingConfigs.setWhiteListWifiTableList(new ArrayList<WhiteListWifiTable>());
            settingConfigs.setKeepAliveAppsTableList(new ArrayList<>());
            // The payload has exactly three comma-separated sections: settings, app packages and
            // Wi-Fi SSIDs. A limit of -1 keeps empty trailing sections, so "1|2|,," still gives
            // three parts.
            String[] parts = importData.split(",", -1);
            if(parts.length != 3){
                Log.d("desktop","解析失败！");
                Toast.makeText(this,getString(R.string.info_data_recog_failed),Toast.LENGTH_SHORT).show();
                return;
            }
            // Each non-empty section ends with one extra character, which is dropped before
            // splitting on "|". For example, "1|NU|" becomes "1|NU" and then ["1","NU"]. split
            // also drops trailing empty strings, so empty values at the end must be sent as NU to
            // keep the count.
            String[] settings = parts[0].isEmpty() ? new String[0] : parts[0].substring(0,parts[0].length()-1).split("\\|");
            String[] apps = parts[1].isEmpty() ? new String[0] : parts[1].substring(0,parts[1].length()-1).split("\\|");
            String[] wifis = parts[2].isEmpty() ? new String[0] : parts[2].substring(0,parts[2].length()-1).split("\\|");
            // The settings must match settingKeys one to one, 22 values. Any other count rejects
            // the whole scan before anything is saved.
            if(settings.length != settingKeys.length){
                Log.d("desktop","解析数据有误！");
                Toast.makeText(this,getString(R.string.info_data_recog_failed),Toast.LENGTH_SHORT).show();
                return;
            }
            for (int i = 0; i < settings.length; i++){
                SettingTable tb = new SettingTable();
                tb.setParamName(settingKeys[i]);
                // "NU" is the placeholder for an empty value and is stored as "".
                if(settings[i].equals("NU")){
                    tb.setParamVal("");
                }else{
                    tb.setParamVal(settings[i]);
                }
                settingConfigs.getSettingTableList().add(tb);
            }
            for (int i = 0; i < apps.length; i++){
                String value = apps[i].trim();
                // Expands the "*#" shorthand. replaceAll replaces every occurrence, for example
                // "*#settings" becomes "com.android.settings".
                if(value.startsWith("*#")){
                    value = value.replaceAll("\\*#","com.android.");
                }
                WhiteListAppsTable tb = new WhiteListAppsTable("");
                tb.setAppsPackageName(value);
                settingConfigs.getWhiteListAppsTableList().add(tb);
            }
            for (int i = 0; i < wifis.length; i++){
                // SSIDs are trimmed of surrounding whitespace before they are stored.
                wifis[i] = wifis[i].trim();
                WhiteListWifiTable tb = new WhiteListWifiTable("");
                tb.setWifiSSID(wifis[i]);
                settingConfigs.getWhiteListWifiTableList().add(tb);
            }
            if (settingConfigs == null) {
                Toast.makeText(this,getString(R.string.info_data_recog_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            saveData(settingConfigs);
            setConfigs();
            // On success the scan path shows this toast in addition to any toast from saveData.
            Toast.makeText(this,getString(R.string.scan_impore_success), Toast.LENGTH_SHORT).show();
            DevicManager.installApplication(StringUtil.getFilePath()+"/Custom_Apks/");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Settings rows are updated in place. The app and Wi-Fi whitelists are cleared with deleteAll
     * before saving, so an import replaces them; keep-alive apps are saved without clearing. Each
     * failed list save shows its own toast. The success toast appears only when all three saves
     * succeed. ConfigBroadcast.dowork runs whether or not they fail.
     */
    private void saveData(SettingConfigs settingConfigs){
        boolean allSaved = true;
        SettingTableProxy.updateTables(settingConfigs.getSettingTableList());
        // Reads the default launch app just written by updateTables and closes its auto-run.
        // setSettings may turn it back on if its switch is "1".
        if (!SettingTableProxy.getDefaultLaunchApp().equals("")) {
            DevicManager.closeAutoRuningApp(new ComponentName(SettingTableProxy.getDefaultLaunchApp(),SettingTableProxy.getDefaultLaunchAppActivity()));
        }
        WhiteListAppsProxy.deleteAll();
        if (!WhiteListAppsProxy.saveTables(settingConfigs.getWhiteListAppsTableList())) {
            Toast.makeText(this, getString(R.string.info_apps_white_fail), Toast.LENGTH_SHORT).show();
            allSaved = false;
        }
        if (!KeepAliveAppsProxy.saveTables(settingConfigs.getKeepAliveAppsTableList())) {
            Toast.makeText(this, getString(R.string.info_alive_apps_fail), Toast.LENGTH_SHORT).show();
            allSaved = false;
        }
        WhiteListWifiProxy.deleteAll();
        if (!WhiteListWifiProxy.saveTables(settingConfigs.getWhiteListWifiTableList())) {
            Toast.makeText(this, getString(R.string.info_wifi_white_fail), Toast.LENGTH_SHORT).show();
            allSaved = false;
        }
        if (allSaved) {
            Toast.makeText(this,getString(R.string.info_configure_import_success), Toast.LENGTH_SHORT).show();
        }
        ConfigBroadcast.dowork();
    }

    /**
     * Reads the whole file line by line using the platform default charset. A missing or
     * unreadable file is logged and yields the text read up to that point.
     */
    public String getJson(String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bf= new BufferedReader(new InputStreamReader(new FileInputStream(fileName)))) {
            String line ;
            while ((line=bf.readLine())!=null){
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            LogTool.info("导入失败" + fileName);
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 在外部存储创建Custom_Apks文件夹
     */
    private void createPath() {
        // Creates the folder only when external storage is mounted; otherwise it does nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdPath = Environment.getExternalStorageDirectory();
            File apkDir = new File(sdPath + "/Custom_Apks//");
            if (!apkDir.exists()) {
                // mkdir creates only the last directory level; its boolean result is only logged.
                Log.d("a", apkDir.mkdir() + "");
            }
            try {
                Log.i(TAG, sdPath.getCanonicalPath()+"/Custom_Apks/");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the stored configuration in this order: general settings, then the app whitelist,
     * then the Wi-Fi whitelist.
     */
    private void setConfigs() {
        setSettings();
        setWhiteAppList();
        setWhiteWifiList();
    }

    private void setSettings() {
        // Sets the auto-run app only when a package is stored and its switch is "1". Otherwise the
        // first entry of the current auto-run list is closed, if that list and entry are non-null.
        if(!SettingTableProxy.getDefaultLaunchApp().equals("") && SettingTableProxy.getDefaultLaunchAppisSwitch().equals("1")){
            DevicManager.setAutoRunningApp(new ComponentName(SettingTableProxy.getDefaultLaunchApp(),SettingTableProxy.getDefaultLaunchAppActivity()));
        } else {
            if(DevicManager.getAutoRunningApp()!=null && DevicManager.getAutoRunningApp().get(0)!=null) {
                DevicManager.closeAutoRuningApp(new ComponentName(DevicManager.getInstance().getAutoRunningApp().get(0),""));
            }
        }
        // When the start flag is "1", the custom launcher is set and the reset option is hidden;
        // the result is logged.
        if (SettingTableProxy.getisStart().equals("1")){
            DevicManager.setSelfDefLauncher();
            LogTool.info("配置文件 -- 隐藏重置选项结果 " + DevicManager.hideAndShow(getApplicationContext(), true));
        }
        // The three key flags pass through directly: "1" calls enable with true and any other
        // value with false.
        if (SettingTableProxy.getLeftKeyStatus().equals("1")){
           DevicManager.enableLeftKey(true);
        } else{
            DevicManager.enableLeftKey(false);
        }
        if (SettingTableProxy.getHomeKeyStatus().equals("1")){
            DevicManager.enableHomeKey(true);
        } else{
            DevicManager.enableHomeKey(false);
        }
        if (SettingTableProxy.getRightKeyStatus().equals("1")){
            DevicManager.enableRightKey(true);
        } else{
            DevicManager.enableRightKey(false);
        }
        // For the status bar, mobile data, Wi-Fi, Bluetooth, GPS, USB and ADB, the flag is
        // inverted: a stored "1" calls the control method with false and any other value with
        // true.
        if (SettingTableProxy.getStatusBarStatus().equals("1")){
            DevicManager.controlStatusBar(false);
        } else{
            DevicManager.controlStatusBar(true);
        }
        if (SettingTableProxy.getMobileDataStatus().equals("1")){
            DevicManager.controlMobileDate(false);
        } else{
            DevicManager.controlMobileDate(true);
        }
        if (SettingTableProxy.getWifiDataStatus().equals("1")){
            DevicManager.controlWifi(false);
        } else{
            DevicManager.controlWifi(true);
        }
        if (SettingTableProxy.getBluetoothStatus().equals("1")){
            DevicManager.controlBluetooth(false);
        } else{
            DevicManager.controlBluetooth(true);
        }
        if (SettingTableProxy.getGPSStatus().equals("1")){
            DevicManager.controlGPS(false);
        } else{
            DevicManager.controlGPS(true);
        }
        if (SettingTableProxy.getUSBStatus().equals("1")){
            DevicManager.controlUSB(false);
        } else{
            DevicManager.controlUSB(true);
        }
        if (SettingTableProxy.getADBStatus().equals("1")){
            DevicManager.controlADB(false);
        } else{
            DevicManager.controlADB(true);
        }
        Log.d("Desktop","配置权限设置完成");
        // The log capacity is parsed as an int, so a non-numeric stored value throws
        // NumberFormatException here.
        if (SettingTableProxy.getLogisSwitch().equals("1")){
            openLog(Integer.parseInt(SettingTableProxy.getLogCapacity()));
        } else{
            closeLog();
        }
    }

    private void initLiveAppList() {
    }

    private void removeApp() {
    }

    /**
     * Only logs how many app whitelist rows are stored; it makes no device call.
     */
    private void setWhiteAppList() {
        List<WhiteListAppsTable> appsTables = WhiteListAppsProxy.getAllTables();
        if(appsTables.size() == 0){
            Log.d("Desktop","配置应用白名单为空");
        } else {
            Log.d("Desktop","配置应用白名单:"+appsTables.size()+"条");
        }
        Log.d("Desktop","配置应用白名单完成");
    }

    /**
     * First passes an empty list with a last argument of 0. If rows exist, it then passes every
     * stored SSID with a last argument of 1.
     */
    private void setWhiteWifiList() {
        List<String> list = new ArrayList<>();
        List<WhiteListWifiTable> wifiTables = WhiteListWifiProxy.getAllTables();
        DevicManager.setWifiWhiteList(list, 0, 0);
        if(wifiTables.size() == 0){
            Log.d("Desktop","配置Wifi白名单为空");
            DevicManager.setWifiWhiteList(list, 0, 0);
            return;
        }
        for (WhiteListWifiTable whiteListWifiTable : wifiTables) {
            list.add(whiteListWifiTable.getWifiSSID());
        }
        DevicManager.setWifiWhiteList(list, 0, 1);
        Log.d("Desktop","配置Wifi白名单完成");
    }

    /**
     * 开启log捕捉
     */
    private void openLog(int fileMaxSize) {
        // Sends the start request to whatever receives action.LOG_CONTROL_SERVICE: Android logging
        // on, kernel logging off, plus the size limit.
        Intent intent = new Intent("action.LOG_CONTROL_SERVICE");
        //option : 0==关闭， 1==开启 两个功能同时进行控制
        intent.putExtra("option", 1);
        // android:true--开启android日志捕捉  ，false ：关闭捕捉
        intent.putExtra("android", true);
        // kernel：true--开启linux内核日志捕捉 ， false：关闭捕捉
        intent.putExtra("kernel", false);

        intent.putExtra("fileMaxSize", fileMaxSize);

        sendBroadcast(intent);
    }

    /**
     * 关闭log捕捉
     */
    private void closeLog() {
        // Sends option 0 with no fileMaxSize extra.
        Intent intent = new Intent("action.LOG_CONTROL_SERVICE");
        //option: 0==关闭logcat， 1==开启logcat
        intent.putExtra("option", 0);
        // android:true--开启android日志捕捉  ，false ：关闭捕捉
        intent.putExtra("android", true);
        // kernel：true--开启linux内核日志捕捉 ， false：关闭捕捉
        intent.putExtra("kernel", true);

        sendBroadcast(intent);
    }


    //开启扫码页面
    private void startQrCode() {
        //获取摄像头权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //请求权限授权
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);
        } else {
            //跳转到扫码页面
            Intent intent = new Intent(this, CaptureActivity.class);
            // The scan result comes back to onActivityResult under 11002. Without camera
            // permission, a request with code 11003 is made instead and the scanner is not opened
            // on that click.
            startActivityForResult(intent, 11002);
        }
    }

    /**
     * Queries the DATA column of the URI's first row. Any exception, such as a null or empty
     * cursor, gives "".
     */
    private String getFileFromContentUri(Uri uri) {
        try {
            String[] proj = { MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            cursor.moveToFirst();
            String filePath = cursor.getString(cursor.getColumnIndex(proj[0]));
            cursor.close();
            return filePath;
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Document IDs have the form "type:id". For example, on the external storage provider,
     * "primary:Download/a.json" maps to the storage root plus "/Download/a.json". On the downloads
     * provider, numeric IDs go through public_downloads, and "raw:" IDs are already paths. For
     * media documents, the type picks the collection, which is queried by _id. Other content URIs
     * are queried directly, and file URIs use their path.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            String type = null;
            String id = null;
            if (split.length == 2) {
                type = split[0];
                id = split[1];
            }
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    if ("primary".equals(type)) {
                        path = Environment.getExternalStorageDirectory() + File.separator + id;
                    }
                    break;
                case "com.android.providers.downloads.documents":
                    if (docId.matches("\\d+")) {
                        uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        path = getMediaPathFromUri(context, uri, null, null);
                    } else if ("raw".equals(type)) {
                        // raw下载文档的id即为文件路径
                        path = id;
                    }
                    break;
                case "com.android.providers.media.documents":
                    Uri contentUri = null;
                    switch (type) {
                        case "image":
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "video":
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "audio":
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "document":
                            contentUri = MediaStore.Files.getContentUri("external");
                            break;
                    }
                    if (contentUri != null) {
                        path = getMediaPathFromUri(context, contentUri, "_id=?", new String[]{id});
                    }
                    break;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getMediaPathFromUri(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        // A resolved path is returned only if the file exists, so callers get either an existing
        // file or null.
        if (path != null && new File(path).exists()) {
            return path;
        } else {
            return null;
        }
    }

    /**
     * Before querying, it tries to rebase the URI path onto the external storage root. If the path
     * does not already start there, its first segment is replaced. For example,
     * "/external/files/x.json" has "/" at index 9, giving the root plus "/files/x.json".
     */
    private static String getMediaPathFromUri(Context context, Uri uri, String selection, String[] selectionArgs) {
        String authority = uri.getAuthority();
        String path = uri.getPath();
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!path.startsWith(storagePath)) {
            int index = path.indexOf(File.separator, 1);
            if (index == -1) {
                path = null;
            } else {
                String startPath = path.substring(index);
                path = storagePath + startPath;
            }
        }
        // If the rebased path exists on disk, it is returned without querying the provider.
        if (path != null && new File(path).exists()) {
            return path;
        }
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{MediaStore.MediaColumns.DATA};
        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
        // When the query returns no cursor or no rows, the rebased guess is returned even if no
        // file exists there.
        if (null == cursor) {
            return path;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return path;
        }
        try {
            // getColumnIndexOrThrow throws when DATA is missing. That case is caught below and the
            // method returns null.
            int index = cursor.getColumnIndexOrThrow(projection[0]);
            if (index != -1) {
                path = cursor.getString(index);
            }
            Log.i(TAG, "getMediaPathFromUri query "+path);
            return path;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return null;
    }

}
