/*
 * Wraps an inflated layout of ten digit keys and one back key, and turns each click into a call on
 * a KeyListener. A digit click passes the key's own displayed text, so whatever the layout shows
 * on a key is what the listener receives. setKeyListener is expected to have been called before
 * any key is pressed, since onClick calls the listener directly.
 */
package com.calnoto.foreign.other.widget.lookpwdview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravanex.calnoto.R;

public class LockPwdKeyboard extends LinearLayout implements View.OnClickListener {

    private int keyTextColor;
    private TextView[] keys;
    private TextView backKey;
    private KeyListener keyListener;

    public LockPwdKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes this view the parent of the keys, so the lookups
        // in initKeys, which must come after this line, find them among its children.
        LayoutInflater.from(context).inflate(R.layout.system_device_lock_pwd_keyboard,this,true);
        initKeys();
    }

    private void initKeys() {
        // Index i holds the view for key_i; the array is used to attach the shared click handler
        // and to recolour all digit keys together.
        keys = new TextView[10];
        keys[0] = (TextView)super.findViewById(R.id.key_0);
        keys[1] = (TextView)super.findViewById(R.id.key_1);
        keys[2] = (TextView)super.findViewById(R.id.key_2);
        keys[3] = (TextView)super.findViewById(R.id.key_3);
        keys[4] = (TextView)super.findViewById(R.id.key_4);
        keys[5] = (TextView)super.findViewById(R.id.key_5);
        keys[6] = (TextView)super.findViewById(R.id.key_6);
        keys[7] = (TextView)super.findViewById(R.id.key_7);
        keys[8] = (TextView)super.findViewById(R.id.key_8);
        keys[9] = (TextView)super.findViewById(R.id.key_9);
        for(int i=0;i<keys.length;i++) {
            keys[i].setOnClickListener(this);
        }
        backKey = (TextView)super.findViewById(R.id.key_back);
        backKey.setOnClickListener(this);
    }

    public void setKeyTextColor(int color) {
        keyTextColor = color;
        backKey.setTextColor(color);
        for(int i=0;i<keys.length;i++) {
            keys[i].setTextColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        // The back key is recognised by reference; every other view that reaches here is treated
        // as a digit key and cast to TextView.
        if(v==backKey) {
            keyListener.onBackspace();
        }else {
            keyListener.onNumberInput(((TextView)v).getText().toString());
        }
    }

    public void setKeyListener(KeyListener listener) {
        this.keyListener = listener;
    }

    public interface KeyListener{
        void onNumberInput(String number);
        void onBackspace();
    }

}
