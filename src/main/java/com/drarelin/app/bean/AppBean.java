package com.drarelin.app.bean;

/**
 * One function of the chat's "more" panel: its icon and name.
 */
public class AppBean {
    /**
     * An int id, not an image; it is 0 if never set.
     */
    private int icon;
    private String funcName;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }
}
