package unnamed;

/**
 * A presenter started and stopped with its view.
 */
public interface BasePresenter {
    void start();

    void stop();
}
