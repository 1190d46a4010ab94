package com.selderix.enterprisemodeldesktop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.obrovik.framework.DeviceManagerPlus;
import com.obrovik.usdkplus.DeviceManagerPlusStandIn;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Puts the device management service stand-in where Android would bind it, or takes the service
 * away. DeviceManagerPlus keeps its connection in statics that outlive a test in the same
 * sandbox, so both calls first drop that connection.
 */
public final class DeviceStandIn {
    private static final String ACTION = "com.obrovik.usdkplus.profileserviceplus";
    private static final String PACKAGE = "com.obrovik.usdk.profile";

    private DeviceStandIn() {
    }

    /** A fresh stand-in, bound the way the app binds the service; later DevicManager calls reach it. */
    public static DeviceManagerPlusStandIn connect() {
        clear();
        DeviceManagerPlusStandIn standIn = new DeviceManagerPlusStandIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(PACKAGE), new ComponentName(PACKAGE, PACKAGE + ".ProfileServicePlus"), standIn);
        DevicManager.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        return standIn;
    }

    /** No service on the device: the connection is dropped and binding the service fails. */
    public static void disconnect() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(ACTION);
        shadowOf(Looper.getMainLooper()).idle();
        clear();
    }

    private static void clear() {
        try {
            for (String name : new String[]{"mIBinder", "profileManagerPlus", "deviceManagerPlus", "mConnection"}) {
                Field field = DeviceManagerPlus.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
