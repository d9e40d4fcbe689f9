/*
 * Backs a RecyclerView of family users shown below a header row that holds the search box, the
 * sort toggle and shortcuts to settings, the privacy policy and adding users. Position 0 is always
 * the header, so user rows sit one position after their list index, and an empty list shows one
 * placeholder row at position 1. Searching and toggling the sort both go through filterUsers,
 * which reloads users from ConnectionChecker, maps them with UserMapper, filters them by name and
 * passes them to setUsers. When time sorting is off, setUsers also sorts the users by first letter
 * and flags the first row of each letter group. The WaveSideBarView passed in is shown only in
 * alphabetical mode and uses getPositionForLetter to jump to a group, while swipe-to-delete asks
 * for confirmation and reports the user to the UserActionListener.
 */
package app.choice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.measure.widget.HexagonView;
import com.calnoto.foreign.other.widget.itemview.SwipeItemHelper;
import com.calnoto.foreign.other.widget.itemview.SwipeItemView;
import com.calnoto.foreign.product.view.widget.WaveSideBarView;
import com.calnoto.foreign.system.view.activity.ErosNewSystemActivity;
import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.user.view.activity.ErosAddRemoteFamilyActivity;
import com.calnoto.foreign.user.view.activity.ErosPrivacyPolicyActivity;
import com.calnoto.foreign.user.view.activity.ErosUserEditActivity;
import com.dravanex.calnoto.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import config.FamilyConfig;
import app.units.IndicatorValueFormatter;
import listener.ItemClickListener;
import app.user.mapper.UserMapper;
import prefs.DefaultPreferences;
import app.user2.UserSession;
import connection.ConnectionChecker;
import toast.ToastUtils;
import ui.dialog.DfuDialog;
import ui.dialog.SelectListDialog;
import ui.dialog.TextDialog;
import util.StringHelper;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeItemHelper.SwipeListener {

    /**
     * Rows on screen, cleared and refilled in place by setUsers; list index i is drawn at adapter
     * position i + 1.
     */
    private List<UserModel> users = new ArrayList<>();
    private Context context;
    private int highlightColor;
    private UserModel currentUser;
    UserActionListener listener;
    Boolean lastSearchState = false;
    /**
     * Set by the header's text watcher while the query is non-empty; while true, bound rows hide
     * their letter headers.
     */
    Boolean searching = false;
    /**
     * Shared slide listener for every swipe row; this adapter is its SwipeListener, so delete
     * requests arrive in confirmDelete.
     */
    private SwipeItemHelper swipeHelper = new SwipeItemHelper();
    /**
     * Source of raw user data for filterUsers, and of the remote-family check in
     * showAddUserDialog.
     */
    private ConnectionChecker userStore = new ConnectionChecker();
    private UserMapper userTransformer = new UserMapper();
    private WaveSideBarView sideBar;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public final int TYPE_HEADER = 0;
    public final int TYPE_ITEM = 1;
    public final int TYPE_EMPTY = 2;

    /**
     * Registers this adapter as the swipe listener. The list starts empty, so until setUsers runs,
     * getItemCount reports 2 rows: the header and the placeholder.
     */
    public UserListAdapter(Context context,
                           int highlightColor,
                           WaveSideBarView sideBar){
        this.context = context;
        this.highlightColor = highlightColor;
        this.sideBar = sideBar;
        swipeHelper.setSwipeListener(this);
        notifyDataSetChanged();
    }

    /**
     * The tag is the list index stored in onBindViewHolder (position - 1), so it indexes users
     * without further offset. The listener is not null-checked, so setListener must run before
     * rows can be tapped.
     */
    private void handleItemClick(View view) {
        int i = (int) view.getTag();
        listener.onUserSelected(this.users.get(i));
    }

    /**
     * Case-insensitive substring match on userName first, then on nickName; a null field is
     * skipped. Example: key "an" matches userName "Anna", and also a user with null userName and
     * nickName "Dan".
     */
    private static boolean matchesQuery(String key, UserModel viewData) {
        if (viewData.userName != null)
            if (viewData.userName.toLowerCase().contains(key.toLowerCase())) {
                return true;
            }
        if (viewData.nickName != null)
            return viewData.nickName.toLowerCase().contains(key.toLowerCase());
        return false;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void filterUsers(String str) {
        // Filtering always starts from the full stored set rather than the rows on screen, so
        // deleting characters from the query widens the results again.
        List<UserModel> stream = userTransformer.toModels(userStore.getUsers(FamilyConfig.isLocalFamilyEnabled()));
        // A null or empty query keeps every user.
        if (!TextUtils.isEmpty(str)) stream = stream.stream().filter(obj -> matchesQuery(str, obj)).collect(Collectors.toList());
        setUsers(stream);
    }

    /**
     * With keepOrder false the list comes back untouched. Otherwise it is sorted in place, and the
     * selected flag is reused to mark the first user of each letter group, which is what draws a
     * letter header.
     */
    private List<UserModel> sortUsers(boolean keepOrder, List<UserModel> users) {
        if (keepOrder) {
            users.sort(new Comparator<UserModel>() {
                // Uppercased first character if it is an ASCII letter, otherwise "#", also for an
                // empty name. Example: "bob" gives "B", "3x" gives "#".
                private String getSortLetter(String name) {
                    if (name.isEmpty()) {
                        return "#";
                    }
                    char firstChar = name.charAt(0);
                    // 只对真正的字母进行排序和字母标识
                    if (isLetter(firstChar)) {
                        return String.valueOf(Character.toUpperCase(firstChar));
                    }
                    // 数字、符号、中文等统一归为 #
                    return "#";
                }

                // Only the group letters are compared, never the rest of the name, so users
                // sharing a first letter are not ordered among themselves.
                @Override
                public int compare(UserModel o1, UserModel o2) {
                    // 获取名字并处理空值和前后空格
                    String name1 = o1.getDisplayName() != null ? o1.getDisplayName().trim() : "";
                    String name2 = o2.getDisplayName() != null ? o2.getDisplayName().trim() : "";

                    // 获取排序字符
                    String letter1 = getSortLetter(name1);
                    String letter2 = getSortLetter(name2);

                    // 类型为 0 的用户放在最前面
                    if (o1.userType == 0) return -1;
                    if (o2.userType == 0) return 1;

                    // 处理 # 开头的排序规则
                    if (letter1.equals("#") && !letter2.equals("#")) return 1;
                    if (!letter1.equals("#") && letter2.equals("#")) return -1;

                    // 其他情况按字母排序
                    return letter1.compareTo(letter2);
                }
            });
            // Second pass over the sorted list, using the same letter rule as the comparator.
            // Type-0 users are never flagged and do not change lastLetter. Example: [type-0 "Ann",
            // "Amy", "Al", "Bo"] flags "Amy" and "Bo" only.
            String lastLetter = null;
            for (UserModel model : users) {
                String letter;
                String name = model.getDisplayName();
                if (name == null || name.trim().isEmpty()) {
                    letter = "#";
                } else {
                    char firstChar = name.trim().charAt(0);
                    // 只有字母显示首字母，其他的用 # 标识
                    if (isLetter(firstChar)) {
                        letter = String.valueOf(Character.toUpperCase(firstChar));
                    } else {
                        letter = "#";
                    }
                }
                if (!letter.equals(lastLetter) && model.userType != 0) {
                    model.setSelected(true);
                    lastLetter = letter;
                } else model.setSelected(false);
            }

        }

        return users;
    }

    /**
     * Takes a list index, not an adapter position, and returns null when the index is out of
     * range.
     */
    public UserModel getUser(int index){
        if (index >=0 && index < this.users.size())
            return this.users.get(index);
        else return null;
    }

    /**
     * Returns the adapter position (list index + 1) of the row to scroll to for a side bar letter,
     * or -1 when there is none. Type-0 users are skipped.
     */
    public int getPositionForLetter(String letter) {
        if (letter == null || letter.isEmpty()) {
            return -1;
        }
        char selectedLetter = Character.toUpperCase(letter.charAt(0));
        for (int i = 0; i < users.size(); i++) {
            UserModel user = users.get(i);
            if (user.userType == 0) continue;
            // An empty or missing display name counts as "#".
            String name = user.getDisplayName();
            char userLetter = TextUtils.isEmpty(name) ? '#' : Character.toUpperCase(name.charAt(0));
            // 对于 # 标识（非字母开头），使用特殊处理
            if (isLetter(selectedLetter) || isLetter(userLetter)) {
                if (userLetter == selectedLetter && user.selected) {
                    return i + 1; // 加1是因为添加了Head视图
                }
            } else {
                // 当选中 # 时找到第一个非字母开头的用户
                return i + 1;
            }
        }
        return -1;
    }

    public SwipeItemHelper getSwipeHelper() {
        return this.swipeHelper;
    }

    /**
     * Rebinds every row, because the color tints the current user's row and the weight text.
     */
    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        notifyDataSetChanged();
    }

    /**
     * Defaults to true, so on first use the list is shown in time order and the side bar is
     * hidden.
     */
    public boolean isSortByTime() {
        return DefaultPreferences.instance.getBoolean("key_sort_by_time", true, 0L);
    }

    /**
     * Returns this so calls can be chained.
     */
    public UserListAdapter setListener(UserActionListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public void confirmDelete(final SwipeItemView swipeItemView, final int adapterPosition) {
        final int index = (int)swipeItemView.getTag();
        // With no users, no dialog is shown.
        if(this.users == null || this.users.size() <= 0){
            return;
        }
        new TextDialog.TextDialogBuilder().setMessage(context.getResources().getString(R.string.HistoryViewController_doDelete)).
                setContext(swipeItemView.getContext()).
                setActionListener(new DfuDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        if (index < users.size()) {
                            listener.onUserDeleted(users.get(index));
                        }
                        swipeHelper.closeAll();
                    }
                    @Override
                    public void onCancel() {
                        swipeHelper.closeAll();
                    }
                }).
                setCancelable(false)
                .build().show();
    }

    public void setCurrentUser(final UserModel currentUser){
        this.currentUser = currentUser;
        notifyDataSetChanged();
    }

    /**
     * Only stores the preference; toggleSort is what refreshes the labels and reloads the list.
     */
    public void setSortByTime(boolean sort) {
        DefaultPreferences.instance.putBoolean("key_sort_by_time", sort, 0L, 0);
    }


    @SuppressLint("NotifyDataSetChanged")
    public UserListAdapter setUsers(List<UserModel> users) {
        List<UserModel> list = users;
        if (!isSortByTime()) list = this.sortUsers(true, list);
        this.users.clear();
        this.users.addAll(list);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields two rows: the header and the placeholder.
        if (this.users.size() == 0) return 2;
        return this.users.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder type is used only at position 1, and only while the list is empty.
        if (position == 0)
            return TYPE_HEADER;
        else if (users.isEmpty() && position == 1)
            return TYPE_EMPTY;
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeaderViewHolder){
            // No binding for header

        }else if(holder instanceof EmptyViewHolder){

        }
        else if(holder instanceof UserViewHolder){
            // The tag carries the list index that the click and delete handlers read back.
            UserViewHolder userHolder = (UserViewHolder)holder;
            userHolder.swipeView.setTag(position-1);
            // The first user row, at position 1, cannot slide, so that user cannot be deleted by
            // swiping.
            userHolder.swipeView.setItemCanSlide(position > 1 ? true : false);
            UserModel user = users.get(position - 1);
            // The row is highlighted when its userId matches the session's current user; alpha 25
            // out of 255 leaves a tint of about 10%.
            if (user != null && UserSession.userCenter.getCurrentUser() != null &&
                    UserSession.userCenter.getCurrentUser().userId == user.userId) {
                userHolder.container.setBackgroundColor(highlightColor);
                userHolder.container.getBackground().setAlpha(25);
            } else {
                userHolder.container.setBackground(null);
            }
            userHolder.nameView.setText(user.getDisplayName());
            // A letter header is drawn only on flagged rows, in alphabetical mode, for non-type-0
            // users, and not while searching.
            if (user.selected && !isSortByTime() && user.userType != 0 && !searching)  {
                // An empty or missing display name shows "#".
                String name = user.getDisplayName();
                String inital = TextUtils.isEmpty(name) ? "#" : name.substring(0, 1);
                // Uses the same rule as the sort: an ASCII first letter is uppercased, anything
                // else shows "#". Example: "éva" shows "#".
                String capitalizedInitial = !TextUtils.isEmpty(name) && isLetter(name.charAt(0)) ?
                        inital.toUpperCase() : "#";
                userHolder.letterView.setText(capitalizedInitial);
                userHolder.letterView.setVisibility(View.VISIBLE);
                userHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                userHolder.letterView.setVisibility(View.GONE);
                userHolder.dividerView.setVisibility(View.GONE);
            }
            userHolder.nameView.setText(user.getDisplayName());
            userHolder.avatarView.setBorderColor(0);
            user.loadAvatar(userHolder.avatarView);
            // A weight of 0 hides the weight field.
            if (user.weight != 0) {
                userHolder.weightView.setVisibility(View.VISIBLE);
                userHolder.weightView.setText(
                        IndicatorValueFormatter.format(user.weight, context)
                );
            } else {
                userHolder.weightView.setVisibility(View.GONE);
            }
            // The field is hidden when the formatted register date is empty.
            if (StringHelper.isEmpty(user.formatRegisterDate(this.context))) {
                userHolder.timeView.setVisibility(View.GONE);
            } else {
                userHolder.timeView.setVisibility(View.VISIBLE);
                userHolder.timeView.setText(user.formatRegisterDate(this.context));
            }
            userHolder.weightView.setTextColor(highlightColor);
            // Only userType 1 shows the family icon.
            if (user.userType == 1) {
                userHolder.familyIcon.setVisibility(View.VISIBLE);
            } else userHolder.familyIcon.setVisibility(View.GONE);


        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER){
            View headerView = LayoutInflater.from(context)
                    .inflate(R.layout.mine_fragment_item, parent, false);
            return new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_EMPTY) {
            View emptyView = LayoutInflater.from(context)
                    .inflate(R.layout.mine_fragment_no_user_item, parent, false);
            return new EmptyViewHolder(emptyView);
        }
        else{
            // A user row is an outer layout with a swipe_container frame, into which a
            // SwipeItemView wrapping the inner item layout is added. The SwipeItemView is added
            // before UserViewHolder is built, so its findViewById calls also reach the inner
            // views.
            View itemLayoutView = LayoutInflater.from(context)
                    .inflate(R.layout.mine_user_member_item_with_letter, parent,
                            false);
            SwipeItemView swipeItemView = new SwipeItemView(parent.getContext());
            swipeItemView.setContentView(LayoutInflater.from(
                    context).inflate(
                    R.layout.mine_user_member_item_view,
                    parent,
                    false));
            swipeItemView.setOnSlideListener(swipeHelper);
            swipeItemView.setSwiped(true);
            // Taps on the swipe view go to handleItemClick, which reads the tag set at bind time.
            swipeItemView.setOnClickListener(v -> handleItemClick(v));

            FrameLayout swipeContainer = (FrameLayout) itemLayoutView.findViewById(R.id.swipe_container);
            swipeContainer.addView(swipeItemView);
            return new UserViewHolder(itemLayoutView, swipeItemView);
        }
    }

    /**
     * Only ASCII A–Z and a–z count as letters, so accented and CJK initials fall into the "#"
     * group.
     */
    public static boolean isLetter(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * onUserSelected is called when a row is tapped, and onUserDeleted after a delete is
     * confirmed.
     */
    public interface UserActionListener{
        void onUserSelected(UserModel user);
        void onUserDeleted(UserModel user);
    }

    /**
     * Built once for position 0 and never bound again. On creation it sets the sort label and side
     * bar visibility from the preference, then wires up search, clear, sort and the three
     * shortcuts.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        ImageView settingIcon;
        ImageView addUserIcon;
        ImageView questionIcon;
        EditText searchEdit;
        ImageView clearButton;
        private TextView sortText;
        private ImageView sortIcon;
        private LinearLayout sortButton;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.settingIcon = (ImageView)itemView.findViewById(R.id.settingIv);
            this.addUserIcon = (ImageView)itemView.findViewById(R.id.addUserIv);
            this.questionIcon = (ImageView)itemView.findViewById(R.id.questionIv);
            this.searchEdit = (EditText) itemView.findViewById(R.id.et_user_search);
            this.clearButton = (ImageView) itemView.findViewById(R.id.iv_clean);
            this.sortText = (TextView) itemView.findViewById(R.id.sort_text);
            this.sortIcon = (ImageView) itemView.findViewById(R.id.sort_icon);
            this.sortButton = (LinearLayout) itemView.findViewById(R.id.sort_button);
            if (isSortByTime()) {
                sortText.setText(context.getString(R.string.default_sort));
                sortIcon.setImageResource(R.drawable.ic_sort_up);
                sideBar.setVisibility(View.GONE);
            } else {
                sortText.setText(context.getString(R.string.sort_alphabet));
                sortIcon.setImageResource(R.drawable.ic_sort_down);
                sideBar.setVisibility(View.VISIBLE);
            }
            sortButton.setOnClickListener(this::toggleSort);
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the current text after the change, so wasEmpty is true when the box is
                    // now empty. Each keystroke reloads and refilters the list and hides the side
                    // bar while a query is present.
                    Boolean wasEmpty = TextUtils.isEmpty(searchEdit.getText().toString());
                    searching = !wasEmpty;
                    clearButton.setVisibility(wasEmpty ? View.GONE : View.VISIBLE);
                    sideBar.setVisibility(wasEmpty ? View.VISIBLE : View.GONE);
                    filterUsers(searchEdit.getText().toString());
                    // Shows a toast on each change while the text is 20 or more characters long.
                    if (searchEdit.getText().length() >= 20) {
                        ToastUtils.show(context, context.getString(R.string.maximum_20_characters));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });
            clearButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clearing the text fires the watcher, which restores the full list,
                            // the side bar and the letter headers.
                            searchEdit.setText("");
                        }
                    }
            );

            itemView.findViewById(R.id.questionLly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPrivacyPolicy();
                }
            });
            itemView.findViewById(R.id.setLly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSettings();
                }
            });
            itemView.findViewById(R.id.addUserLly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddUserDialog();
                }
            });
        }

        /**
         * Flips the stored preference, updates the label, icon and side bar, and then reloads
         * every user with no query, whatever text is still in the search box.
         */
        private void toggleSort(View view) {
            setSortByTime(!isSortByTime());
            if (isSortByTime()) {
                sortText.setText(context.getString(R.string.default_sort));
                sortIcon.setImageResource(R.drawable.ic_sort_up);
                sideBar.setVisibility(View.GONE);
            } else {
                sortText.setText(context.getString(R.string.sort_alphabet));
                sortIcon.setImageResource(R.drawable.ic_sort_down);
                sideBar.setVisibility(View.VISIBLE);
            }
            filterUsers(null);
        }

        /**
         * Goes straight to the local user screen when local family is on and remote family is off;
         * otherwise it shows a choice where index 0 is local and the other entry is remote.
         */
        public void showAddUserDialog() {
            if (FamilyConfig.isLocalFamilyEnabled() && !UserListAdapter.this.userStore.isRemoteFamilyEnabled()) {
                itemView.getContext().startActivity(ErosUserEditActivity.createIntent(itemView.getContext(), 1));
            } else {
                new SelectListDialog.ListDialogBuilder().setItems(new String[]{itemView.getContext().getResources().getString(R.string.MyViewController_addLocalFamily), itemView.getContext().getResources().getString(R.string.MyViewController_addRemoteFamily)}).setListener(new ItemClickListener<String>() {
                    @Override
                    public void onItemClick(int index, String s) {
                        if (index == 0) {
                            itemView.getContext().startActivity(ErosUserEditActivity.createIntent(itemView.getContext(), 1));
                        } else {
                            itemView.getContext().startActivity(ErosAddRemoteFamilyActivity.createIntent(itemView.getContext()));
                        }
                    }
                }).setContext(itemView.getContext()).build().show();
            }
        }

        public void openPrivacyPolicy() {
            context.startActivity(ErosPrivacyPolicyActivity.Companion.createIntent(context, 2));
        }

        public void openSettings() {
            context.startActivity(new Intent(context, ErosNewSystemActivity.class));
        }
    }
    /**
     * Holds the placeholder row shown when there are no users; nothing is bound to it.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder{
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up its views in the outer row layout, including those inside the swipe content;
     * swipeView keeps the index tag.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        HexagonView avatarView;
        ImageView familyIcon;
        TextView nameView;
        TextView weightView;
        TextView timeView;
        TextView letterView;
        View dividerView;
        SwipeItemView swipeView;

        public UserViewHolder(View view, SwipeItemView swipeItemView){
            super(view);
            this.container = (ConstraintLayout)view.findViewById(R.id.cl);
            this.avatarView = (HexagonView)view.findViewById(R.id.userAvatarIv);
            this.familyIcon = view.findViewById(R.id.isFamily);
            this.letterView = (TextView) view.findViewById(R.id.letterTv);
            this.dividerView = view.findViewById(R.id.divideView);
            this.nameView = (TextView)view.findViewById(R.id.accountNameTv);
            this.timeView = (TextView)view.findViewById(R.id.timeTv);
            this.weightView = (TextView)view.findViewById(R.id.measureWeightTv);
            this.swipeView = swipeItemView;
        }
    }
}
