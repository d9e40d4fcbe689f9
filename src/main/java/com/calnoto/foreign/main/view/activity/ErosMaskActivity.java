/*
 * Shows a full-screen sequence of overlay pages, built from MaskDataModel lists in the launching
 * intent, and steps through them on taps. initData picks the pages and shows the first one. Each
 * tap on the root view shows the next page, and a tap after the last page closes the screen with
 * no transition. currentPageIndex is the index of the next page to show.
 */
package com.calnoto.foreign.main.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.base.BaseActivity;

import com.calnoto.foreign.main.model.MaskDataModel;
import com.calnoto.foreign.main.widget.MaskMultipleView;
import com.dravanex.calnoto.R;

import java.util.ArrayList;
import java.util.List;

public class ErosMaskActivity extends BaseActivity implements View.OnClickListener {

    ViewGroup rootView;


    List<MaskDataModel> firstPageData;

    List<MaskDataModel> secondPageData;
    List<List<MaskDataModel>> maskPages;
    int currentPageIndex;
    boolean needErasure;


    /**
     * Replaces any overlay already in rootView with a new MaskMultipleView for datas. A null list
     * shows nothing and leaves currentPageIndex unchanged.
     */
    private void showMaskPage(List<MaskDataModel> datas) {

        if(datas!=null){
            if(rootView.getChildCount()!=0){
                rootView.removeAllViews();
            }
            MaskMultipleView maskView = new MaskMultipleView(this);
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            maskView.setLayoutParams(layoutParams);
            maskView.setMaskModels(datas);
            rootView.addView(maskView, layoutParams);
            currentPageIndex++;
        }

    }


    @Override
    public void initView() {
        super.initView();

        rootView = findViewById(R.id.rootView);
    }

    @Override
    public void onClick(View view) {
        if(maskPages == null || maskPages.size()==0){
            return;
        }
        // Example with two pages: initData shows page 0 and the index becomes 1, the first tap
        // shows page 1 and makes it 2, and the second tap finds 2 equal to the size and finishes.
        if (currentPageIndex < maskPages.size()) {
            showMaskPage(maskPages.get(currentPageIndex));
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }


    @Override
    protected void initData() {

        needErasure=getIntent().getBooleanExtra("key_need_erasure",false);
        ArrayList<MaskDataModel> arrayList = getIntent().getParcelableArrayListExtra("key_mask_datas");
        // Without "key_mask_datas" the screen uses two pages from separate extras, either of which
        // may be null; with it, the whole list is a single page.
        if (arrayList == null) {
            maskPages = new ArrayList<>(2);
            firstPageData = getIntent().getParcelableArrayListExtra("key_first_page_data");
            secondPageData = getIntent().getParcelableArrayListExtra("key_second_page_data");
            maskPages.add(firstPageData);
            maskPages.add(secondPageData);
        } else {
            maskPages = new ArrayList<>();
            maskPages.add(arrayList);
        }
        rootView.setOnClickListener(this);
        showMaskPage(maskPages.get(currentPageIndex));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mask_activity;
    }

    
}
