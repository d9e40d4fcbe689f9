/*
 * Drives the list on the "mine" screen. Position 0 is a header with settings, question and
 * add-user buttons. Each later position shows one user, wrapped in a swipeable SlideLayout. The
 * user list is only replaced as a whole, and the row of the current session user is tinted with
 * the highlight color. Row taps and confirmed deletions go to the OnUserActionListener, which must
 * be set before any row is tapped or swiped. One SwipeManager is shared by every slider; it tracks
 * open rows and reports delete swipes back to this adapter.
 */
package com.calnoto.foreign.user.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import shared.core.common.data.config.mode.ModeChecker;
import shared.core.common.data.util.text.TextUtil;
import shared.common.core.format.WeightFormatter;
import shared.core.common.ui.widget.slide.SlideLayout;
import shared.core.common.ui.widget.slide.SwipeManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnoto.foreign.base.account.AccountState;
import listener.ItemClickListener;
import com.calnoto.foreign.measure.widget.HexagonView;
import com.calnoto.foreign.other.widget.dialog.BaseDialog;
import com.calnoto.foreign.other.widget.dialog.ConfirmDialog;
import com.calnoto.foreign.other.widget.dialog.ItemListDialog;
import com.calnoto.foreign.system.view.activity.ErosNewSystemActivity;
import com.calnoto.foreign.user.model.UserModel;
import app.user2.UserSession;
import com.calnoto.foreign.user.view.activity.ErosAddRemoteFamilyActivity;
import com.calnoto.foreign.user.view.activity.ErosPrivacyPolicyActivity;
import com.calnoto.foreign.user.view.activity.ErosUserEditActivity;
import com.dravanex.calnoto.R;

