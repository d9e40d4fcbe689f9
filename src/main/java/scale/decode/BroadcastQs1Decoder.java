/*
 * Decodes advertisement packets from a scale paired one-to-one with the phone. Each parsed packet
 * first settles pairing by comparing its device id with an id built from the MacAddressProvider
 * string, then updates the unit listener and restarts advertising; packets showing the scale is
 * taken by another device stop there. Additional-data packets are collected into a batch delivered
 * as one list at the final record, while other packets yield one stable result or a live weight.
 * Two self-reposting runnables on a static main-thread handler force advertising restarts until
 * removed, so release must be called.
 */
package scale.decode;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.ScaleSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import scale.ble.MacAddressProvider;

import app.ble3.BleAdapterUtil;

import pe.ScaleConfigManager;
import pe.UnitChangeManager;
import pe.UnitChangedListener;

import re.AdvertiseCallback2;
import re.Decoder;
import re.MeasureListener;

import ue.UnitUtils;

import app.ble4.BleAdvertiseManager;

/**
 * 功能：qs-1 广播秤解码器，与手机一对一配对后解析实时、稳定以及多条附加测量数据
 */
public class BroadcastQs1Decoder extends Decoder implements AdvertiseCallback2 {

    /**
     * Static and bound to the main looper, so both runnables run on the main thread and outlive
     * any one decoder unless release removes them.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    //重测检测(用来校验数据)（经常重新测量也会发送广播，需要一只返回键表示静止和重置每次测量id）
    private static int lastMeasureId2;

    /**
     * Last additional-data counter (the ageLevel field) seen; a packet repeating it, or carrying
     * 0, is dropped, and it is not reset after a batch is delivered.
     */
    private int lastCounter;
    private CopyOnWriteArrayList<ScaleMeasuredBean> measuredBeans = new CopyOnWriteArrayList<>();
    /**
     * The list handed to onMeasureResults is the same object every time and is cleared at the next
     * flush, so a listener that keeps it sees its contents replaced.
     */
    private List<ScaleMeasuredBean> scaleMeasuredBeansBeans = new ArrayList<>();
    private ScaleSettings scaleData;
    private Context context;
    private PairingListener pairingListener;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Instance field initializers, including keepAlive3sRunnable, run before this body, so the
     * runnable is non-null when posted.
     */
    public BroadcastQs1Decoder(Context context, BleScale bleScale, BleUser bleUser, MeasureListener measureListener, PairingListener pairingListener) {
        super(bleScale, bleUser, measureListener);
        this.context = context;
        scaleData = new ScaleSettings();
        scaleData.setCapacity(bleScale.getScaleCategory());
        this.pairingListener = pairingListener;

        // The 3 s keep-alive starts at construction. It is cancelled when the device id exactly
        // equals the phone-derived id (not for "FFFFFF"), or by release.
        handler.postDelayed(keepAlive3sRunnable, 3000);
    }

    /**
     * 偏移时间
     *
     * @param offset 最新测量时间与当前时间的差值
     */
    private void shiftMeasureTime(long offset) {
        // Moves every record back by offset, e.g. an offset of 180000 turns a time of now+180000
        // into now; each bean gets a new Date.
        for (ScaleMeasuredBean measuredBean : measuredBeans) {
            long oldTime = measuredBean.getScaleData().getMeasureTime().getTime();
            measuredBean.getScaleData().setMeasureTime(new Date(oldTime - offset));
        }
    }

    /**
     * Lets onPaired fire once; it is cleared when another device's id is seen, so a later match
     * reports onPaired again.
     */
    private boolean  paired= false;


    private long getLatestMeasureTime() {
        long result = 0L;
        for (ScaleMeasuredBean measuredBean : measuredBeans) {
            long time = measuredBean.getScaleData().getMeasureTime().getTime();
            if (time > result) {
                result =  time;
            }
        }
        return result;
    }

