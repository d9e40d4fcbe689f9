/*
 * Key names for values that describe a web page and how it is navigated: its URL, animation style,
 * default title, history step index, and whether native code created the view.
 */
package com.dravanex.jsbridge;

public interface ParamsConst {
    /**
     * 用户访问路径
     */
    String URL = "url";
    /**
     * 设置导航栏的动画风格
     */
    String NAVIGATE_ANIMATION_TYPE = "navigate_animation_type";
    /**
     * 设置导航栏标题
     */
    String NAVIGATE_DEFAULT_TITLE = "navigate_default_title";

    /**
     * 获取webview当前前进或者后退的步数,用于逐个pop
     */
    String NAVIGATE_INDEX = "navigate_index";

    /**
     * 当前webview是否由native初始化
     */
    String IS_NATIVE = "is_native";
}
