/*
 * Holds up to four entered characters and draws them as a row of four slots: a grey circle at each
 * slot and a filled dot over each slot already entered. appendDigit and deleteLast change the
 * buffer and redraw, clearDelayed empties it after 300 ms and then runs a callback, and toString
 * exposes the entered text.
 */
package com.calnoto.foreign.other.widget.lookpwdview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dravanex.calnoto.R;

public class LockPwdTextView extends View {

    private StringBuffer password = new StringBuffer(4);
    private Paint dotPaint;
    private Paint backgroundPaint;
    private int dotColor;

    public LockPwdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint = new Paint();
        backgroundPaint = new Paint();
        backgroundPaint.setColor(context.getResources().getColor(R.color.color_gray_f4f4f4));
    }


    public void deleteLast() {
        if(password.length()==0) {
            return;
        }
        password.deleteCharAt(password.length()-1);
        invalidate();
    }

    public void setDotColor(int color) {
        dotColor = color;
        dotPaint.setColor(color);
    }

    /**
     * Returns the length after the call; once four characters are held, further digits are ignored
     * and 4 is returned again, which is how the caller detects completion.
     */
    public int appendDigit(String digit) {
        if(password.length()<4) {
            password.append(digit);
            invalidate();
        }
        return password.length();
    }

    /**
     * The Handler binds to the calling thread's looper, so this is called from the UI thread;
     * after 300 ms the buffer is replaced, the view redrawn and the callback run, in that order.
     */
    public void clearDelayed(final Runnable callback) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                password = new StringBuffer(4);
                invalidate();
                callback.run();
            }
        },300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a width of 660 px, r = 220 / 11 = 20, so slot centres are x = 132, 264, 396, 528 at
        // y = 60, background circles have radius 30 + 25 = 55 and dots radius 20.
        int r = (getWidth() / 3)/11;
        int max = getWidth()/22;
        for (int i = 0;i < 4;i++) {
            canvas.drawCircle(getWidth()*(i+1)/5,3*r,max + 25,backgroundPaint);
        }
        for( int i=0;i<password.length();i++) {
            canvas.drawCircle(getWidth()*(i+1)/5,3*r,r,dotPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public String toString() {
        return password.toString();
    }
}
