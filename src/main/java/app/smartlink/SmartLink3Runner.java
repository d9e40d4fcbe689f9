/*
 * Sends the Wi-Fi name and password as one framed datagram, repeated from a background thread
 * while the sender runs. payload builds the bytes once. run sends them to the sender's target
 * address on the data port and waits up to REPEAT_MILLIS for a reply on the same socket. It hands
 * any reply to the receiver listener on this thread, then sends again.
 */
package app.smartlink;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * SmartLink 3 sending, for modules that read datagram contents: each datagram carries
 * "SL3", the name's length, the name, the password's length and the password. Modules answer back
 * to this runner's socket; the answers go to the receiver listener.
 */
public class SmartLink3Runner implements Runnable {

    public static final byte[] MAGIC = {'S', 'L', '3'};
    /**
     * This is the receive timeout: with no answer, the datagram goes out again about every 200 ms.
     */
    static final int REPEAT_MILLIS = 200;

    private final SmartLinkListener listener;
    private final SmartLinkSenderBase.ReceiverListener receiverListener;
    private final SmartLinkSenderBase sender;
    private final String ssid;
    private final String password;

    public SmartLink3Runner(SmartLinkListener listener, SmartLinkSenderBase.ReceiverListener receiverListener,
                            SmartLinkSenderBase sender, String ssid, String password) {
        this.listener = listener;
        this.receiverListener = receiverListener;
        this.sender = sender;
        this.ssid = ssid;
        this.password = password;
    }

    /** The contents of one datagram. */
    public static byte[] payload(String ssid, String password) {
        // A null name or password is sent as a zero length with no bytes.
        byte[] name = (ssid == null ? "" : ssid).getBytes(StandardCharsets.UTF_8);
        byte[] pass = (password == null ? "" : password).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(MAGIC, 0, MAGIC.length);
        // Lengths are single bytes. For ssid "ab" and password "xyz" the payload is S, L, 3, 2, a,
        // b, 3, x, y, z, ten bytes in all.
        out.write(name.length);
        out.write(name, 0, name.length);
        out.write(pass.length);
        out.write(pass, 0, pass.length);
        return out.toByteArray();
    }

    @Override
    public void run() {
        byte[] data = payload(ssid, password);
        // The buffer is reused for each reply, so the listener must read only the given length.
        byte[] buffer = new byte[256];
        try (DatagramSocket socket = SmartLinkSenderBase.openSendSocket()) {
            socket.setSoTimeout(REPEAT_MILLIS);
            while (sender.isRunning()) {
                socket.send(new DatagramPacket(data, data.length, sender.getTargetAddress(), SmartLinkSenderBase.DATA_PORT));
                try {
                    DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                    socket.receive(reply);
                    receiverListener.onReceive(reply.getData(), reply.getLength(), reply.getAddress());
                } catch (SocketTimeoutException e) {
                    // no answer yet: send again
                }
            }
        } catch (Exception e) {
            // Errors after the sender has stopped are not reported as a failure.
            if (sender.isRunning()) {
                listener.onFailure();
            }
        }
    }
}
