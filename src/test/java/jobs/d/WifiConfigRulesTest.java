/*
 * Tests WifiConfigDecoder directly, without Bluetooth. A dynamic proxy stands in for its
 * ScaleCallback and records every frame sent and every measure state reported. The refusal test
 * checks the states and that nothing was sent. The exchange test feeds the scale's commands one at
 * a time through handleData and reads back the frame the decoder sends in answer with lastSent.
 * The chunks are reassembled with appendChunk.
 */
package jobs.d;

import android.os.Looper;

import ble.scale.decoder.ScaleCallback;
import ble.scale.decoder.WifiConfigDecoder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jobs.JobTest;
import protocol.CommandBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Handing a Wi-Fi network to the scale: the name and password checks, and the chunked exchange with the scale. */
public class WifiConfigRulesTest extends JobTest {

    /**
     * Frames passed to sendData in order. The frame is the call's second argument.
     */
    private final List<byte[]> sent = new ArrayList<>();
    /**
     * States passed to onMeasureState in order, for example 201 and 202 for a refused name and a
     * refused password.
     */
    private final List<Integer> states = new ArrayList<>();

    private WifiConfigDecoder decoder() {
        ScaleCallback callback = (ScaleCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ScaleCallback.class}, (proxy, method, a) -> {
                    if (method.getName().equals("sendData")) {
                        sent.add((byte[]) a[1]);
                    } else if (method.getName().equals("onMeasureState")) {
                        states.add((Integer) a[0]);
                    }
                    // Any proxied method that returns a primitive boolean answers false, because
                    // returning null there would throw. Every other method returns null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        BleScale scale = new BleScale();
        scale.setMac("C4:7F:11:22:33:55");
        return new WifiConfigDecoder(scale, new BleUser(), callback);
    }

    private byte[] lastSent() {
        return sent.get(sent.size() - 1);
    }

    /** The data bytes of a chunk frame: after command, length and chunk number, before the checksum. */
    private static void appendChunk(ByteArrayOutputStream out, byte[] frame) {
        // Skips 3 leading bytes and the trailing checksum byte. A 12-byte frame therefore gives 12
        // - 4 = 8 data bytes.
        out.write(frame, 3, frame.length - 4);
    }

    @Test
    public void aNameOver32BytesOrAPasswordUnder8IsRefused() {
        WifiConfigDecoder decoder = decoder();
        // This name is 36 bytes, over the 32-byte limit, so the call reports 201. "short" is 5
        // bytes, under 8, so the next call reports 202.
        assertFalse(decoder.configWifi("a-network-name-of-more-than-32-bytes", "password1", 1, 0));
        assertFalse(decoder.configWifi("home", "short", 1, 0));
        assertEquals(List.of(201, 202), states);
        // A refused configuration sends no frame at all.
        assertTrue(sent.isEmpty());
    }

    @Test
    public void nameAndPasswordGoToTheScaleInChunksAndTheResultIsAcknowledged() {
        WifiConfigDecoder decoder = decoder();
        UUID uuid = UUID.randomUUID();
        String password = "correct-horse-battery";   // 21 bytes: chunks of 16 and 5

        assertTrue(decoder.configWifi("HomeNet", password, 3, 1));
        // Idling the main looper lets work the decoder posted there run before the first frame is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(96, lastSent()[0]);
        // "HomeNet" is 7 bytes, so it fits in one chunk.
        assertEquals(1, lastSent()[2]);                 // one name chunk announced

        // Each scale command (97, 99, 101, 103) answers the decoder's previous frame, which was
        // one lower. The decoder then sends the next frame, numbered one higher again.
        decoder.handleData(uuid, CommandBuilder.buildCommand(97, 1));
        ByteArrayOutputStream name = new ByteArrayOutputStream();
        assertEquals(98, lastSent()[0]);
        appendChunk(name, lastSent());
        assertEquals("HomeNet", new String(name.toByteArray(), StandardCharsets.UTF_8));

        decoder.handleData(uuid, CommandBuilder.buildCommand(99, 1));
        // Password announced: two chunks, security 3, mode 1.
        assertEquals(100, lastSent()[0]);
        assertEquals(2, lastSent()[2]);
        assertEquals(3, lastSent()[3]);
        assertEquals(1, lastSent()[4]);

        ByteArrayOutputStream pwd = new ByteArrayOutputStream();
        decoder.handleData(uuid, CommandBuilder.buildCommand(101, 1));
        assertEquals(102, lastSent()[0]);
        assertEquals(1, lastSent()[2]);
        appendChunk(pwd, lastSent());
        // Chunk 2 carries the remaining 5 of the 21 password bytes.
        decoder.handleData(uuid, CommandBuilder.buildCommand(103, 1));
        assertEquals(2, lastSent()[2]);
        appendChunk(pwd, lastSent());
        assertEquals(password, new String(pwd.toByteArray(), StandardCharsets.UTF_8));

        // The scale reports it joined the network: status 22, and the result echoed with command 105.
        decoder.handleData(uuid, CommandBuilder.buildCommand(104, 1));
        assertEquals(Integer.valueOf(22), states.get(states.size() - 1));
        assertEquals(105, lastSent()[0]);
    }
}
