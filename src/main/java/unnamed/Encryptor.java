/*
 * Contract for reversible string encryption: decrypt should give back what encrypt was given.
 */
package unnamed;

public interface Encryptor {
    /**
     * 加密
     */
    String encrypt(String content);

    /**
     * 解密
     */
    String decrypt(String encrypted);
}
