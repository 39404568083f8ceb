package com.jallanex.imemodule.eventbus;

/**
 * The keyboard window was shown (true) or hidden (false).
 */
public class onSkbShownEvent {
    private boolean isShown;

    public onSkbShownEvent(boolean isShown) {
        this.isShown = isShown;
    }

    public boolean getIsShown() {
        return isShown;
    }
}
