package com.calnoto.foreign.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.view.View;

import com.calnoto.foreign.main.model.MaskDataModel;
import com.dravanex.calnoto.R;

import java.util.List;

/**
 * Dims the whole view with one translucent layer, leaves holes for the given circle or rectangle
 * areas, then draws each model's icon on top.
 */
public class MaskMultipleView extends View {
    public MaskMultipleView(Context context) {
        super(context);
    }

    List<MaskDataModel> maskModels;

    public MaskMultipleView setMaskModels(List<MaskDataModel> maskModels) {
        this.maskModels = maskModels;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The matching restore at the end of onDraw is skipped when the list is null or empty,
        // because that check returns first.
        canvas.save();
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        if (maskModels == null || maskModels.size() == 0)
            return;

        for (int i = 0; i < maskModels.size(); i++) {
            MaskDataModel maskModel = maskModels.get(i);

            int maskType = maskModel.type;

            // Each shape removes its hole from the clip, so the clip becomes everything outside the
            // hole. Holes from later models combine with the clip already in place.
            if (maskType == MaskDataModel.TYPE_CIRCLE) {
                Path myPath = new Path();   //创建path对象
                myPath.addCircle(maskModel.left + maskModel.radius, maskModel.top + maskModel.radius, maskModel.radius, Path.Direction.CCW);
                canvas.clipPath(myPath, Region.Op.DIFFERENCE);
            } else if (maskType == MaskDataModel.TYPE_RECT) {
                canvas.clipRect(maskModel.left, maskModel.top, maskModel.left + maskModel.width, maskModel.top + maskModel.height, Region.Op.DIFFERENCE);
            }

            // The dim layer is painted only once, after the last model's hole has been removed
            // from the clip, so every hole stays clear.
            if (i == maskModels.size() - 1) {
                paint.setColor(getContext().getResources().getColor(R.color.color_gray_50000000));
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        }

        // Icons are decoded on every draw. iconPosition must hold at least two values, x then y.
        for (MaskDataModel item : maskModels) {
            paint.setColor(getContext().getResources().getColor(R.color.white));
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), item.iconResId);
            canvas.drawBitmap(bitmap, item.iconPosition[0], item.iconPosition[1], paint);
        }
        canvas.restore();
    }
}