    @Override
    public void onDataReceived(UUID characteristicUuid, byte[] values) {

        //解析广播
        BaseBroadcastData baseBroadcastData = BaseBroadcastData.parse(values, 124);


        if (baseBroadcastData == null)
            return;

        // The id to match is the last three MAC octets in reverse order, e.g. 11:22:33:44:55:66
        // gives 665544.
        String scaleMacs[] = MacAddressProvider.getMacAddress().split(":");
        String scaleFullMac = scaleMacs[5] + scaleMacs[4] + scaleMacs[3];
        app.ble3.Logger.log("BroadcastQS1DecoderImpl", "scaleMac=" + baseBroadcastData.getDeviceId() + ",matchMac="+ scaleFullMac + ",phoneMac=" + Arrays.toString(scaleMacs));
        // Only on Lollipop and later with BLE advertising support is the id checked; otherwise the
        // scale counts as paired on the first parsed packet.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {

            if (BleAdapterUtil.supportsBleAdvertising(context)) {

                // The wildcard FFFFFF also pairs, but only an exact match stops the 3 s keep-alive
                // below.
                if( baseBroadcastData.getDeviceId().equals(scaleFullMac) || baseBroadcastData.getDeviceId().equals("FFFFFF"))
                {
                    if(!paired)
                    {
                        pairingListener.onPaired();
                        paired= true;
                    }
                    app.ble3.Logger.log("\u4e00\u5bf9\u4e00\u5df2\u8fde\u63a5");
                }
                // Any other id reports the scale as taken on every such packet and skips all later
                // handling, re-advertising included.
                if(!baseBroadcastData.getDeviceId().equals("FFFFFF") &&  !baseBroadcastData.getDeviceId().equals(scaleFullMac)) {
                    app.ble3.Logger.log("\u4e00\u5bf9\u4e00\u5df2\u88ab\u5176\u4ed6\u8bbe\u5907\u8fde\u63a5");
                    paired = false;
                    pairingListener.onConnectedByOther();
                    return;
                }
            }
            else
            {
                if(!paired)
                {
                    pairingListener.onPaired();
                    paired= true;
                }
                app.ble3.Logger.log("\u9ad8\u4e8e5.0\u7684Android\u7cfb\u7edf\u4f46\u662f\u65e0\u6cd5\u53d1\u9001\u5e7f\u64ad\u7684\u624b\u673a\u4e00\u5bf9\u4e00\u76f4\u63a5\u8fde\u63a5");
            }
        }
        else{
            //解决可能出现的手机没有发送广播能力
            if(!paired)
            {
                pairingListener.onPaired();
                paired= true;
            }
            app.ble3.Logger.log("\u4f4e\u4e8e5.0\u7684Android\u7cfb\u7edf\u4e00\u5bf9\u4e00\u76f4\u63a5\u8fde\u63a5");
        }




        if( baseBroadcastData.getDeviceId().equals(scaleFullMac) )
        {
            //一旦配对成功立即关闭定时器
            handler.removeCallbacks(keepAlive3sRunnable);
        }


        boolean is_stable = baseBroadcastData.isStable();

        int type = baseBroadcastData.getScaleType();

        // userType and scaleStatus are inherited fields, also copied into scaleData as its min and
        // max values.
        userType = baseBroadcastData.getUserType();
        scaleData.setMinValue(userType);
        scaleStatus = baseBroadcastData.getStatus();
        scaleData.setMaxValue(scaleStatus);

        //单位变化时通知监听
        UnitChangedListener unitChangedListener = UnitChangeManager.getInstance().getListener();
        ScaleSettings currentChanges = scaleData;
        // Without a listener the threshold is never updated, so once one registers it is notified
        // at the next packet whose unit differs from the last one stored.
        if (unitChangedListener != null && null != currentChanges) {
            if (currentChanges.getThreshold() != UnitUtils.unitFromType(type, baseBroadcastData.isValid()))
            {
                currentChanges.setThreshold(UnitUtils.unitFromType(type, baseBroadcastData.isValid()));
                unitChangedListener.onUnitChanged(currentChanges);
            }
        }

