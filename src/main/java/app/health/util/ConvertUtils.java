/*
 * Static helpers that turn bytes into hex text, box and unbox byte arrays, read unsigned
 * big-endian and little-endian integers, write an int as big-endian bytes, encode strings, and cut
 * a byte array into packets where the first packet may differ in size from the rest.
 * HealthCmdUtils uses toByteArray to turn its three-byte lists into command arrays.
 */
package app.health.util;

import app.ble3.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换工具类
 */
public class ConvertUtils {

    /**
     * Each byte becomes two uppercase hex digits and a space, so {0x0A, -1} gives "0A FF " with a
     * trailing space.
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            sb.append(String.format("%02X ", aByte));
        }
        return sb.toString();
    }

    /**
     * 字节数组转ArrayList<Byte>，空数组返回null
     */
    public static ArrayList<Byte> toByteList(byte[] bytes) {
        if (bytes == null)
            return null;
        if (bytes.length > 0) {
            ArrayList<Byte> byteArrayList = new ArrayList<Byte>(bytes.length);
            for (byte b : bytes) {
                byteArrayList.add(b);
            }
            return byteArrayList;
        }
        return null;
    }

    /**
     * @Description: 返回byte的无符号形式
     */
    public static int unsignedByte(byte b) {
        // Adding 256 lifts a negative byte into range before the modulo: -1 gives 255 % 256 = 255,
        // while 5 gives 261 % 256 = 5.
        return (b + 256) % 256;
    }

    /**
     * @Description: 将两个byte转换为无符号的short整数(short整数也是2个字节)
     */
    public static int bytesToUnsignedShort(byte b1, byte b2) {
        // b1 is the high byte, so 0x01, 0xFF gives 1 * 256 + 255 = 511.
        return unsignedByte(b1) * 256 + unsignedByte(b2);
    }

    /**
     * @Description: 将三个byte转换为无符号的Medium整数(Medium整数是3个字节)
     */
    public static int bytesToUnsignedMedium(byte b1, byte b2, byte b3) {
        // b1 is the highest byte, so 0x01, 0x00, 0x02 gives 65536 + 0 + 2 = 65538.
        return (unsignedByte(b1) << 16) + (unsignedByte(b2) << 8) + unsignedByte(b3);
    }


    /**
     * int到byte[] 由高位到低位
     *
     * @param value 需要转换为byte数组的整型值。
     * @param len   byte数组的长度
     * @return byte数组
     */
    public static byte[] intToBytes(int value, int len) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            // Position i counted from the end takes bits 8i to 8i+7, so 0x1234 with len 2 gives
            // {0x12, 0x34}; with len 1 only 0x34 is kept.
            b[len - i - 1] = (byte) ((value >> 8 * i) & 0xff);
        }
        return b;
    }


    public static byte[] toByteArray(List<Byte> list) {
        if (list == null) {
            return null;
        } else {
            // An empty list gives null, just as a null list does, not an empty array.
            if (list.isEmpty()) {
                return null;
            }
            int size = list.size();
            byte[] array = new byte[size];

            for (int i = 0; i < size; i++) {
                array[i] = list.get(i).byteValue();
            }
            return array;
        }
    }

    /**
     * 分割数组
     *
     * @param bytes
     * @param firstSize 第一包的数据长度
     * @param nextSize  后续包数据长度
     * @return 分包后的数组列表
     */
    public static ArrayList<byte[]> splitArray(byte[] bytes, int firstSize, int nextSize) {
        // With 11 bytes, firstSize 4 and nextSize 3, the 7 remaining bytes give 7 / 3 + 1 = 3,
        // plus one for the remainder of 1, so 4 packets; input no longer than firstSize stays one
        // packet.
        int msgSize = 1;
        if (bytes.length > firstSize) {
            msgSize = (bytes.length - firstSize) / nextSize + 1;
            if ((bytes.length - firstSize) % nextSize != 0) {
                msgSize += 1;
            }
        }
        Logger.log("ConvertUtils", "splitArray--mgsSize:" + msgSize);
        ArrayList<byte[]> list = new ArrayList<>(msgSize);
        int size = 0;
        if (msgSize == 1) {
            // A single packet is the input array itself, not a copy.
            list.add(bytes);
        } else {
            int offset = 0;
            for (int i = 0; i < msgSize; i++) {
                if (i == 0) {
                    if (msgSize == 1 && bytes.length < firstSize) {
                        size = bytes.length;
                    } else {
                        size = firstSize;
                    }
                } else if (i == msgSize - 1) {//最后一个包
                    // The last packet takes what is left: in the example, 11 - 4 - 2 * 3 = 1 byte.
                    size = bytes.length - firstSize - Math.abs((i - 1)) * nextSize;
                } else {
                    size = nextSize;
                }

                // Arrays are allocated at full firstSize or nextSize, so a shorter last packet
                // ends in zero bytes: the fourth array above has length 3 with one copied byte.
                int len = i == 0 ? firstSize : nextSize;
                byte[] two = new byte[len];
                Logger.log("ConvertUtils", "splitArray--size:" + size);
                System.arraycopy(bytes, offset, two, 0, size);
                list.add(two);
                offset += size;
            }
        }
        return list;
    }

    public static byte[] stringToUtf8Bytes(String str) {
        return stringToBytes(str, "UTF-8");
    }

    public static byte[] stringToBytes(String str, String type) {
        try {
            byte[] bytes = str.getBytes(type);
            return bytes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 将字节数组Byte[](低字节在前，高字节在后)转化为int类型的数值型数据
     *
     * @param src    byte数组
     * @param offset 从数组的第offset位开始
     * @param length 读取的字节数
     * @return int数值
     */
    public static int bytesToIntLittleEndian(byte[] src, int offset, int length) {
        int value = 0;
        // Reading starts at the last byte of the range and walks backwards, so {0x34, 0x12} at
        // offset 0, length 2 gives 0x1234.
        offset = offset + length - 1;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (src[offset--] & 0xFF);
        }
        return value;
    }


}
