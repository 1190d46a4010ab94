/*
 * Lets a user keep a whitelist of Wi-Fi SSIDs by showing nearby networks merged with the SSIDs
 * saved through WhiteListWifiProxy. On creation it turns Wi-Fi on and goes through a GPS dialog
 * and the coarse-location permission request. Meanwhile a 0–100 progress animation drives the
 * screen: past 5 it loads the saved SSIDs, builds the adapter and starts a scan; past 10, once a
 * scan broadcast has been handled, it hides the bar and shows the list. The receiver is registered
 * in onStart and unregistered in onStop, and it passes one SCAN_RESULTS_AVAILABLE broadcast per
 * cycle to getWifiResult until onResume or initValue clears isReceived. The toolbar menu opens a
 * dialog that saves a typed SSID and appends it to the list.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.adapter.WifiWhiteAdapter;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiTable;
import com.selderix.enterprisemodeldesktop.tool.LogTool;
import com.selderix.enterprisemodeldesktop.tool.MyDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SettingWifiWhiteActivity extends BaseActivity {
    private Toolbar toolbar;
    private LinearLayout llWhetherOpen;
    private TextView tvTitle;
    private ListView listView;
    private Switch swWhetherOpen;
    private WifiManager wifiManager;
    private TextView tvInput;
    private ProgressBar mProgressBar;
    /**
     * Holds the list last returned by getScanResults; getWifiResult removes its empty-SSID entries
     * in place.
     */
    private List<ScanResult> scanResults = new ArrayList<>();
    /**
     * Backing list for the adapter, holding scanned plus saved SSIDs; getWifiResult swaps in a new
     * list object, so the adapter has to be handed it again with setList.
     */
    private List<String> ssidList = new ArrayList<>();
    private List<WhiteListWifiTable> wifiTables = new ArrayList<>();
    private WifiWhiteAdapter adapter;
    /**
     * Set by startWifi; once it is true, the animation callback stops calling initValue and
     * startWifi.
     */
    private boolean isStartScan;
    /**
     * Saved SSIDs loaded from the database plus those added in the dialog; merged back into
     * ssidList after every scan.
     */
    private List<String> savedSsidList = new ArrayList<>();
    private static final int CODE_FOR_LOCATION_PERMISSION = 5;
    private static final int GPS_REQUEST_CODE = 6;
    private static final String TAG = "SettingWifiWhite====>";
    /**
     * Limits the receiver to one handled broadcast until it is reset, and tells the animation the
     * list is ready to show.
     */
    private boolean isReceived;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Later broadcasts are dropped while the flag is true, so repeated scan results do not
            // rebuild the list until onResume or initValue clears it.
            if (isReceived) {
                return;
            }
            getWifiResult();
            isReceived = true;
        }
    };

    private Toolbar.OnMenuItemClickListener listener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only the add item opens the dialog, yet every item click is reported as handled.
            if (item.getItemId() == R.id.ssid_add) {
                showInputDialog();
            }

            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_white_settings);
        initToolbar();
        initUI();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Scanning needs Wi-Fi on, so the radio is switched on before any scan is requested.
        wifiManager.setWifiEnabled(true);
        // GPS is checked first; when it is off, the permission request waits for onActivityResult
        // after the location settings screen. When GPS is on and permission is held, nothing is
        // requested here and the animation starts the scan.
        if (!checkGpsIsOpen()){
            openGpsSetting();
        }else if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SettingWifiWhiteActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, CODE_FOR_LOCATION_PERMISSION);
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.admin_wifi_white);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.loginBlue));
        // 添加左侧 箭头按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.back_blue);
        toolbar.setOverflowIcon(getResources().getDrawable(R.mipmap.wifi_ssid_add1));
        toolbar.setOnMenuItemClickListener(listener);
        // Navigation OnClick
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK has to be set before finish to reach the caller.
                setResult(RESULT_OK);
                SettingWifiWhiteActivity.this.finish();
            }
        });
        try {
            // Any Exception or Error from the status-bar tint is printed and dropped, so toolbar
            // setup still finishes.
            transparencyBar(getColor(R.color.grayLineLight));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        llWhetherOpen = findViewById(R.id.ll_whether_open);
        swWhetherOpen = findViewById(R.id.switch_whether_open);
        tvTitle = findViewById(R.id.tv_title);
        listView = findViewById(R.id.lv_wifi_white);
        tvInput = findViewById(R.id.tv_input_ssid);
        mProgressBar = findViewById(R.id.bar);
        //初始化控件状态(显示或隐藏)
        llWhetherOpen.setVisibility(View.GONE);
        // The animation, not onCreate, triggers initValue and startWifi, so the adapter and list
        // appear only once its value passes 5.
        setAnimation(mProgressBar, 100, this);
    }

    private void showInputDialog() {
        MyDialog.showAddSsid(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = v.findViewById(R.id.et_ssid_name);
                String ssidName = editText.getText().toString();
                // An empty name only shows a toast; nothing is saved.
                if (ssidName.equals("")){
                    Toast.makeText(SettingWifiWhiteActivity.this, getString(R.string.info_wifi_name_not_empty), Toast.LENGTH_SHORT).show();
                }else {
                    // The name is not checked against existing entries, so a repeated SSID is
                    // saved again and appears twice in savedSsidList, and those copies survive the
                    // merge in getWifiResult.
                    WhiteListWifiTable wifiTable = new WhiteListWifiTable("");
                    wifiTable.setWifiSSID(ssidName);
                    wifiTable.save();
                    ssidList.add(ssidName);
                    savedSsidList.add(ssidName);
                    adapter.setList(ssidList);
                    Toast.makeText(SettingWifiWhiteActivity.this, getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setAnimation(final ProgressBar view, int maxValue, final Context context) {
        // Counts from 0 to maxValue over 5000 ms; each update moves the bar and checks both
        // thresholds below.
        ValueAnimator animator = ValueAnimator.ofInt(0, maxValue).setDuration(5000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setProgress((Integer) valueAnimator.getAnimatedValue());
                // Runs at most once, because startWifi sets isStartScan and later updates skip
                // this block.
                if ((Integer) valueAnimator.getAnimatedValue() > 5 && !isStartScan){
                    initValue();
                    LogTool.info(TAG + "开始扫描wifi");
                    startWifi();
                }

                // The bar is hidden only once a broadcast has been processed. If none arrives
                // within 5 s, the animation ends with the bar still visible and only the saved
                // SSIDs listed until getWifiResult lists a later broadcast.
                if (isReceived && (Integer) valueAnimator.getAnimatedValue() > 10) {

                    view.setVisibility(View.INVISIBLE);
                    adapter.setList(ssidList);
                    adapter.notifyDataSetChanged();
                    // Cancelling stops further updates, so the list is not reset on every later
                    // frame.
                    animator.cancel();
                }
            }
        });
        animator.start();
    }

    /**
     * Saved SSIDs go into both the displayed list and savedSsidList. savedSsidList is kept so they
     * can be merged back after getWifiResult clears the displayed list. The adapter does not exist
     * until this runs.
     */
    private void initValue() {
        // Clearing the flag means a broadcast handled before the saved SSIDs were loaded does not
        // hide the bar; the next broadcast rebuilds the list with them.
        isReceived = false;
        wifiTables = WhiteListWifiProxy.getAllTables();
        if (wifiTables.size() > 0){
            for (WhiteListWifiTable table : wifiTables) {
                ssidList.add(table.getWifiSSID());
                savedSsidList.add(table.getWifiSSID());
            }
        }
        adapter = new WifiWhiteAdapter(this, ssidList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the receiver on each return to the screen, so the next scan broadcast refreshes
        // the list.
        isReceived = false;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered whatever the permission outcome, here and again on each
        // return to the screen, and unregistered in onStop.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启wifi扫描，扫描后会发送广播
     */
    public void startWifi() {
        // The boolean from startScan is not checked; isStartScan becomes true either way.
        wifiManager.startScan();
        isStartScan = true;
    }

    /**
     * 获取扫描到的Wi-Fi信息，并展示
     */
    public void getWifiResult() {
        LogTool.info(TAG + "wifi列表广播收到" + wifiManager.getScanResults().size());
        // Clearing before refilling stops entries from an earlier call, or from the initial saved
        // load, from piling up; the saved ones are restored from savedSsidList below.
        if (ssidList != null && ssidList.size() > 0) {
            ssidList.clear();
            scanResults.clear();
        }
        scanResults = wifiManager.getScanResults();
        for (int i = 0; i < scanResults.size(); i++) {
            // Entries with an empty SSID are removed from scanResults in place, and i is stepped
            // back so the element that shifts into slot i is not skipped.
            if (scanResults.get(i).SSID.equals("")){
                scanResults.remove(i);
                i--;
            }else {
                ssidList.add(scanResults.get(i).SSID);
            }
        }
        // Removes duplicate scanned names through a HashSet, which loses their order.
        ssidList = new ArrayList<>(new HashSet<String>(ssidList));
        Log.d("Wifi:tempSsidList-->", "" + savedSsidList.size());
        LogTool.info(TAG + "Wifi:tempSsidList--> " + savedSsidList.size());
        Log.d("Wifi:scanResult-->", "" + ssidList.size());
        LogTool.info(TAG + "Wifi:scanResult--> " + ssidList.size());
        // Example: a scan of ["A","","A","B"] with saved ["B","C"] gives [A,A,B], then {A,B}, then
        // [A] after removeAll, then [A,B,C]. Each saved SSID appears once, after the names found
        // only by the scan.
        ssidList.removeAll(savedSsidList);//去除重复数据
        ssidList.addAll(savedSsidList);//并集
        Log.d("并集:scanResult-->", "" + ssidList.size());
        LogTool.info(TAG + "并集:scanResult--> " + ssidList.size());
        // The list is made visible only when the switch is checked; the switch's row is hidden in
        // initUI.
        if (swWhetherOpen.isChecked()) {
            listView.setVisibility(View.VISIBLE);
        }
        // The adapter exists once initValue has run; a broadcast after the animation has ended is
        // listed here.
        if (adapter != null) {
            adapter.setList(ssidList);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_FOR_LOCATION_PERMISSION) {
            // A grant starts a scan at once. A denial with a rationale shows a dialog whose OK
            // asks again, and a denial without one does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startWifi();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(SettingWifiWhiteActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                new AlertDialog.Builder(SettingWifiWhiteActivity.this)
                        .setMessage(R.string.storage_permissions_remind_1)
                        .setPositiveButton("OK", (dialog, which) -> ActivityCompat.requestPermissions(SettingWifiWhiteActivity.this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, CODE_FOR_LOCATION_PERMISSION))
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();
            }
        }
    }

    /****
     * 判断GPS是否打开
     */
    private boolean checkGpsIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location being on does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 开启GPS设置界面
     */
    private void openGpsSetting() {
        // The dialog cannot be dismissed by back or an outside touch. Cancel shows a toast and
        // asks for neither GPS nor the permission.
        new AlertDialog.Builder(SettingWifiWhiteActivity.this).setTitle(R.string.dialog_gps_tips)
                .setMessage(getString(R.string.admin_system_setting_forgps))
                .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(SettingWifiWhiteActivity.this, getString(R.string.info_getgps_failed), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.admin_system_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到GPS设置界面
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // The result comes back to onActivityResult under GPS_REQUEST_CODE.
                        startActivityForResult(intent, GPS_REQUEST_CODE);
                    }
                }).setCancelable(false).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_REQUEST_CODE) {
            // GPS is not rechecked on return; only the permission decides between scanning and
            // asking.
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startWifi();
            } else {
                ActivityCompat.requestPermissions(SettingWifiWhiteActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, CODE_FOR_LOCATION_PERMISSION);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_ssid_menu, menu);
        return true;
    }
    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        if(menu!=null){
            // Calls the menu class's setOptionalIconsVisible through reflection so overflow items
            // show their icons; other menu classes are left alone, and a reflection failure is
            // only logged.
            if(menu.getClass().getSimpleName().equals("MenuBuilder")){
                try{
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                }
                catch(Exception e){
                    Log.e(getClass().getSimpleName(), "unable to set icons for overflow menu", e);
                }
            }
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
