/*
 * Holds a menu entry's label and numeric code; the label can change, but the code cannot.
 */
package com.dormevio.zhiyue.android.view.activity.menu;

/**
 * An entry of an options menu: the label shown and the code its listener switches on.
 */
public class MenuItem {
    String name;
    /**
     * OptionsDialog sets this as the tag on each row's view.
     */
    final int code;

    public MenuItem(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
