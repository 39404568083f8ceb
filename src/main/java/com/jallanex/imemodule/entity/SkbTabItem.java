/*
 * Records one tab's state: its position, a length value, the View it is bound to, three image
 * resource ids for normal, selected and unclickable looks, and an isEncryIcon flag. Every member
 * is a plain getter or setter, so the values mean only what the caller that sets them decides.
 */
package com.jallanex.imemodule.entity;

import android.view.View;

import java.io.Serializable;

public class SkbTabItem implements Serializable {

    private int position;
    private int viewLength;

    /**
     * Holds a reference to the view rather than a copy, so the tab and its caller see the same
     * View object.
     */
    private View view;
    private int imageResoureId;
    private int imageResourenSeletedId;
    private int imageResourenUnclickable;

    /**
     * Exposed through isEncryIcon() and setEncryIcon(); it is false until set.
     */
    private boolean isEncryIcon;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getImageResoureId() {
        return imageResoureId;
    }

    public void setImageResoureId(int imageResoureId) {
        this.imageResoureId = imageResoureId;
    }

    public int getImageResourenSeletedId() {
        return imageResourenSeletedId;
    }

    public void setImageResourenSeletedId(int imageResourenSeletedId) {
        this.imageResourenSeletedId = imageResourenSeletedId;
    }

    public int getImageResourenUnclickable() {
        return imageResourenUnclickable;
    }

    public void setImageResourenUnclickable(int imageResourenUnclickable) {
        this.imageResourenUnclickable = imageResourenUnclickable;
    }

    public int getViewLength() {
        return viewLength;
    }

    public void setViewLength(int viewLength) {
        this.viewLength = viewLength;
    }

    public boolean isEncryIcon() {
        return isEncryIcon;
    }

    public void setEncryIcon(boolean encryIcon) {
        isEncryIcon = encryIcon;
    }


}
