/*
 * Replaces NumberPicker's wheel drawing with its own. Every onDraw first copies the picker's
 * private state into fields via reflection: paint, row height, scroll offset, visible indices,
 * label cache and divider edges. It then hides the built-in EditText and paints the rows itself,
 * with the middle row larger and bold. Callers can shift the rows sideways with setAlignment, and
 * can add a unit label beside the selected row with setIsCanvasUnit and setUnitString. The label's
 * height is fixed from the scroll offset captured on the first draw after setFirstMeasure(true).
 * Any EditText child added through addView gets a fixed size, color and bold typeface.
 */
package com.calnoto.foreign.measure.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dravanex.calnoto.R;

import java.lang.reflect.Field;

public class CustomUnitNumberPicker extends NumberPicker {

    /**
     * left and right are refreshed by getMyValue on every draw, and their difference gives the
     * width used to centre the rows.
     */
    private int left;
    private int right;
    private int bottom;
    private int currentScrollOffset;
    private int selectorElementHeight;
    private int[] selectorIndices;
    private SparseArray<String> indexStrings;
    private Paint selectorPaint;
    private EditText inputText;
    private boolean hasSelectorWheel;
    private boolean hideWheelUntilFocused;
    private int alignMode;
    private boolean isCanvasUnit = false;
    private int bottomSelectionDividerBottom;
    private int topSelectionDividerTop;
    private Drawable selectionDivider;
    private boolean alignEnabled = false;
    /**
     * Scroll offset captured once while firstMeasure is set, so the unit label stays at a fixed
     * height while the rows scroll.
     */
    private int baseY;
    private String unitString;
    private boolean firstMeasure = false;
    /**
     * In dp and converted in onDraw, so at density 2.75 it becomes 10 * 2.75 + 0.5 = 28 px.
     */
    private float alignOffset = 10;
    private Context context;
    /**
     * Receiver passed to Field.get, so the reflected NumberPicker fields are read from this
     * instance.
     */
    NumberPicker picker = this;
    private int scrollState;

