/*
 * Converts between bytes, integers, strings and UUIDs. buildUuid and buildUuidQS1 each build a hex
 * string from a colon-separated MAC (octets in reverse order), the caller's fix, a two-digit type
 * or unit field and a tail. They pass that string to formatUuid for dashes and parse it with
 * UUID.fromString, returning null whenever a step fails. buildPacket flattens mixed arguments with
 * toBytes, which gathers them into a List and finishes in listToBytes, then inserts a length byte
 * and appends an additive checksum. The other methods are stateless helpers for unsigned reads,
 * chunking and fixed-point decoding.
 */
package scale.ble;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.ble3.Logger;

public class ConvertUtils {

    private static final String TAG = "ConvertUtils";

    /**
     * byte数组转串
     *
     * @param bytes byte[]数据
     * @return 返回值为string
     */
    public static String bytesToString(byte[] bytes) {

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            char c = (char) bytes[i];
            buffer.append(c);
        }
        return buffer.toString();
    }

    /**
     * 由秤的MAC构建UUID，以fefe开头
     *
     * @param mac 秤的MAC
     */
    public static UUID buildUuid(String mac, String fix, int type) {
        if (TextUtils.isEmpty(mac)) {
            Logger.e(TAG, "buildUuid时mac为空");
            return null;
        }
        // The MAC must split into exactly six parts on ':'; an empty MAC or any other count
        // returns null before any string is built.
        String[] macs = mac.split(":");
        if (macs == null || macs.length != 6) {
            Logger.e(TAG, "buildUuid时mac数据异常:" + mac);
            return null;
        }
        String conventMac = "fefe";
        // Octets are appended last to first, so "AA:BB:CC:DD:EE:FF" adds "FFEEDDCCBBAA" after the
        // "fefe" prefix.
        for (int i = macs.length - 1; i >= 0; i--) {
            conventMac += macs[i];
        }
        conventMac += fix;
        // toHexString gives lowercase digits with no padding: type 5 becomes "05" after the pad
        // below and 0x1A stays "1a"; a type above 0xFF gives three or more digits, which are kept
        // and shift everything after them.
        String typeStr = Integer.toHexString(type);
        if (typeStr.length() == 1) {
            typeStr = "0" + typeStr;
        }
        conventMac += typeStr;
        // The finished string is 28 characters plus the length of fix; formatUuid's dash layout
        // and UUID.fromString decide whether it parses.
        conventMac += "0000000000";
        String uuidStr = formatUuid(conventMac);
        if (TextUtils.isEmpty(uuidStr)) {
            return null;
        }
        Logger.i(TAG, "buildUuid时数据为:" + uuidStr);
        UUID uuid = null;
        // A parse failure is caught and logged, so the method returns null instead of throwing.
        try {
            uuid = UUID.fromString(uuidStr);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(TAG, "buildUuid时总数据异常:" + conventMac);
        }
        return uuid;
    }

    /**
     * QS1秤的uuid，尾部为APP的MAC低三个字节加上时间戳
     *
     * @param mac    秤的mac
     * @param appMac APP的mac
     */
    public static UUID buildUuidQS1(String mac, String appMac, String fix, int type, boolean isUs, boolean isLbDirect, int level) {
        if (TextUtils.isEmpty(mac)) {
            Logger.e(TAG, "buildUuidQS1时mac为空");
            return null;
        }
        String[] macs = mac.split(":");
        if (macs == null || macs.length != 6) {
            Logger.e(TAG, "buildUuidQS1时mac数据异常:" + mac);
            return null;
        }
        String[] appMacs = appMac.split(":");
        if (appMacs == null || appMacs.length != 6) {
            Logger.e(TAG, "buildUuidQS1时APPmca数据异常:" + mac);
            return null;
        }
        // Only the last three app MAC octets are kept, reversed: "11:22:33:44:55:66" gives
        // "665544".
        String appMacLow = appMacs[5] + appMacs[4] + appMacs[3];
        String conventMac = "";
        // Unlike buildUuid there is no "fefe" prefix; the first MAC's octets open the string
        // directly.
        for (int i = macs.length - 1; i >= 0; i--) {
            conventMac += macs[i];
        }
        conventMac += fix;
        String unitStr;

        // isLbDirect takes precedence over isUs. With isLbDirect the low four bits of level form
        // the high nibble and the low two bits of type the bottom, e.g. level 2, type 1 gives
        // 0x21. With isUs the high nibble is forced to F, e.g. type 2 gives "f2". Otherwise type
        // is used unchanged.
        if (isLbDirect) {
            int unitSignal = (level << 4 & 0xFF) | (type & 0x03);
            unitStr = Integer.toHexString(unitSignal);
        } else {
            if (!isUs) {
                unitStr = Integer.toHexString(type);
            } else {
                unitStr = Integer.toHexString((type & 0x03) | 0xF0);
            }
        }
        Logger.e(TAG, "unitStr:" + unitStr);
        if (unitStr.length() == 1) {
            unitStr = "0" + unitStr;
        }
        conventMac += unitStr;
        conventMac += appMacLow;
        // The current Unix time in seconds is appended as four bytes, lowest first, each as two
        // uppercase hex digits; 0x65A1B2C3 becomes "C3B2A165". Bits above 32 are dropped, and the
        // tail changes from second to second.
        long epochSecondsNow = Calendar.getInstance().getTimeInMillis() / 1000;
        int byte1 = (int) (epochSecondsNow & 0xFF);
        int byte2 = (int) ((epochSecondsNow >> 8) & 0xFF);
        int byte3 = (int) ((epochSecondsNow >> 16) & 0xFF);
        int byte4 = (int) ((epochSecondsNow >> 24) & 0xFF);
        String byteStr1 = String.format("%02X", byte1);
        String byteStr2 = String.format("%02X", byte2);
        String byteStr3 = String.format("%02X", byte3);
        String byteStr4 = String.format("%02X", byte4);
        conventMac += byteStr1;
        conventMac += byteStr2;
        conventMac += byteStr3;
        conventMac += byteStr4;
        String uuidStr = formatUuid(conventMac);
        if (TextUtils.isEmpty(uuidStr)) {
            return null;
        }
        Logger.i(TAG, "buildUuidQS1时数据为:" + uuidStr);
        UUID uuid = null;
        try {
            uuid = UUID.fromString(uuidStr);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "buildUuidQS1时总数据异常:" + conventMac);
        }
        return uuid;
    }

    /**
     * Masks off sign extension: (byte)0xF0, which is -16, gives 240.
     */
    public static int unsignedByte(byte b) {
        return b & 0b1111_1111;
    }

    /**
     * Big-endian, first is the high byte: 0x01, 0x2C gives 300; the range is 0–65535.
     */
    public static int toUnsignedShort(byte first, byte second) {
        return (unsignedByte(first) << 8) + unsignedByte(second);
    }


    /**
     * Keeps the sign, so byte 0xFF becomes -1, not 255.
     */
    public static int[] toIntArray(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int[] ints = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            ints[i] = (int) bytes[i];
        }
        return ints;
    }

    /**
     * 构建数据包
     *
     * @param command 命令
     */
    public static byte[] buildPacket(Object... command) {
        // command must yield at least one byte; the first becomes packet byte 0 and the rest
        // follow the inserted length byte.
        byte[] conent = toBytes(command);
        // Two more than the content: one for the length byte and one for the checksum, which
        // starts at zero in the new array.
        byte[] bytes = new byte[2 + conent.length];
        bytes[0] = conent[0];
        // The length counts the whole packet, including itself and the checksum; 256 or more wraps
        // in the cast.
        bytes[1] = (byte) bytes.length;
        System.arraycopy(conent, 1, bytes, 2, conent.length - 1);
        // The last byte ends as the low eight bits of the sum of every earlier byte: for (0x10,
        // 0x01, 0x02) the packet is 10 05 01 02 18, since 0x10+0x05+0x01+0x02 = 0x18.
        for (int i = 0; i < bytes.length - 1; i++) {
            bytes[bytes.length - 1] = (byte) ((int) bytes[bytes.length - 1] + (int) bytes[i]);
        }
        return bytes;
    }

    public static byte[] listToBytes(List<Byte> list) {
        // Null or empty gives null rather than an empty array, and toBytes returns that null when
        // it collects nothing.
        if (list == null || list.isEmpty()) {
            return null;
        }
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }


    /**
     * Each int is cut to its low eight bits, so 300 becomes 0x2C. A null argument, any unlisted
     * type or a List element that is neither Byte nor Integer throws RuntimeException.
     */
    public static byte[] toBytes(Object... objs) {
        List<Byte> list = new ArrayList<>();
        for (Object obj : objs) {
            if (obj instanceof Byte) {
                list.add((byte) obj);
            } else if (obj instanceof Integer) {
                list.add((byte) (int) obj);
            } else if (obj instanceof byte[]) {
                for (byte b : (byte[]) obj) {
                    list.add((byte) b);
                }
            } else if (obj instanceof Byte[]) {
                list.addAll(Arrays.asList((Byte[]) obj));
            } else if (obj instanceof int[]) {
                for (int i : (int[]) obj) {
                    list.add((byte) i);
                }
            } else if (obj instanceof Integer[]) {
                for (int i : (Integer[]) obj) {
                    list.add((byte) i);
                }
            } else if (obj instanceof List) {
                for (int i = 0; i < ((List) obj).size(); i++) {
                    Object o = ((List) obj).get(i);
                    if (o instanceof Byte) {
                        list.add((byte) o);
                    } else if (o instanceof Integer) {
                        list.add((byte) (int) o);
                    } else {
                        throw new RuntimeException();
                    }
                }
            } else {
                throw new RuntimeException();
            }
        }
        return listToBytes(list);
    }

    /**
     * 拆分byte数组，返回拆分后的byte数组列表
     */
    public static ArrayList<byte[]> splitBytes(byte[] source, int firstEndIndex, int subEndIndex) {
        // subEndIndex must be non-zero. The count is the first chunk, the full later chunks and
        // one extra for a remainder: length 23, first 10, sub 5 gives 13/5+1 = 3, plus 1 for the
        // remainder 3, so 4 parts of 10, 5, 5 and 3.
        int splitPartSize = 1;
        if (source.length > firstEndIndex) {
            splitPartSize = (source.length - firstEndIndex) / subEndIndex + 1;
            if ((source.length - firstEndIndex) % subEndIndex != 0) {
                splitPartSize++;
            }
        }
        ArrayList<byte[]> result = new ArrayList<>(splitPartSize);
        // When source fits in the first chunk, the list holds the source array itself, not a copy.
        if (splitPartSize == 1) {
            result.add(source);
            return result;
        }
        int startIndex = 0;
        for (int i = 0; i < splitPartSize; i++) {
            int childLength = 0;
            if (i == 0) {
                childLength = firstEndIndex;
            } else if (i == (splitPartSize - 1)) {
                // The last chunk takes what remains after the first chunk and the i-1 middle
                // chunks.
                childLength = source.length - firstEndIndex - Math.abs((i - 1)) * subEndIndex;
            } else {
                childLength = subEndIndex;
            }
            byte[] sub = new byte[childLength];
            Logger.e(TAG, "splitArray--size:" + sub.length);
            System.arraycopy(source, startIndex, sub, 0, sub.length);
            // startIndex moves on by each chunk's size, so the chunks are contiguous and cover
            // source in order.
            startIndex = startIndex + sub.length;
            result.add(sub);
        }
        return result;
    }

    /**
     * 字符串转UUID
     *
     * @param conventMac 字符串数据
     */
    public static String formatUuid(String conventMac) {
        // Input under 20 characters returns "", which both UUID builders treat as failure.
        if (TextUtils.isEmpty(conventMac) || conventMac.length() < 20) {
            Logger.e(TAG, "strToUuid时数据异常:" + conventMac);
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(conventMac);
        // Each insert shifts the later text, so positions 8, 13, 18 and 23 in the growing string
        // give groups of 8, 4, 4, 4 and the rest; 32 hex digits become the 36-character UUID form.
        stringBuilder.insert(8, "-");
        stringBuilder.insert(13, "-");
        stringBuilder.insert(18, "-");
        stringBuilder.insert(23, "-");
        return stringBuilder.toString();
    }

    /**
     * 解析带系数的无符号数据
     * 支持系数：0.1、0.01
     * 数据格式：高字节在前，低字节在后
     * 高字节：value >> 8 & 0xFF
     * 低字节：value & 0xFF
     *
     * @param unsignedHigh 高字节
     * @param unsignedLow  低字节
     * @param coefficient  系数
     * @return 返回浮点数
     */
    public static double decodeScaledValue(byte unsignedHigh, byte unsignedLow, double coefficient) {
        // Unsigned big-endian 16-bit value: 0x01, 0xF4 gives 500.
        int value = ((unsignedHigh & 0xFF) << 8) + (unsignedLow & 0xFF);
        String style;
        // Exact comparison: 0.01 rounds to two decimals, 0.1 to one and any other coefficient to
        // two. With 500, 0.1 gives 50.0 and 0.01 gives 5.0.
        if (coefficient == 0.01) {
            style = "%.2f";
        } else if (coefficient == 0.1) {
            style = "%.1f";
        } else {
            style = "%.2f";
        }
        // Locale.US keeps '.' as the decimal separator, so parseDouble can read the formatted text
        // back.
        return Double.parseDouble(String.format(Locale.US, style, coefficient * value));
    }
}
