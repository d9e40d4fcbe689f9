package app.ble;

/**
 * One write to the wristband, queued by {@link app.comm.SendManager}: the bytes to write, the
 * characteristic they go to, the command type the app knows it by, and what the reply to it looks
 * like.
 * <p>
 * The senders name the same parts differently ({@code setRequestCode}, {@code setRequestType},
 * {@code setType} all set the command type, for instance); every such name is kept here and sets
 * the one field it stands for.
 */
public class BleCommand {

    /**
     * Characteristic UUID the bytes are written to; empty means the band's default write
     * characteristic.
     */
    private String uuid = "";
    /**
     * Command type (1001..1033 queries and sync, 2001..2024 settings and OTA).
     */
    private int type;
    /**
     * Type the reply and the decoded data are reported under. A history sync piece is sent as
     * 1004 but its data is reported as 1005.
     */
    private int cmdType;
    /**
     * Frame marker inside a group of packets: 10 a single packet, 11 the first of several, 13 the
     * last, 20 one in the middle; the sync pieces use 21 (start) and 23 (follow-up).
     */
    private int groupIndex;
    /**
     * Bytes a reply to the first packet of this command contains.
     */
    private byte[] firstCmd = new byte[0];
    /**
     * Bytes the reply closing this command contains; empty when the first-packet check is used.
     */
    private byte[] lastCmd = new byte[0];
    /**
     * The bytes written.
     */
    private byte[] data = new byte[0];
    /**
     * The band does not answer this command, so the queue moves on after a short pause.
     */
    private boolean noResponse;
    /**
     * Queueing this command drops the commands still waiting before it (restart, clear, OTA).
     */
    private boolean clearQueue;
    /**
     * Written with a write that the band acknowledges (the OTA packets).
     */
    private boolean writeWithResponse;

    public BleCommand() {
    }

    // ---- command type -----------------------------------------------------------------------

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRequestCode(int type) {
        this.type = type;
    }

    public void setRequestType(int type) {
        this.type = type;
    }

    // ---- reply / data type ------------------------------------------------------------------

    public int getCmdType() {
        return cmdType;
    }

    public void setResponseCode(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setResponseType(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setResponseId(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setExpectType(int cmdType) {
        this.cmdType = cmdType;
    }

    // ---- frame marker -----------------------------------------------------------------------

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setFrameType(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setCommandId(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setRetryCount(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    // ---- characteristic ---------------------------------------------------------------------

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid == null ? "" : uuid;
    }

    public void setLabel(String uuid) {
        setUuid(uuid);
    }

    public void setServiceUuid(String uuid) {
        setUuid(uuid);
    }

    public void setCharacteristicUuid(String uuid) {
        setUuid(uuid);
    }

    // ---- bytes written ----------------------------------------------------------------------

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public void setCmdInfo(byte[] data) {
        setData(data);
    }

    public void setResponseData(byte[] data) {
        setData(data);
    }

    // ---- expected reply ---------------------------------------------------------------------

    public byte[] getFirstCmd() {
        return firstCmd;
    }

    private void setFirstCmd(byte[] firstCmd) {
        this.firstCmd = firstCmd == null ? new byte[0] : firstCmd;
    }

    public void setResponsePrefix(byte[] firstCmd) {
        setFirstCmd(firstCmd);
    }

    public void setPayload(byte[] firstCmd) {
        setFirstCmd(firstCmd);
    }

    public byte[] getLastCmd() {
        return lastCmd;
    }

    private void setLastCmd(byte[] lastCmd) {
        this.lastCmd = lastCmd == null ? new byte[0] : lastCmd;
    }

    public void setExtraData(byte[] lastCmd) {
        setLastCmd(lastCmd);
    }

    // ---- queue handling ---------------------------------------------------------------------

    public boolean isNoResponse() {
        return noResponse;
    }

    public void setTimeoutCheck(boolean noResponse) {
        this.noResponse = noResponse;
    }

    public boolean shouldClearQueue() {
        return clearQueue;
    }

    public void setDeferredResponse(boolean clearQueue) {
        this.clearQueue = clearQueue;
    }

    public boolean isWriteWithResponse() {
        return writeWithResponse;
    }

    public void setWriteWithResponse(boolean writeWithResponse) {
        this.writeWithResponse = writeWithResponse;
    }

    @Override
    public String toString() {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X ", b));
        }
        return "BleCommand{type=" + type + ", cmdType=" + cmdType + ", groupIndex=" + groupIndex
                + ", uuid=" + uuid + ", writeWithResponse=" + writeWithResponse + ", data=" + hex.toString().trim() + "}";
    }
}
