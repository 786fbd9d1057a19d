/*
 * Stand-in for the unserved library XUpdate, written for this project: the look of the update
 * dialog. The plain dialog uses the theme colour for its 更新 button; the button text colour, top
 * picture and width ratio belong to the library's own dialog layout and are ignored.
 */
package com.xuexiang.xupdate.entity;

import java.io.Serializable;

public class PromptEntity implements Serializable {
    private int mThemeColor;

    public PromptEntity setThemeColor(int themeColor) {
        mThemeColor = themeColor;
        return this;
    }

    public int getThemeColor() {
        return mThemeColor;
    }

    public PromptEntity setButtonTextColor(int buttonTextColor) {
        return this;
    }

    public PromptEntity setTopResId(int topResId) {
        return this;
    }

    public PromptEntity setWidthRatio(float widthRatio) {
        return this;
    }
}
