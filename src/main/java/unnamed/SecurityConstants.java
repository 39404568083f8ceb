package unnamed;

/**
 * Security values of the login screens.
 */
public class SecurityConstants {
    /**
     * Appended to a password before its SM3 digest is taken, so only the digest leaves the device.
     */
    public static final String PASSWORD_SALT = "PASSWORD_SALT_PLACEHOLDER";
}
