/*
 * Wraps a native library that offers SM4 encryption and decryption with a key plus its length, and
 * an SM3 digest of a byte array. Access goes through one lazily created instance, which keeps no
 * Java state.
 */
package com.jallanex.natives;

public class SmNative {
    static {
        System.loadLibrary("jni_native_sm");
    }
    private static SmNative smNative = null ;
    public static SmNative getSmNative(){
        if (smNative==null){
            smNative=new SmNative();
        }
        return smNative;
    }
    public native byte[] native_SM4_Encrypt( byte[] baseKey ,int baseKeyLen ,byte[]data ) ;
    public native byte[] native_SM4_Decrypt( byte[] baseKey ,int baseKeyLen ,byte[]data) ;

    public native byte[]native_SM3_Update_Final( byte[] features1, int features1Len ) ;
}
