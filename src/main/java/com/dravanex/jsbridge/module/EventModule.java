/*
 * Lets page scripts subscribe to named events and fire them through the app's
 * LocalBroadcastManager. addListener stores one callback per event name. emitEvent broadcasts the
 * name and optional data, and the receiver, which QNJsbridge registers, looks up the callback and
 * calls it with the data parsed as JSON. The broadcast is local to the process, so an event fired
 * from one bridge reaches the matching listeners of every EventModule whose receiver is
 * registered. requestEvent sends a separate broadcast that this module does not receive.
 */
package com.dravanex.jsbridge.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsObject;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.dravanex.jsbridge.H5ErrorConst;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * EventModule
 * <p>
 * 提供事件绑定以及触发功能，创建/删除监听
 */

public class EventModule extends JsStaticModule {

    /**
     * Action and extra keys written by emitEvent and read by eventReceiver; any component in the
     * process sending this action also triggers script listeners.
     */
    public final static String ACTION_JSBRIDGE_EVENT = "com.dravanex.qnlus.action_jsbridge_event";
    public final static String EXTRA_JSBRIDGE_EVENT_NAME = "com.dravanex.qnlus.extra_jsbridge_event_name";
    public final static String EXTRA_JSBRIDGE_EVENT_DATA = "com.dravanex.qnlus.extra_jsbridge_event_data";

    /**
     * One callback per event name: adding again under the same name replaces the earlier callback,
     * so only the latest one fires.
     */
    private Map<String, JBCallback> eventListeners = new HashMap<>();
    private Context context;

    public EventModule(Context context) {
        this.context = context;
    }

    @JSBridgeMethod
    public void addListener(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        try {
            String eventName = jsObject.getString("eventName");
            JBCallback fn = jsObject.getCallback("fn");
            if (eventName.isEmpty() || fn == null) {
                responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
                return;
            }
            eventListeners.put(eventName, fn);
            responseOK(resolve);
        } catch (Exception e) {
            e.printStackTrace();
            responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }

    /**
     * Replies OK once the broadcast is queued; LocalBroadcastManager delivers it later, so
     * listeners run after the script has its answer.
     */
    @JSBridgeMethod
    public void emitEvent(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        String eventName = jsObject.getString("eventName");
        JsObject arguments = jsObject.getJBMap("data");
        if (TextUtils.isEmpty(eventName)) {
            responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_JSBRIDGE_EVENT);
        intent.putExtra(EXTRA_JSBRIDGE_EVENT_NAME, eventName);
        // Without data no extra is set, and the receiver then calls the listener with no payload.
        if (arguments != null) {
            intent.putExtra(EXTRA_JSBRIDGE_EVENT_DATA, arguments.convertJS());
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        responseOK(resolve);
    }

    @JSBridgeMethod
    public void removeListener(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        String eventName = jsObject.getString("eventName");
        if (eventName.isEmpty()) {
            responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
            return;
        }
        eventListeners.remove(eventName);
        responseOK(resolve);
    }

    @JSBridgeMethod
    public void requestEvent(JBMap jsObject, JBCallback resolve, JBCallback reject) {
        try {
            boolean isForbid = jsObject.getBoolean("isForbid");
            //发送事件通知 是否禁用
            Intent intent = new Intent("action_request_event");
            intent.putExtra("extra_is_forbid", isForbid);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            responseOK(resolve);
        } catch (Exception e) {
            responseError(resolve, H5ErrorConst.ERROR_ARGUMENT_ILLEGAL);
        }
    }

    /**
     * Called by QNJsbridge during setup; the matching unregisterReceiver is called from its
     * destroy.
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_JSBRIDGE_EVENT);
        LocalBroadcastManager.getInstance(context).registerReceiver(eventReceiver, intentFilter);
    }

    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(eventReceiver);
    }

    /**
     * Events with no stored listener, including a null name, are dropped. The listener is called
     * each time its event fires; data that is not valid JSON throws in the JSONObject constructor
     * and is only logged, so the listener is not called.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String eventName = intent.getStringExtra(EXTRA_JSBRIDGE_EVENT_NAME);
                JBCallback callback = eventListeners.get(eventName);
                if (callback == null) {
                    return;
                }
                String args = intent.getStringExtra(EXTRA_JSBRIDGE_EVENT_DATA);
                if (args == null) {
                    responseOK(callback);
                } else {
                    JSONObject jsonObject = new JSONObject(args);
                    responseOK(callback, jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("EventModule", e.toString());
            }

        }
    };
}
