/*
 * Keeps one shared command callback for the process. The nested holder class is initialized only
 * on the first getInstance call, which creates the instance once. client stays null until
 * setClient runs.
 */
package app.health.util;

import callback.CmdCallback;

public class SessionHolder {
    private CmdCallback client;

    private SessionHolder (){}

    private static class InstanceHolder{
        private static SessionHolder INSTANCE = new SessionHolder();
    }

    public static SessionHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public CmdCallback getClient() {
        return client;
    }

    public void setClient(CmdCallback client) {
        this.client = client;
    }

}
