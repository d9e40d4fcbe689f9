package app.base;

import android.content.Context;
import android.content.Intent;

/**
 * What a presenter may ask of the screen it drives: its context, to start another screen, and to
 * close itself. The screens are activities, so they satisfy it with their own methods.
 */
public interface IView {

    Context getContext();

    void startActivity(Intent intent);

    void finish();
}
