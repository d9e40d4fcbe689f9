/*
 * Host-side callbacks that UIModule calls to act on page requests: image picking and preview, the
 * loading indicator, left and right menus, status bar font, navigation bar, title and tab state.
 */
package com.dravanex.jsbridge.listener;

import com.apkfuns.jsbridge.module.JBArray;
import com.apkfuns.jsbridge.module.JBCallback;
import com.dravanex.jsbridge.model.MenuBean;
import com.dravanex.jsbridge.module.UIModule;

public interface UIModuleListener {
//    调用第三方相机,相册,获取图片
    void onPickImage(final UIModule uiModule, String bucket, final JBCallback fn, final JBCallback rejectCallback);

    //    H5调用原生预览大图页
    void onPreviewImage(JBArray url, int defaultIndex);

    //显示或隐藏 Loading
    void onShowLoading();

    void onHideLoading();

    /**
     * Returns an icon resource id for a page-supplied icon name; MenuBean passes it to
     * MenuItem.setIcon.
     */
    int resolveIcon(String icon);

    void setLeftMenu(MenuBean leftMenu);

    void setRightMenu(MenuBean rightMenu);

    // 设置状态栏字体亮色和暗色
    void setStatusBarDarkFont(boolean isDark);

    // 设置标题栏是否沉浸式
    void setNavigationBarImmersion(int color);

    // 设置导航栏title
    void setNavigationTitle(String title, String color);

    // 设置tab可见性状态
    void setTabStatus(int status);

}
