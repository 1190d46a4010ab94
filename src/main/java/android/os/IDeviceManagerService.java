/*
 * Carries eleven service calls across processes over Binder. Stub.asInterface turns an IBinder
 * into either the local object or a Proxy. The Proxy writes the interface token and arguments into
 * a Parcel, sends them under a numeric transaction code, and reads an exception header and result
 * back. Stub.onTransact, on the serving side, checks the token, reads arguments in the same order,
 * calls the concrete method and writes the reply. A process-wide fallback set by setDefaultImpl
 * takes proxied calls whose transact returns false, and Default is a do-nothing implementation.
 */
package android.os;

/**
 * Every method can throw RemoteException because, through a Proxy, each call is a Binder
 * transaction that may fail in transport or carry an exception back from the serving side.
 */
public interface IDeviceManagerService extends IInterface {
    /**
     * Sent as a string followed by an int, with the boolean encoded as 1 or 0; any non-zero int
     * reads back as true.
     */
    public void setLockTaskMode(String pkgName, boolean isLock) throws RemoteException;

    public boolean setSettingProperty(String setItem, String setProperty) throws RemoteException;

    public String getSettingProperty(String setItem) throws RemoteException;

    public int getRestrictionPolicy(int policy) throws RemoteException;

    /**
     * Both ints travel in argument order, policy first, and the int result is passed back
     * unchanged through the reply.
     */
    public int setRestrictionPolicy(int policy, int wIndex) throws RemoteException;

    public void setUserRestriction(String key, boolean value) throws RemoteException;

    public boolean hasUserRestriction(String key) throws RemoteException;

    public void setKeyEventAllowed(int keycode, boolean value) throws RemoteException;

    public boolean isKeyEventAllowed(int keycode) throws RemoteException;

    public void disableStatusBar(int what) throws RemoteException;

    /**
     * Takes no arguments, so its request parcel carries only the interface token.
     */
    public int getStatusBarFlags() throws RemoteException;

    /**
     * Server-side base class: a concrete service extends it and implements the interface methods,
     * and onTransact dispatches incoming Binder calls to them.
     */
    public static abstract class Stub extends Binder implements IDeviceManagerService {
        /**
         * Written at the head of each request by the Proxy and checked by enforceInterface here;
         * it is also the answer to INTERFACE_TRANSACTION, so both sides must agree on the exact
         * string.
         */
        private static final String DESCRIPTOR = "android.os.IDeviceManagerService";
        /**
         * One code per method, as offsets 0 to 10 from FIRST_CALL_TRANSACTION, listed
         * alphabetically rather than by value; for example setLockTaskMode is +0 and
         * getStatusBarFlags is +10. Proxy and onTransact share these constants, so a peer using
         * different numbers would reach the wrong method.
         */
        static final int TRANSACTION_disableStatusBar = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getRestrictionPolicy = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getSettingProperty = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getStatusBarFlags = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_hasUserRestriction = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_isKeyEventAllowed = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_setKeyEventAllowed = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setLockTaskMode = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setRestrictionPolicy = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setSettingProperty = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setUserRestriction = (IBinder.FIRST_CALL_TRANSACTION + 5);

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
         * returns it directly to callers in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When queryLocalInterface yields an IDeviceManagerService
         * it returns that object, so same-process calls skip parceling. Otherwise it returns a new
         * Proxy around the binder, so each call on a remote binder creates a fresh Proxy rather
         * than reusing one.
         */
        public static IDeviceManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check covers a local interface registered under the same descriptor
            // but of another type; such a binder is wrapped in a Proxy rather than cast.
            if (iin == null || !(iin instanceof IDeviceManagerService)) {
                return new Proxy(obj);
            }
            return (IDeviceManagerService) iin;
        }

