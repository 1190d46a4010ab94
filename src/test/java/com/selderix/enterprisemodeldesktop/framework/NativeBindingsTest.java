/*
 * Plain JUnit checks of the IccNative card calls and the SSLNative factory methods. The Icc test
 * depends on call order: IccFound is empty until IccAct, and after IccClose the data calls return
 * null.
 */
package com.selderix.enterprisemodeldesktop.framework;

import static org.junit.Assert.*;

import android.icc.IccNative;

import com.unionpay.okhttp.support.SSLNative;

import org.junit.Test;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

/** The native bindings through their stand-in libraries (plain JUnit: no Android class involved). */
public class NativeBindingsTest {

    @Test
    public void psamOpenActivateApduClose() {
        assertTrue(IccNative.IccOpen());
        assertArrayEquals(new byte[0], IccNative.IccFound());
        // Activating slot 2 returns bytes, after which IccFound reports that slot.
        assertArrayEquals(new byte[]{0x3B, 0x01, 0x02}, IccNative.IccAct((char) 2));
        assertArrayEquals(new byte[]{0x02}, IccNative.IccFound());
        assertEquals(0, IccNative.IccSelect((char) 1));
        assertTrue(IccNative.IccSetBaudrate((char) 1, (char) 2));
        byte[] getChallenge = {0x00, (byte) 0x84, 0x00, 0x00, 0x08};
        // The response is the command itself followed by two trailing bytes.
        assertArrayEquals(new byte[]{0x00, (byte) 0x84, 0x00, 0x00, 0x08, (byte) 0x90, 0x00},
                IccNative.IccExapdu(getChallenge, (char) getChallenge.length));
        assertTrue(IccNative.IccClose());
        assertNull(IccNative.IccExapdu(getChallenge, (char) getChallenge.length));
        assertNull(IccNative.IccFound());
        assertNull(IccNative.IccAct((char) 2));
    }

    @Test
    public void sslFactoriesInitialise() {
        // With "changeit" as the password, both factories come back using the platform default
        // algorithm and holding at least one manager.
        TrustManagerFactory trust = SSLNative.getTrustManagerFactoryNative("changeit");
        KeyManagerFactory keys = SSLNative.getkeyManagerFactoryNative("changeit");
        assertEquals(TrustManagerFactory.getDefaultAlgorithm(), trust.getAlgorithm());
        assertTrue(trust.getTrustManagers().length > 0);
        assertEquals(KeyManagerFactory.getDefaultAlgorithm(), keys.getAlgorithm());
        assertTrue(keys.getKeyManagers().length > 0);
    }
}
