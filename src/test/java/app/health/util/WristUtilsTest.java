/*
 * Checks WristUtils.checksum on empty input, on bytes counted unsigned and on a sum past 16 bits.
 */
package app.health.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The band's checksum. */
public class WristUtilsTest {

    @Test
    public void checksumIsTheByteSumKeptTo16Bits() {
        assertEquals(0, WristUtils.checksum(new byte[0]));
        assertEquals(0x1FE, WristUtils.checksum(new byte[] {(byte) 0xFF, (byte) 0xFF}));
        byte[] many = new byte[300];
        java.util.Arrays.fill(many, (byte) 0xFF);
        // 300 × 255 = 76500 is more than 65535, so only its low 16 bits, 10964, are expected.
        assertEquals((300 * 0xFF) & 0xFFFF, WristUtils.checksum(many));
    }
}
