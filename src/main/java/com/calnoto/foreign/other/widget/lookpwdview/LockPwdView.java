/*
 * Combines the dot display, the digit keyboard and three text lines into a four-digit entry
 * screen. The keyboard reports to this view as its KeyListener; digits go to LockPwdTextView, and
 * when the fourth arrives the whole string goes to the PasswordListener, input is blocked, and it
 * reopens once the display has cleared itself 300 ms later. setLockPwdListener must be called
 * before digits are entered, since completion and the forget link call the listener directly.
 * OnLockPwdListener is adapted onto PasswordListener so both drive the same path.
 */
package com.calnoto.foreign.other.widget.lookpwdview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravanex.calnoto.R;

public class LockPwdView extends LinearLayout implements LockPwdKeyboard.KeyListener, View.OnClickListener {

    LockPwdTextView passwordText;
    LockPwdKeyboard keyboard;
    TextView topText;
    TextView bottomText;
    TextView forgetText;
    private int textColor;
    /**
     * False between a completed entry and the delayed clear, so digits typed in that window are
     * dropped instead of landing in the next attempt.
     */
    private boolean inputEnabled = true;
    private PasswordListener passwordListener;

    public LockPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.system_device_lock_pwd,this,true);
        passwordText = (LockPwdTextView)view.findViewById(R.id.lockPwdText);
        keyboard = (LockPwdKeyboard)view.findViewById(R.id.keyboard);
        topText = (TextView)view.findViewById(R.id.topTextView);
        bottomText = (TextView)view.findViewById(R.id.bottomTextView);
        forgetText = (TextView)view.findViewById(R.id.forgetTextView);
        keyboard.setKeyListener(this);
    }

    @Override
    public void onNumberInput(String number) {
        if(!inputEnabled) {
            return;
        }
        // appendDigit reports the length after appending; the listener hears the full string
        // before input is blocked and before the clear is scheduled.
        int count = passwordText.appendDigit(number);
        if(count==4) {
            passwordListener.onPasswordComplete(passwordText.toString());
            inputEnabled = false;
            passwordText.clearDelayed(new Runnable() {
                @Override
                public void run() {
                    inputEnabled = true;
                }
            });
        }
    }

    @Override
    public void onBackspace() {
        // Not gated by inputEnabled; removes the last dot if there is one and does nothing on an
        // empty entry.
        passwordText.deleteLast();
    }

    public void setThemeColor(int color) {
        textColor = color;
        keyboard.setKeyTextColor(color);
        passwordText.setDotColor(color);
        forgetText.setTextColor(color);
        bottomText.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if(v==forgetText) {
            passwordListener.onForgetClick();
        }
    }

    public void setBottomText(String text) {
        bottomText.setText(text);
    }


    public void setLockPwdListener(PasswordListener listener) {
        this.passwordListener = listener;
        // The listener is asked once, here; if it wants the forget link, the link replaces the
        // bottom text and its clicks reach onClick, otherwise the link gets no click handler.
        if(listener.shouldShowForget()) {
            bottomText.setVisibility(GONE);
            forgetText.setVisibility(VISIBLE);
            forgetText.setOnClickListener(this);
        }
    }

    /** The same as {@link #setLockPwdListener(PasswordListener)}, for a screen written to {@link OnLockPwdListener}. */
    public void setLockPwdListener(final OnLockPwdListener listener) {
        // Each method forwards to its OnLockPwdListener counterpart, so isForgetEnabled is read
        // once, during this call.
        setLockPwdListener(new PasswordListener() {
            @Override
            public boolean shouldShowForget() {
                return listener.isForgetEnabled();
            }

            @Override
            public void onPasswordComplete(String password) {
                listener.onPasswordInput(password);
            }

            @Override
            public void onForgetClick() {
                listener.onForgetPassword();
            }
        });
    }

    public void setTopText(String text) {
        topText.setText(text);
    }

    public interface PasswordListener{

        boolean shouldShowForget();
        void onPasswordComplete(String password);
        void onForgetClick();

    }

    /** The lock screens' listener: the four digits entered, and the forget link (shown when enabled). */
    public interface OnLockPwdListener {

        boolean isForgetEnabled();
        void onPasswordInput(String password);
        void onForgetPassword();

    }

}
