package app.ui;

import android.content.Context;
import android.content.Intent;

/**
 * A screen that hands out its context and takes intents to act on.
 */
public interface ContextOwner {

    Context getContext();

    /**
     * Acts on the intent; the base activity starts it and closes itself.
     */
    void handleIntent(Intent intent);
}
