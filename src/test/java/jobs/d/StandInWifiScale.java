/*
 * Receives datagrams on the loopback data port on a daemon thread and keeps the length of each
 * one. After each new length it rescans the whole list for a guide sequence, followed by a count,
 * the body bytes and a checksum. Once a body decodes, the loop ends and the MAC reply is sent to
 * the reply port. ssid and password are volatile so that a test thread can poll them. close ends
 * the blocking receive, and the catch in listen absorbs the exception that follows.
 */
package jobs.d;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.smartlink.SmartLinkRunner;
import app.smartlink.SmartLinkSenderBase;

/**
 * A Wi-Fi scale not yet on the network, on loopback: it sees only the lengths of the phone's
 * SmartLink datagrams, reads the network name and password out of them, and answers with its MAC.
 */
final class StandInWifiScale implements AutoCloseable {
    private final String mac;
    private final DatagramSocket socket;
    /**
     * Written only by the listener thread, one entry per datagram in arrival order.
     */
    private final List<Integer> lengths = new ArrayList<>();
    volatile String ssid;
    volatile String password;

    StandInWifiScale(String mac) throws Exception {
        this.mac = mac;
        // The socket is created unbound so that address reuse can be switched on before it binds
        // to the fixed data port.
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), SmartLinkSenderBase.DATA_PORT));
        Thread thread = new Thread(this::listen, "stand-in-wifi-scale");
        thread.setDaemon(true);
        thread.start();
    }

    private void listen() {
        byte[] buffer = new byte[2048];
        try {
            // The loop runs until decode sets ssid, and the reply is sent only after that.
            while (ssid == null) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                if (packet.getLength() > 0 && buffer[0] == 'S') {
                    continue;   // a SmartLink 3 datagram: this scale reads lengths only
                }
                lengths.add(packet.getLength());
                decode();
            }
            // The reply is the MAC without colons, a comma and a module name, for example
            // "C47F11223355,HF-LPB100". It is sent once.
            byte[] reply = (mac.replace(":", "") + ",HF-LPB100").getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(reply, reply.length, InetAddress.getLoopbackAddress(),
                    SmartLinkSenderBase.REPLY_PORT));
        } catch (Exception e) {
            // closed
        }
    }

    private void decode() {
        int[] guide = SmartLinkRunner.GUIDE;
        int base = SmartLinkRunner.DATA_BASE;
        // Each start index i needs the whole guide plus at least the count length after it. Every
        // call scans again from index 0.
        for (int i = 0; i + guide.length < lengths.size(); i++) {
            boolean isGuide = true;
            for (int k = 0; k < guide.length; k++) {
                isGuide &= lengths.get(i + k) == guide[k];
            }
            if (!isGuide) {
                continue;
            }
            int at = i + guide.length;
            // Lengths carry values offset by DATA_BASE. A count length of DATA_BASE + 7, for
            // example, announces a 7-byte body.
            int count = lengths.get(at) - base;
            // If the body and checksum lengths have not all arrived yet, the whole decode stops
            // here. The next datagram triggers a new scan.
            if (at + count + 1 >= lengths.size()) {
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int sum = 0;
            for (int k = 1; k <= count; k++) {
                int b = lengths.get(at + k) - base;
                body.write(b);
                sum += b;
            }
            // The checksum is the low byte of the sum of the body bytes, offset by the base like
            // them. On a mismatch the scan moves to the next guide match.
            if ((sum & 0xff) != lengths.get(at + count + 1) - base) {
                continue;
            }
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
            // The body holds the network name, a zero byte, and then the password.
            int zero = text.indexOf('\0');
            // The password is set before ssid, so a thread that sees ssid non-null also sees the
            // password.
            password = text.substring(zero + 1);
            ssid = text.substring(0, zero);
            return;
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
