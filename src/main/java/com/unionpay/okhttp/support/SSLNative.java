/*
 * Loads the ssljni native library when the class initializes and exposes native methods that build
 * trust and key manager factories from a password string.
 */
package com.unionpay.okhttp.support;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public class SSLNative {

    static {
        System.loadLibrary("ssljni");
    }

    public native static TrustManagerFactory
    getTrustManagerFactoryNative(String pass
    );
    public native static KeyManagerFactory
    getkeyManagerFactoryNative(String pass
    );
}
