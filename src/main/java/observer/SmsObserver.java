package observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Watches the phone's text messages (register it for {@link #SMS_URI}): each change sends
 * {@link #MSG_NEW_SMS} to the handler, which reads the newest message and passes it on to the
 * wristband.
 */
public class SmsObserver extends ContentObserver {

    /** The messages' content address. */
    public static final Uri SMS_URI = Uri.parse("content://sms");

    /** The message the handler gets on a change. */
    public static final int MSG_NEW_SMS = 100;

    private final Context context;
    private final Handler handler;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onChange(boolean selfChange) {
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        handler.sendEmptyMessage(MSG_NEW_SMS);
    }
}
