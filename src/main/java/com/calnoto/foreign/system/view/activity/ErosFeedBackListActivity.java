/*
 * Shows the user's feedback records in a vertical list and opens a detail screen for a tapped
 * record. initData creates FeedbackPresenter2, registers this activity as its FeedbackView and
 * asks it to load the list with a null argument. The presenter answers through showFeedbackList,
 * which hands the models to the adapter.
 */
package com.calnoto.foreign.system.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.language.FeedBackAdapter;
import app.model.FeedbackView;
import app.settings.FeedbackPresenter2;
import com.calnoto.foreign.system.model.FeedBackModel;
import com.calnoto.foreign.user.view.activity.ErosFeedbackDetailActivity;
import com.dravanex.calnoto.R;

import listener.ItemClickListener;

import java.util.List;

import util.DensityUtil;

import app.decoration.SpaceDecoration;

public class ErosFeedBackListActivity extends BaseActivity implements FeedbackView {


    RecyclerView recyclerView;
    FeedBackAdapter feedBackAdapter;
    FeedbackPresenter2 feedBackPresenter;

    @Override
    protected void initTitleBar() {
        getTitleBar().setCaption(getString(R.string.feedback_record),0).applyThemeColor(0xffffffff);
        getTitleBar().setBackgroundColor(getThemeColor());
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_back_list_activity;
    }

    @Override
    public void showFeedbackList(List<FeedBackModel> feedbackModels) {
        feedBackAdapter.setData(feedbackModels);
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    protected void initData() {
        feedBackPresenter = new FeedbackPresenter2();
        feedBackPresenter.setView(this);
        feedBackPresenter.loadFeedbackList(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Eight density-independent pixels, converted to pixels for this screen, go between rows.
        recyclerView.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(8)));
        feedBackAdapter = new FeedBackAdapter(this);
        recyclerView.setAdapter(feedBackAdapter);
        feedBackAdapter.setOnItemClickListener(new ItemClickListener<FeedBackModel>() {
            @Override
            public void onItemClick(int index, FeedBackModel feedBackModel) {
                // The tapped model itself, not its index, is handed to the detail screen's intent
                // factory.
                startActivity(ErosFeedbackDetailActivity.Companion3.newIntent(ErosFeedBackListActivity.this,feedBackModel));
            }
        });
    }
}
