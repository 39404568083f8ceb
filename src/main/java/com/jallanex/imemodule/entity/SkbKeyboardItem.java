/*
 * Describes one selectable keyboard by its name, normal and selected image resource ids and an int
 * keyboardValue, and can be serialized through Serializable.
 */
package com.jallanex.imemodule.entity;

import java.io.Serializable;

public class SkbKeyboardItem implements Serializable{

    private String keyboardName;
    private int imageResoureId;
    private int imageResourenSeletedId;
    private int keyboardValue;


    /**
     * All four fields are set here, and there is no no-argument constructor, so every instance
     * starts fully populated.
     */
    public SkbKeyboardItem(String keyboardName,int imageResoureId, int imageResourenSeletedId, int keyboardValue){
        this.keyboardName = keyboardName;
        this.imageResoureId = imageResoureId;
        this.imageResourenSeletedId = imageResourenSeletedId;
        this.keyboardValue = keyboardValue;
    }


    public String getKeyboardName() {
        return keyboardName;
    }
    public void setKeyboardName(String keyboardName) {
        this.keyboardName = keyboardName;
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
    /**
     * keyboardValue has no setter, so it keeps the value passed to the constructor, while the name
     * and image ids may be replaced.
     */
    public int getKeyboardValue() {
        return keyboardValue;
    }

}
