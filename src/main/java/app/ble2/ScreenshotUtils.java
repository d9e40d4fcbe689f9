/*
 * Turns views into bitmaps and shares them as images. captureView draws a view at its current size
 * into a new bitmap, and shareRecyclerView and saveRecyclerViewImage both start from it. The first
 * hands the bitmap to ImageSaver. The second writes it as a PNG to a temporary path and passes
 * that path to shareImageFile, which offers it through a system chooser. captureHeight instead
 * rebinds every adapter item off screen to add up the full content height.
 */
package app.ble2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.LruCache;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.other.image.PhotoHandler;
import com.dravanex.calnoto.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ble3.Logger;
import media.ImageSaver;
import message.MessageUtils;

public class ScreenshotUtils {
    public static Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            // A view not yet laid out has width or height 0, and createBitmap then throws; the
            // catch logs it and the method returns null, which both callers check. At 4 bytes per
            // pixel a 1080 by 1920 view takes about 8.3 MB.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception e) {
            Logger.logDebug("dev", e.getMessage());
        }
        return bitmap;
    }

    /**
     * 逐项测量RecyclerView的所有条目，返回内容总高度
     */
    public static int captureHeight(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        int returnHeight = 0;
        if (adapter == null) {
            return 0;
        } else {
            final int itemCount = adapter.getItemCount();
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 8;
            final LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < itemCount; i++) {
                // Each item gets a fresh holder from the adapter rather than the list's own
                // children, so items scrolled off screen are measured too.
                final RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
                adapter.bindViewHolder(viewHolder, i);
                // Width is fixed to the list's current width and height is left unbounded, so the
                // list must already be laid out; for items measuring 120, 80 and 200 pixels the
                // result is 400.
                viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                viewHolder.itemView.layout(0, 0, viewHolder.itemView.getMeasuredWidth(), viewHolder.itemView.getMeasuredHeight());
                viewHolder.itemView.setDrawingCacheEnabled(true);
                viewHolder.itemView.buildDrawingCache();
                Bitmap drawingCache = viewHolder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                returnHeight += viewHolder.itemView.getMeasuredHeight();
            }
        }

        return returnHeight;

    }

    public static void shareImageFile(Context context, String imagePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File image = new File(imagePath);
        shareIntent.setType("image/jpg");
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, context.getPackageName() + ".provider", image));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.share));
        shareIntent.putExtra(Intent.EXTRA_TITLE, context.getResources().getString(R.string.app_name));
        Intent chooser = Intent.createChooser(shareIntent,
                context.getResources().getString(R.string.app_name) + context.getResources().getString(R.string.share));
        // Starting an activity from a context that is not an Activity requires a new task, and the
        // context passed in may be of any kind.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * 生成recycleView图片 并保存到本地
     */
    public static void shareRecyclerView(Context mContext, RecyclerView recycleView) {
        // draw() renders only what the list shows at its current size, not the items scrolled off
        // screen.
        Bitmap bitmap = captureView(recycleView);
        if (bitmap == null) {
            MessageUtils.showMessage(mContext, mContext.getResources().getString(R.string.saveFail));
            return;
        }
        ImageSaver.saveBitmap(mContext, bitmap);
    }

    public static void saveRecyclerViewImage(Context mContext, RecyclerView recycleView) {
        Bitmap bitmap = captureView(recycleView);
        if (bitmap == null) {
            MessageUtils.showMessage(mContext, mContext.getResources().getString(R.string.AddNewUserViewController_failToSend));
            return;
        }
        FileOutputStream fileOutputStream = null;
        String path = PhotoHandler.generateTempImagePath(mContext);
        try {
            // If the file cannot be opened the stream stays null, so writing is skipped, but the
            // path is still logged and shared.
            fileOutputStream = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fileOutputStream != null) {
            try {
                // Android ignores the quality argument for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
            }
        }
        Logger.logError("dev", "生成了RecyclerView图片的路径: " + path);
        shareImageFile(mContext, path);
    }
}
