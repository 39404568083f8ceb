/*
 * Stand-in for libjni_native_sm.so, behind com.jallanex.natives.SmNative (SM3 digest, SM4 cipher).
 * The real library is not in the tree; this one hands the work to OpenSSL's libcrypto: SM3 as is,
 * SM4 in ECB mode with PKCS#7 padding and a 16-byte key (the first 16 bytes of baseKey). A key
 * shorter than 16 bytes or data that does not decrypt gives null.
 */
#include <jni.h>
#include <openssl/evp.h>

static jbyteArray sm4(JNIEnv *env, jbyteArray baseKey, jint baseKeyLen, jbyteArray data, int encrypt) {
    if (baseKey == NULL || data == NULL || baseKeyLen < 16 || (*env)->GetArrayLength(env, baseKey) < 16) {
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, data);
    unsigned char key[16], in[len > 0 ? len : 1], out[len + 16];
    (*env)->GetByteArrayRegion(env, baseKey, 0, 16, (jbyte *) key);
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) in);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int n = 0, tail = 0;
    int ok = ctx != NULL && EVP_CipherInit_ex(ctx, EVP_sm4_ecb(), NULL, key, NULL, encrypt)
             && EVP_CipherUpdate(ctx, out, &n, in, len) && EVP_CipherFinal_ex(ctx, out + n, &tail);
    EVP_CIPHER_CTX_free(ctx);
    if (!ok) {
        return NULL;
    }
    jbyteArray result = (*env)->NewByteArray(env, n + tail);
    (*env)->SetByteArrayRegion(env, result, 0, n + tail, (jbyte *) out);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_jallanex_natives_SmNative_native_1SM4_1Encrypt(
        JNIEnv *env, jobject self, jbyteArray baseKey, jint baseKeyLen, jbyteArray data) {
    return sm4(env, baseKey, baseKeyLen, data, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_jallanex_natives_SmNative_native_1SM4_1Decrypt(
        JNIEnv *env, jobject self, jbyteArray baseKey, jint baseKeyLen, jbyteArray data) {
    return sm4(env, baseKey, baseKeyLen, data, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_jallanex_natives_SmNative_native_1SM3_1Update_1Final(
        JNIEnv *env, jobject self, jbyteArray features1, jint features1Len) {
    jsize len = features1 == NULL ? 0 : (*env)->GetArrayLength(env, features1);
    if (features1Len < 0 || features1Len > len) {
        return NULL;
    }
    unsigned char in[features1Len > 0 ? features1Len : 1], md[EVP_MAX_MD_SIZE];
    unsigned int mdLen = 0;
    if (features1Len > 0) {
        (*env)->GetByteArrayRegion(env, features1, 0, features1Len, (jbyte *) in);
    }
    if (!EVP_Digest(in, features1Len, md, &mdLen, EVP_sm3(), NULL)) {
        return NULL;
    }
    jbyteArray result = (*env)->NewByteArray(env, mdLen);
    (*env)->SetByteArrayRegion(env, result, 0, mdLen, (jbyte *) md);
    return result;
}
