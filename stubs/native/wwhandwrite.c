/*
 * JNI shim of the handwriting SDK stand-in (stubs/java/com/wwengine/hw/WWHandWrite.java): hands the
 * strokes to Debian's zinnia and its model (tegaki-zinnia-simplified-chinese), named by hwdata.bin.
 */
#include <jni.h>
#include <string.h>
#include <zinnia.h>

static zinnia_recognizer_t *recognizer;

JNIEXPORT jboolean JNICALL Java_com_wwengine_hw_WWHandWrite_openModel(JNIEnv *env, jclass cls, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    if (!recognizer) recognizer = zinnia_recognizer_new();
    int ok = zinnia_recognizer_open(recognizer, p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/*
 * points: x, y pairs; (-1, 0) ends a stroke and (-1, -1) the writing. The writing is centred in a
 * square around it, so its place and size on the pad do not matter. Returns the candidate
 * characters, best first.
 */
JNIEXPORT jstring JNICALL Java_com_wwengine_hw_WWHandWrite_classify(JNIEnv *env, jclass cls, jshortArray points, jint max) {
    jsize n = (*env)->GetArrayLength(env, points);
    jshort *p = (*env)->GetShortArrayElements(env, points, NULL);
    int minX = 32767, minY = 32767, maxX = -1, maxY = -1;
    for (jsize i = 0; i + 1 < n && !(p[i] == -1 && p[i + 1] == -1); i += 2) {
        if (p[i] == -1) continue;
        if (p[i] < minX) minX = p[i];
        if (p[i] > maxX) maxX = p[i];
        if (p[i + 1] < minY) minY = p[i + 1];
        if (p[i + 1] > maxY) maxY = p[i + 1];
    }
    char out[1024] = "";
    size_t len = 0;
    if (recognizer && maxX >= 0) {
        int side = (maxX - minX > maxY - minY ? maxX - minX : maxY - minY) * 5 / 4 + 1;
        int offX = (side - (maxX - minX)) / 2 - minX, offY = (side - (maxY - minY)) / 2 - minY;
        zinnia_character_t *c = zinnia_character_new();
        zinnia_character_set_width(c, side);
        zinnia_character_set_height(c, side);
        size_t stroke = 0, inStroke = 0;
        for (jsize i = 0; i + 1 < n; i += 2) {
            if (p[i] == -1) {
                if (inStroke) stroke++;
                inStroke = 0;
                if (p[i + 1] == -1) break;
                continue;
            }
            zinnia_character_add(c, stroke, p[i] + offX, p[i + 1] + offY);
            inStroke++;
        }
        zinnia_result_t *r = zinnia_recognizer_classify(recognizer, c, max);
        for (size_t i = 0; r && i < zinnia_result_size(r); i++) {
            const char *v = zinnia_result_value(r, i);
            size_t k = strlen(v);
            if (len + k >= sizeof out) break;
            memcpy(out + len, v, k + 1);
            len += k;
        }
        if (r) zinnia_result_destroy(r);
        zinnia_character_destroy(c);
    }
    (*env)->ReleaseShortArrayElements(env, points, p, JNI_ABORT);
    return (*env)->NewStringUTF(env, out);
}
