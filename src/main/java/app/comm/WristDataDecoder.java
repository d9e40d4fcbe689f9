package app.comm;

import android.os.Parcelable;

import app.ble3.Logger;
import app.health.util.ConvertUtils;

import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.response.WristHealthData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Decodes the health data packets the band sends during a sync (family 0x08, see
 * {@link WristReceiveManager}) into one {@link WristHealthData} per day. The records are kept
 * until the receive manager drains them at the end of the sync (packet 0x08 0x02), so the sport,
 * sleep and heart-rate parts of a day, which arrive by separate commands, end up in one record.
 * <p>
 * Every data packet is at most 20 bytes: byte 0 is 0x08, byte 1 the data type (today / history:
 * 0x03/0x05 sport, 0x04/0x06 sleep, 0x07/0x08 heart rate, 0x09/0x0A running,
 * 0x19/0x1A walking, 0x29/0x2A fitness, 0x39/0x3A ball games, 0x49/0x4A swimming) and byte 2 the
 * packet's serial number in this day's transfer. Serial 1 is the day header:
 * <pre>
 *  3     packets in this day's transfer, header included
 *  4..5  year (little-endian), 6 month (1..12), 7 day of month
 *  8..   summary of the type (below)
 * </pre>
 * Later packets carry items: byte 3 is the number of items in the packet, the items follow from
 * byte 4. Multi-byte values are little-endian, as in the band's real-time packet.
 * <ul>
 * <li>sport summary: 8..10 steps, 11..12 kcal, 13..15 distance in metres, 16 minutes per sample,
 * 17 samples in the day; item (4 bytes): 0..1 steps, 2 kcal, 3 distance in tens of metres.
 * Each sample with steps becomes "minute,kcal,steps" in sport_record, minute being the start of
 * its slot from midnight.</li>
 * <li>sleep summary: 8 hour and 9 minute the sleep ended, 10..11 total minutes, 12..13 light,
 * 14..15 deep, 16..17 awake minutes, 18 stages; item (2 bytes): 0 stage (1 awake, 2 light,
 * 3 deep), 1 its minutes. Each stage becomes "minute,stage" in sleep_record, minute being where it
 * ends, counted from the sleep start.</li>
 * <li>heart-rate summary: 8 latest, 9 average, 10 resting bpm, 11..12 fat-burning, 13..14 cardio,
 * 15..16 peak zone minutes, 17 samples; item (3 bytes): 0..1 minute of the day, 2 bpm, written
 * as "minute,bpm" in heart_rate_record.</li>
 * <li>exercise summary (running, walking, fitness, ball games, swimming): 8 start hour, 9 start
 * minute, 10..11 minutes; each session adds its minutes to the day's total_active_time.</li>
 * </ul>
 */
public class WristDataDecoder {

    private static final String TAG = "WristDataDecoder";

    /**
     * Data packets decoded since the receive manager last reset it at a sync status packet.
     */
    public int syncProgress;

    /**
     * Used to work out the distance from the steps when the band reports none.
     */
    private WristBleUser user;

    /**
     * Records decoded since the last drain, by the start of their day.
     */
    private final Map<Long, WristHealthData> days = new LinkedHashMap<>();
    /**
     * Day each data type is in the middle of, by the type byte.
     */
    private final Map<Integer, Long> currentDay = new LinkedHashMap<>();
    /**
     * Next sample index of the sport transfer of the current day.
     */
    private int sportSample;
    /**
     * Minutes per sport sample of the current day.
     */
    private int sportInterval;
    /**
     * Minutes from the sleep start covered by the stages decoded so far.
     */
    private int sleepCursor;

    public WristDataDecoder(WristBleUser user) {
        this.user = user;
    }

    public void setUser(WristBleUser user) {
        this.user = user;
    }

    /**
     * Hands over the records decoded since the last call and forgets them.
     */
    public ArrayList<? extends Parcelable> drainHealthData() {
        ArrayList<WristHealthData> list = new ArrayList<>(days.values());
        days.clear();
        currentDay.clear();
        return list;
    }

    // ---- sport ------------------------------------------------------------------------------

    public void decodeSportData(byte[] data) {
        WristHealthData day = dayOf(data);
        if (day == null) {
            return;
        }
        if (isHeader(data)) {
            if (data.length < 18) {
                return;
            }
            int steps = ConvertUtils.bytesToIntLittleEndian(data, 8, 3);
            day.setWalk_step(steps);
            day.setBurn_calories(ConvertUtils.bytesToIntLittleEndian(data, 11, 2));
            int distance = ConvertUtils.bytesToIntLittleEndian(data, 13, 3);
            day.setDistance(distance > 0 ? distance : distanceOf(steps));
            sportInterval = data[16] & 0xff;
            sportSample = 0;
            day.setSport_record("");
            return;
        }
        StringBuilder record = new StringBuilder(day.getSport_record());
        int count = data[3] & 0xff;
        for (int i = 0; i < count; i++) {
            int offset = 4 + i * 4;
            if (offset + 4 > data.length) {
                break;
            }
            int steps = ConvertUtils.bytesToIntLittleEndian(data, offset, 2);
            int calories = data[offset + 2] & 0xff;
            int minute = sportSample * sportInterval;
            sportSample++;
            if (steps > 0) {
                record.append(minute).append(',').append(calories).append(',').append(steps).append(';');
            }
        }
        day.setSport_record(record.toString());
    }