        // 更新广播，根据实时的单位或者测量阈值
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BleScaleConfig config = ScaleConfigManager.getInstance().getConfig();
            // Restarted on every accepted packet with the configured unit and the packet's
            // stability, additional-data flag and ageLevel.
            BleAdvertiseManager.init(this).startAdvertisingQs1(context, bleScale.getMac(), bleScale.getModelId(), UnitUtils.toAdvertiseUnit(config.getUnit(), baseBroadcastData.isValid()), baseBroadcastData.isStable(), baseBroadcastData.isHasAdditionalData(), baseBroadcastData.getAgeLevel());
        }

        if (!paired) {
            //未配对时不处理测量数据
            return;
        }

        double weight = baseBroadcastData.getWeight();
        //测量逻辑分开
        if (baseBroadcastData.isHasAdditionalData()) {

            app.ble3.Logger.logError("\u5f53\u524d\u6570\u636e\uff1a" + baseBroadcastData.getAgeLevel() + ",\u603b\u6570\u636e:" + baseBroadcastData.getDataFlag());

            //使用handler关闭数据收集
            handler.removeCallbacks(keepAlive2sRunnable);
            // Removing before posting keeps a single pending 2 s timer, pushed back by each
            // additional-data packet, duplicates included.
            handler.postDelayed(keepAlive2sRunnable, 2000);

            // ageLevel serves as the record counter here; e.g. counters 1, 1, 2 add two records,
            // and a 0 adds none.
            int counter = baseBroadcastData.getAgeLevel();
            //校验是否为重复数据，0 为无效数据，丢弃
            if (lastCounter == counter || counter == 0)
                return;
            lastCounter = counter;

            int heartRate = baseBroadcastData.getHeartRate();
            // Each record keeps the time carried in its packet rather than the receive time, which
            // is why the batch may need shifting.
            ScaleMeasuredBean scaleMeasuredBean = buildMeasuredBean(createScaleData(weight, baseBroadcastData.getMeasureTime(), heartRate, 0, false), bleUser);
            measuredBeans.add(scaleMeasuredBean);

            // A dataFlag of 1 marks the final record; if that packet repeats the previous counter
            // it is dropped above and the batch is not delivered.
            if (baseBroadcastData.getDataFlag() == 1) {
                long now = System.currentTimeMillis();

                long maxTime = getLatestMeasureTime();
                // Offset is how far the newest record lies ahead of the phone clock; only a lead
                // over 60000 ms shifts the batch, so a lead of 30000 leaves times unchanged.
                long offset = maxTime - now;
                app.ble3.Logger.log("BroadcastQS1DecoderImpl", "maxTime=" + sdf.format(new Date(maxTime)) + ",diffTime=" + (offset));
                //最新测量时间超前当前时间一分钟以上时偏移所有测量时间
                if (offset > 60000) {
                    shiftMeasureTime(offset);
                }

                // Copying and then clearing lets the next batch start empty while the listener
                // receives the collected records.
                scaleMeasuredBeansBeans.clear();
                scaleMeasuredBeansBeans.addAll(measuredBeans);
                measuredBeans.clear();

                measureListener.onMeasureResults(scaleMeasuredBeansBeans);

                //使用handler关闭数据收集
                handler.removeCallbacks(keepAlive2sRunnable);
            }

        }
        else {
            //稳定
            if (is_stable) {

                // Here the resistance field acts as the measurement id; the static lastMeasureId2
                // suppresses repeats of an id even across decoder instances.
                int currentMeasureId = baseBroadcastData.getResistance();
                if( lastMeasureId2 == currentMeasureId )
                    return;
                lastMeasureId2 = currentMeasureId;

                int heartRate = baseBroadcastData.getHeartRate();

                // State 7, then the result stamped with the receive time rather than the scale's
                // time, then state 9.
                changeState(7);
                ScaleMeasuredBean scaleMeasuredBean = buildMeasuredBean(createScaleData(weight, Calendar.getInstance().getTime(), heartRate, 0, false), bleUser);
                measureListener.onMeasureResult(scaleMeasuredBean);

                changeState(9);
            } else {
                measureListener.onRealTimeWeight(weight, 0);
                changeState(6);
            }
        }


    }

    /**
     * Forces an advertising restart every 3 s; below Lollipop it runs once and does not repost.
     */
    private Runnable keepAlive3sRunnable = new Runnable() {
        @Override
        public void run() {
            // 每隔三秒强制重启一次广播
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BleAdvertiseManager.init(BroadcastQs1Decoder.this).setForceRestart(true);
                //再等三秒
                handler.postDelayed(this, 3000);
            }
        }
    };

    /**
     * This runs until the final additional-data packet or release removes it. Otherwise it keeps
     * reposting every 2 s.
     */
    private Runnable keepAlive2sRunnable = new Runnable() {
        @Override
        public void run() {
            // 每隔两秒强制重启一次广播
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BleAdvertiseManager.init(BroadcastQs1Decoder.this).setForceRestart(true);
                //再等两秒
                handler.postDelayed(this, 2000);
            }
        }
    };

    /**
     * Stops both keep-alive timers. The handler is static, so without this a discarded decoder's
     * timers would go on restarting advertising, and holding the decoder, for good.
     */
    public void release() {
        handler.removeCallbacks(keepAlive3sRunnable);
        handler.removeCallbacks(keepAlive2sRunnable);
    }

    @Override
    public void onAdvertiseStart() {

    }

    @Override
    public void onAdvertiseStop() {

    }


}
