package com.jallanex.newshieldimebase.eventbus;

/**
 * A dictionary row changed: either a download finished (group and row position) or a row was clicked
 * (click position). Positions not given are -1.
 */
public class onDictUpdateEvent {

    private String onDictUpdateGroup;
    private int onDictUpdatePosition = -1;
    private int onDictClickPosition = -1;

    public onDictUpdateEvent(String group, int updatePosition) {
        this.onDictUpdateGroup = group;
        this.onDictUpdatePosition = updatePosition;
    }

    public onDictUpdateEvent(int clickPosition) {
        this.onDictClickPosition = clickPosition;
    }

    public String getOnDictUpdateGroup() {
        return onDictUpdateGroup;
    }

    public int getOnDictUpdatePosition() {
        return onDictUpdatePosition;
    }

    public int getOnDictClickPosition() {
        return onDictClickPosition;
    }
}
