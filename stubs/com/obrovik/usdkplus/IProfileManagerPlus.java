// Stand-in for the binder interface of the device's management service (package
// com.obrovik.usdk.profile): it hands out the binder of IDeviceManagerPlus. In-process only:
// Stub.asInterface returns the local object, there is no Proxy.
package com.obrovik.usdkplus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IProfileManagerPlus extends IInterface {
    String DESCRIPTOR = "com.obrovik.usdkplus.IProfileManagerPlus";

    IBinder getDeviceManagerPlusIBinder() throws RemoteException;

    abstract class Stub extends Binder implements IProfileManagerPlus {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IProfileManagerPlus asInterface(IBinder obj) {
            return obj == null ? null : (IProfileManagerPlus) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
