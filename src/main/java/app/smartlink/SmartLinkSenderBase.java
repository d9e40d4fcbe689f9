package app.smartlink;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

import app.ble3.Logger;

/**
 * Runs the send actions of a SmartLink sender: the phone sends the Wi-Fi name and password as UDP
 * datagrams to the Wi-Fi's broadcast address (to this host when there is no Wi-Fi address), until
 * a module answers with its MAC or the time runs out. A module answers with the text
 * {@code "<12 hex digits of its MAC>,<module id>"}, either to {@link #REPLY_PORT} or back to the
 * socket that sent to it. Listener calls arrive on the main thread.
 */
public abstract class SmartLinkSenderBase implements SmartLinkSender {

    /** Where the credentials are sent. */
    public static final int DATA_PORT = 49999;
    /** Where modules answer. */
    public static final int REPLY_PORT = 49998;
    /** How long the credentials are sent before onComplete, about the 60 s the pairing wheel shows. */
    public static final long TIMEOUT_MILLIS = 60000L;

    /** Hears the datagrams modules send back. */
    public interface ReceiverListener {
        void onReceive(byte[] data, int length, InetAddress from);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile SmartLinkListener listener;
    private volatile boolean running;
    /** Counts the runs, so that a late answer to a stopped run is dropped. */
    private volatile int run;
    private InetAddress targetAddress;
    private DatagramSocket replySocket;
    private Thread[] threads;

    /** Hands each call to the listener set with {@link #setListener}, on the main thread. */
    protected final SmartLinkListener smartlinkListener = new SmartLinkListener() {
        @Override
        public void onComplete() {
            post(l -> l.onComplete());
        }

        @Override
        public void onFailure() {
            post(l -> l.onFailure());
        }

        @Override
        public void onModuleFound(SmartLinkedModule module) {
            post(l -> l.onModuleFound(module));
        }
    };

    /** Takes a module's answer: the first answer of a run stops the sending and is reported. */
    protected final ReceiverListener receiverListener = new ReceiverListener() {
        @Override
        public void onReceive(byte[] data, int length, InetAddress from) {
            final SmartLinkedModule module = parseReply(data, length, from);
            if (module == null) {
                return;
            }
            final int answered = run;
            mainHandler.post(() -> {
                if (running && run == answered) {
                    stop();
                    SmartLinkListener l = listener;
                    if (l != null) {
                        l.onModuleFound(module);
                    }
                }
            });
        }
    };

    private final Runnable timeout = () -> {
        if (running) {
            stop();
            smartlinkListener.onComplete();
        }
    };

    private interface Call {
        void on(SmartLinkListener listener);
    }

    private void post(final Call call) {
        mainHandler.post(() -> {
            SmartLinkListener l = listener;
            if (l != null) {
                call.on(l);
            }
        });
    }

    /**
     * The actions that send the credentials while {@link #isRunning()}; ssid here is the password
     * the callers pass first, and ssidPrefix[0] the Wi-Fi name.
     */
    protected abstract Runnable[] createSendActions(String ssid, String... ssidPrefix) throws Exception;

    @Override
    public synchronized void startSending(Context context, String ssid, String... ssidPrefix) throws Exception {
        if (running) {
            Thread[] old = threads;
            stop();
            if (old != null) {
                for (Thread thread : old) {
                    thread.join();
                }
            }
        }
        targetAddress = findTargetAddress(context);
        Runnable[] actions = createSendActions(ssid, ssidPrefix);
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(REPLY_PORT));
        replySocket = socket;
        run++;
        running = true;
        threads = new Thread[actions.length + 1];
        threads[0] = new Thread(() -> listenForReplies(socket), "smartlink-reply");
        for (int i = 0; i < actions.length; i++) {
            threads[i + 1] = new Thread(actions[i], "smartlink-send-" + i);
        }
        for (Thread thread : threads) {
            thread.start();
        }
        mainHandler.postDelayed(timeout, TIMEOUT_MILLIS);
        Logger.logDebug("smartlink", "sending to " + targetAddress.getHostAddress());
    }

    private void listenForReplies(DatagramSocket socket) {
        byte[] buffer = new byte[256];
        while (running && !socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                receiverListener.onReceive(packet.getData(), packet.getLength(), packet.getAddress());
            } catch (Exception e) {
                // the socket was closed by stop()
            }
        }
    }

    @Override
    public void setListener(SmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void stop() {
        running = false;
        mainHandler.removeCallbacks(timeout);
        if (replySocket != null) {
            replySocket.close();
            replySocket = null;
        }
        if (threads != null) {
            for (Thread thread : threads) {
                thread.interrupt();
            }
            threads = null;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Where the running sender sends to. */
    public InetAddress getTargetAddress() {
        return targetAddress;
    }

    /** The Wi-Fi's broadcast address from its DHCP lease, or this host's loopback without one. */
    static InetAddress findTargetAddress(Context context) throws Exception {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcp == null || dhcp.ipAddress == 0) {
            return InetAddress.getLoopbackAddress();
        }
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            // DhcpInfo keeps the address with its first byte lowest
            quads[k] = (byte) (broadcast >> (k * 8));
        }
        return InetAddress.getByAddress(quads);
    }

    /** Reads "MAC,id" as a module, the address it came from as its ip; anything else gives null. */
    static SmartLinkedModule parseReply(byte[] data, int length, InetAddress from) {
        String text = new String(data, 0, length, StandardCharsets.US_ASCII).trim();
        String[] parts = text.split(",", 2);
        if (!parts[0].matches("[0-9A-Fa-f]{12}")) {
            return null;
        }
        SmartLinkedModule module = new SmartLinkedModule();
        module.setMac(parts[0].toUpperCase());
        module.setId(parts.length > 1 ? parts[1] : "");
        module.setIp(from == null ? null : from.getHostAddress());
        return module;
    }

    /** Opens a socket that may send to a broadcast address. */
    static DatagramSocket openSendSocket() throws SocketException {
        DatagramSocket socket = new DatagramSocket();
        socket.setBroadcast(true);
        return socket;
    }
}
