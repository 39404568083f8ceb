/*
 * Checked exception that carries a lower-level exception as its cause.
 */
package unnamed;

public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException(Exception e) {
        super(e);
    }
}
