package app.base;

import android.content.Context;
import android.content.Intent;

import app.ble2.Presenter;

/**
 * What a presenter may ask of the screen it drives: its context, to start another screen, and to
 * close itself. It is a presenter view contract too, so loading subscribers take it. The screens
 * are activities on the base activities, which satisfy it with their own methods.
 */
public interface IView extends Presenter.ViewContract {

    Context getContext();

    void startActivity(Intent intent);

    void finish();
}
