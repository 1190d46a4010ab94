/*
 * Receives a configuration file over Bluetooth. Once camera and Bluetooth-connect permissions are
 * granted, it launches the QR scanner; the scanned text must be a valid Bluetooth address. A
 * background thread then opens an RFCOMM socket on the serial-port UUID and copies the incoming
 * stream to a fixed file until the sender closes. Back on the UI thread, it imports that file and
 * finishes. Each handled failure shows a toast or logs, then finishes the screen.
 */
package com.selderix.enterprisemodeldesktop.bluetoothscan.qrcode;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.google.zxing.activity.CaptureActivity;
import com.selderix.enterprisemodeldesktop.tool.ImportUtils;
import com.selderix.enterprisemodeldesktop.tool.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙导入：扫描发送端二维码中的蓝牙地址，经RFCOMM接收配置文件，
 * 存为Custom_BT/default_Settings_property.xml后导入
 */
public class BtScanActivity extends BaseActivity {

    private static final String TAG = "BtScanActivity";
    private static final int REQUEST_SCAN = 11002;
    private static final int REQUEST_PERMISSIONS = 11003;
    /**
     * Order matters: onRequestPermissionsResult reads index 0 as camera and index 1 as Bluetooth
     * connect.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_CONNECT};
    /**
     * Standard Serial Port Profile UUID; the sending device must offer a service under it.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_scan);
        tvStatus = findViewById(R.id.tv_bt_status);
        // 扫码要相机，连接发送端要蓝牙连接权限：都授予了才开始扫码
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together even if one is already granted; the result
            // callback then starts the scan.
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
        } else {
            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // The length check guards the two index reads. An empty result, as when the request is
        // interrupted, counts as denied.
        if (grantResults.length == PERMISSIONS.length && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
        } else {
            Toast.makeText(this, getString(R.string.bt_connect_failed), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCAN) {
            return;
        }
        // Back or cancel in the scanner finishes without a message.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        String address = data.getStringExtra(CaptureActivity.RESULT_KEY);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress accepts only the form "00:11:22:33:44:55" with uppercase hex, and
        // rejects null.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.d(TAG, "蓝牙地址无效: " + address);
            Toast.makeText(this, getString(R.string.info_data_recog_failed), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        tvStatus.setText(R.string.bt_receiving);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // Connecting and reading block, so they run on a new thread that posts its outcome back
        // with runOnUiThread.
        new Thread(() -> receive(device)).start();
    }

    /**
     * 连接发送端，读到对端关闭为止，存文件后回到主线程导入
     */
    private void receive(BluetoothDevice device) {
        // Fixed path: each transfer overwrites the file left by the previous one.
        File file = new File(StringUtil.getFilePath() + "/Custom_BT/default_Settings_property.xml");
        // try-with-resources closes the socket on both success and failure.
        try (BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID)) {
            socket.connect();
            // The mkdirs result is ignored; if the folder cannot be made, FileOutputStream throws
            // IOException, which is handled below.
            file.getParentFile().mkdirs();
            try (InputStream in = socket.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int len;
                // read returns -1 only once the sender closes its side, so the file is complete
                // only after the sender finishes.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // Runs after the inner try has closed both streams, so all bytes are written before
            // the import reads the file.
            runOnUiThread(() -> {
                ImportUtils.doImport(this, file.getPath());
                finish();
            });
        } catch (IOException | SecurityException e) {
            // SecurityException is caught alongside IOException, covering a missing Bluetooth
            // permission at connect time.
            Log.e(TAG, "蓝牙接收失败: " + e);
            runOnUiThread(() -> {
                Toast.makeText(this, getString(R.string.bt_connect_failed), Toast.LENGTH_SHORT).show();
                finish();
            });
        }
    }
}
