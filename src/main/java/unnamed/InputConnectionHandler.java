/*
 * Handles a delete click against the given InputConnection, returning a boolean.
 */
package unnamed;

import android.view.inputmethod.InputConnection;

public interface InputConnectionHandler {
    boolean onDeleteClick(InputConnection inputConnection);
}
