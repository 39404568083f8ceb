package com.jallanex.imemodule.entity;

/**
 * One clip of user_clipboard_table. A null id means a clip not stored yet. cancelStatus marks a
 * row waiting for its delete in the list and is not stored.
 */
public class ClipBoardDataBean {
    private String copyContentId;
    private String copyContent;
    private boolean keep;
    private String copyExtends;
    private boolean cancelStatus;

    public ClipBoardDataBean(String copyContent, boolean keep) {
        this(null, copyContent, keep, null);
    }

    public ClipBoardDataBean(String copyContentId, String copyContent, boolean keep, String copyExtends) {
        this.copyContentId = copyContentId;
        this.copyContent = copyContent;
        this.keep = keep;
        this.copyExtends = copyExtends;
    }

    public String getCopyContentId() {
        return copyContentId;
    }

    public String getCopyContent() {
        return copyContent;
    }

    public void setCopyContent(String copyContent) {
        this.copyContent = copyContent;
    }

    public String getCopyExtends() {
        return copyExtends;
    }

    public boolean isKeep() {
        return keep;
    }

    public void setKeep(boolean keep) {
        this.keep = keep;
    }

    public boolean isCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(boolean cancelStatus) {
        this.cancelStatus = cancelStatus;
    }
}
