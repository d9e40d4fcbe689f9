/*
 * Draws a fixed-size on/off switch, a rounded track with a round thumb, and drives it from its own
 * touch listener. A short tap toggles the switch. A drag moves the thumb, and on release it snaps
 * to whichever half the thumb is in. The checked flag and thumbX are kept in step by setChecked.
 * The listener is notified only when a user action changes the state, never by setChecked itself.
 */
package com.calnoto.foreign.other.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import util.DensityUtil;

public class SwitchButton extends View implements View.OnTouchListener
{
	/**
	 * While the id is not above zero, changes go to onCheckChanged. Any positive id set through
	 * setTargetId routes them to onTargetCheckChanged with that id.
	 */
	private int targetId = -1;

	private float width;
	private float height;
	private float thumbX;
	private float radius;
    private float centerY;
    private float strokeWidth;
    private float thumbMinX;
    private float thumbMaxX;

	private int   themeColor;
    private Paint paint;
	private RectF bounds;
	private boolean checked = false;
    private long downTime;

	private boolean touchDisabled;

	public SwitchButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
		setOnTouchListener(this);
        // Every switch starts out checked, with its thumb at the right end, and no listener is
        // notified.
        setChecked(true);
	}

	private void toggle()
	{
		// The listener is called before the state flips, so isChecked() still returns the old
		// value inside the callback.
		notifyChangeListener(!checked);
		setChecked(!checked);
	}

	private void init()
	{
        strokeWidth = DensityUtil.dp(1.0F);
        width       = DensityUtil.dp(50.0F);
		height      = DensityUtil.dp(25.0F);

		bounds = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);

		// For example, with a stroke of 1, a width of 50 and a height of 25, the radius is 11.5
		// and the thumb centre travels from 12.5 to 37.5 at centerY 12.5.
		radius = height / 2 - strokeWidth;
        thumbMinX = strokeWidth + radius;
        thumbMaxX = width - strokeWidth - radius;
        centerY   = height / 2;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DensityUtil.dp(2.0F));
	}

	private void notifyChangeListener(boolean isChecked)
	{
		if (changeListener != null)
		{
			if (targetId > 0)
			{
				changeListener.onTargetCheckChanged(targetId, isChecked);
			}
			else
			{
				changeListener.onCheckChanged(isChecked);
			}
		}
	}

	public SwitchListener getChangeListener()
	{
		return changeListener;
	}

	private SwitchListener changeListener;

    public boolean getTouchDiable()
    {
        return touchDisabled;
    }

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas); 

		// bg

        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(bounds, radius, radius, paint);


		// The theme-colour fill is drawn only once the thumb has left its leftmost position. It
		// reaches the thumb's right edge at thumbX + radius - strokeWidth.
		if (thumbX > thumbMinX)
		{
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(themeColor);
            RectF rect = new RectF(strokeWidth, strokeWidth, thumbX - strokeWidth + radius, height - strokeWidth);
            canvas.drawRoundRect(rect, radius, radius, paint);
		}
 
		// thumb
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(thumbX, centerY, radius, paint);


        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbX, centerY, (radius - strokeWidth), paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The size is always the dp-derived width and height, whatever the parent's specs are.
		setMeasuredDimension((int) width, (int) height);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (touchDisabled)
		{
			return false;
		}
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
                // On a press, the thumb jumps to the touch x without being clamped. Only a MOVE
                // clamps it to the track.
                thumbX = event.getX();
                downTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_MOVE:
			    thumbX = event.getX();
				if (thumbX < thumbMinX)
				{
					thumbX = thumbMinX;
					invalidate();
					return true;
				}

				if (thumbX > thumbMaxX)
				{
					thumbX = thumbMaxX;
				}

				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
                // A release or cancel within 100 ms of the press counts as a tap and toggles the
                // switch. Otherwise the thumb's position against half the fixed width decides the
                // final state.
                if (System.currentTimeMillis() - downTime < 100)
                {
                    toggle();
                }
                else if (thumbX < width / 2)
                {
                    if (checked)
                    {
                        // The listener is called only when the drag actually changes the state.
                        // setChecked still runs to snap the thumb to its end.
                        notifyChangeListener(false);
                    }
                    setChecked(false);
                }
                else
                {
                    if (!checked)
                    {
                        notifyChangeListener(true);
                    }
                    setChecked(true);
                }
				break;

			// Any other action just redraws and consumes the event.
			default:
				invalidate();
				return true;
		}

		invalidate();
		return true;
	}

	public void setChangeListener(SwitchListener changeListener)
	{
		this.changeListener = changeListener;
	}

	public void setChecked(boolean isChecked)
	{
		if (!isChecked)
		{
			thumbX = thumbMinX;
		}
		else
		{
			thumbX = thumbMaxX;
		}
		checked = isChecked;

		invalidate();
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setTargetId(int id)
	{
		targetId = id;
	}

	/** The colour the switch is drawn in when on. */
	public int getThemeColor()
	{
		return themeColor;
	}

	public void setThemeColor(int color)
	{
		this.themeColor = color;
		invalidate();
	}

	public void setTouchDisable(boolean disable)
	{
		touchDisabled = disable;
	}

	public interface SwitchListener
	{
		void onCheckChanged(boolean isChecked);
		void onTargetCheckChanged(int targetId, boolean isChecked);
	}
}
