/*
 * Registers a scanner service in Robolectric's binding table and then drives ScanServiceProxy.
 * open is printed once before ACTION_BOOT_COMPLETED is broadcast and again after. A config read, a
 * string property written and read back, and the config after close are printed too. The service
 * connection arrives on the main looper while the proxy works on BackgroundThread, so the test
 * keeps idling the main looper until a marker task posted to the background thread has run.
 */
package com.selderix.enterprisemodeldesktop.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.internal.os.BackgroundThread;
import com.android.server.ScanServiceProxy;
import com.obrovik.datawedge.service.DataWedgeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The system's part of the scanner: the proxy binds the scanner app's service (here its stand-in) and forwards to it. */
@RunWith(RobolectricTestRunner.class)
public class ScanServiceExample {
    @Test
    public void run() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Intent scan = new Intent("com.obrovik.datawedge.SCAN_SERVICE").setComponent(new ComponentName(
                "com.obrovik.datawedge", "com.obrovik.datawedge.service.DataWedgeService"));
        DataWedgeService scanner = Robolectric.setupService(DataWedgeService.class);
        // setupService has created the service. Its onBind result is registered here so that a
        // bindService with this intent connects to that binder.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(scan, scan.getComponent(), scanner.onBind(scan));

        ScanServiceProxy proxy = new ScanServiceProxy(context);
        System.out.println("open before boot: " + proxy.open());
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivers the broadcast to its receivers, which run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // the proxy receives on the background thread; meanwhile the main thread delivers its service connection
        CountDownLatch received = new CountDownLatch(1);
        // The marker runs only after the tasks already queued on the background thread, so its
        // countdown means that earlier work has finished.
        BackgroundThread.getHandler().post(received::countDown);
        // Each wait lasts just 10 ms, so the main looper keeps running queued work, such as the
        // service connection, between checks.
        while (!received.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("BOOT_COMPLETED sent, scanner service bound");
        System.out.println("open: " + proxy.open() + ", SCANER_POWER = " + proxy.readConfig("SCANER_POWER"));
        proxy.setPropertyString(300, "SCAN-");
        // The read-back shows whether the value made the round trip through the bound service.
        System.out.println("property 300 set to \"SCAN-\", read back: \"" + proxy.getPropertyString(300) + "\"");
        proxy.close();
        System.out.println("close: SCANER_POWER = " + proxy.readConfig("SCANER_POWER"));
    }
}
