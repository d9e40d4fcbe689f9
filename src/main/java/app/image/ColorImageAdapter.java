/*
 * RecyclerView adapter that shows one ImageView per drawable resource id. Each bind decodes the
 * resource, makes a recoloured copy with ImageUtils.replaceColorPixExceptWhite using replaceColor,
 * and shows that copy only at selectedIndex. A click reads the position stored in the view's tag,
 * saves it in selectedIndex and passes it to selectionListener. The adapter does not rebind on its
 * own, so callers use notifyDataChanged to move the highlight.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.other.image.ImageUtils;

public class ColorImageAdapter extends RecyclerView.Adapter<ColorImageAdapter.ImageViewHolder> {

    int[] imageResIds;
    /**
     * Index of the item drawn recoloured; it starts at 0, so the first item is highlighted before
     * any click.
     */
    int selectedIndex = 0;

    int replaceColor;

    public interface OnImageSelectedListener {
        void onImageSelected(int index);
    }

    OnImageSelectedListener selectionListener;

    public ColorImageAdapter(int[] imageResIds) {
        super();
        this.imageResIds = imageResIds;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(parent.getContext());
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageViewHolder holder = new ImageViewHolder(iv);
        return holder;
    }

    @Override
    public int getItemCount() {
        return imageResIds.length;
    }

    /** Redraws every icon, e.g. after the selection moved. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public ColorImageAdapter setSelectionListener(OnImageSelectedListener listener) {
        this.selectionListener = listener;
        return this;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // The resource is decoded again on every bind, and both bitmaps are built even though only
        // one of them is shown.
        Bitmap bmp = BitmapFactory.decodeResource(holder.imageView.getResources(), imageResIds[position]);

        Bitmap coloredBmp = ImageUtils.replaceColorPixExceptWhite(bmp, this.replaceColor);

        // The selected item shows the recoloured bitmap
        holder.imageView.setImageBitmap(selectedIndex == position ? coloredBmp : bmp);
        // The tag carries the bound position so the click listener in ImageViewHolder can read it;
        // it is rewritten on each bind because holders are reused for other positions.
        holder.imageView.setTag(position);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only selectedIndex changes here; redrawing is left to the listener or caller
                    // through notifyDataChanged.
                    selectedIndex = (Integer) view.getTag();
                    selectionListener.onImageSelected(selectedIndex);
                }
            });
        }

    }

}
