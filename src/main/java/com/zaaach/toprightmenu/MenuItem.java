// Missing class of the vendored TopRightMenu (used by PopWindowMenu): one menu entry, an icon and a text.
package com.zaaach.toprightmenu;

public class MenuItem {
    private int icon;
    private String text;

    /**
     * icon 为 drawable 资源 id，0 表示没有图标。
     */
    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
