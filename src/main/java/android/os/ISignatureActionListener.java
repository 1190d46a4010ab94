/*
 * Carries one callback across processes over Binder: an action code, a result code, a byte array
 * and an optional Bitmap. Stub.asInterface yields either the local listener or a Proxy. The Proxy
 * writes the token, both ints, the array and a presence marker followed by the Bitmap, and
 * Stub.onTransact reads them back in that order before calling handleResult. A process-wide
 * fallback from setDefaultImpl receives calls whose transact returns false, and Default ignores
 * every call.
 */
package android.os;

import android.graphics.Bitmap;

public interface ISignatureActionListener extends IInterface {
    public void handleResult(int action, int result, byte[] data, Bitmap bitmap) throws RemoteException;

    public static abstract class Stub extends Binder implements ISignatureActionListener {
        private static final String DESCRIPTOR = "android.os.ISignatureActionListener";
        /**
         * The only call code, equal to FIRST_CALL_TRANSACTION; Proxy and onTransact must use the
         * same value.
         */
        static final int TRANSACTION_handleResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISignatureActionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ISignatureActionListener)) {
                return new Proxy(obj);
            }
            return (ISignatureActionListener) iin;
        }

        /**
         * A null Bitmap has no writeToParcel to call, so the Proxy writes an int marker first: 0
         * means null, and any other value means a Bitmap follows, rebuilt here with
         * Bitmap.CREATOR.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            if (code == TRANSACTION_handleResult) {
                data.enforceInterface(descriptor);
                int _arg0 = data.readInt();
                int _arg1 = data.readInt();
                byte[] _arg2 = data.createByteArray();
                Bitmap _arg3;
                if (data.readInt() != 0) {
                    _arg3 = Bitmap.CREATOR.createFromParcel(data);
                } else {
                    _arg3 = null;
                }
                handleResult(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(descriptor);
                return true;
            }
        }

        /**
         * Accepts only the first non-null listener and returns false after that; the value is
         * shared by every Proxy.
         */
        public static boolean setDefaultImpl(ISignatureActionListener impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public static ISignatureActionListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ISignatureActionListener {
            public static ISignatureActionListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Same flow as the other proxies with the test inverted: the fallback runs only when
             * transact returns false and one is installed; otherwise readException rethrows a
             * server-side exception. Flags 0 make the call wait for the reply.
             */
            @Override // android.os.ISignatureActionListener
            public void handleResult(int action, int result, byte[] data, Bitmap bitmap) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(action);
                    _data.writeInt(result);
                    // Writes the length and contents in one step, which createByteArray on the
                    // serving side reads back.
                    _data.writeByteArray(data);
                    if (bitmap != null) {
                        _data.writeInt(1);
                        bitmap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_handleResult, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().handleResult(action, result, data, bitmap);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    // Both parcels are recycled on every path, including the fallback and a thrown
                    // exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op listener whose asBinder returns null; handleResult discards all its arguments.
     */
    public static class Default implements ISignatureActionListener {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // android.os.ISignatureActionListener
        public void handleResult(int action, int result, byte[] data, Bitmap bitmap) throws RemoteException {
        }
    }
}
