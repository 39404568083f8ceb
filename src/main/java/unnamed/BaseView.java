package unnamed;

/**
 * A view that is handed its presenter.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