        /**
         * Dispatches an incoming transaction by code and returns true when handled. Each case
         * keeps the same order: verify the token, read arguments exactly as the Proxy wrote them,
         * call the implementation, then write a no-exception header followed by any result. If the
         * implementation throws, the header and result lines are not reached.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case TRANSACTION_setLockTaskMode:
                    // enforceInterface reads the token the Proxy wrote first and throws a
                    // SecurityException if it is not DESCRIPTOR, so it must come before any
                    // argument read.
                    data.enforceInterface(descriptor);
                    // Arguments are read as a string and then an int, matching
                    // Proxy.setLockTaskMode; the int becomes true for any non-zero value.
                    setLockTaskMode(data.readString(), data.readInt() != 0);
                    // The Proxy reads this header with readException before any result, so it is
                    // written even for void methods.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setSettingProperty:
                    data.enforceInterface(descriptor);
                    boolean _result = setSettingProperty(data.readString(), data.readString());
                    reply.writeNoException();
                    // The boolean goes back as 1 or 0 after the header; Proxy.setSettingProperty
                    // turns any non-zero int into true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getSettingProperty:
                    data.enforceInterface(descriptor);
                    String _result2 = getSettingProperty(data.readString());
                    reply.writeNoException();
                    // A null return is carried through writeString and read back as null by the
                    // Proxy.
                    reply.writeString(_result2);
                    return true;
                case TRANSACTION_getRestrictionPolicy:
                    data.enforceInterface(descriptor);
                    int _result3 = getRestrictionPolicy(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                case TRANSACTION_setRestrictionPolicy:
                    data.enforceInterface(descriptor);
                    // Java evaluates method arguments left to right, so the first readInt becomes
                    // policy and the second becomes wIndex, matching the write order in
                    // Proxy.setRestrictionPolicy. For example, a request written as 3 then 7 is
                    // dispatched as setRestrictionPolicy(3, 7).
                    int _result4 = setRestrictionPolicy(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;
                case TRANSACTION_setUserRestriction:
                    data.enforceInterface(descriptor);
                    setUserRestriction(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_hasUserRestriction:
                    data.enforceInterface(descriptor);
                    boolean hasUserRestriction = hasUserRestriction(data.readString());
                    reply.writeNoException();
                    reply.writeInt(hasUserRestriction ? 1 : 0);
                    return true;
                case TRANSACTION_setKeyEventAllowed:
                    data.enforceInterface(descriptor);
                    // keycode is read first and the flag second; 0 yields false and any other
                    // value yields true.
                    setKeyEventAllowed(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isKeyEventAllowed:
                    data.enforceInterface(descriptor);
                    boolean isKeyEventAllowed = isKeyEventAllowed(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(isKeyEventAllowed ? 1 : 0);
                    return true;
                case TRANSACTION_disableStatusBar:
                    data.enforceInterface(descriptor);
                    // No result, so only the no-exception header is written.
                    disableStatusBar(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getStatusBarFlags:
                    data.enforceInterface(descriptor);
                    // Nothing follows the token to read; the int result follows the header.
                    int _result5 = getStatusBarFlags();
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                // Answers a descriptor query by writing the token string, without calling
                // enforceInterface or any service method.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                // Unknown codes go to Binder's own handling; when that returns false, transact on
                // the calling Proxy returns false, which is what triggers the fallback there.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Installs the process-wide fallback used by every Proxy of this interface. Only the first
         * non-null implementation is accepted; later calls, or a null argument, return false and
         * leave the fallback unchanged.
         */
        public static boolean setDefaultImpl(IDeviceManagerService impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        /**
         * Returns the fallback or null; Proxy methods consult it only after transact returns
         * false.
         */
        public static IDeviceManagerService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A Stub is its own Binder, so it returns itself.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side wrapper around a remote binder. Each method packs its arguments into a
         * Parcel, makes a blocking two-way call (flags 0) with the matching transaction code, and
         * unpacks the reply.
         */
        private static class Proxy implements IDeviceManagerService {
            /**
             * Static and shared by all Proxy instances; it lives here so that Stub.setDefaultImpl
             * and getDefaultImpl can reach it while Proxy stays private.
             */
            public static IDeviceManagerService sDefaultImpl;
            /**
             * The binder passed to asInterface; every transaction goes through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same token that every request starts with.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Every proxy method repeats this pattern: obtain request and reply parcels, write the
             * token and then the arguments in declaration order, and transact. If transact returns
             * false and a fallback is installed, the call is forwarded to it with the original
             * arguments. Otherwise readException rethrows any exception the server wrote, and the
             * method returns.
             */
            @Override // android.os.IDeviceManagerService
            public void setLockTaskMode(String pkgName, boolean isLock) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(pkgName);
                    _data.writeInt(isLock ? 1 : 0);
                    // Returns false when the receiving side did not handle the code.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setLockTaskMode, _data, _reply, 0);
                    // When transact returned false and no fallback exists, this branch is still
                    // taken, so the reply header is read as for a handled call.
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setLockTaskMode(pkgName, isLock);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // android.os.IDeviceManagerService
            public boolean setSettingProperty(String setItem, String setProperty) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(setItem);
                    _data.writeString(setProperty);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setSettingProperty, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // readException comes first because the server writes the exception header
                        // before the result; the boolean then arrives as an int, and any non-zero
                        // value means true.
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().setSettingProperty(setItem, setProperty);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // android.os.IDeviceManagerService
            public String getSettingProperty(String setItem) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(setItem);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getSettingProperty, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // May return null when the server wrote a null string.
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().getSettingProperty(setItem);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // android.os.IDeviceManagerService
            public int getRestrictionPolicy(int policy) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(policy);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getRestrictionPolicy, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getRestrictionPolicy(policy);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // android.os.IDeviceManagerService
            public int setRestrictionPolicy(int policy, int wIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(policy);
                    _data.writeInt(wIndex);
                    // policy is written before wIndex, the order onTransact reads them in.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setRestrictionPolicy, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().setRestrictionPolicy(policy, wIndex);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // android.os.IDeviceManagerService
            public void setUserRestriction(String key, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(key);
                    // Encodes value as 1 or 0 after the key; onTransact decodes it with != 0.
                    _data.writeInt(value ? 1 : 0);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setUserRestriction, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setUserRestriction(key, value);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // android.os.IDeviceManagerService
            public boolean hasUserRestriction(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(key);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_hasUserRestriction, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().hasUserRestriction(key);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // android.os.IDeviceManagerService
            public void setKeyEventAllowed(int keycode, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keycode);
                    // keycode goes first, then the flag as 1 or 0.
                    _data.writeInt(value ? 1 : 0);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setKeyEventAllowed, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setKeyEventAllowed(keycode, value);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // android.os.IDeviceManagerService
            public boolean isKeyEventAllowed(int keycode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keycode);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_isKeyEventAllowed, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().isKeyEventAllowed(keycode);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // android.os.IDeviceManagerService
            public void disableStatusBar(int what) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(what);
                    // On success nothing follows the reply header.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_disableStatusBar, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().disableStatusBar(what);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // android.os.IDeviceManagerService
            public int getStatusBarFlags() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The request holds only the interface token, which the server still checks
                    // before answering.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getStatusBarFlags, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getStatusBarFlags();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Do-nothing implementation: setters ignore their arguments, and getters return 0, false or
     * null. Its asBinder returns null, so it has no Binder to pass through a Parcel; it can serve
     * locally, for instance as the argument to setDefaultImpl.
     */
    public static class Default implements IDeviceManagerService {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // android.os.IDeviceManagerService
        public void disableStatusBar(int what) throws RemoteException {
        }

        /**
         * Returns 0 for every policy.
         */
        @Override // android.os.IDeviceManagerService
        public int getRestrictionPolicy(int policy) throws RemoteException {
            return 0;
        }

        /**
         * Returns null rather than an empty string, so a caller sees no value at all.
         */
        @Override // android.os.IDeviceManagerService
        public String getSettingProperty(String setItem) throws RemoteException {
            return null;
        }

        @Override // android.os.IDeviceManagerService
        public int getStatusBarFlags() throws RemoteException {
            return 0;
        }

        /**
         * Returns false whatever the key.
         */
        @Override // android.os.IDeviceManagerService
        public boolean hasUserRestriction(String key) throws RemoteException {
            return false;
        }

        /**
         * Reports every key code as not allowed.
         */
        @Override // android.os.IDeviceManagerService
        public boolean isKeyEventAllowed(int keycode) throws RemoteException {
            return false;
        }

        @Override // android.os.IDeviceManagerService
        public void setKeyEventAllowed(int keycode, boolean value) throws RemoteException {
        }

        @Override // android.os.IDeviceManagerService
        public void setLockTaskMode(String pkgName, boolean isLock) throws RemoteException {
        }

        /**
         * Returns 0 without recording the policy.
         */
        @Override // android.os.IDeviceManagerService
        public int setRestrictionPolicy(int policy, int wIndex) throws RemoteException {
            return 0;
        }

        /**
         * Reports failure by returning false.
         */
        @Override // android.os.IDeviceManagerService
        public boolean setSettingProperty(String setItem, String setProperty) throws RemoteException {
            return false;
        }

        /**
         * Ignores both the key and the value.
         */
        @Override // android.os.IDeviceManagerService
        public void setUserRestriction(String key, boolean value) throws RemoteException {
        }
    }
}
