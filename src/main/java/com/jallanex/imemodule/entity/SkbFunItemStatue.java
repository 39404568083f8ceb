package com.jallanex.imemodule.entity;

/**
 * The on/off state of one function-panel item, stored as JSON by SkbInitBuilderManager.
 */
public class SkbFunItemStatue {
    private int position;
    private boolean selected;

    public SkbFunItemStatue() {
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
