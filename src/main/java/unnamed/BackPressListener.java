package unnamed;

/**
 * Returning true keeps ListenerBaseActivity from finishing on back.
 */
public interface BackPressListener {
    /**
     * This interface says that the implementing object is interested in
     * back events. These are propagated first to it. When it returns true, the
     * event is "consumed"
     */
    boolean consumeBackPress();
}
