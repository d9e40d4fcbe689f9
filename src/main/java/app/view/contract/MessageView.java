/*
 * View contract that receives either a list of MessageModel or an empty-state call.
 */
package app.view.contract;

import com.calnoto.foreign.user.model.MessageModel;

import java.util.List;

public interface MessageView extends app.base.IView {

    void showMessages(List<MessageModel> messageModels);

    void showEmptyMessages();

}
