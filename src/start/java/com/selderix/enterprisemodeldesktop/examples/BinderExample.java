/*
 * Runs both AIDL interfaces end to end inside Robolectric. remote wraps a Stub in a plain Binder,
 * so asInterface finds no local interface and returns a Proxy. The Proxy writes each call to a
 * Parcel, sends it through transact into the Stub's onTransact, and reads the reply. The device
 * service Stub keeps one title string, so a set followed by a get returns the same value. The
 * listener Stub prints what it receives, showing how a byte array and a Bitmap, or nulls, come
 * through the parcel.
 */
package com.selderix.enterprisemodeldesktop.examples;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IDeviceManagerService;
import android.os.ISignatureActionListener;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Both binder interfaces called through their Proxy, so each call is parcelled and answered by a Stub. */
@RunWith(RobolectricTestRunner.class)
public class BinderExample {

    /** A binder with no local interface whose transactions go to the stub's onTransact. */
    public static IBinder remote(Binder stub) {
        // An anonymous Binder has no attached interface, so queryLocalInterface returns null.
        // Passing the stub itself would let asInterface return it directly and skip the
        // parcelling.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Binder.transact on the stub calls its onTransact, so the Stub decodes the parcel
                // just as for a cross-process call.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void run() throws Exception {
        IDeviceManagerService.Stub stub = new IDeviceManagerService.Stub() {
            // Shared by the set and get methods. The item key is ignored, so any key reads the
            // last value set.
            String title;
            public boolean setSettingProperty(String item, String value) { title = value; return true; }
            public String getSettingProperty(String item) { return title; }
            // The remaining methods return fixed values only to satisfy the interface.
            public void setLockTaskMode(String p, boolean l) { }
            public int getRestrictionPolicy(int p) { return 0; }
            public int setRestrictionPolicy(int p, int w) { return 0; }
            public void setUserRestriction(String k, boolean v) { }
            public boolean hasUserRestriction(String k) { return false; }
            public void setKeyEventAllowed(int k, boolean v) { }
            public boolean isKeyEventAllowed(int k) { return true; }
            public void disableStatusBar(int w) { }
            public int getStatusBarFlags() { return 0; }
        };
        IDeviceManagerService client = IDeviceManagerService.Stub.asInterface(remote(stub));
        // The printed class name is the Proxy's, which shows the calls below are parcelled.
        System.out.println("IDeviceManagerService client: " + client.getClass().getName());
        System.out.println("setSettingProperty(title, 企业桌面) -> " + client.setSettingProperty("title", "企业桌面"));
        System.out.println("getSettingProperty(title) -> " + client.getSettingProperty("title"));

        ISignatureActionListener listener = ISignatureActionListener.Stub.asInterface(remote(new ISignatureActionListener.Stub() {
            public void handleResult(int action, int result, byte[] data, Bitmap bitmap) {
                System.out.println("handleResult(" + action + ", " + result + ", " + Arrays.toString(data) + ", "
                        + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight() + " bitmap") + ")");
            }
        }));
        // A 32x16 ARGB bitmap is parcelled along with two bytes, and the listener prints its size
        // back as "32x16 bitmap".
        listener.handleResult(1, 0, new byte[]{0x30, 0x31}, Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888));
        // Null data and a null bitmap take the listener's null branches, so both print as null.
        listener.handleResult(1, -1, null, null);
    }
}
