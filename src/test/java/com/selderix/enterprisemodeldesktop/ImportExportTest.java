/*
 * Round-trip tests for moving the launcher configuration in and out under Robolectric: a local
 * JSON file, an on-screen QR code, a camera scan, a Bluetooth socket and broadcast intents. Most
 * tests seed the settings and both whitelists through setUpConfig, export, wipe them with
 * clearConfig, import, then check the seeded values with assertConfigRestored. Import paths are
 * driven by calling onActivityResult or onReceive directly, so no picker, camera or remote device
 * is needed. Background work is drained by waitFor, which pumps the main looper until a condition
 * holds. The static import listener on ConfigBroadcast is reset after each test.
 */
package com.selderix.enterprisemodeldesktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selderix.enterprisemodeldesktop.activity.SettingsExportActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingsImportActivity;
import com.selderix.enterprisemodeldesktop.activity.broadcast.ConfigBroadcast;
import com.selderix.enterprisemodeldesktop.bluetoothscan.qrcode.BtScanActivity;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiTable;
import com.selderix.enterprisemodeldesktop.google.zxing.activity.CaptureActivity;
import com.selderix.enterprisemodeldesktop.google.zxing.encoding.EncodingHandler;
import com.selderix.enterprisemodeldesktop.tool.ConfigBroadcastUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {

    /**
     * Import payload with one setting, one whitelisted app, one Wi-Fi SSID and an empty keep-alive
     * list. The Bluetooth and config_path tests check exactly these three values after import.
     */
    private static final String JSON = "{\"settingTableList\":[{\"paramName\":\"customizeTitle\",\"paramVal\":\"导入标题\"}],"
            + "\"whiteListAppsTableList\":[{\"appsPackageName\":\"com.demo.imported\"}],"
            + "\"whiteListWifiTableList\":[{\"wifiSSID\":\"imported-ap\"}],\"keepAliveAppsTableList\":[]}";

    /**
     * Robolectric gives each test a fresh application, so database rows written here do not carry
     * over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Export writes under the external storage directory, which is only usable while the state
        // reads as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granting these up front keeps the screens from detouring into permission requests. Tests
        // that need a refusal deny a permission again before building their activity.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        // The listener is static, so a counter installed by one test would otherwise still fire in
        // later tests.
        ConfigBroadcast.setImportListener(null);
    }

    /** 设置、应用白名单和wifi白名单，标题带中文 */
    private void setUpConfig(String title) {
        // The title is Chinese so a lossy encoding anywhere in export or import would show up as a
        // mismatch.
        SettingTableProxy.setSettingTableVal("customizeTitle", title);
        WhiteListAppsProxy.saveWhiteApp("com.android.settings");
        WhiteListAppsProxy.saveWhiteApp("com.demo.exported");
        WhiteListWifiProxy.saveTables(Collections.singletonList(new WhiteListWifiTable("office-ap")));
    }

    private void clearConfig() {
        // Overwrites the title rather than deleting it, so a restore only passes if import really
        // writes the old value back.
        SettingTableProxy.setSettingTableVal("customizeTitle", "其他");
        WhiteListAppsProxy.deleteAll();
        WhiteListWifiProxy.deleteAll();
    }

    private void assertConfigRestored(String title) {
        assertEquals(title, SettingTableProxy.getSettingTableVal("customizeTitle"));
        assertTrue(WhiteListAppsProxy.findApp("com.android.settings"));
        assertTrue(WhiteListAppsProxy.findApp("com.demo.exported"));
        assertTrue(WhiteListWifiProxy.findSsid("office-ap"));
    }

    /**
     * Polls for up to 10 s, idling the main looper every 20 ms so results posted from background
     * threads get delivered. The closing assert turns a timeout into a test failure instead of a
     * silent pass.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads the bitmap's ARGB pixels row by row (stride w) and runs them through the ZXing QR
     * reader. decode throws when no code is found, which fails the calling test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void localExportThenImportRestoresConfig() throws Exception {
        setUpConfig("本地标题");
        SettingsExportActivity export = Robolectric.buildActivity(SettingsExportActivity.class).setup().get();
        export.findViewById(R.id.tv_local_export).performClick();
        String success = app.getString(R.string.info_configure_export_success);
        // Export finishes asynchronously, so this waits for its toast. String.valueOf turns a
        // missing toast into "null", and startsWith allows text appended after the success
        // message.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(success));
        // The file the local export is expected to have written.
        File file = new File(Environment.getExternalStorageDirectory(), "Custom_Local/settings_property.json");

        clearConfig();
        SettingsImportActivity importer = Robolectric.buildActivity(SettingsImportActivity.class).setup().get();
        // Hands the file straight to the import screen as if the picker had returned it under
        // request code 2.
        importer.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertConfigRestored("本地标题");
    }

    @Test
    public void qrExportImageReadsBackThroughScanImport() throws Exception {
        setUpConfig("扫码标题");
        SettingsExportActivity export = Robolectric.buildActivity(SettingsExportActivity.class).setup().get();
        export.findViewById(R.id.tv_barcode_export).performClick();
        // The export screen keeps the rendered QR image in its bitmp field. Decoding it proves the
        // image itself carries the configuration.
        String text = decode(ReflectionHelpers.getField(export, "bitmp"));

        clearConfig();
        SettingsImportActivity importer = Robolectric.buildActivity(SettingsImportActivity.class).setup().get();
        // Delivers the decoded text as the scanner result under request code 11002 in the
        // qr_scan_result extra.
        importer.onActivityResult(11002, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", text));
        assertConfigRestored("扫码标题");
        assertEquals(app.getString(R.string.scan_impore_success), ShadowToast.getTextOfLatestToast());

        // 段数不对、设置项个数不对都被拒绝，数据库不动
        for (String bad : new String[]{"a|b|", "a|,b|,c|", ",b|,c|"}) {
            // Each malformed string must be refused with the recognition-failed toast.
            importer.onActivityResult(11002, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", bad));
            assertEquals(app.getString(R.string.info_data_recog_failed), ShadowToast.getTextOfLatestToast());
        }
        // The refusals above must not have touched the database.
        assertConfigRestored("扫码标题");
        // 两个白名单都为空（默认状态）的导出也能读回
        importer.onActivityResult(11002, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", text.substring(0, text.indexOf(',')) + ",,"));
        assertEquals(app.getString(R.string.scan_impore_success), ShadowToast.getTextOfLatestToast());
        assertFalse(WhiteListWifiProxy.findSsid("office-ap"));
        // Empty content gives no image rather than a blank one.
        assertNull(EncodingHandler.createQRImage("", 100, 100, 2));
    }

    @Test
    public void qrExportAfterStorageGrantShowsTheCode() {
        // With write access refused, the export click only requests the permission. The QR dialog
        // may open only once the grant arrives.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsExportActivity export = Robolectric.buildActivity(SettingsExportActivity.class).setup().get();
        export.findViewById(R.id.tv_barcode_export).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(export).getLastRequestedPermission();
        // Replays the exact request back to the activity with a single grant.
        export.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ReflectionHelpers.<AlertDialog>getField(export, "mAlertDialog").isShowing());
    }

    @Test
    public void pickedFileWithoutPathShowsOpenFailure() {
        SettingsImportActivity importer = Robolectric.buildActivity(SettingsImportActivity.class).setup().get();
        // Registers a documents provider for the downloads authority, so the second URI is seen as
        // a downloads document rather than an unknown content URI.
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        for (String picked : new String[]{"content://com.demo.files/settings.json",
                "content://com.android.providers.downloads.documents/document/msf%3A12"}) {
            // Neither picked URI can be turned into a file path, so both must end in the
            // open-failure toast.
            importer.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
            assertEquals(app.getString(R.string.open_fail), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void captureActivityReturnsTextOfPreviewFrame() throws Exception {
        // The capture screen opens the camera during setup and keeps it in its camera field.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        int w = 320, h = 240;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(w, h);
        camera.setParameters(parameters);

        // NV21 frame size: w*h luma bytes plus w*h/2 chroma bytes, here 76800 + 38400 = 115200.
        // Flat grey holds no code, so the screen must keep running.
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(capture.isFinishing());

        // Paints the QR modules into the luma plane only (the first w*h bytes), dark modules at 16
        // and light at 235. The chroma bytes stay at 128.
        BitMatrix matrix = new QRCodeWriter().encode("00:11:22:33:44:55", BarcodeFormat.QR_CODE, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                frame[y * w + x] = matrix.get(x, y) ? (byte) 16 : (byte) 235;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // A decoded frame finishes the screen with RESULT_OK and the decoded text in
        // qr_scan_result.
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("00:11:22:33:44:55", shadowOf(capture).getResultIntent().getStringExtra("qr_scan_result"));
    }

    /**
     * Setting up the Bluetooth scan screen immediately starts CaptureActivity for a result.
     * Feeding that result back hands the scanned address to the screen.
     */
    private BtScanActivity scanAddress(String address) {
        BtScanActivity bt = Robolectric.buildActivity(BtScanActivity.class).setup().get();
        ShadowActivity.IntentForResult scan = shadowOf(bt).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(bt).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", address));
        return bt;
    }

    @Test
    public void btScanImportsWhatTheSocketSends() throws Exception {
        String address = "00:11:22:33:44:55";
        // The socket for this address and the screen's SPP UUID is created ahead of time. The test
        // relies on the activity getting this same socket, so it reads the bytes written below.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(BtScanActivity.SPP_UUID);
        // Closing the feeder ends the stream, so a reader that reads to the end of the stream can
        // finish.
        try (OutputStream feed = shadowOf(socket).getInputStreamFeeder()) {
            feed.write(JSON.getBytes(StandardCharsets.UTF_8));
        }
        BtScanActivity bt = scanAddress(address);
        // Connecting and reading happen off the main thread; the screen finishes once the import
        // is done.
        waitFor(bt::isFinishing);
        assertEquals("导入标题", SettingTableProxy.getSettingTableVal("customizeTitle"));
        assertTrue(WhiteListAppsProxy.findApp("com.demo.imported"));
        assertTrue(WhiteListWifiProxy.findSsid("imported-ap"));
        // The Bluetooth import must leave no XML file behind in Custom_BT.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Custom_BT/default_Settings_property.xml").exists());
    }

    @Test
    public void btScanRefusesBadAddressAndFailedConnection() throws Exception {
        // A string that is not a Bluetooth address is refused at once: the screen finishes and
        // nothing is connected.
        assertTrue(scanAddress("not-an-address").isFinishing());
        assertEquals(app.getString(R.string.info_data_recog_failed), ShadowToast.getTextOfLatestToast());

        String address = "00:11:22:33:44:66";
        // 已关闭的套接字connect时抛IOException，当作连接失败
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(BtScanActivity.SPP_UUID).close();
        // The connection attempt is asynchronous, so wait for the screen to finish before checking
        // the failure toast.
        waitFor(scanAddress(address)::isFinishing);
        assertEquals(app.getString(R.string.bt_connect_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void broadcastsWhitelistByUmsInstallAndTheUtilsImportConfigPath() throws Exception {
        // With the install status at "1", an install broadcast adds its package to the app
        // whitelist.
        SettingTableProxy.setUmsInstallStatus("1");
        new ConfigBroadcast().onReceive(app, new Intent("com.obrovik.uhome.APP_INSTALLED").putExtra("appPackageName", "com.demo.i"));
        assertTrue(WhiteListAppsProxy.findApp("com.demo.i"));

        // ConfigBroadcastUtils.onReceive: the same actions in a copy of its own
        SettingTableProxy.setUmsInstallStatus("0");
        // With the status at "0", the download broadcast must not whitelist anything.
        ConfigBroadcastUtils.onReceive(app, new Intent("com.obrovik.uhome.APP_DOWNLOAD").putExtra("appPackageName", "com.demo.ums"));
        assertFalse(WhiteListAppsProxy.findApp("com.demo.ums"));
        SettingTableProxy.setUmsInstallStatus("1");
        ConfigBroadcastUtils.onReceive(app, new Intent("com.obrovik.uhome.APP_DOWNLOAD").putExtra("appPackageName", "com.demo.ums"));
        ConfigBroadcastUtils.onReceive(app, new Intent("com.obrovik.uhome.APP_INSTALLED").putExtra("appPackageName", "com.demo.ums.i"));
        assertTrue(WhiteListAppsProxy.findApp("com.demo.ums"));
        assertTrue(WhiteListAppsProxy.findApp("com.demo.ums.i"));

        // An array so the lambda can change the count.
        int[] callbacks = {0};
        ConfigBroadcast.setImportListener(() -> callbacks[0]++);
        File file = new File(Environment.getExternalStorageDirectory(), "config.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(JSON);
        }
        // An intent with no action but a config_path extra imports that file. The file is deleted
        // afterwards and the listener is called exactly once.
        ConfigBroadcastUtils.onReceive(app, new Intent().putExtra("config_path", file.getPath()));
        assertTrue(WhiteListAppsProxy.findApp("com.demo.imported"));
        assertFalse(file.exists());
        assertEquals(1, callbacks[0]);
    }

    @Test
    public void btScanAsksForCameraAndBluetoothBeforeScanning() {
        // With both refused, the screen must ask for them before starting the scanner.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_CONNECT);
        BtScanActivity bt = Robolectric.buildActivity(BtScanActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(bt).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_CONNECT), List.of(request.requestedPermissions));
        // only the permission dialog has opened
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(bt).getNextStartedActivityForResult().intent.getAction());

        int granted = PackageManager.PERMISSION_GRANTED;
        // Granting both lets the screen go on to launch the capture screen.
        bt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{granted, granted});
        assertEquals(CaptureActivity.class.getName(), shadowOf(bt).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A second screen, whose permission-request start is popped first, so a later capture
        // launch would be the next started activity.
        BtScanActivity refused = Robolectric.buildActivity(BtScanActivity.class).setup().get();
        shadowOf(refused).getNextStartedActivityForResult();
        // A partial grant counts as a refusal: the scanner is never started and the screen
        // finishes.
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{granted, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(refused).getNextStartedActivityForResult());
        assertTrue(refused.isFinishing());
    }
}
