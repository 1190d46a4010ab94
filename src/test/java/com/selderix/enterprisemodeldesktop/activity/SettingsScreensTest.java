/*
 * Checks what the admin screens push to the device and store after user actions. Tests set up rows
 * and package entries through the proxies and shadow services, drive the screens by clicks,
 * returned results, broadcasts and lifecycle moves, then compare the device's recorded lists and
 * the stored tables. Looper idling is used wherever a screen posts or delays its work.
 */
package com.selderix.enterprisemodeldesktop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;

import com.obrovik.usdkplus.DeviceManagerPlusStandIn;
import com.selderix.enterprisemodeldesktop.DeviceStandIn;
import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.db.KeepAliveAppsProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the admin screens send to the device. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void eachReturnFromTheWifiEditorPushesExactlyTheTable() {
        // Tests compare against the wifiWhiteList and deviceOwners the device records.
        DeviceManagerPlusStandIn device = DeviceStandIn.connect();
        WhiteListWifiProxy.saveTables(Arrays.asList(new WhiteListWifiTable("Guest"), new WhiteListWifiTable("Warehouse-AP")));
        AdminSettingsActivity screen = Robolectric.setupActivity(AdminSettingsActivity.class);
        // Two rounds: a second return must push the same two names, not the list doubled.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.ll_wifi_white_list).performClick();
            ShadowActivity.IntentForResult editor = shadowOf(screen).getNextStartedActivityForResult();
            // Returning from the editor with RESULT_OK must push the stored SSIDs, in order.
            shadowOf(screen).receiveResult(editor.intent, Activity.RESULT_OK, null);
            assertEquals(List.of("Guest", "Warehouse-AP"), device.wifiWhiteList);
            // Lets delayed work from this round run before the next click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void wallpaperPickedWithoutAFilePathIsRefused() {
        AdminSettingsActivity screen = Robolectric.setupActivity(AdminSettingsActivity.class);
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A1000");
        // The media query for the picked image returns one row whose DATA column is null, so no
        // file path can be found for it.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{null}});
        shadowOf(screen.getContentResolver()).setCursor(picked, cursor);

        screen.findViewById(R.id.ll_desktop_paper).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // An image without a path is refused with the paperpath_failed toast.
        assertEquals(screen.getString(R.string.paperpath_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiScanIsListedAfterTheProgressEndsAndAfterComingBack() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WhiteListWifiProxy.saveTables(List.of(new WhiteListWifiTable("Guest")));
        ActivityController<SettingWifiWhiteActivity> controller = Robolectric.buildActivity(SettingWifiWhiteActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.lv_wifi_white);
        // the progress animation ends after 5 s with no scan received
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        for (String ssid : new String[]{"Lobby", "Lab"}) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            // Each round reports a single scanned network.
            shadowOf(wifi).setScanResults(new ArrayList<>(List.of(result)));
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter shown = list.getAdapter();
            // The list shows the scanned SSID first and then the whitelisted Guest, two rows in
            // all.
            assertEquals(2, shown.getCount());
            assertEquals(List.of(ssid, "Guest"), List.of(shown.getItem(0), shown.getItem(1)));
            // the user leaves the screen (e.g. for the location settings) and comes back
            controller.pause().stop().restart().start().resume();
        }
    }

    @Test
    public void keepAliveStoresOnePackageOnceAndSelectAllReachesAppsOffScreen() {
        DeviceManagerPlusStandIn device = DeviceStandIn.connect();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // 18 launcher apps make the list longer than the screen, so some rows are never created.
        for (int i = 0; i < 18; i++) {
            ComponentName main = new ComponentName("com.acme.app" + i, "com.acme.app" + i + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
        SettingsKeepAliveAppsActivity screen = Robolectric.setupActivity(SettingsKeepAliveAppsActivity.class);
        ListView list = screen.findViewById(R.id.lv_white_list_apps);
        int apps = list.getAdapter().getCount();
        // Confirms that some apps have no row view, so select-all must work from data rather than
        // visible rows.
        assertTrue(list.getChildCount() < apps);

        list.getChildAt(0).findViewById(R.id.sw_app_whether_choose).performClick();
        // A freshly opened screen shows the first app's switch as on, so the choice was saved.
        list = Robolectric.setupActivity(SettingsKeepAliveAppsActivity.class).findViewById(R.id.lv_white_list_apps);
        assertTrue(((Switch) list.getChildAt(0).findViewById(R.id.sw_app_whether_choose)).isChecked());
        // One toggle gives one stored row and one device entry.
        assertEquals(1, KeepAliveAppsProxy.getAllTables().size());
        assertEquals(1, device.deviceOwners.size());

        Switch all = screen.findViewById(R.id.switch_total_choose);
        // Selecting all must store and push every listed app, including those with no row on
        // screen.
        all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(apps, KeepAliveAppsProxy.getAllTables().size());
        assertEquals(apps, device.deviceOwners.size());

        // Clicking select-all again must clear both the table and the device list.
        all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KeepAliveAppsProxy.getAllTables().isEmpty());
        assertTrue(device.deviceOwners.isEmpty());
    }
}
