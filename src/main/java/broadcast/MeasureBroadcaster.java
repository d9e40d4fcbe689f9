/*
 * Publishes scale and BLE events as in-process broadcasts through LocalBroadcastManager, so only
 * receivers registered in the same app process get them. Each sender builds an Intent with a fixed
 * action and extras, and nearly all of them attach the stored device address. Three measured-data
 * senders share one action but prepare the bean differently: all three drop zero weights. One
 * derives missing values unless height and BMI are already set. One always derives values and tags
 * a protocol index. The third sends the bean unchanged.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.ble3.Logger;

/**
 * 广播消息
 */
public class MeasureBroadcaster {
	/**
	 * Attached to every broadcast except end-automation. setDeviceAddress can replace it, and only
	 * broadcasts sent after that carry the new value.
	 */
	protected String deviceAddress;
	/**
	 * Used only to fetch the LocalBroadcastManager instance on each send.
	 */
	protected Context context;
	
	public MeasureBroadcaster(String deviceAddress, Context context) {
		this.deviceAddress = deviceAddress;
		this.context = context;
	}
	
	/**
	 * Unlike the other broadcasts, this one carries no device address, only the error code.
	 */
	public void sendEndAutomation(int errorCode) {
        final Intent broadcast = new Intent("com.dravanex.scale.constant.broadcast_action_end_automation");
        broadcast.putExtra("com.dravanex.scale.constant.extra_end_automation", errorCode);

        LocalBroadcastManager.getInstance(this.context).sendBroadcast(broadcast);
    }
	
	/**
	 * The action argument goes into the error-message extra and does not set the Intent action.
	 */
	public void sendError(String action, int errorCode) {
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_ERROR");
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", this.deviceAddress);
        broadcast.putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", action);
        broadcast.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode);

        LocalBroadcastManager.getInstance(this.context).sendBroadcast(broadcast);
    }
	
	public void sendRealTimeData(ScaleMeasuredBean bean) {
        // A weight of exactly 0 is logged and dropped, and nothing is broadcast.
        if(bean.getScaleData().getWeight() == 0) {
        	Logger.log("过滤掉为0的那些体重数据");
        	return;
        }
        // If both height and BMI are positive, the bean is sent as received. Otherwise
        // generateDefault() replaces it, and a null result stops the send. For example, height 170
        // with BMI 0 still goes through generateDefault().
        if (bean.getScaleData().getHeight() > 0 && bean.getScaleData().getBmi() > 0) {
        	Logger.print("CP30C 已经计算过BMI 不再调用算法库");
        } else {
        	bean = bean.generateDefault();
            if(bean == null)
            {
            	Logger.print("生成的Bean为空");
            	return;
            }
            Logger.print("生成的Bean为 " +  bean.toString());
        }

        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", bean);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
	
	/**
	 * Unlike sendRealTimeData, this always runs generateDefault(). It stores index as the protocol
	 * type on the generated bean, not on the input, and then sends on the same real-time data
	 * action.
	 */
	public void sendMeasuredDataWithIndex(ScaleMeasuredBean bean, int index) {
        if(bean.getScaleData().getWeight() == 0) {
        	Logger.log("过滤掉为0的那些体重数据");
        	return;
        }
        ScaleMeasuredBean scaleMeasuredBean = bean.generateDefault();
        if(scaleMeasuredBean == null)
        {
        	Logger.print("生成的Bean为空");
        	return;
        }
        Logger.print("生成的Bean为 " +  scaleMeasuredBean.toString());
        scaleMeasuredBean.setScaleProtocolType(index);
        final Intent broadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", this.deviceAddress);
        broadcast.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", scaleMeasuredBean);

        LocalBroadcastManager.getInstance(this.context).sendBroadcast(broadcast);
    }
	
	/**
	 * Only the zero-weight filter applies; the bean is broadcast without generateDefault(), on the
	 * same action as the other two measured-data senders.
	 */
	public void sendMeasuredData(ScaleMeasuredBean bean) {
		if(bean.getScaleData().getWeight() == 0) {
        	Logger.log("过滤掉为0的那些体重数据");
        	return;
        }
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", bean);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
	
	public void sendRealTimeWeight(double weight, double weightLeft) {
        final Intent broadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        // The connection-state extra is fixed at 1 for every weight broadcast.
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 1);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", this.deviceAddress);
        broadcast.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", weight);
        broadcast.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT_LEFT", weightLeft);

        LocalBroadcastManager.getInstance(this.context).sendBroadcast(broadcast);
    }
	
	public void sendSn(String sn) {
        final Intent broadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_SN");
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", this.deviceAddress);
        broadcast.putExtra("com.dravanex.scale.constant.EXTRA_GET_SN", sn);

        LocalBroadcastManager.getInstance(this.context).sendBroadcast(broadcast);
    }
	
	public void sendStoreData(List<ScaleMeasuredBean> bean) {
		// A null or empty list sends nothing.
		if (bean == null || bean.isEmpty()) return;
		Logger.log("MeasurePresenter", "BROADCAST_GET_STORE_DATA--onGetStoreData:" + bean.size());
	    final Intent broadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
	    broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", this.deviceAddress);
	    // The raw cast requires the caller's list to be an ArrayList; any other List
	    // implementation throws ClassCastException here.
	    broadcast.putParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS", (ArrayList)bean);

	    LocalBroadcastManager.getInstance(this.context).sendBroadcast(broadcast);
	}
	
	public void sendConnectionState(int connectionState) {
		Logger.log("MeasurePresenter", "onMeasureStateChange--newState:" + connectionState);
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", connectionState);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", this.deviceAddress);

        LocalBroadcastManager.getInstance(this.context).sendBroadcast(broadcast);
    }
	
	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
}
