/*
 * Calls each IccNative entry point in turn (open, activate, find, select, set baud rate, exchange
 * one command, close) and prints every return value. It then builds trust and key manager
 * factories through SSLNative with the same password string and prints their algorithm names. No
 * runner is declared, so it runs under plain JUnit, not Robolectric.
 */
package com.selderix.enterprisemodeldesktop.examples;

import android.icc.IccNative;

import com.unionpay.okhttp.support.SSLNative;

import org.junit.Test;

import java.util.Arrays;

/** The native bindings IccNative (PSAM card) and SSLNative (SSL factories) through their stand-in libraries. */
public class NativeExample {
    @Test
    public void run() {
        System.out.println("IccOpen -> " + IccNative.IccOpen());
        // Slot and rate arguments are char values, hence the casts.
        System.out.println("IccAct(1) -> " + Arrays.toString(IccNative.IccAct((char) 1)));
        System.out.println("IccFound -> " + Arrays.toString(IccNative.IccFound()));
        System.out.println("IccSelect(1) -> " + IccNative.IccSelect((char) 1));
        System.out.println("IccSetBaudrate(1, 2) -> " + IccNative.IccSetBaudrate((char) 1, (char) 2));
        byte[] apdu = {0x00, (byte) 0x84, 0x00, 0x00, 0x08};
        // The length argument is the array's length cast to char, here 5.
        System.out.println("IccExapdu(" + Arrays.toString(apdu) + ") -> " + Arrays.toString(IccNative.IccExapdu(apdu, (char) apdu.length)));
        System.out.println("IccClose -> " + IccNative.IccClose());
        System.out.println("TrustManagerFactory " + SSLNative.getTrustManagerFactoryNative("changeit").getAlgorithm()
                + ", KeyManagerFactory " + SSLNative.getkeyManagerFactoryNative("changeit").getAlgorithm());
    }
}
