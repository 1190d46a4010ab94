/*
 * Exports the device settings in two ways: as a QR code of a compact pipe-delimited string, or as
 * a JSON file on external storage. initData snapshots the settings table, keep-alive apps, app
 * whitelist and Wi-Fi whitelist into a SettingConfigs object once in onCreate. The JSON export
 * serializes that snapshot, while createData reads the settings table live key by key and takes
 * the two whitelists from the snapshot. Both buttons first check write-storage permission, and a
 * separate request code per button lets onRequestPermissionsResult resume the matching export.
 * Closing the QR dialog frees its bitmap and finishes the activity.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.db.KeepAliveAppsProxy;
import com.selderix.enterprisemodeldesktop.db.SettingConfigs;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsTable;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiTable;
import com.selderix.enterprisemodeldesktop.google.zxing.encoding.EncodingHandler;
import com.selderix.enterprisemodeldesktop.list.Systemlist;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SettingsExportActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingsExportActivity";

    /**
     * Separate request codes for the QR and local-save buttons tell the permission result which
     * export to run.
     */
    private static final int CODE_FOR_WRITE_PERMISSION_SCAN = 20;//存储权限申请CODE
    private static final int CODE_FOR_WRITE_PERMISSION_LOCAL = 21;//存储权限申请CODE
    private static final int CODE_FOR_WRITE_PERMISSION = 3;//存储权限申请CODE
    private Handler handler = new Handler();
    private Toolbar toolbar;
    private TextView tvBarcodeExport;//二维码导出 (蓝牙导出)
    private TextView tvLocalExport;//保存到本地

    private ArrayList<Systemlist> setSystemlists;

    /**
     * Read once in initData; after a grant through the system prompt, onRequestPermissionsResult
     * runs the export directly and does not update this field.
     */
    private int hasWriteStoragePermission;
    /**
     * Snapshot of the four tables taken in initData; database changes made while this screen is
     * open do not reach the JSON export.
     */
    private SettingConfigs settingConfigs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_export);
        initToolbar();
        initUI();
        initData();
    }

    private void initData() {
        hasWriteStoragePermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        setSystemlists = new ArrayList<>();
        settingConfigs = new SettingConfigs();

        //拿到设置表的所有数据
        settingConfigs.setSettingTableList(SettingTableProxy.getAllTables());
        //拿到保活数据并set 到实体类
        settingConfigs.setKeepAliveAppsTableList(KeepAliveAppsProxy.getAllTables());
        //拿到应用白名单并set 到实体类
        settingConfigs.setWhiteListAppsTableList(WhiteListAppsProxy.getAllTables());
        //wifi白名单
        settingConfigs.setWhiteListWifiTableList(WhiteListWifiProxy.getAllTables());
        Log.d(TAG, "导出wifi白名单数量:"+WhiteListWifiProxy.getAllTables().size()+"条");
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        tvBarcodeExport = findViewById(R.id.tv_barcode_export);
        tvLocalExport = findViewById(R.id.tv_local_export);
        tvBarcodeExport.setOnClickListener(this);
        tvLocalExport.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.admin_settings_export1);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_barcode_export:
                //二维码导出
                if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    showQrCodeDialog(createData());
                } else {
                    //申请权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CODE_FOR_WRITE_PERMISSION_SCAN);
                }
                break;
            case R.id.tv_local_export:
                //保存到本地
                if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    localExport(1);
                } else {
                    //申请权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CODE_FOR_WRITE_PERMISSION_LOCAL);
                }
                break;
        }
    }

    private void showQrCode(String content) {
        if (content.equals("")) {
            return;
        }

    }

    private void showQrCodeDialog(String content) {
        // Empty content returns without a dialog; if QR encoding returns null, nothing is shown
        // either.
        if (content.equals("")) {
            return;
        }
        bitmp = EncodingHandler.createQRImage(content, 700, 650, 2);
        if (bitmp != null) {
            mAlertDialog = new AlertDialog.Builder(this).create();
            // The dialog is shown first so AlertDialog installs its own layout, which the
            // setContentView call below then replaces with a centred, full-size ImageView.
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            // Clearing these two flags lets the dialog window take focus and work with the soft
            // keyboard; the next line asks for the keyboard to be visible when the window gains
            // focus.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            LinearLayout mLinear = new LinearLayout(this);
            mLinear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLinear.setOrientation(LinearLayout.VERTICAL);
            mLinear.setGravity(Gravity.CENTER);
            ImageView imgCode = new ImageView(this);
            imgCode.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imgCode.setImageBitmap(bitmp);
            mLinear.addView(imgCode);
            window.setContentView(mLinear);
            // Cancelling a dialog also dismisses it, so both listeners can run; the null check
            // lets only the first one recycle the bitmap.
            mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.d("selderix", "onCancel");
                    if (bitmp != null) {
                        bitmp.recycle();
                        bitmp = null;
                    }
                }
            });
            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.d("selderix", "onDismiss");
                    if (bitmp != null) {
                        bitmp.recycle();
                        bitmp = null;
                    }
                    // Any dismissal, including back or a tap outside, also closes the export
                    // screen.
                    finish();
                }
            });

        }
    }

    /**
     * Kept as fields so the dialog listeners can recycle and clear the bitmap after the dialog
     * closes.
     */
    AlertDialog mAlertDialog;
    Bitmap bitmp;

    /**
     * 拼接设置表、应用白名单和wifi白名单，各部分以","分隔，每项以"|"结尾，用于生成二维码
     */
    private String createData() {
        // Example: setting values "1" and "", an app whitelist of com.android.settings and
        // com.example.app, and one SSID Office give 1|NU|,*#settings|com.example.app|,Office|.
        StringBuilder builder = new StringBuilder();

        // ------- 其他设置相关的 ----------
        for (String key : SettingsImportActivity.settingKeys) {
            String paramVal = SettingTableProxy.getSettingTableVal(key);
            // Empty values become the placeholder NU, so each key in settingKeys still yields
            // exactly one field and the fields keep settingKeys order.
            if (paramVal.equals("")) {
                builder.append("NU");
            } else {
                builder.append(paramVal);
            }
            builder.append("|");
        }

        Log.d("desktop", "设置表导出：" + builder.toString());
        // ------- 应用相关的 ----------
        List<WhiteListAppsTable> whiteListAppsTables = settingConfigs.getWhiteListAppsTableList();
        // Commas separate the three sections and each entry ends with |, so an empty app whitelist
        // leaves two adjacent commas.
        builder.append(",");
        for (WhiteListAppsTable table : whiteListAppsTables) {
            String packageName = table.getAppsPackageName();
            // Every occurrence of com.android. is replaced by *#, which shortens the payload;
            // com.android.settings becomes *#settings.
            if (packageName.contains("com.android.")){
                packageName = packageName.replaceAll("com.android.","*#");
            }
            builder.append(packageName);
            builder.append("|");
        }
        Log.d("desktop", "应用表导出：" + builder.toString());
        // ------- wifi相关的 ----------
        List<WhiteListWifiTable> whiteListWifiTables = settingConfigs.getWhiteListWifiTableList();
        builder.append(",");
        for (WhiteListWifiTable table : whiteListWifiTables) {
            builder.append(table.getWifiSSID());
            builder.append("|");
        }
        Log.d("desktop", "wifi表导出：" + builder.toString());

        return builder.toString();

    }

    /**
     * type 1 selects Custom_Local and type 2 selects Custom_BT under the external storage root;
     * any other value leaves the folder empty, so the file goes directly in the root. The work
     * runs on a new thread.
     */
    private void localExport(int type) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                // Looper.prepare gives this worker thread a message queue so Toast can be used
                // here; Looper.loop at the end keeps the thread alive to serve the toast, so the
                // thread does not end by itself.
                Looper.prepare();
                try {
                    // If external storage is not mounted, nothing is written and no toast appears.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File sdCardDir = Environment.getExternalStorageDirectory();
                        String folder = "";
                        if (type == 1) {
                            folder = "/Custom_Local/";
                        } else if (type == 2) {
                            folder = "/Custom_BT/";
                        }
                        File f = new File(sdCardDir + folder + "/");
                        // An existing export file is deleted first. f.mkdir creates only the last
                        // folder level, which is enough because the storage root already exists.
                        File delFile = new File(sdCardDir.getCanonicalPath() + folder + "settings_property.json");
                        if (delFile.exists())
                            delFile.delete();
                        if (!f.exists()) {
                            Log.d("a", f.mkdir() + "");
                        }

                        Log.i(TAG, sdCardDir.getCanonicalPath() + folder);
                        String jsonPath = sdCardDir.getCanonicalPath() + folder + "settings_property.json";
                        // This placeholder is overwritten right away: both writers open with
                        // append set to false, so the file ends up holding only the JSON.
                        FileWriter fw = new FileWriter(jsonPath, false);
                        fw.write("NULL\r\n");
                        fw.close();

                        Gson gson = new Gson();
                        String info = gson.toJson(settingConfigs);//将Config实体类转化成json格式的String字符串

                        FileWriter fileWriter = new FileWriter(sdCardDir.getCanonicalPath() + folder + "settings_property.json", false);
                        fileWriter.write(info);
                        fileWriter.close();

                        // The success toast appends the full file path so the user can find the
                        // export.
                        Toast.makeText(SettingsExportActivity.this, getString(R.string.info_configure_export_success) + jsonPath, Toast.LENGTH_SHORT).show();

                    }
                } catch (IOException e) {
                    // On IOException the failure toast shows the exception message.
                    Toast.makeText(SettingsExportActivity.this, getString(R.string.info_configure_export_failed) + e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                Looper.loop();
            }
        };
        thread.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked because each request asks for one permission. On
        // denial, the explanation dialog appears only when the system says one should be shown,
        // and its OK button re-requests with the same code so a later grant resumes the same
        // export. If the user chose not to be asked again, the rationale check returns false and
        // the tap does nothing.
        if (requestCode == CODE_FOR_WRITE_PERMISSION_LOCAL) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意使用写入。
                localExport(1);
            } else {
                //用户不同意，向用户展示该权限作用
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(this).setMessage(R.string.storage_permissions_remind)
                            .setPositiveButton("OK", (dialog, which) -> ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    CODE_FOR_WRITE_PERMISSION_LOCAL))
                            .setNegativeButton("Cancel", null)
                            .create()
                            .show();
                }
            }
        } else if (requestCode == CODE_FOR_WRITE_PERMISSION_SCAN) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意使用写入。
                showQrCodeDialog(createData());
            } else {
                //用户不同意，向用户展示该权限作用
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(this).setMessage(R.string.storage_permissions_remind)
                            .setPositiveButton("OK", (dialog, which) -> ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    CODE_FOR_WRITE_PERMISSION_SCAN))
                            .setNegativeButton("Cancel", null)
                            .create()
                            .show();
                }
            }
        }
    }

    /**
     * Creates a Custom_Apks folder under the external storage root when storage is mounted, then
     * logs its canonical path; File collapses the doubled slash in the path.
     */
    private void createPath() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();

            File f = new File(sdCardDir + "/Custom_Apks//");
            if (!f.exists()) {
                Log.d("a", f.mkdir() + "");
            }

            try {
                Log.i(TAG, sdCardDir.getCanonicalPath() + "/Custom_Apks/");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
