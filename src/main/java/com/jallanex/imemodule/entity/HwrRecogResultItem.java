/*
 * Holds one result string and a short[] pointOffset array, both stored and returned by reference,
 * so callers share the array.
 */
package com.jallanex.imemodule.entity;

public class HwrRecogResultItem {

    private short[] pointOffset;
    private String result;

    public short[] getPointOffset() {
        return pointOffset;
    }

    public void setPointOffset(short[] pointOffset) {
        this.pointOffset = pointOffset;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
