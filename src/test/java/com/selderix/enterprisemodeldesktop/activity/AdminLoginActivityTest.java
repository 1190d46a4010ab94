/*
 * Tests the admin password gate and the change-password flow. The login helper types into the
 * password field, presses the button and returns the next activity the screen started, or null.
 * The first test walks empty, wrong and correct passwords. The second changes the password from
 * the settings screen and checks that only the new one works.
 */
package com.selderix.enterprisemodeldesktop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.selderix.enterprisemodeldesktop.DeviceStandIn;
import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminLoginActivityTest {

    /** Types the password and presses the button; returns the screen it opened, or null. */
    private static Intent login(AdminLoginActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started.
        activity.findViewById(R.id.bt_login).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void onlyTheStoredPasswordOpensTheAdminSettings() {
        AdminLoginActivity activity = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
        // An empty password opens nothing and shows the empty-password toast.
        assertNull(login(activity, ""));
        assertEquals(activity.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());
        assertNull(login(activity, "1234"));
        assertEquals(activity.getString(R.string.login_password_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The password a fresh database accepts; it opens the admin settings and closes the login
        // screen.
        Intent opened = login(activity, "0000000000");
        assertEquals(AdminSettingsActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changingThePasswordSendsTheAdminBackThroughTheLogin() {
        // Connected before the settings screen is built, as the change-password flow needs.
        DeviceStandIn.connect();
        AdminSettingsActivity settings = Robolectric.buildActivity(AdminSettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_ModifyPassword).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_new_password)).setText("4321");
        // Confirming the dialog saves the new password. Idling runs whatever that confirmation
        // posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("4321", SettingTableProxy.getAdminPassword());
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AdminLoginActivity.class.getName(), next.getComponent().getClassName());

        // Builds the login screen from the intent settings just started, as the device would.
        AdminLoginActivity login = Robolectric.buildActivity(AdminLoginActivity.class, next).setup().get();
        // After the change, the old password must be refused.
        assertNull(login(login, "0000000000"));
        assertEquals(AdminSettingsActivity.class.getName(), login(login, "4321").getComponent().getClassName());
    }
}
