/*
 * Builds a bottom tab bar from an inflated layout, registering three to five tabs (measure,
 * optional bracelet, service, user, optional product) into parallel lists whose shared position is
 * the tab index. A click reads the index stored as the container's tag, and switchTab records it,
 * notifies the TabSwitchListener, then repaints every tab through refreshTabs. The selected tab's
 * label takes selectedColor, and its icon is a bitmap recolored from the checked drawable and
 * cached per index in bitmapCache. setSelectedColor empties that cache so the next repaint
 * recolors with the new color. The listener must be set before any switch happens.
 */
package com.calnoto.foreign.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ble3.Logger;

import com.calnoto.foreign.other.image.ImageUtils;
import com.dravanex.calnoto.R;

import config.FeatureFlags;

import listener.TabSwitchListener;

import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MainTabHost extends LinearLayout implements View.OnClickListener {

    /**
     * Index into the parallel lists, not a layout position; it starts at 0, so the measure tab
     * counts as current until another tab is chosen.
     */
    private int curTabIndex;
    private TabSwitchListener tabSwitchListener;
    /**
     * Color int applied directly to the selected label and used to recolor the selected icon; it
     * stays 0 until setSelectedColor runs.
     */
    private int selectedColor;


    /**
     * These five lists grow together in the constructor, so element i of each belongs to the same
     * tab; adding a tab to one list but not the others breaks the indexing in refreshTabs.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();
    private List<ViewGroup> tabContainers = new ArrayList<>();
    private List<Integer> normalIconResIds = new ArrayList<>();
    private List<Integer> checkedIconResIds = new ArrayList<>();

    ImageView measureIcon;
    TextView measureLabel;
    RelativeLayout measureContainer;

    ImageView serviceIcon;
    TextView serviceLabel;
    RelativeLayout serviceContainer;

    ImageView productIcon;
    TextView productLabel;
    RelativeLayout productContainer;

    ImageView userIcon;
    TextView userLabel;
    RelativeLayout userContainer;

    RelativeLayout braceletContainer;
    ImageView braceletIcon;
    TextView braceletLabel;

    /**
     * Badge views shown or hidden by setMineRedDot and setProductRedDot; they are not part of the
     * tab lists.
     */
    ImageView mineRedDot;

    ImageView productRedDot;

    // 选中态图标的着色缓存，与 tabContainers 一一对应
    private Bitmap[] bitmapCache;


    public MainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The background is drawn by hand: a 0.5dp gray strip along the top and a white fill
        // starting 1dp down. getWidth and getHeight resolve to this view's size, since Drawable
        // has no such methods.
        setBackground(new Drawable() {
            Paint paint = new Paint();

            @Override
            public void draw(Canvas canvas) {
                paint.setColor(0xffffffff);
                canvas.drawRect(0, DensityUtil.dpToPx(1), getWidth(), getHeight(), paint);
                paint.setColor(0xffb4b4b4);
                canvas.drawRect(0, 0, getWidth(), DensityUtil.dpToPx(0.5f), paint);
            }

            // Alpha and color filters are ignored and opacity is reported as UNKNOWN, so the
            // drawable always paints its fixed colors.
            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        });
        // Inflating with attach set to true returns this view as the root, so the lookups below
        // search the whole tab tree.
        View view = LayoutInflater.from(context).inflate(R.layout.main_tabhost, this, true);
        setOrientation(HORIZONTAL);
        measureIcon = (ImageView) view.findViewById(R.id.measureIv);
        measureLabel = (TextView) view.findViewById(R.id.measureTv);
        measureContainer = (RelativeLayout) view.findViewById(R.id.measureRly);

        serviceIcon = (ImageView) view.findViewById(R.id.serviceIv);
        serviceLabel = (TextView) view.findViewById(R.id.serviceTv);
        serviceContainer = (RelativeLayout) view.findViewById(R.id.serviceRly);

        productIcon = (ImageView) view.findViewById(R.id.productIv);
        productLabel = (TextView) view.findViewById(R.id.productTv);
        productContainer = (RelativeLayout) view.findViewById(R.id.productRly);

        userIcon = (ImageView) view.findViewById(R.id.userIv);
        userLabel = (TextView) view.findViewById(R.id.userTv);
        userContainer = (RelativeLayout) view.findViewById(R.id.userRly);

        braceletContainer = view.findViewById(R.id.braceletRly);
        braceletIcon = view.findViewById(R.id.braceletIv);
        braceletLabel = view.findViewById(R.id.braceletTv);
        mineRedDot = view.findViewById(R.id.mineRedDot);
        productRedDot = view.findViewById(R.id.productRedDot);

        imageViews.add(measureIcon);
        textViews.add(measureLabel);
        tabContainers.add(measureContainer);

        normalIconResIds.add(R.drawable.tab_measure);
        checkedIconResIds.add(R.drawable.tab_measure_checked);

        // Optional tabs sit in the middle of the sequence, so later indices shift: with the
        // bracelet tab, service is index 2 and user 3; without it, service is 1 and user 2.
        // Disabled tabs are hidden with GONE and never enter the lists.
        if (FeatureFlags.isBraceletEnabled()) {
            imageViews.add(braceletIcon);
            textViews.add(braceletLabel);
            tabContainers.add(braceletContainer);
            normalIconResIds.add(R.drawable.tab_bracelet);
            checkedIconResIds.add(R.drawable.tab_bracelet_check);
        }else {
            braceletContainer.setVisibility(GONE);
        }

        imageViews.add(serviceIcon);
        textViews.add(serviceLabel);
        tabContainers.add(serviceContainer);

        normalIconResIds.add(R.drawable.tab_chart);
        checkedIconResIds.add(R.drawable.tab_chart_checked);

        imageViews.add(userIcon);
        textViews.add(userLabel);
        tabContainers.add(userContainer);

        normalIconResIds.add(R.drawable.tab_user);
        checkedIconResIds.add(R.drawable.tab_user_checked);


        // Any nonzero product flag adds the product tab as the last index.
        if (0 != FeatureFlags.getProductTabFlag()) {
            imageViews.add(productIcon);
            textViews.add(productLabel);
            tabContainers.add(productContainer);
            normalIconResIds.add(R.drawable.tab_product);
            checkedIconResIds.add(R.drawable.tab_product_checked);
        } else {
            productContainer.setVisibility(GONE);
        }


        // Each container carries its list index as a tag, and onClick casts that tag back to int,
        // so only views tagged this way should use this view as their click listener.
        for (int i = 0; i < tabContainers.size(); i++) {
            tabContainers.get(i).setTag(i);
            tabContainers.get(i).setOnClickListener(this);
        }

        // Sized after all optional tabs are added, one slot per tab; every slot stays null until
        // that tab is first drawn as selected.
        bitmapCache = new Bitmap[tabContainers.size()];
    }

    /**
     * Frees each cached recolored icon and empties its slot, so refreshTabs rebuilds it on next
     * use.
     */
    private void recycleBitmaps() {
        for (int i = 0; i < bitmapCache.length; i++) {
            if (bitmapCache[i] != null) {
                bitmapCache[i].recycle();
                bitmapCache[i] = null;
            }
        }
    }

    /**
     * Walks every tab: unselected ones get tab_font_color and their normal drawable, the selected
     * one gets selectedColor and a recolored checked icon, decoded and recolored only when its
     * cache slot is empty.
     */
    private void refreshTabs() {
        for (int i = 0; i < imageViews.size(); i++) {
            if (i != curTabIndex) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.tab_font_color));
                imageViews.get(i).setImageResource(normalIconResIds.get(i));
            } else {
                textViews.get(i).setTextColor(selectedColor);
                if (bitmapCache[i] == null) {
                    Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), checkedIconResIds.get(i));
                    Bitmap bitmap = ImageUtils.replaceColorPixExceptWhite(srcBitmap, selectedColor);
                    bitmapCache[i] = bitmap;
                }
                imageViews.get(i).setImageBitmap(bitmapCache[i]);
            }
        }
    }


    /**
     * curTabIndex is updated before the listener runs, so a listener calling getCurTabIndex sees
     * the new index, and the icons repaint afterwards. The listener is called with no null check.
     */
    private void switchTab(int index) {
        Logger.logDebug("MainTabHost", "onClickTab--curTabIndex:" + curTabIndex);
        curTabIndex = index;
        tabSwitchListener.onTabSwitched(index);
        refreshTabs();
    }

    /**
     * Reloads all five labels from resources, hidden tabs included, so the text follows the
     * current locale.
     */
    public void refreshTabTexts() {
        measureLabel.setText(getResources().getString(R.string.TabBar_measuring));
        braceletLabel.setText(getResources().getString(R.string.TabBar_wristband));
        serviceLabel.setText(getResources().getString(R.string.TabBar_charts));
        userLabel.setText(getResources().getString(R.string.TabBar_profile));
        productLabel.setText(getResources().getString(R.string.tabbar_product));
    }

    /**
     * Same as {@link #refreshTabTexts()}: the main screen reloads the labels after a language
     * change.
     */
    public void refreshTabLabels() {
        refreshTabTexts();
    }

    /**
     * Emptying the cache before repainting is what lets the new color reach the selected icon;
     * otherwise the old bitmap would be reused.
     */
    public void setSelectedColor(int colorId) {
        selectedColor = colorId;
        recycleBitmaps();
        refreshTabs();
    }

    public MainTabHost setTabSwitchListener(TabSwitchListener tabSwitchListener) {
        this.tabSwitchListener = tabSwitchListener;
        return this;
    }

    public int getCurTabIndex() {
        return curTabIndex;
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already current does nothing.
        int index = (int) v.getTag();
        if (index != curTabIndex) {
            switchTab(index);
        }
    }

    /**
     * Unlike a click, this switches even when position equals the current index, so the listener
     * fires and the tabs repaint again; an index outside the lists leaves every tab drawn as
     * unselected.
     */
    public void setCurrentTab(int position) {
        switchTab(position);
    }

    public void setMineRedDot(boolean mineRedDot) {
        this.mineRedDot.setVisibility(mineRedDot ? VISIBLE : GONE);
    }

    public void setProductRedDot(boolean productRedDot) {
        this.productRedDot.setVisibility(productRedDot ? VISIBLE : GONE);
    }
}
