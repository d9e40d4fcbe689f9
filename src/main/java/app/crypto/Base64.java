/*
 * Converts between bytes and standard Base64 text, using the alphabet A–Z, a–z, 0–9, '+' and '/'
 * with '=' padding and no line breaks on output. A static block fills two lookup tables once:
 * encodeTable maps a 6-bit value to its character, and decodeTable maps an ASCII character back to
 * its value, with -1 for anything outside the alphabet. encode packs each 3 bytes into 4
 * characters and pads the tail. decode first compacts away spaces, tabs and line breaks, then
 * reverses the packing, and returns null instead of throwing when the input is malformed.
 */
package app.crypto;

public final class Base64 {

    /**
     * Indexed by a 6-bit value from 0 to 63; every index computed in encode is masked or built to
     * stay in that range.
     */
    private static final char[] encodeTable = new char[64];
    /**
     * Covers only chars 0 to 127; isValidBase64Char checks c < 128 before indexing, so non-ASCII
     * input reads as invalid instead of going out of bounds.
     */
    private static final byte[] decodeTable = new byte[128];

    static {
        // Every entry starts at -1 so that any char the loops below skip, '=' included, reads as
        // invalid.
        for (int i = 0; i < 128; i++)
            decodeTable[i] = -1;
        // Each letter or digit gets its alphabet position, e.g. 'C' is 2, 'c' is 26 + 2 = 28 and
        // '2' is 52 + 2 = 54.
        for (int i = 'Z'; i >= 'A'; i--)
            decodeTable[i] = (byte) (i - 'A');
        for (int i = 'z'; i >= 'a'; i--)
            decodeTable[i] = (byte) (i - 'a' + 26);
        for (int i = '9'; i >= '0'; i--)
            decodeTable[i] = (byte) (i - '0' + 52);
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // Built as the inverse of decodeTable, so encodeTable[decodeTable[c]] == c for each
        // alphabet char c.
        for (int i = 0; i <= 25; i++)
            encodeTable[i] = (char) ('A' + i);
        for (int i = 0, j = 26; i <= 25; i++, j++)
            encodeTable[j] = (char) ('a' + i);
        for (int i = 0, j = 52; i <= 9; i++, j++)
            encodeTable[j] = (char) ('0' + i);
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * BASE64解码
     *
     * @param s 解码的字符串
     * @return 解码后的byte数组
     */
    public static byte[] decode(String s) {
        if (null == s) {
            return null;
        }

        char[] chars = s.toCharArray();
        // Whitespace is squeezed out in place, and size counts only the kept chars; anything past
        // size is ignored, e.g. "QUJD\nRA==" gives size 8.
        int size = removeWhitespace(chars);

        // Only whole 4-char groups are accepted, so unpadded input such as "QQ" returns null.
        if (size % 4 != 0) {
            return null;
        }

        int packetNum = size / 4;
        // Empty or all-whitespace input yields an empty array, not null.
        if (0 == packetNum) {
            return new byte[0];
        }

        // Sized for full groups; a padded last group later shrinks the result by 1 or 2 bytes.
        byte[] result = new byte[3 * packetNum];
        int srcPos = 0, dstPos = 0;

        // Every group but the last must be four alphabet chars, so a '=' before the last group
        // makes decode return null.
        for (int i = 0; i < packetNum - 1; i++) {
            char base64Char1 = chars[srcPos++];
            char base64Char2 = chars[srcPos++];
            char base64Char3 = chars[srcPos++];
            char base64Char4 = chars[srcPos++];

            if (!isValidBase64Char(base64Char1) || !isValidBase64Char(base64Char2)
                    || !isValidBase64Char(base64Char3) || !isValidBase64Char(base64Char4)) {
                return null;
            }

            byte char1 = decodeTable[base64Char1];
            byte char2 = decodeTable[base64Char2];
            byte char3 = decodeTable[base64Char3];
            byte char4 = decodeTable[base64Char4];

            // Four 6-bit values make three bytes; for "QUJD" (16, 20, 9, 3) this gives 64|1 = 65,
            // 64|2 = 66 and 3|(9<<6) = 67, which is "ABC" once the byte cast drops the bits above
            // 8.
            result[dstPos++] = (byte) ((char1 << 2) | (char2 >> 4));
            result[dstPos++] = (byte) (((char2 & 0x0f) << 4) | ((char3 >> 2) & 0x0f));
            result[dstPos++] = (byte) (char4 | (char3 << 6));
        }

        // The last group is handled apart because it is the only one allowed to end in padding.
        char base64Char1 = chars[srcPos++];
        char base64Char2 = chars[srcPos++];

        if (!isValidBase64Char(base64Char1) || !isValidBase64Char(base64Char2)) {
            return null;
        }

        byte char1 = decodeTable[base64Char1];
        byte char2 = decodeTable[base64Char2];

        base64Char1 = chars[srcPos++];
        base64Char2 = chars[srcPos++];

        // No padding: all three bytes are written and the full-length array is returned.
        if (isValidBase64Char(base64Char1) && isValidBase64Char(base64Char2)) {
            byte char3 = decodeTable[base64Char1];
            byte char4 = decodeTable[base64Char2];

            result[dstPos++] = (byte) ((char1 << 2) | (char2 >> 4));
            result[dstPos++] = (byte) (((char2 & 0x0f) << 4) | ((char3 >> 2) & 0x0f));
            result[dstPos] = (byte) (char4 | (char3 << 6));

            return result;
        } else {
            if (!isPadding(base64Char1) || !isPadding(base64Char2)) {
                // Only the "x=" ending survives this test: a '=' followed by a non-'=', a non-'='
                // fourth char, or an invalid third char all give null.
                if (isPadding(base64Char1) || !isPadding(base64Char2) || !isValidBase64Char(base64Char1)) {
                    return null;
                } else {
                    byte char3 = decodeTable[base64Char1];
                    byte b = (byte) (char2 & 0x0f);
                    // With one '=', only the top 4 bits of the third char are used, so its low 2
                    // bits must be zero: "QUI=" (I = 8) decodes to 65, 66, while "QUJ=" (J = 9) is
                    // rejected.
                    if ((char3 & 0x03) != 0)
                        return null;
                    // Copies all but the last slot; dstPos still points at the first byte of this
                    // last group, so the two writes below fill the final two positions.
                    byte[] tmp = new byte[3 * packetNum - 1];
                    System.arraycopy(result, 0, tmp, 0, 3 * packetNum - 1);
                    tmp[dstPos++] = (byte) ((char1 << 2) | (char2 >> 4));
                    tmp[dstPos] = (byte) (((char3 >> 2) & 0x0f) | (b << 4));
                    return tmp;
                }
            } else {
                // With "==", only the top 2 bits of the second char are used, so its low 4 must be
                // zero: "QQ==" gives 65, while "QR==" returns null.
                if ((char2 & 0x0f) != 0)
                    return null;
                byte[] tmp = new byte[3 * packetNum - 2];
                System.arraycopy(result, 0, tmp, 0, 3 * packetNum - 2);
                tmp[dstPos] = (byte) ((char1 << 2) | (char2 >> 4));
                return tmp;
            }
        }
    }

    /**
     * BASE64编码
     *
     * @param input 原始byte数组
     * @return Base64编码后的字符串
     */
    public static String encode(byte[] input) {
        // A null input gives null; an empty array gives "".
        if (null == input) {
            return null;
        }

        int inputSize = 8 * input.length;
        if (0 == inputSize) {
            return "";
        }

        // remainBits can only be 0, 8 or 16 because the length is whole bytes; for 5 bytes, 40
        // bits gives packetNum 1 and remainBits 16, so 8 chars.
        int remainBits = inputSize % 24;
        int packetNum = inputSize / 24;
        char[] result = new char[(0 != remainBits) ? 4 * (packetNum + 1) : 4 * packetNum];
        int srcPos = 0, dstPos = 0;

        for (int i = 0; i < packetNum; i++) {
            byte char1 = input[srcPos++];
            byte char2 = input[srcPos++];
            byte char3 = input[srcPos++];

            // b1 and b2 are the low bits of the 2nd and 1st bytes, which become the high bits of
            // the 3rd and 2nd output chars.
            byte b1 = (byte) (char2 & 0x0f);
            byte b2 = (byte) (char1 & 0x03);

            // shifts are sign-extended, so negative bytes get their high bits cleared by the XOR
            byte b3 = (byte) (char1 >> 2);

            // Example: byte 0xFF (-1) shifted right by 2 is still -1 (0xFF), and XOR with 0xC0
            // leaves 0x3F = 63.
            if ((char1 & 0x80) != 0) {
                b3 = (byte) (b3 ^ 0xc0);
            }

            byte b4 = (byte) (char2 >> 4);

            if ((char2 & 0x80) != 0) {
                b4 = (byte) (b4 ^ 0xf0);
            }

            byte b5 = (byte) (char3 >> 6);

            if ((char3 & 0x80) != 0) {
                b5 = (byte) (b5 ^ 0xfc);
            }

            char out1 = encodeTable[b3];
            // The & 0x3f keeps the combined index in 0 to 63.
            char out2 = encodeTable[(b4 | (b2 << 4)) & 0x3f];
            char out3 = encodeTable[(b5 | (b1 << 2)) & 0x3f];
            char out4 = encodeTable[(byte) (char3 & 0x3f)];

            result[dstPos++] = out1;
            result[dstPos++] = out2;
            result[dstPos++] = out3;
            result[dstPos++] = out4;
        }

        // One byte left: two chars plus "==", e.g. [65] gives 65>>2 = 16 and (65&3)<<4 = 16, so
        // "QQ==".
        if (8 == remainBits) {
            byte b3 = (byte) (input[srcPos] & 0x03);
            byte b2 = (byte) (input[srcPos] >> 2);

            if ((input[srcPos] & 0x80) != 0) {
                b2 = (byte) (b2 ^ 0xc0);
            }

            char char1 = encodeTable[b2];
            char char2 = encodeTable[(b3 << 4) & 0x3f];

            result[dstPos++] = char1;
            result[dstPos++] = char2;
            result[dstPos++] = '=';
            result[dstPos] = '=';
        } else {
            // Two bytes left: three chars plus '=', e.g. [65, 66] gives 16, (1<<4)|4 = 20 and
            // (2<<2) = 8, so "QUI=", which decode turns back into the same two bytes.
            if (16 == remainBits) {
                byte first = input[srcPos++];
                byte second = input[srcPos];
                byte b4 = (byte) (second & 0x0f);
                byte b3 = (byte) (first & 0x03);
                byte b2 = (byte) (first >> 2);

                if ((first & 0x80) != 0) {
                    b2 = (byte) (b2 ^ 0xc0);
                }

                char char1 = encodeTable[b2];

                byte b6 = (byte) (second >> 4);

                if ((second & 0x80) != 0) {
                    b6 = (byte) (b6 ^ 0xf0);
                }

                // No mask is needed here, since b3<<4 is at most 48 and b6 at most 15.
                char char2 = encodeTable[(b3 << 4) | b6];

                char char3 = encodeTable[b4 << 2];

                result[dstPos++] = char1;
                result[dstPos++] = char2;
                result[dstPos++] = char3;
                result[dstPos] = '=';
            }
        }

        return new String(result);
    }

    private static boolean isValidBase64Char(char c) {
        // The range test runs first, so decodeTable is never indexed with a char of 128 or more.
        return !(c >= 128 || decodeTable[c] == -1);
    }

    /**
     * Overwrites the front of the caller's array with the kept chars and returns how many there
     * are.
     */
    private static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }

        int newSize = 0;
        for (char aChar : chars) {
            if (!isWhitespace(aChar)) {
                chars[newSize++] = aChar;
            }
        }
        return newSize;
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    private static boolean isWhitespace(char c) {
        // Only these four count as whitespace; any other stray char stays in and makes decode
        // return null.
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }
}
