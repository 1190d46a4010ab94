/*
 * Tests ScanServiceProxy forwarding its calls to a scanner service. setUp maps the scan service
 * intent to a DataWedgeService binder, so the proxy's bindService succeeds. Before
 * ACTION_BOOT_COMPLETED, each call tested returns a fallback; after it, calls reach the service.
 * ACTION_USER_BACKGROUND unbinds unless the scanner settings provider reports SCANNER_ENABLE "0",
 * and ACTION_USER_SWITCHED powers the scanner again. The broadcast helper waits for both the
 * background thread and the main looper.
 */
package com.selderix.enterprisemodeldesktop.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.internal.os.BackgroundThread;
import com.android.server.ScanServiceProxy;
import com.obrovik.datawedge.service.DataWedgeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** ScanServiceProxy forwarding to the scanner app's service (stand-in DataWedgeService). */
@RunWith(RobolectricTestRunner.class)
public class ScanServiceProxyTest {
    private Application app;
    private ScanServiceProxy proxy;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Intent scan = new Intent("com.obrovik.datawedge.SCAN_SERVICE").setComponent(new ComponentName(
                "com.obrovik.datawedge", "com.obrovik.datawedge.service.DataWedgeService"));
        // setupService creates the service, and its onBind binder is what a matching bindService
        // hands to the proxy's connection.
        DataWedgeService service = Robolectric.setupService(DataWedgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                scan, scan.getComponent(), service.onBind(scan));
        // The proxy is built only after the bind mapping exists, so any binding it makes finds the
        // service.
        proxy = new ScanServiceProxy(app);
    }

    private void broadcast(String action) throws InterruptedException {
        // Each broadcast carries user handle 0.
        app.sendBroadcast(new Intent(action).putExtra(Intent.EXTRA_USER_HANDLE, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the proxy receives on the background thread; meanwhile the main thread delivers its service connection
        CountDownLatch received = new CountDownLatch(1);
        // The latch counts down only after work queued earlier on the background thread has run.
        // Idling the main looper between short waits lets the service connection that work depends
        // on get through.
        BackgroundThread.getHandler().post(received::countDown);
        while (!received.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void beforeBootCallsReturnTheirFallbacks() throws Exception {
        // Before boot the fallbacks are false, 0, null and -1, and there is no scanner list.
        assertFalse(proxy.open());
        assertEquals(0, proxy.readConfig("SCANER_POWER"));
        assertEquals(0, proxy.getPropertyInt(5));
        assertNull(proxy.getPropertyString(5));
        assertFalse(proxy.setPropertyString(5, "x"));
        assertFalse(proxy.isSymbologyEnabled(1));
        assertEquals(-1, proxy.dispatchKeyEvent(139, 0));
        assertNull(proxy.getScanerList());
    }

    @Test
    public void afterBootCallsReachTheScannerServiceUntilUserBackground() throws Exception {
        broadcast(Intent.ACTION_BOOT_COMPLETED);

        assertTrue(proxy.open());
        // open sets SCANER_POWER to 1 and close sets it to 0, while writeConfig values are read
        // back unchanged.
        assertEquals(1, proxy.readConfig("SCANER_POWER"));
        proxy.close();
        assertEquals(0, proxy.readConfig("SCANER_POWER"));
        proxy.writeConfig("SCANER_POWER", 1);
        assertEquals(1, proxy.readConfig("SCANER_POWER"));
        proxy.writeConfig("SCANER_TYPE", 3);
        assertEquals(3, proxy.readConfig("SCANER_TYPE"));

        // Keys 10 and 11 are set to 7 and 8. Reading them in the reverse order returns 8 then 7,
        // so values follow their keys rather than their positions.
        proxy.setPropertyInts(new int[]{10, 11}, 2, new int[]{7, 8}, 2, new int[2]);
        int[] values = new int[2];
        proxy.getPropertyInts(new int[]{11, 10}, 2, values, 2, new int[2]);
        assertArrayEquals(new int[]{8, 7}, values);
        assertEquals(7, proxy.getPropertyInt(10));
        assertTrue(proxy.setPropertyString(20, "前缀"));
        assertEquals("前缀", proxy.getPropertyString(20));

        // Enabling all symbologies and then disabling 3 leaves 4 enabled.
        proxy.enableAllSymbologies(true);
        proxy.enableSymbology(3, false);
        assertFalse(proxy.isSymbologyEnabled(3));
        assertTrue(proxy.isSymbologyEnabled(4));
        assertTrue(proxy.isSymbologySupported(4));

        // scanner enabled (no setting says otherwise): the user going to the background unbinds
        broadcast(Intent.ACTION_USER_BACKGROUND);
        // Exactly one connection is unbound, and calls then return their fallbacks again.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertFalse(proxy.open());
        assertNull(proxy.getPropertyString(20));
    }

    @Test
    public void userSwitchedBackPowersTheScannerAgain() throws Exception {
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        broadcast(Intent.ACTION_USER_BACKGROUND);
        broadcast(Intent.ACTION_USER_SWITCHED);
        // After the switch back, power reads as 1 again.
        assertEquals(1, proxy.readConfig("SCANER_POWER"));
    }

    @Test
    public void scannerSwitchedOffInItsSettingsStaysBoundInTheBackground() throws Exception {
        // A cursor at the scanwedge URI reports the scanner as disabled, so the background
        // broadcast must leave the binding in place.
        RoboCursor settings = new RoboCursor();
        settings.setColumnNames(Arrays.asList("name", "value"));
        settings.setResults(new Object[][]{{"SCANNER_ENABLE", "0"}});
        shadowOf(app.getContentResolver()).setCursor(Uri.parse(ScanServiceProxy.CONTENT_URI_SCANWEDGE), settings);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        broadcast(Intent.ACTION_USER_BACKGROUND);
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
    }
}
