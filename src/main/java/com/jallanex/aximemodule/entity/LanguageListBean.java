/*
 * Keyboard entry bean holding an id, a name and untyped style data. Equality and hashing use the
 * id alone, so two beans with the same id count as one in sets, maps and list lookups.
 */
package com.jallanex.aximemodule.entity;

/**
 * 键盘bean
 */
public class LanguageListBean {

    private int id;
    private String skbName;
    /**
     * This field is untyped, so callers must cast it; toString prints it through the object's own
     * toString.
     */
    private Object styleData;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSkbName() {
        return skbName;
    }

    public void setSkbName(String skbName) {
        this.skbName = skbName;
    }

    public Object getStyleData() {
        return styleData;
    }

    public void setStyleData(Object styleData) {
        this.styleData = styleData;
    }

    @Override
    public String toString() {
        return "LanguageListBean{" +
                "id=" + id +
                ", skbName='" + skbName + '\'' +
                ", styleData=" + styleData +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEquals = false;
        if (obj instanceof LanguageListBean) {
            LanguageListBean temp = (LanguageListBean) obj;
            // Id 0 counts as unset, so a bean with id 0 never matches by id. Beans that share a
            // nonzero id, say 5, are equal even when their names differ.
            if (temp.getId() != 0 && this.getId() == temp.getId()) {
                isEquals = true;
            }
        }
        return isEquals;
    }

    @Override
    public int hashCode() {
        // Equal beans always share an id, so returning the id keeps hashCode consistent with
        // equals.
        return id;
    }
}
