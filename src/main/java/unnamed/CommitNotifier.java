package unnamed;

/**
 * Called after each commit of the English keyboard. Nothing in the program listens for it, so
 * the notice ends here.
 */
public class CommitNotifier {

    public static void notifyCommit() {
    }
}