    public int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so positive results round to the nearest pixel; for example,
        // 25 dp at density 1.5 gives 37.5 + 0.5 = 38 px. It needs the context stored by the
        // constructor.
        return (int) (dp * density + 0.5f);
    }

    public CustomUnitNumberPicker(Context context) {
        super(context);
        // Stored for the resource and density lookups in dpToPx and onDraw; this is the only
        // constructor and it takes just a Context.
        this.context = context;
    }

    private void styleEditText(View child) {
        if (child instanceof EditText) {
            EditText et = (EditText) child;
            et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            et.setTextColor(Color.parseColor("#2a2e31"));
            et.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * These three overrides restyle any EditText right after it is attached, whichever addView
     * overload is used.
     */
    @Override public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

    //设置刻度线偏移方式
    public void setAlignment(boolean enabled, int align) {
        // Only modes 1001 and 1002 move the rows; with alignment enabled and any other mode, x
        // stays at the centre.
        alignEnabled = enabled;
        alignMode = align;
    }

    private void drawUnit(Canvas canvas, Rect bounds, float x, String unit) {
        selectorPaint.getTextBounds(unit, 0, unit.length(), bounds);
        // The unit starts 25 dp right of the row x. With baseY -40 and a 60-px row it sits at -40
        // + 60 + 60 * 2 / 3 = 60, two thirds down the second row.
        x += dpToPx(25);
        canvas.drawText(unit, x, baseY + selectorElementHeight + selectorElementHeight * 2 / 3,
            selectorPaint);
    }

    @Override protected void onDraw(Canvas canvas) {
        Rect bounds = null;
        // Reflected state is re-read every frame because the scroll offset and the visible indices
        // change while the wheel moves.
        getMyValue();

        if (!hasSelectorWheel) {
            // The stock drawing is used when there is no selector wheel, and also when
            // mHasSelectorWheel was not found and hasSelectorWheel kept its false default.
            super.onDraw(canvas);
            return;
        }

        // The built-in text field is hidden so that only the rows painted below show the value.
        inputText.setVisibility(View.GONE);

        boolean showSelectorWheel = hideWheelUntilFocused ? hasFocus() : true;
        // right - left is divided as an int before the float conversion, so a 201-px width gives x
        // = 100.
        float x = (right - left) / 2;
        // Rows start at the picker's scroll offset and move down one element height each, so the
        // labels follow the scroll.
        float y = currentScrollOffset;

        //遍历刻度
        for (int i = 0; i < selectorIndices.length; i++) {
            int selectorIndex = selectorIndices[i];
            String scrollSelectorIndex = indexStrings.get(selectorIndex);
            bounds = new Rect();

            // Only the first draw after setFirstMeasure(true) captures baseY; later frames keep
            // that value.
            if (firstMeasure) {
                baseY = currentScrollOffset;
                firstMeasure = false;
            }
            // Index 1 is treated as the selected middle row and gets the larger bold style, while
            // the other rows get the smaller regular style.
            if (i != 1) {//绘制周围的刻度
                selectorPaint.setColor(context.getResources().getColor(R.color.color4));
                selectorPaint.setTextSize(
                    context.getResources().getDimension(R.dimen.font_size14));
                selectorPaint.setTypeface(Typeface.DEFAULT);
            } else {//绘制中间的刻度
                selectorPaint.setColor(context.getResources().getColor(R.color.color1));
                selectorPaint.setTextSize(
                    context.getResources().getDimension(R.dimen.font_size18));
                selectorPaint.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // 1001: 向右偏移, 1002: 向左偏移
            if (alignEnabled) {
                if (alignMode == 1001) {
                    x = (right - left) / 2 + dpToPx(alignOffset);
                } else if (alignMode == 1002) {
                    x = (right - left) / 2 - dpToPx(alignOffset);
                }
            }

            // The middle row is always drawn. The other rows are drawn only when the wheel is
            // shown, which with hideWheelUntilFocused means only while the picker has focus.
            if (showSelectorWheel && i != 1) {
                selectorPaint.getTextBounds(scrollSelectorIndex, 0, scrollSelectorIndex.length(),
                    bounds);
                canvas.drawText(scrollSelectorIndex, x, y, selectorPaint);
            } else if (i == 1) {
                selectorPaint.getTextBounds(scrollSelectorIndex, 0, scrollSelectorIndex.length(),
                    bounds);
                canvas.drawText(scrollSelectorIndex, x, y, selectorPaint);
            }
            y += selectorElementHeight;
        }

        //绘制单位
        if (isCanvasUnit) {
            // The unit uses the x of the last row, including any alignment offset, and the
            // selected-row style.
            selectorPaint.setColor(context.getResources().getColor(R.color.color1));
            selectorPaint.setTextSize(context.getResources().getDimension(R.dimen.font_size18));
            selectorPaint.setTypeface(Typeface.DEFAULT_BOLD);
            drawUnit(canvas, bounds, x, unitString);
        }

        //绘制分割线
        if (showSelectorWheel && selectionDivider != null) {
            selectionDivider = new ColorDrawable(Color.parseColor("#a0c4c4c4"));
            int topOfTopDivider = topSelectionDividerTop;

            selectionDivider.setBounds(0, topOfTopDivider, right, topOfTopDivider + 2);
            selectionDivider.draw(canvas);

            int bottomOfBottomDivider = bottomSelectionDividerBottom;
            selectionDivider.setBounds(0, bottomOfBottomDivider - 2, right, bottomOfBottomDivider);
            selectionDivider.draw(canvas);
        }
    }

    //通过反射获取值
    private void getMyValue() {
        //获取刻度的左边和右边,下边；用来绘制单位以及刻度
        left = super.getLeft();
        right = super.getRight();
        bottom = super.getBottom();

        //获取刻度的画笔
        Field[] fields = NumberPicker.class.getDeclaredFields();
        // One array of NumberPicker's declared fields serves every lookup. Each loop below makes
        // fields accessible until it meets its name, then stops at the first match.
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals("mSelectorWheelPaint")) {
                try {
                    // If access fails, the stack trace is printed and the field keeps its previous
                    // value. The same happens when no field has the name, which on the first frame
                    // leaves the Java default.
                    selectorPaint = (Paint) field.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        //获取每个刻度的高度，用来计算每个刻度的Y坐标
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals("mSelectorElementHeight")) {
                try {
                    selectorElementHeight = (int) field.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        //获取第一个刻度的Y坐标,用来计算每个刻度的Y坐标
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals("mCurrentScrollOffset")) {
                try {
                    currentScrollOffset = (int) field.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        //获取输入框
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals("mInputText")) {
                try {
                    inputText = (EditText) field.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        //获取刻度的缓存
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals("mSelectorIndexToStringCache")) {
                try {
                    // Unchecked cast: the cache is read as a map from selector indices to the
                    // label strings drawn in onDraw.
                    indexStrings = (SparseArray<String>) field.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        //获取刻度的索引
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals("mSelectorIndices")) {
                try {
                    selectorIndices = (int[]) field.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        //获取是否有刻度
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals("mHasSelectorWheel")) {
                try {
                    hasSelectorWheel = (boolean) field.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        //获取是否在获得焦点前隐藏刻度
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals("mHideWheelUntilFocused")) {
                try {
                    hideWheelUntilFocused = (boolean) field.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        //获取当前的状态
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals("mScrollState")) {
                try {
                    scrollState = (int) field.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        //获取上部选择框的顶部
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals("mTopSelectionDividerTop")) {
                try {
                    topSelectionDividerTop = (int) field.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        //获取下部选择框的底部
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals("mBottomSelectionDividerBottom")) {
                try {
                    bottomSelectionDividerBottom = (int) field.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        //获取分割线
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals("mSelectionDivider")) {
                try {
                    // A null result makes onDraw skip the dividers.
                    selectionDivider = (Drawable) field.get(picker);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Arms a one-time capture of baseY on the next draw.
     */
    public void setFirstMeasure(boolean isFirst) {
        firstMeasure = isFirst;
    }

    public void setIsCanvasUnit(boolean isCanvasUnit) {
        // When this is true, onDraw draws unitString beside the selected row, so the unit string
        // must be set first or unit.length() throws NullPointerException.
        this.isCanvasUnit = isCanvasUnit;
    }

    public void setUnitString(String unitString) {
        this.unitString = unitString;
    }
}
