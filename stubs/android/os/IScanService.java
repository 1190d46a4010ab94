/*
 * Stand-in for the vendor framework's scanner service interface android.os.IScanService
 * (not in android-all): the members that com.android.server.ScanServiceProxy implements.
 */
package android.os;

import android.os.scanner.IScanCallBack;

import com.obrovik.scanner.aidl.IReadActionListener;
import com.obrovik.scanner.aidl.IStatusActionListener;

public interface IScanService extends IInterface {
    boolean open() throws RemoteException;
    void close() throws RemoteException;
    void closeScannerByCamera() throws RemoteException;
    void writeConfig(String code, int value) throws RemoteException;
    int readConfig(String code) throws RemoteException;
    boolean setDefaults() throws RemoteException;
    void softTrigger(int code) throws RemoteException;
    int dispatchKeyEvent(int keyCode, int what) throws RemoteException;
    boolean lockHwTriggler(boolean lock) throws RemoteException;
    int getPropertyInt(int property) throws RemoteException;
    int setPropertyInts(int[] keys, int keyLength, int[] values, int valueLength, int[] results) throws RemoteException;
    int getPropertyInts(int[] keys, int keyLength, int[] values, int valueLength, int[] results) throws RemoteException;
    String writeConfigs(String code, String value) throws RemoteException;
    String readConfigs(String code, String value) throws RemoteException;
    void addScanCallBack(IScanCallBack callBack) throws RemoteException;
    void removeScanCallBack(IScanCallBack callBack) throws RemoteException;
    boolean setPropertyString(int property, String value) throws RemoteException;
    String getPropertyString(int property) throws RemoteException;
    void enableAllSymbologies(boolean enable) throws RemoteException;
    boolean isSymbologyEnabled(int symbology) throws RemoteException;
    boolean isSymbologySupported(int symbology) throws RemoteException;
    void enableSymbology(int symbology, boolean enable) throws RemoteException;
    void setCameraStatus(boolean open) throws RemoteException;
    boolean getCameraStatus() throws RemoteException;
    int releaseScannerByCamera(int what) throws RemoteException;
    boolean screenTurnedOn(boolean on) throws RemoteException;
    byte[] getLastDecImage(int what) throws RemoteException;
    void addReadActionListener(IReadActionListener listen) throws RemoteException;
    void removeReadActionListener(IReadActionListener listen) throws RemoteException;
    void addStatusActionListener(IStatusActionListener listen) throws RemoteException;
    void removeStatusActionListener(IStatusActionListener listen) throws RemoteException;

    /** The service side: a Binder that answers for itself in its own process. */
    abstract class Stub extends Binder implements IScanService {
        private static final String DESCRIPTOR = "android.os.IScanService";

        /**
         * Unlike a generated AIDL stub, this one does not override onTransact. A transaction
         * arriving through the binder from another process therefore gets Binder's default
         * handling rather than reaching these methods.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