import java.util.ArrayList;
import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeManager.OnSlideListener {


    /**
     * The adapter's own list. replaceUsers copies the elements into it, so later changes to the
     * caller's list do not show until replaceUsers is called again.
     */
    private List<UserModel> users = new ArrayList<>();
    OnUserActionListener actionListener;
    Boolean hasSelection = Boolean.valueOf(false);
    private SwipeManager swipeManager = new SwipeManager();
    private ModeChecker modeChecker = new ModeChecker();

    private Context context;
    public final int TYPE_MAIN = 0;
    public final int TYPE_USER = 1;
    private UserModel selectedUser;
    private int highlightColor;

    public SwipeManager getSwipeManager() {
        return this.swipeManager;
    }

    public MineAdapter(Context c, int color) {
        this.context = c;
        this.highlightColor = color;
        // Registers this adapter for delete swipes reported by any slider that uses this manager.
        this.swipeManager.setOnSlideListener(this);
        notifyDataSetChanged();
    }

    public void setHighlightColor(int color) {
        this.highlightColor = color;
        notifyDataSetChanged();
    }

    public MineAdapter setActionListener(OnUserActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public void setSelectedUser(UserModel selectedUser) {
        this.selectedUser = selectedUser;

        notifyDataSetChanged();
    }

    /**
     * Clears the list before adding, so a duplicate call does not double the rows. Passing an
     * empty list makes getItemCount return 0, which hides the header as well.
     */
    public MineAdapter replaceUsers(List<UserModel> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public void onSwipeDelete(final SlideLayout slider, int position) {
        // The tag is the index into users that onBindViewHolder set (adapter position minus one),
        // not the position argument.
        final int deletePosition = ((Integer) slider.getTag()).intValue();
        if (this.users != null && this.users.size() > 0) {
            new ConfirmDialog.Builder().setMessage(this.context.getResources().getString(R.string.HistoryViewController_doDelete)).setContext(slider.getContext()).setButtonClickListener(new BaseDialog.DefaultButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    // The positive button only closes the open sliders. The deletion is handled by
                    // the negative button below.
                    MineAdapter.this.swipeManager.closeAll();
                }

                @Override
                public void onNegativeClick() {
                    // Re-checks the index because the list may have been replaced while the dialog
                    // was open.
                    if (deletePosition < MineAdapter.this.users.size()) {
                        MineAdapter.this.actionListener.onUserDelete((UserModel) MineAdapter.this.users.get(deletePosition));
                    }
                    MineAdapter.this.swipeManager.closeAll();
                }
            }).setCancelable(false).build().show();
        }
    }


    // One header row above the users, none when there are no users
    @Override
    public int getItemCount() {
        if (this.users.size() == 0) {
            return 0;
        }
        return this.users.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // Only user rows are filled here; the header row has nothing that depends on the data.
        if (!(rawHolder instanceof MineMainViewHolder) && (rawHolder instanceof MineUserViewHolder)) {
            MineUserViewHolder holder = (MineUserViewHolder) rawHolder;

            // Positions are shifted by the header row; the first user cannot be swiped away
            holder.slideLayout.setTag(Integer.valueOf(position - 1));
            holder.slideLayout.setItemCanSlide(position > 1);
            // Example: adapter position 3 reads users index 2, the third user.
            final UserModel userModel = (UserModel) this.users.get(position - 1);
            // The row is highlighted only when a session user exists and its id equals this user's
            // id. In every other case the background is removed, so a recycled row does not keep
            // an old tint.
            if (!(userModel == null || UserSession.instance.getCurrentUser() == null || UserSession.instance.getCurrentUser().getId() != userModel.getId())) {
                holder.userLayout.setBackgroundColor(this.highlightColor);
                // Alpha 25 out of 255 leaves the highlight color at about 10% opacity.
                holder.userLayout.getBackground().setAlpha(25);
            } else {
                holder.userLayout.setBackground(null);
            }
            holder.accountNameTv.setText(userModel.getAccountName());
            holder.userAvatarIv.setBorderColor(0);
            userModel.loadAvatar(holder.userAvatarIv);
            // A weight of exactly 0 counts as no measurement and hides the value. 0 and 8 are
            // View.VISIBLE and View.GONE.
            if (userModel.weight != 0.0f) {
                holder.measureWeightTv.setVisibility(0);
                holder.measureWeightTv.setText(WeightFormatter.formatWeight(userModel.weight, this.context));
            } else {
                holder.measureWeightTv.setVisibility(8);
            }
            // The time text is computed once for the check and again for display.
            if (TextUtil.isEmpty(userModel.getMeasureTimeText(this.context))) {
                holder.timeTv.setVisibility(8);
            } else {
                holder.timeTv.setVisibility(0);
                holder.timeTv.setText(userModel.getMeasureTimeText(this.context));
            }
            holder.measureWeightTv.setTextColor(this.highlightColor);
            // The family icon shows only when familyFlag is 1; any other value hides it.
            if (userModel.familyFlag == 1) {
                holder.isFamily.setVisibility(0);
            } else {
                holder.isFamily.setVisibility(8);
            }
        }
    }

    /**
     * Holder for a user row. Its item view must be a SlideLayout, which onCreateViewHolder
     * supplies for the user type.
     */
    public class MineUserViewHolder extends RecyclerView.ViewHolder {

        SlideLayout slideLayout;

        @BindView(R.id.userAvatarIv)
        HexagonView userAvatarIv;

        @BindView(R.id.isFamily)
        ImageView isFamily;         // 是否为家庭账户

        @BindView(R.id.accountNameTv)
        TextView accountNameTv;     // 用户名

        @BindView(R.id.timeTv)
        TextView timeTv;             // 称重时间

        @BindView(R.id.measureWeightTv)
        TextView measureWeightTv;  // 称重数值

        @BindView(R.id.relativeLayout)
        RelativeLayout userLayout;

        public MineUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.slideLayout = (SlideLayout) itemView;
        }
    }

    /**
     * Holder for the header row. Its click handlers are wired by the generated binding class.
     */
    public class MineMainViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.settingIv)
        ImageView settingIv;

        @BindView(R.id.addUserIv)
        ImageView addUserIv;

        @BindView(R.id.questionIv)
        ImageView questionIv;

        public MineMainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.addUserLly})
        public void AddUserOnClick() {
            // Offers a choice between a local and a remote family member when the account is not
            // local or remote mode is on. Otherwise it opens the user editor directly with
            // argument 1.
            if (!AccountState.isLocalAccount() || modeChecker.isRemoteMode()) {
                new ItemListDialog.Builder()
                        .setItems(new String[]{
                                itemView.getContext().getResources().getString(R.string.MyViewController_addLocalFamily),
                                itemView.getContext().getResources().getString(R.string.MyViewController_addRemoteFamily) })
                        .setOnItemClickListener(new ItemClickListener<String>() {
                            @Override
                            public void onItemClick(int position, String item) {
                                // Item 0 is the "add local family" entry, which opens the same
                                // editor as the direct path.
                                if (0 == position)
                                    itemView.getContext().startActivity(ErosUserEditActivity.createIntent(itemView.getContext(), 1));
                                else
                                    itemView.getContext().startActivity(ErosAddRemoteFamilyActivity.createIntent(itemView.getContext()));
                            }
                        }).setContext(itemView.getContext()).build().show();
            }
            else
                itemView.getContext().startActivity(ErosUserEditActivity.createIntent(itemView.getContext(), 1));
        }

        @OnClick({R.id.questionLly})
        public void questionOnClick() {
            // Starts the activity from the adapter's context, not from the row's context.
            MineAdapter.this.context.startActivity(ErosPrivacyPolicyActivity.Companion.createIntent(MineAdapter.this.context, 2));
        }

        @OnClick({R.id.setLly})
        public void settingOnClick() {
            MineAdapter.this.context.startActivity(new Intent(MineAdapter.this.context, ErosNewSystemActivity.class));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MAIN) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.mine_fragment_item, parent, false);
            return new MineMainViewHolder(itemView);
        }
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
        SlideLayout slider = new SlideLayout(parent.getContext());
        slider.setLayoutParams(layoutParams);
        // Inflates with the parent for layout params but does not attach, because the slider hosts
        // the content view.
        slider.setContentView(LayoutInflater.from(this.context).inflate(R.layout.mine_user_member_item_view, parent, false));
        // Every slider reports to the shared SwipeManager, so opening one row can be coordinated
        // with the others.
        slider.setOnSlideListener(this.swipeManager);
        slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in onBindViewHolder already holds the users index, so no header
                // offset is subtracted here.
                MineAdapter.this.actionListener.onUserClick((UserModel) MineAdapter.this.users.get(((Integer) v.getTag()).intValue()));
            }
        });
        return new MineUserViewHolder(slider);
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the value of TYPE_MAIN for the header and TYPE_USER for every other position.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Receiver for row taps and for deletions confirmed in the dialog.
     */
    public interface OnUserActionListener {
        void onUserClick(UserModel userModel);

        void onUserDelete(UserModel userModel);
    }
}
