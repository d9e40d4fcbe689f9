package app.smartlink;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;

/**
 * The default SmartLink sending: a module that is not yet on the network only sees how long the
 * datagrams are, so the Wi-Fi name and password are sent as datagram lengths, over and over while
 * the sender runs. One frame is four guide lengths ({@link #GUIDE}), then each byte b of
 * [count n][name][0][password][checksum] as a datagram of {@link #DATA_BASE} + b bytes; n counts
 * the bytes between it and the checksum, which is their sum modulo 256.
 */
public class SmartLinkRunner implements Runnable {

    public static final int[] GUIDE = {1399, 1398, 1397, 1396};
    public static final int DATA_BASE = 256;
    static final long PACKET_GAP_MILLIS = 4;
    static final long FRAME_GAP_MILLIS = 100;

    private final SmartLinkListener listener;
    private final SmartLinkSenderBase sender;
    private final String ssid;
    private final String password;

    public SmartLinkRunner(SmartLinkListener listener, SmartLinkSenderBase sender, String ssid, String password) {
        this.listener = listener;
        this.sender = sender;
        this.ssid = ssid;
        this.password = password;
    }

    /** The datagram lengths of one frame. */
    public static int[] frameLengths(String ssid, String password) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] name = (ssid == null ? "" : ssid).getBytes(StandardCharsets.UTF_8);
        byte[] pass = (password == null ? "" : password).getBytes(StandardCharsets.UTF_8);
        body.write(name, 0, name.length);
        body.write(0);
        body.write(pass, 0, pass.length);
        byte[] bytes = body.toByteArray();
        int[] lengths = new int[GUIDE.length + bytes.length + 2];
        System.arraycopy(GUIDE, 0, lengths, 0, GUIDE.length);
        int at = GUIDE.length;
        lengths[at++] = DATA_BASE + (bytes.length & 0xff);
        int sum = 0;
        for (byte b : bytes) {
            lengths[at++] = DATA_BASE + (b & 0xff);
            sum += b & 0xff;
        }
        lengths[at] = DATA_BASE + (sum & 0xff);
        return lengths;
    }

    @Override
    public void run() {
        int[] lengths = frameLengths(ssid, password);
        byte[] zeros = new byte[GUIDE[0]];
        try (DatagramSocket socket = SmartLinkSenderBase.openSendSocket()) {
            while (sender.isRunning()) {
                for (int length : lengths) {
                    socket.send(new DatagramPacket(zeros, length, sender.getTargetAddress(), SmartLinkSenderBase.DATA_PORT));
                    Thread.sleep(PACKET_GAP_MILLIS);
                }
                Thread.sleep(FRAME_GAP_MILLIS);
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (Exception e) {
            if (sender.isRunning()) {
                listener.onFailure();
            }
        }
    }
}
