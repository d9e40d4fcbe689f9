/*
 * Exposes UI actions to page scripts. Each bridge method reads its arguments from the JBMap, hands
 * them to UIModuleListener or builds a toast or dialog itself, then answers the script. Every
 * method catches exceptions and answers with ERROR_ARGUMENT_ILLEGAL. Most send both success and
 * failure through resolve, while setNavigationBarImmersion, setStatusBar and setTabStatus send
 * failure through reject. On success, pickImage leaves the reply to the listener, and showAlert
 * replies only when a dialog button is pressed.
 */
package com.dravanex.jsbridge.module;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.apkfuns.jsbridge.module.JBArray;
import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.google.gson.JsonObject;
import com.dravanex.jsbridge.H5ErrorConst;
import com.dravanex.jsbridge.listener.UIModuleListener;
import com.dravanex.jsbridge.model.MenuBean;

import dialog.CommonDialog;

public class UIModule extends JsStaticModule {

    /**
     * Holds the last menu set by setLeftUpMenu or setRightUpMenu; each call replaces it, whichever
     * side it targets.
     */
    private MenuBean mainOptionMenu;
    private UIModuleListener uiModuleListener;

    public UIModule(UIModuleListener uiModuleListener) {
        this.uiModuleListener = uiModuleListener;
    }

    @JSBridgeMethod
    public void hideLoading(JBMap jsObject, final JBCallback resolve, final JBCallback rejectCallback) {
        try {
            // Replies OK right after the listener returns; only an exception thrown by the
            // listener makes it reply with an error.
            uiModuleListener.onHideLoading();

            responseOK(resolve);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }

    @JSBridgeMethod
    public void pickImage(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        try {
            String bucket = jsObject.getString("bucket");
            uiModuleListener.onPickImage(this, bucket, resolve, reject);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }

    /**
     * <h1>预览图片接口</h1>
     *
     * @params
     * <ul>
     * <li><b>image_list:</b><i> JBArray</i>,图片url        </li>
     * <li><b>index:</b><i> int</i>,图片索引位置　                     </li>
     * </ul>
     */
    @JSBridgeMethod
    public void previewImage(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        try {
            // image_list and index go to the listener unchanged; reading either one failing yields
            // ERROR_ARGUMENT_ILLEGAL.
            JBArray jsonArray = jsObject.getJBArray("image_list");
            int defaultIndex = jsObject.getInt("index");
            uiModuleListener.onPreviewImage(jsonArray, defaultIndex);
            responseOK(resolve);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }
    @JSBridgeMethod
    public void setLeftUpMenu(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        try {

            String title = jsObject.getString("title");
            String color = jsObject.getString("color");
            String icon = jsObject.getString("icon");
            String tag = jsObject.getString("tag");
            JBCallback fn = jsObject.getCallback("fn");
            mainOptionMenu = new MenuBean(title, color, icon, tag, uiModuleListener, fn);
            uiModuleListener.setLeftMenu(mainOptionMenu);
            responseOK(resolve);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }


    @JSBridgeMethod
    public void setNavigationBarImmersion(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        try {
            // The transparent number goes straight through as the listener's color argument.
            int transparent = jsObject.getInt("transparent");
            uiModuleListener.setNavigationBarImmersion(transparent);
            responseOK(resolve);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(reject, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }

    @JSBridgeMethod
    public void setRightUpMenu(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        // Same as setLeftUpMenu but also keeps the optional menus array on the bean.
        try {
            String title = jsObject.getString("title");
            String icon = jsObject.getString("icon");
            String color = jsObject.getString("color");
            String tag = jsObject.getString("tag");
            JBCallback callback = jsObject.getCallback("fn");
            JBArray menus = jsObject.getJBArray("menus");
            mainOptionMenu = new MenuBean(title, color, icon, tag, uiModuleListener, callback, menus);
            uiModuleListener.setRightMenu(mainOptionMenu);
            responseOK(resolve);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }

    @JSBridgeMethod
    public void setStatusBar(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        try {
            String color = jsObject.getString("color");
            // The dark font is chosen only for the exact string #000000; for example, #000, black
            // or a missing color all give the light font.
            uiModuleListener.setStatusBarDarkFont("#000000".equals(color));
            responseOK(resolve);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(reject, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }


    @JSBridgeMethod
    public void setTabStatus(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        try {
            // status goes to the listener unchanged, with no range check here.
            int status = jsObject.getInt("status");
            uiModuleListener.setTabStatus(status);
            responseOK(resolve);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(reject, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }


    @JSBridgeMethod
    public void setTitle(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        try {
            String title = jsObject.getString("title");
            String color = jsObject.getString("color");
            // A null title fails, and a null color becomes an empty string; for example, {title:
            // Home} calls setNavigationTitle("Home", "").
            if (title == null) {
                responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
                return;
            }
            if (color == null) {
                color = "";
            }
            uiModuleListener.setNavigationTitle(title, color);
            responseOK(resolve);
        } catch (Exception e) {
            responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }

    @JSBridgeMethod
    public void showAlert(JBMap jsObject, final JBCallback resolve, final JBCallback rejectCallback) {
        try {

            String title = jsObject.getString("title");
            String content = jsObject.getString("content");
            jsObject.getString("align");
            String okButton = jsObject.getString("okButton");
            String okButtonColor = jsObject.getString("okButtonColor");
            boolean showCancel = jsObject.getBoolean("showCancel");
            String cancelButton = jsObject.getString("cancelButton");
            String cancelButtonColor = jsObject.getString("cancelButtonColor");
            // mContext is inherited from the base module class, since it is not declared here.
            CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
            // With a title, both title and message are set; without one, only the message is set.
            if (title != null) {
                builder.setTitle(title, -1)
                        .setMessage(content, -1);
            } else {
                builder.setMessage(content, -1);
            }
            // Missing or empty button colors fall back to fixed defaults.
            if (okButtonColor == null || okButtonColor.isEmpty()) {
                okButtonColor = "#2dc6fa";
            }
            if (cancelButtonColor == null || cancelButtonColor.isEmpty()) {
                cancelButtonColor = "#909090";
            }
            // The cancel button is added only when showCancel is true. Both buttons answer through
            // resolve, with {"button":"cancel"} or {"button":"ok"}, so the script tells them apart
            // by this field.
            if (showCancel) {
                builder.setNegativeButton(cancelButton, cancelButtonColor, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("button", "cancel");
                        responseOK(resolve, jsonObject);
                    }
                });
            }
            builder.setPositiveButton(okButton, okButtonColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("button", "ok");
                    responseOK(resolve,jsonObject);
                }
            });

            // The method returns as soon as the dialog is shown; the script's reply waits for a
            // button press.
            builder.build().show();
        } catch (Exception e) {
            e.printStackTrace();
            responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }

    @JSBridgeMethod
    public void showLoading(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        try {
            // Replies OK as soon as the listener returns, without waiting for the indicator to
            // appear.
            uiModuleListener.onShowLoading();
            responseOK(resolve);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }

    @JSBridgeMethod
    public void showToast(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        try {
            String title = jsObject.getString("title");
            int duration = jsObject.getInt("duration");
            // Toast.LENGTH_SHORT is 0, so 0 becomes LENGTH_LONG (1). Any other value goes to
            // makeText unchanged; for example, 0 and 1 both give a long toast.
            duration = (duration == 0) ? Toast.LENGTH_LONG : duration;
            Toast toast = Toast.makeText(getContext(), title, duration);
            // The toast is centered on screen with no offset.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            responseOK(resolve);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }

}
