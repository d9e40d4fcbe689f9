package ble.scale.decoder;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.UUID;

import protocol.BaseCallback;

/**
 * blesdk对外回调接口
 */
public interface ScaleCallback extends BaseCallback {
    /**
     * APP向设备发送数据
     *
     * @param uuid 特征值uuid
     * @param data 数据
     */
    void sendData(UUID uuid, byte[] data);

    /**
     * WIFI是否打开
     */
    boolean isWifiEnabled();

    /**
     * 是否暂停线程
     */
    boolean setPending(Boolean pause);

    /**
     * 进度
     */
    void onProgress(int cmd, int progress);

    /**
     * 动态重量
     */
    void onWeightChanged(double weight);

    /**
     * 错误码
     */
    void onErrorCode(int code);

    /**
     * 状态码
     */
    void onStatusCode(int code);

    /**
     * 开始测量
     */
    void onStart();

    /**
     * 测量完成
     */
    void onComplete();

    /**
     * 连接成功
     */
    void onConnected(UUID uuid);

    /**
     * 测量完成
     */
    void onMeasured(UUID uuid, ScaleMeasuredBean bean);

    /**
     * 返回一个可用的数据
     */
    void onFinalMeasured(ScaleMeasuredBean bean);

    /**
     * APWife配网响应
     */
    void onWifiResult(String error, String ssid);

    /**
     * 电量预警
     */
    void onPowerChanged(boolean alert);

    /**
     * 日志显示
     */
    void onMessage(String msg);

    /**
     * 设备返回的数据
     *
     * @param result 数据内容
     */
    void onSendData(UUID uuid, byte[] result);
}
