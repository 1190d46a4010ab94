/*
 * Static native entry points backed by the psam_jni library, which the static initializer loads
 * when the class is first used; all the behaviour lives in native code.
 */
package android.icc;

public class IccNative {
    static {
        System.loadLibrary("psam_jni");
    }

    public static native boolean IccOpen();

    public static native byte[] IccAct(char ucChannel);

    public static native byte[] IccFound();

    public static native int IccSelect(char ucChannel);

    public static native byte[] IccExapdu(byte[] pSendData, char ucSendDataLen);

    public static native boolean IccSetBaudrate(char ucChannel, char ucBaudrate);

    public static native boolean IccClose();
}
