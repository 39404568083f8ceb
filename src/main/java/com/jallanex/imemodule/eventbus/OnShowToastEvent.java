package com.jallanex.imemodule.eventbus;

/**
 * Asks the input method to show a short toast with this message.
 */
public class OnShowToastEvent {
    private String msg;

    public OnShowToastEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
