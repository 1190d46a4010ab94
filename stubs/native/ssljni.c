/*
 * Plain stand-in for the device's SSL library libssljni.so (com.unionpay.okhttp.support.SSLNative).
 * Instead of the device's own key material it returns the platform's default TrustManagerFactory
 * (system trust store) and KeyManagerFactory (no keys), both initialised; pass is the key store
 * password. On a Java exception it returns null and the exception reaches the caller.
 */
#include <jni.h>

/* cls.getInstance(cls.getDefaultAlgorithm()) */
static jobject default_factory(JNIEnv *env, jclass cls, const char *get_sig) {
    jmethodID alg = (*env)->GetStaticMethodID(env, cls, "getDefaultAlgorithm", "()Ljava/lang/String;");
    jmethodID get = (*env)->GetStaticMethodID(env, cls, "getInstance", get_sig);
    if (alg == NULL || get == NULL)
        return NULL;
    jobject name = (*env)->CallStaticObjectMethod(env, cls, alg);
    if ((*env)->ExceptionCheck(env))
        return NULL;
    jobject f = (*env)->CallStaticObjectMethod(env, cls, get, name);
    return (*env)->ExceptionCheck(env) ? NULL : f;
}

JNIEXPORT jobject JNICALL Java_com_unionpay_okhttp_support_SSLNative_getTrustManagerFactoryNative(JNIEnv *env, jclass c, jstring pass) {
    jclass cls = (*env)->FindClass(env, "javax/net/ssl/TrustManagerFactory");
    if (cls == NULL)
        return NULL;
    jobject f = default_factory(env, cls, "(Ljava/lang/String;)Ljavax/net/ssl/TrustManagerFactory;");
    if (f == NULL)
        return NULL;
    /* init((KeyStore) null): the system trust store */
    jmethodID init = (*env)->GetMethodID(env, cls, "init", "(Ljava/security/KeyStore;)V");
    if (init == NULL)
        return NULL;
    (*env)->CallVoidMethod(env, f, init, NULL);
    return (*env)->ExceptionCheck(env) ? NULL : f;
}

JNIEXPORT jobject JNICALL Java_com_unionpay_okhttp_support_SSLNative_getkeyManagerFactoryNative(JNIEnv *env, jclass c, jstring pass) {
    jclass cls = (*env)->FindClass(env, "javax/net/ssl/KeyManagerFactory");
    if (cls == NULL)
        return NULL;
    jobject f = default_factory(env, cls, "(Ljava/lang/String;)Ljavax/net/ssl/KeyManagerFactory;");
    if (f == NULL)
        return NULL;
    /* init((KeyStore) null, pass.toCharArray()): no key store, so no keys */
    jobject chars = NULL;
    if (pass != NULL) {
        jmethodID toChars = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pass), "toCharArray", "()[C");
        chars = (*env)->CallObjectMethod(env, pass, toChars);
        if ((*env)->ExceptionCheck(env))
            return NULL;
    }
    jmethodID init = (*env)->GetMethodID(env, cls, "init", "(Ljava/security/KeyStore;[C)V");
    if (init == NULL)
        return NULL;
    (*env)->CallVoidMethod(env, f, init, NULL, chars);
    return (*env)->ExceptionCheck(env) ? NULL : f;
}
