/*
 * Plain stand-in for the device's PSAM card library libpsam_jni.so (android.icc.IccNative).
 * There is no card reader: open/close, channel select and baud rate are kept in memory, and an
 * APDU exchange echoes the command followed by the status word 90 00.
 */
#include <jni.h>
#include <stdlib.h>

static int opened = 0;

JNIEXPORT jboolean JNICALL Java_android_icc_IccNative_IccOpen(JNIEnv *env, jclass cls) {
    opened = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_android_icc_IccNative_IccClose(JNIEnv *env, jclass cls) {
    jboolean was = opened ? JNI_TRUE : JNI_FALSE;
    opened = 0;
    return was;
}

/* 0 when the reader is open, -1 otherwise */
JNIEXPORT jint JNICALL Java_android_icc_IccNative_IccSelect(JNIEnv *env, jclass cls, jchar channel) {
    return opened ? 0 : -1;
}

JNIEXPORT jboolean JNICALL Java_android_icc_IccNative_IccSetBaudrate(JNIEnv *env, jclass cls, jchar channel, jchar baudrate) {
    return opened ? JNI_TRUE : JNI_FALSE;
}

/* the first len bytes of the command, then 90 00; null when closed or the length is wrong */
JNIEXPORT jbyteArray JNICALL Java_android_icc_IccNative_IccExapdu(JNIEnv *env, jclass cls, jbyteArray send, jchar len) {
    if (!opened || send == NULL || (*env)->GetArrayLength(env, send) < len)
        return NULL;
    jbyteArray reply = (*env)->NewByteArray(env, len + 2);
    if (reply == NULL)
        return NULL;
    jbyte *buf = malloc(len + 2);
    (*env)->GetByteArrayRegion(env, send, 0, len, buf);
    buf[len] = (jbyte) 0x90;
    buf[len + 1] = 0x00;
    (*env)->SetByteArrayRegion(env, reply, 0, len + 2, buf);
    free(buf);
    return reply;
}
