/*
 * Robolectric tests of application start-up and BaseActivity behaviour. Start-up must register the
 * application singleton, fill the settings table and install CrashHandler. LogTool must write to a
 * per-day file in a chosen directory, and CrashHandler must log and then pass the throwable on to
 * the earlier handler. exitApp must restore the stock launcher, clear the device whitelists and
 * switches, go home and finish every open activity. A repeated start of the same screen within 50
 * ms must be dropped.
 */
package com.selderix.enterprisemodeldesktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;

import com.obrovik.usdkplus.DeviceManagerPlusStandIn;
import com.selderix.enterprisemodeldesktop.activity.AdminLoginActivity;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.tool.CrashHandler;
import com.selderix.enterprisemodeldesktop.tool.LogTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void appStartsSeedsSettingsAndLogsToTheDaysFile() throws Exception {
        EnterpriseModelApplication app = (EnterpriseModelApplication) RuntimeEnvironment.getApplication();
        // Robolectric builds the manifest's application before each test, so getInstance must
        // already return it.
        assertSame(app, EnterpriseModelApplication.getInstance());
        // 设置表按 assets/SettingTable 全部建好
        assertEquals(SettingTableProxy.getSettingTableConfigsBean().size(), SettingTableProxy.getAllTables().size());
        // Start-up must have called CrashHandler.init, which made the singleton the default
        // handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        File dir = new File(app.getCacheDir(), "log");
        // Pointing the log directory at the app's cache dir lets the test locate the file it
        // writes.
        LogTool.setLogDirPath(dir.getAbsolutePath());
        LogTool.info("启动日志测试");
        // The expected name is today's date, formatted yyyy-MM-dd, with a .log suffix.
        File day = new File(dir, DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()) + ".log");
        assertTrue(new String(Files.readAllBytes(day.toPath()), StandardCharsets.UTF_8).contains("启动日志测试"));
    }

    @Test
    public void crashHandlerLogsAndHandsOnToThePreviousHandler() throws Exception {
        // Saved so the finally block can restore the JVM-wide handler, which would otherwise carry
        // over into later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handed = new Throwable[1];
        // Start-up already installed CrashHandler. Replacing it with a recorder and calling init
        // again makes the recorder the handler that CrashHandler passes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crash");
            LogTool.setLogDirPath(dir.getAbsolutePath());
            RuntimeException crash = new IllegalStateException("崩溃测试");
            // Called directly instead of crashing a thread, so the whole test stays on one thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handed[0]);
            // listFiles()[0] relies on the directory holding just the log written here.
            String log = new String(Files.readAllBytes(dir.listFiles()[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(log.contains("IllegalStateException: 崩溃测试"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void exitAppRestoresTheStockLauncherClearsWhitelistsAndFinishes() {
        // connect returns the device object whose public fields the assertions read.
        DeviceManagerPlusStandIn device = DeviceStandIn.connect();
        // Starting state: this app is the default launcher, both whitelists hold entries and both
        // switches are on.
        device.defaultLauncher = new ComponentName("com.selderix.enterprisemodeldesktop",
                "com.selderix.enterprisemodeldesktop.activity.UserMainActivity");
        device.installWhiteList.addAll(Arrays.asList("com.a", "com.b"));
        device.wifiWhiteList.add("office");
        SettingTableProxy.setAppWhiteisSwitch("1");
        SettingTableProxy.setWifiWhiteisSwitch("1");
        // A second activity shows that exitApp finishes every open BaseActivity, not only the one
        // it was called on.
        BaseActivity other = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        activity.exitApp();

        assertEquals(new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher"), device.defaultLauncher);
        assertEquals("false", device.settingProperties.get("persist-persist.sys.hide.reset.in.settings"));
        assertTrue(device.installWhiteList.isEmpty());
        assertTrue(device.wifiWhiteList.isEmpty());
        assertEquals("0", SettingTableProxy.getAppWhiteisSwitch());
        assertEquals("0", SettingTableProxy.getWifiWhiteisSwitch());
        assertEquals("1", SettingTableProxy.getIsFirstLaunch());
        // exitApp must have started an intent with the HOME category.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing() && other.isFinishing());
    }

    @Test
    public void aSecondStartOfTheSameScreenWithin50msIsDropped() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Intent login = new Intent(activity, AdminLoginActivity.class);
        activity.startActivity(login);
        // The second start comes straight after the first, well within the 50 ms window.
        activity.startActivity(login);
        assertEquals(login.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
        // getNextStartedActivity consumes each entry, so null here means the second start never
        // happened.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advancing the main looper by 100 ms, past the 50 ms window, lets the same intent start
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.startActivity(login);
        assertEquals(login.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
