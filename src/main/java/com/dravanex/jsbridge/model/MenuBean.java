/*
 * Holds one page-defined navigation menu button: its title, color, icon name, tag, script callback
 * and optional submenu array. prepareMenuItem copies the title and icon onto an Android MenuItem,
 * resolving the icon through the listener, and keeps that item. invoke and invokeIndex call the
 * script callback with a JSON object holding the tag or a chosen index, and do nothing when there
 * is no callback.
 */
package com.dravanex.jsbridge.model;

import android.view.MenuItem;

import com.apkfuns.jsbridge.module.JBArray;
import com.apkfuns.jsbridge.module.JBCallback;
import com.dravanex.jsbridge.listener.UIModuleListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuBean {

    JBCallback fn;
    String icon;
    /**
     * 此标签为JSAPI自定义
     */
    String tag;
    String title;
    private UIModuleListener uiModuleListener;
    String color;
    JBArray menus;
    MenuItem menuItem;

    public String getColor() {
        return color;
    }

    public JBCallback getFn() {
        return fn;
    }

    public String getIcon() {
        return icon;
    }

    public JBArray getMenus() {
        return menus;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Leaves menus null; setMenus or the longer constructor supplies it.
     */
    public MenuBean(String title, String color, String icon, String tag, UIModuleListener uiModuleListener, JBCallback fn) {
        this.title = title;
        this.color = color;
        this.icon = icon;
        this.tag = tag;
        this.uiModuleListener = uiModuleListener;
        this.fn = fn;
    }

    public MenuBean(String title, String color, String icon, String tag, UIModuleListener uiModuleListener, JBCallback fn, JBArray menus) {
        this.title = title;
        this.color = color;
        this.icon = icon;
        this.tag = tag;
        this.uiModuleListener = uiModuleListener;
        this.fn = fn;
        this.menus = menus;
    }

    /**
     * For example, tag share sends {"tag":"share"}; with a null tag, JSONObject.put removes the
     * key and {} is sent.
     */
    public void invoke() {
        if (fn != null) {
            JSONObject args = new JSONObject();
            try {
                args.put("tag", tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            fn.apply(args);
        }
    }

    /**
     * The index is sent as given; for example, 2 sends {"index":2}.
     */
    public void invokeIndex(int index) {
        if (fn != null) {
            JSONObject args = new JSONObject();
            try {
                args.put("index", index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            fn.apply(args);
        }
    }

    /**
     * The icon is set only when an icon name exists, and in that case uiModuleListener must be
     * non-null; the title is set even when null.
     */
    public void prepareMenuItem(MenuItem menuItem) {
        menuItem.setVisible(true);
        menuItem.setTitle(title);
        if (icon != null) {
            menuItem.setIcon(uiModuleListener.resolveIcon(icon));
        }
        this.menuItem = menuItem;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMenus(JBArray menus) {
        this.menus = menus;
    }
}