    // ---- sleep ------------------------------------------------------------------------------

    public void decodeSleepData(byte[] data) {
        WristHealthData day = dayOf(data);
        if (day == null) {
            return;
        }
        if (isHeader(data)) {
            if (data.length < 18) {
                return;
            }
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(day.getTimestamp());
            end.set(Calendar.HOUR_OF_DAY, data[8] & 0xff);
            end.set(Calendar.MINUTE, data[9] & 0xff);
            int total = ConvertUtils.bytesToIntLittleEndian(data, 10, 2);
            day.setSleep_end_time(end.getTimeInMillis());
            day.setSleep_start_time(end.getTimeInMillis() - total * 60_000L);
            day.setLight_sleep_time(ConvertUtils.bytesToIntLittleEndian(data, 12, 2));
            day.setDeep_sleep_time(ConvertUtils.bytesToIntLittleEndian(data, 14, 2));
            day.setConscious_sleep_time(ConvertUtils.bytesToIntLittleEndian(data, 16, 2));
            day.setSleep_record("");
            sleepCursor = 0;
            return;
        }
        StringBuilder record = new StringBuilder(day.getSleep_record());
        int count = data[3] & 0xff;
        for (int i = 0; i < count; i++) {
            int offset = 4 + i * 2;
            if (offset + 2 > data.length) {
                break;
            }
            int stage = data[offset] & 0xff;
            sleepCursor += data[offset + 1] & 0xff;
            record.append(sleepCursor).append(',').append(stage).append(';');
        }
        day.setSleep_record(record.toString());
    }

    // ---- heart rate -------------------------------------------------------------------------

    public void decodeHeartRateData(byte[] data) {
        WristHealthData day = dayOf(data);
        if (day == null) {
            return;
        }
        if (isHeader(data)) {
            if (data.length < 17) {
                return;
            }
            day.setCurrent_heart_rate(data[8] & 0xff);
            day.setAverage_heart_rate(data[9] & 0xff);
            day.setRest_heart_rate(data[10] & 0xff);
            day.setFat_exercise(ConvertUtils.bytesToIntLittleEndian(data, 11, 2));
            day.setCardiopul_monary_exercise(ConvertUtils.bytesToIntLittleEndian(data, 13, 2));
            day.setPeak_exercise(ConvertUtils.bytesToIntLittleEndian(data, 15, 2));
            day.setHeart_rate_record("");
            return;
        }
        StringBuilder record = new StringBuilder(day.getHeart_rate_record());
        int count = data[3] & 0xff;
        for (int i = 0; i < count; i++) {
            int offset = 4 + i * 3;
            if (offset + 3 > data.length) {
                break;
            }
            int minute = ConvertUtils.bytesToIntLittleEndian(data, offset, 2);
            int bpm = data[offset + 2] & 0xff;
            record.append(minute).append(',').append(bpm).append(';');
        }
        day.setHeart_rate_record(record.toString());
    }

    // ---- exercise sessions ------------------------------------------------------------------

    public void decodeRunningData(byte[] data) {
        decodeExercise(data);
    }

    public void decodeWalkData(byte[] data) {
        decodeExercise(data);
    }

    public void decodeFitnessData(byte[] data) {
        decodeExercise(data);
    }

    public void decodeBallData(byte[] data) {
        decodeExercise(data);
    }

    public void decodeSwimData(byte[] data) {
        decodeExercise(data);
    }

    private void decodeExercise(byte[] data) {
        WristHealthData day = dayOf(data);
        if (day == null || !isHeader(data) || data.length < 12) {
            return;
        }
        int minutes = ConvertUtils.bytesToIntLittleEndian(data, 10, 2);
        day.setTotal_active_time(day.getTotal_active_time() + minutes);
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static boolean isHeader(byte[] data) {
        return (data[2] & 0xff) == 1;
    }

    /**
     * The record a packet belongs to: a header opens (or reopens) the record of its date, the
     * item packets go to the day their type's header opened. Null for a packet too short to read
     * or items with no header before them.
     */
    private WristHealthData dayOf(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        syncProgress++;
        int type = data[1] & 0xff;
        if (isHeader(data)) {
            if (data.length < 8) {
                return null;
            }
            int year = ConvertUtils.bytesToIntLittleEndian(data, 4, 2);
            int month = data[6] & 0xff;
            int dayOfMonth = data[7] & 0xff;
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month - 1, dayOfMonth, 0, 0, 0);
            long start = calendar.getTimeInMillis();
            currentDay.put(type, start);
            WristHealthData day = days.get(start);
            if (day == null) {
                day = new WristHealthData();
                day.setTimestamp(start);
                days.put(start, day);
            }
            Logger.info(TAG, "type " + type + " day " + year + "-" + month + "-" + dayOfMonth);
            return day;
        }
        Long start = currentDay.get(type);
        if (start == null) {
            Logger.info(TAG, "items of type " + type + " without a day header");
            return null;
        }
        return days.get(start);
    }

    /**
     * Distance in metres for a number of steps, with a stride of 41.5% of the user's height.
     * Zero without a user or height.
     */
    private int distanceOf(int steps) {
        if (user == null || user.getHeight() <= 0) {
            return 0;
        }
        return (int) Math.round(steps * user.getHeight() * 0.415 / 100.0);
    }
}
