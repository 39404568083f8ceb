/*
 * Carries a function entry's name, two image resource ids (normal and selected) and a boolean type
 * flag. It only stores what its setters receive and returns it unchanged.
 */
package com.jallanex.imemodule.entity;

public class SkbFunItem {

    private int funImgRecource;
    private int funImgRecoureSelected;
    private String funName;
    /**
     * Defaults to false until setType is called; its getter is isType.
     */
    private boolean type;


    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public int getFunImgRecource() {
        return funImgRecource;
    }

    public void setFunImgRecource(int funImgRecource) {
        this.funImgRecource = funImgRecource;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public int getFunImgRecoureSelected() {
        return funImgRecoureSelected;
    }

    public void setFunImgRecoureSelected(int funImgRecoureSelected) {
        this.funImgRecoureSelected = funImgRecoureSelected;
    }
}
