/*
 * Drives the admin screens in Robolectric and checks what their dialogs store. It covers the
 * desktop title chooser, the log capacity input, the app-whitelist and lock-task confirm dialogs,
 * the SSID input and the location-permission rationale. Helpers click rows and dialog buttons and
 * then idle the main looper, so listener effects are in place before assertions. Results are read
 * back from SettingTableProxy, the whitelist proxies, the latest toast and the device object's
 * fields.
 */
package com.selderix.enterprisemodeldesktop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.obrovik.usdkplus.DeviceManagerPlusStandIn;
import com.selderix.enterprisemodeldesktop.activity.AdminSettingsActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingWifiWhiteActivity;
import com.selderix.enterprisemodeldesktop.activity.SettingsDominateScreenActivity;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The admin screens' dialogs (MyDialog, PassWordDialog) as the screens open and read them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static AlertDialog latest() {
        // Each helper acts on whichever dialog opened last, so every call must directly follow the
        // action that opened its target.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the latest dialog; its listener runs from the main looper. */
    private static void press(int which) {
        latest().getButton(which).performClick();
        // Without this idle, assertions right after a press would still see the old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the dialog behind the row, types the text and confirms. */
    private static void enter(Activity screen, int row, int field, String text) {
        // Each call opens a fresh dialog through the row, so repeated entries never reuse an
        // earlier view.
        screen.findViewById(row).performClick();
        ((EditText) latest().findViewById(field)).setText(text);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static void assertToast(Activity screen, int string) {
        // Only the latest toast is compared, so each check must follow the action that shows it.
        assertEquals(screen.getString(string), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleTypeIsStoredOnCheckAndEmptyCustomTitleKeepsTheOldOne() {
        // Starts from custom type "1" with a known title, so the empty-title case below can show
        // the old title is kept.
        SettingTableProxy.setTitleType("1");
        SettingTableProxy.setCustomizeTitle("旧标题");
        AdminSettingsActivity screen = Robolectric.setupActivity(AdminSettingsActivity.class);
        screen.findViewById(R.id.ll_desktop_title).performClick();
        AlertDialog dialog = latest();

        // The radio listener stores the type at once, without the confirm button.
        dialog.findViewById(R.id.rb_device_sn).performClick();
        assertEquals("3", SettingTableProxy.getTitleType());
        dialog.findViewById(R.id.rb_device_model).performClick();
        assertEquals("2", SettingTableProxy.getTitleType());
        // With model chosen, the dialog's preview field shows Build.MODEL.
        assertEquals(Build.MODEL, ((TextView) dialog.findViewById(R.id.tv_title_content)).getText().toString());

        ((EditText) dialog.findViewById(R.id.et_customize)).setText("");
        // Switching back to custom with an empty field stores type "1" but refuses the empty title
        // and shows a toast.
        dialog.findViewById(R.id.rb_customize).performClick();
        assertEquals("1", SettingTableProxy.getTitleType());
        assertEquals("旧标题", SettingTableProxy.getCustomizeTitle());
        assertToast(screen, R.string.info_owm_title_not_empyt);

        ((EditText) dialog.findViewById(R.id.et_customize)).setText("前台一号");
        // Confirming with text saves the title. With the type at "1", the screen's type label then
        // reads the admin_main2 string.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("前台一号", SettingTableProxy.getCustomizeTitle());
        assertEquals(screen.getString(R.string.admin_main2),
                ((TextView) screen.findViewById(R.id.tv_desktop_type)).getText().toString());
    }

    @Test
    public void logCapacityAcceptsTenToFourDigitsOnly() {
        // A known starting value, so rejected inputs can be shown to leave it unchanged.
        SettingTableProxy.setLogCapacity("100");
        AdminSettingsActivity screen = Robolectric.setupActivity(AdminSettingsActivity.class);

        // Worked cases: "5" is below 10 and rejected, and "500" is saved. "12345" has five digits
        // and gets a different message, and empty input gets its own prompt. Only 500 ends up
        // stored.
        enter(screen, R.id.ll_log, R.id.et_log_capacity, "5");
        assertToast(screen, R.string.log_maxsize_tips);
        assertEquals("100", SettingTableProxy.getLogCapacity());
        enter(screen, R.id.ll_log, R.id.et_log_capacity, "500");
        assertToast(screen, R.string.save_success);
        assertEquals("500", SettingTableProxy.getLogCapacity());
        enter(screen, R.id.ll_log, R.id.et_log_capacity, "12345");
        assertToast(screen, R.string.log_maxsize1_tips);
        enter(screen, R.id.ll_log, R.id.et_log_capacity, "");
        assertToast(screen, R.string.input_logmaxsize);
        assertEquals("500", SettingTableProxy.getLogCapacity());
    }

    @Test
    public void appWhiteListConfirmSavesTheDefaultAppsAndCancelTurnsTheSwitchOff() {
        // Empty whitelist with the switch off, so the confirm path has to add the default apps
        // itself.
        WhiteListAppsProxy.deleteAll();
        SettingTableProxy.setAppWhiteisSwitch("0");
        AdminSettingsActivity screen = Robolectric.setupActivity(AdminSettingsActivity.class);
        Switch sw = screen.findViewById(R.id.switch_app_white_list);

        // Turning the switch on opens a dialog that can only be closed through its buttons.
        sw.performClick();
        assertFalse(shadowOf(latest()).isCancelable());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", SettingTableProxy.getAppWhiteisSwitch());
        // Each of these five packages must now be in the whitelist table, and the package name is
        // the failure message.
        for (String app : Arrays.asList("com.selderix.enterprisemodeldesktop", "com.obrovik.usdk.profile",
                "com.selderix.uhome", "com.wd.ict_ydzb", "com.cars.mobile")) {
            assertTrue(app, WhiteListAppsProxy.findApp(app));
        }

        // The first click turns the switch off and the second turns it on again, reopening the
        // dialog. Cancel must then flip it back off and store "0".
        sw.performClick();
        sw.performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(sw.isChecked());
        assertEquals("0", SettingTableProxy.getAppWhiteisSwitch());
    }

    @Test
    public void ssidIsAddedByHandAndAnEmptyNameRefused() {
        SettingWifiWhiteActivity screen = Robolectric.setupActivity(SettingWifiWhiteActivity.class);
        // the screen builds its list on the progress animation's first frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        androidx.appcompat.widget.Toolbar toolbar = screen.findViewById(R.id.toolbar);

        // Fires the toolbar's add item as a tap would, which opens the SSID dialog.
        toolbar.getMenu().performIdentifierAction(R.id.ssid_add, 0);
        ((EditText) latest().findViewById(R.id.et_ssid_name)).setText("");
        // An empty name is refused with a toast, and the table stays empty.
        press(DialogInterface.BUTTON_POSITIVE);
        assertToast(screen, R.string.info_wifi_name_not_empty);
        assertTrue(WhiteListWifiProxy.getAllTables().isEmpty());

        toolbar.getMenu().performIdentifierAction(R.id.ssid_add, 0);
        ((EditText) latest().findViewById(R.id.et_ssid_name)).setText("Office-5G");
        // A non-empty name is saved and can then be found by its exact SSID.
        press(DialogInterface.BUTTON_POSITIVE);
        assertToast(screen, R.string.add_success);
        assertTrue(WhiteListWifiProxy.findSsid("Office-5G"));
    }

    @Test
    public void okOnTheLocationRationaleAsksForLocationAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // GPS is on and a rationale is flagged for coarse location, the setup under which the
        // screen requests that permission when it starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        SettingWifiWhiteActivity screen = Robolectric.setupActivity(SettingWifiWhiteActivity.class);
        // The request made during setup; its code is reused below to report the denial back.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();

        // Reports a denial, after which the screen shows an AndroidX AlertDialog, hence the
        // different cast for its button.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest again = shadowOf(screen).getLastRequestedPermission();
        // Confirming the rationale re-requests just coarse location, with the same request code.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, again.requestedPermissions);
        assertEquals(asked.requestCode, again.requestCode);
    }

    @Test
    public void dominateScreenPasswordReachesTheDeviceAndCancelTurnsItOff() {
        // A freshly connected device object whose lock-task fields the assertions read.
        DeviceManagerPlusStandIn device = DeviceStandIn.connect();
        SettingTableProxy.setDominateScreenAppSwitch("0");
        SettingTableProxy.setDominateScreenApp("com.example.kiosk");
        SettingsDominateScreenActivity screen = Robolectric.setupActivity(SettingsDominateScreenActivity.class);
        Switch sw = screen.findViewById(R.id.switch_whether_open);

        // Switching on opens a non-cancelable password dialog. Confirming stores the switch and
        // password and sends the chosen app and password to the device.
        sw.performClick();
        assertFalse(shadowOf(latest()).isCancelable());
        ((EditText) latest().findViewById(R.id.et_password)).setText("8520");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", SettingTableProxy.getDominateScreenAppSwitch());
        assertEquals("8520", SettingTableProxy.getDominateScreenAppPassWord());
        assertEquals(Collections.singleton("com.example.kiosk"), device.lockTaskApps);
        assertEquals("8520", device.lockTaskPassword);

        // Switching off empties the device's lock-task apps straight away, with no dialog.
        sw.performClick();
        assertTrue(device.lockTaskApps.isEmpty());
        // The app is set again, and after the cancel below the switch must be off, the stored flag
        // "0" and the chosen app emptied.
        SettingTableProxy.setDominateScreenApp("com.example.kiosk");
        sw.performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(sw.isChecked());
        assertEquals("0", SettingTableProxy.getDominateScreenAppSwitch());
        assertEquals("", SettingTableProxy.getDominateScreenApp());
    }
}
