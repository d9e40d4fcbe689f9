/*
 * View contract that shows a list of feedback entries, or an empty state when there are none.
 */
package app.model;

import com.calnoto.foreign.system.model.FeedBackModel;

import app.view.contract.BaseView;

import java.util.List;

public interface FeedbackView extends BaseView {

    /**
     * Show feedback list.
     */
    void showFeedbackList(List<FeedBackModel> feedbackModels);
    void showEmptyState();
}
