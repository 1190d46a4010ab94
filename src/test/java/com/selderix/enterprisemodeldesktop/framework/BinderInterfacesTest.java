/*
 * Sends calls on IDeviceManagerService and ISignatureActionListener through the binder returned by
 * BinderExample.remote, so arguments and results travel through the stubs' Parcel code rather than
 * direct Java calls. asInterface gives back the same object for a local stub but a different proxy
 * for the wrapped binder, which shows that each call takes the remote path. The tests then compare
 * strings, ints, booleans, nulls, byte arrays and a bitmap on both sides.
 */
package com.selderix.enterprisemodeldesktop.framework;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.IDeviceManagerService;
import android.os.ISignatureActionListener;

import com.selderix.enterprisemodeldesktop.examples.BinderExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Both binder interfaces through a remote-looking binder: every call crosses Parcels. */
@RunWith(RobolectricTestRunner.class)
public class BinderInterfacesTest {

    /** Keeps what it is told, answers from it. */
    static class Service extends IDeviceManagerService.Stub {
        /**
         * Each map keeps what a setter received, and the getters answer from it with fixed
         * defaults for unset keys: -1 for a policy, false for a restriction and true for a key
         * event.
         */
        final Map<String, String> settings = new HashMap<>();
        final Map<String, Boolean> restrictions = new HashMap<>();
        final Map<Integer, Boolean> keys = new HashMap<>();
        final Map<Integer, Integer> policies = new HashMap<>();
        String lockPkg; boolean locked; int statusBar;

        public void setLockTaskMode(String pkgName, boolean isLock) { lockPkg = pkgName; locked = isLock; }
        /**
         * Returns true only when the item had no earlier value, so a second set of the same item
         * returns false.
         */
        public boolean setSettingProperty(String item, String value) { return settings.put(item, value) == null; }
        public String getSettingProperty(String item) { return settings.get(item); }
        public int getRestrictionPolicy(int policy) { return policies.getOrDefault(policy, -1); }
        /**
         * The result encodes both arguments as policy * 100 + wIndex, so for 3 and 7 the value 307
         * shows that both ints arrived in order.
         */
        public int setRestrictionPolicy(int policy, int wIndex) { policies.put(policy, wIndex); return policy * 100 + wIndex; }
        public void setUserRestriction(String key, boolean value) { restrictions.put(key, value); }
        public boolean hasUserRestriction(String key) { return restrictions.getOrDefault(key, false); }
        public void setKeyEventAllowed(int keycode, boolean value) { keys.put(keycode, value); }
        public boolean isKeyEventAllowed(int keycode) { return keys.getOrDefault(keycode, true); }
        public void disableStatusBar(int what) { statusBar = what; }
        public int getStatusBarFlags() { return statusBar; }
    }

    @Test
    public void deviceManagerServiceValuesCrossIntact() throws Exception {
        Service service = new Service();
        // For a local stub, asInterface skips the proxy and returns the service itself.
        assertSame(service, IDeviceManagerService.Stub.asInterface(service));
        IDeviceManagerService client = IDeviceManagerService.Stub.asInterface(BinderExample.remote(service));
        assertNotSame(service, client);

        client.setLockTaskMode("com.example.pos", true);
        assertEquals("com.example.pos", service.lockPkg);
        assertTrue(service.locked);
        // The first set returns true and the second returns false, while the getter returns the
        // latest value. The non-ASCII text checks string encoding across the Parcel.
        assertTrue(client.setSettingProperty("persist.title", "企业模式"));
        assertFalse(client.setSettingProperty("persist.title", "企业模式2"));
        assertEquals("企业模式2", client.getSettingProperty("persist.title"));
        // A null string returned for an unknown item must arrive as null.
        assertNull(client.getSettingProperty("missing"));
        assertEquals(307, client.setRestrictionPolicy(3, 7));
        assertEquals(7, client.getRestrictionPolicy(3));
        assertEquals(-1, client.getRestrictionPolicy(4));
        client.setUserRestriction("no_usb_file_transfer", true);
        assertTrue(client.hasUserRestriction("no_usb_file_transfer"));
        assertFalse(client.hasUserRestriction("no_install_apps"));
        client.setKeyEventAllowed(3, false);
        assertFalse(client.isKeyEventAllowed(3));
        assertTrue(client.isKeyEventAllowed(4));
        // The flag value must come back unchanged, exactly as stored.
        client.disableStatusBar(0x10000);
        assertEquals(0x10000, client.getStatusBarFlags());
    }

    @Test
    public void signatureListenerGetsArrayAndBitmapOrTheirNulls() throws Exception {
        List<Object[]> calls = new ArrayList<>();
        // Records the four arguments of each call so that both calls can be checked afterwards.
        ISignatureActionListener.Stub listener = new ISignatureActionListener.Stub() {
            public void handleResult(int action, int result, byte[] data, Bitmap bitmap) {
                calls.add(new Object[]{action, result, data, bitmap});
            }
        };
        assertSame(listener, ISignatureActionListener.Stub.asInterface(listener));
        ISignatureActionListener client = ISignatureActionListener.Stub.asInterface(BinderExample.remote(listener));
        Bitmap sign = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // One pixel is coloured so the receiving side can check the bitmap's contents, not only
        // its size.
        sign.setPixel(1, 2, Color.BLUE);

        // The first call carries a negative result and a byte above 0x7f; the second passes a null
        // array and a null bitmap, which must arrive as nulls rather than empty values.
        client.handleResult(2, -5, new byte[]{1, 2, (byte) 0xff}, sign);
        client.handleResult(3, 0, null, null);

        assertEquals(2, calls.size());
        Object[] first = calls.get(0), second = calls.get(1);
        assertEquals(2, first[0]);
        assertEquals(-5, first[1]);
        assertArrayEquals(new byte[]{1, 2, (byte) 0xff}, (byte[]) first[2]);
        Bitmap got = (Bitmap) first[3];
        assertEquals(4, got.getWidth());
        assertEquals(3, got.getHeight());
        assertEquals(Color.BLUE, got.getPixel(1, 2));
        assertArrayEquals(new Object[]{3, 0, null, null}, second);
    }
}
