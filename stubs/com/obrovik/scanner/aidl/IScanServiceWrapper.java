/*
 * Stand-in for the scanner app's service interface com.obrovik.scanner.aidl.IScanServiceWrapper:
 * the members com.android.server.ScanServiceProxy calls. The stand-in has no Proxy, so only a
 * binder of the same process (a Stub) can be used through it.
 */
package com.obrovik.scanner.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IScanServiceWrapper extends IInterface {
    int open() throws RemoteException;
    void close() throws RemoteException;
    int releaseScannerByCamera(int what) throws RemoteException;
    int getPropertyInt(int property) throws RemoteException;
    Map getScannerList() throws RemoteException;
    boolean setDefaults() throws RemoteException;
    void softTrigger(int code) throws RemoteException;
    int dispatchKeyEvent(int keyCode, int what) throws RemoteException;
    boolean lockHwTriggler(boolean lock) throws RemoteException;
    int setPropertyInts(int[] keys, int keyLength, int[] values, int valueLength, int[] results) throws RemoteException;
    int getPropertyInts(int[] keys, int keyLength, int[] values, int valueLength, int[] results) throws RemoteException;
    boolean setPropertyString(int property, String value) throws RemoteException;
    String getPropertyString(int property) throws RemoteException;
    void enableAllSymbologies(boolean enable) throws RemoteException;
    boolean isSymbologyEnabled(int symbology) throws RemoteException;
    boolean isSymbologySupported(int symbology) throws RemoteException;
    void enableSymbology(int symbology, boolean enable) throws RemoteException;
    int onResume(int isOn) throws RemoteException;
    byte[] getLastDecImage(int what) throws RemoteException;
    void addReadActionListener(IReadActionListener listen) throws RemoteException;
    void removeReadActionListener(IReadActionListener listen) throws RemoteException;
    void addStartActionListener(IStatusActionListener listen) throws RemoteException;
    void removeStatusActionListener(IStatusActionListener listen) throws RemoteException;

    abstract class Stub extends Binder implements IScanServiceWrapper {
        private static final String DESCRIPTOR = "com.obrovik.scanner.aidl.IScanServiceWrapper";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object behind the binder; null for a null or a remote binder. */
        public static IScanServiceWrapper asInterface(IBinder obj) {
            // A generated AIDL asInterface wraps a binder from another process in a Proxy. This
            // one returns null there instead, because queryLocalInterface finds no local object.
            return obj == null ? null : (IScanServiceWrapper) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
