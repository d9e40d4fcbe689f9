/*
 * A dialog that assigns stored scale measurements to users. Builder.build copies the measurements,
 * users and listener into the dialog, then calls setupAdapters. In the upper list, row 0 is a
 * select-all row and each later row is one measurement; check states are kept per measurement
 * index. Tapping a user's name or avatar turns every checked measurement into a MeasuredDataModel
 * for that user, adds it to dispatchedData and removes it from scaleDatas. When no measurements
 * remain the dialog dismisses itself, and dismiss passes everything gathered so far to
 * OnDispatchListener.
 */
package com.calnoto.foreign.measure.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calnoto.foreign.base.list.adapter.BaseListAdapter;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.calnoto.foreign.measure.widget.HexagonView;
import com.calnoto.foreign.other.widget.dialog.BaseDialog;
import com.calnoto.foreign.other.widget.dialog.ContentDialog;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;

import com.calnoto.foreign.domain.other.data.DateUtils;
import app.ble3.Logger;
import shared.common.core.format.WeightFormatter;
import shared.common.core.ui.drawable.DrawableUtils;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StorageDataDispatchDialog extends ContentDialog {

    @BindView(R.id.storageDisTv)
    TextView storageDisTv;
    @BindView(R.id.datasLv)
    RecyclerView datasLv;
    @BindView(R.id.usersLv)
    RecyclerView usersLv;
    MeasuredDataAdapter dataAdapter;
    /**
     * This is the same list object passed to Builder.setScaleDatas, so the removeAll after each
     * assignment shrinks the caller's list as well.
     */
    ArrayList<ScaleMeasuredBean> scaleDatas;
    List<UserModel> users;
    OnDispatchListener dispatchListener;
    private int checkTint;

    /**
     * Collects results across several user taps, for example two measurements for one user and
     * then one for another. Created in setupAdapters, so it stays null until that method runs.
     */
    List<MeasuredDataModel> dispatchedData;

    /**
     * datasLv and usersLv must already be bound when super(context) returns; otherwise these calls
     * throw NullPointerException.
     */
    public StorageDataDispatchDialog(Context context) {
        super(context);
        datasLv.setLayoutManager(new LinearLayoutManager(getContext()));
        usersLv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initContent(FrameLayout frameParent) {
        LayoutInflater.from(getContext()).inflate(R.layout.storage_data_distribution_dialog, frameParent, true);
    }

    /**
     * Every dismiss reports to the listener, including one where nothing was assigned, and then
     * the list is empty. If setupAdapters has not run, dispatchedData is null and the log line
     * throws.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dispatchListener != null) {
            Logger.log("StorageDataDispatchDialog", "measuredDataModels.size:" + dispatchedData.size());
            dispatchListener.onDispatch(dispatchedData);
        }
    }

    /**
     * Requires scaleDatas and users to be set, since both are read here. Builder.build calls this
     * after assigning them.
     */
    public void setupAdapters() {
        dispatchedData = new ArrayList<>(scaleDatas.size());
        dataAdapter = new MeasuredDataAdapter();
        datasLv.setAdapter(dataAdapter);
        UserListAdapter userAdapter = new UserListAdapter();
        userAdapter.setItems(users);
        userAdapter.setOnUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(int viewPosition, final UserModel user) {
                // With no dispatch listener a user tap does nothing at all: nothing is assigned or
                // removed.
                if (dispatchListener != null) {
                    List<ScaleMeasuredBean> checkedDatas = dataAdapter.getCheckedDatas();
                    if(checkedDatas == null || checkedDatas.isEmpty()) {
                        ToastUtils.show(getContext(), getContext().getResources().getString(R.string.chooseDatedistribution_selectData));
                        return;
                    }
                    // setUserId changes the original bean before it is converted. A bean whose
                    // toMeasuredBean returns null adds no model here but is still removed below.
                    for (ScaleMeasuredBean checkedData : checkedDatas) {
                        checkedData.setUserId(user.getUserId());
                        ScaleMeasuredBean groupData = checkedData.toMeasuredBean();
                        if (groupData != null) {
                            MeasuredDataModel data = new MeasuredDataModel();
                            data.init(groupData.getData(), user);
                            dispatchedData.add(data);
                        }

                    }
                    // removeAll uses equals, so an equal bean that was not checked would be
                    // removed too. Example: with three measurements, checking indices 0 and 2 and
                    // then tapping a user leaves one; resetChecked then selects it, because the
                    // list size is 1.
                    scaleDatas.removeAll(checkedDatas);
                    // Once the last measurement is assigned, dismiss sends dispatchedData to the
                    // listener. Otherwise the checks are reset, because the old indices no longer
                    // match the shortened list.
                    if(scaleDatas.size() == 0){
                        dismiss();
                    }else {
                        dataAdapter.resetChecked();
                        dataAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        usersLv.setAdapter(userAdapter);
    }


    /**
     * Adapter positions are measurement indices shifted by one, because of the select-all row at
     * position 0; for example position 3 shows scaleDatas index 2. checkedStates is keyed by
     * measurement index, not by adapter position.
     */
    class MeasuredDataAdapter extends RecyclerView.Adapter<MeasuredDataAdapter.DataViewHolder>
            implements View.OnClickListener {

        boolean allChecked = false;
        SparseBooleanArray checkedStates = new SparseBooleanArray();

        MeasuredDataAdapter() {
            resetChecked();
        }

        public void resetChecked() {
            checkedStates.clear();
            // A single measurement starts out selected, and so does the select-all row; with two
            // or more, nothing starts out selected.
            allChecked = scaleDatas.size() == 1;
            for (int i = 0; i < scaleDatas.size(); ++i) {
                checkedStates.put(i, allChecked);
            }
        }
        @Override
        public int getItemViewType(int position) {
            // View type 0 is the select-all row and type 1 a measurement row; onCreateViewHolder
            // picks the layout by this value.
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(MeasuredDataAdapter.DataViewHolder holder, int position) {
            // The position is stored as the tag so the shared onClick can tell which row was
            // tapped.
            holder.itemView.setTag(position);
            Drawable checkDrawable = DrawableUtils.getTintedDrawable(
                    getContext(), checkTint, R.drawable.storage_data_select_choose_check
            );
            // For the select-all row only chooseIv is used; the weight and time views are touched
            // only for measurement rows.
            if (position == 0) {
                // select all
                if (allChecked) {
                    holder.chooseIv.setVisibility(View.VISIBLE);
                    holder.chooseIv.setBackground(checkDrawable);
                } else {
                    holder.chooseIv.setVisibility(View.GONE);
                }
            } else {
                int index = position - 1;
                BleScaleData data = scaleDatas.get(index).getData();
                holder.weightTv.setText(WeightFormatter.format((float) data.getWeight(), getContext()));
                holder.timeTv.setText(DateUtils.format(data.getMeasureTime(), "MM-dd HH:mm"));
                if (checkedStates.get(index)) {
                    holder.chooseIv.setVisibility(View.VISIBLE);
                    holder.chooseIv.setBackground(checkDrawable);
                } else {
                    holder.chooseIv.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public MeasuredDataAdapter.DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int id = viewType == 0 ? R.layout.storage_data_select_choose_all
                    : R.layout.storage_data_destribution_data_item;
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(id, parent, false);
            v.setOnClickListener(this);
            return new DataViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // The extra row is the select-all header, so an empty measurement list still shows one
            // row.
            return scaleDatas.size() + 1;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            if (position == 0) {
                // select all
                allChecked = !allChecked;
                for (int i = 0; i < scaleDatas.size(); ++i) {
                    checkedStates.put(i, allChecked);
                }
            } else {
                position -= 1;
                boolean checked = checkedStates.get(position);
                checkedStates.put(position, !checked);
                // Recomputed after each row toggle. Example: with two measurements both checked,
                // tapping position 1 unchecks index 0 and allChecked becomes false.
                allChecked = isAllChecked();
            }
            // update view
            notifyDataSetChanged();
        }

        /**
         * Returns true for an empty list, since the loop has nothing to reject.
         */
        public boolean isAllChecked() {
            for (int i = 0; i < (scaleDatas.size()); ++i) {
                if (!checkedStates.get(i)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Returns a new list in index order and never returns null; an empty result means nothing
         * is checked.
         */
        public List<ScaleMeasuredBean> getCheckedDatas() {
            List<ScaleMeasuredBean> unassigned = new ArrayList<>();
            for (int i = 0; i < (scaleDatas.size()); ++i) {
                if (checkedStates.get(i)) {
                    unassigned.add(scaleDatas.get(i));
                }
            }
            return unassigned;
        }

        class DataViewHolder extends RecyclerView.ViewHolder {

            ImageView chooseIv;
            TextView weightTv;
            TextView timeTv;

            public DataViewHolder(View v) {
                super(v);
                chooseIv = (ImageView) v.findViewById(R.id.chooseDataIv);
                weightTv = (TextView) v.findViewById(R.id.dataWeightTv);
                timeTv = (TextView) v.findViewById(R.id.dataTimeTv);
            }
        }
    }

    static class UserListAdapter extends BaseListAdapter<UserModel, UserListAdapter.UserViewHolder> {

        private OnUserClickListener listener;

        @Override
        protected int getItemLayoutId() {
            return R.layout.storage_data_distribution_user_item;
        }

        @Override
        protected UserViewHolder createViewHolder(View itemView) {
            return new UserViewHolder(itemView);
        }

        /**
         * The click listeners are set again on every bind, so a recycled holder reports the model
         * it currently shows. The name and the avatar both report the same user.
         */
        @Override
        protected void bindViewHolder(final UserViewHolder holder, final UserModel model) {
            model.showAvatar(holder.userHeadIv);
            holder.userNameTv.setText(model.getName());
            holder.userNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read when the click happens, so a listener set after binding
                    // still receives the click.
                    if (listener != null) {
                        // getBindingAdapterPosition can be NO_POSITION (-1) while the holder is
                        // being rebound; the dialog's listener does not use this position.
                        listener.onUserClick(holder.getBindingAdapterPosition(), model);
                    }
                }
            });
            holder.userHeadIv.setOnHexagonClickListener(new HexagonView.OnHexagonClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(holder.getBindingAdapterPosition(), model);
                    }
                }
            });

        }

        public void setOnUserClickListener(OnUserClickListener listener) {
            this.listener = listener;
        }

        class UserViewHolder extends BaseViewHolder {
            @BindView(R.id.userHeadIv)
            HexagonView userHeadIv;
            @BindView(R.id.userNameTv)
            TextView userNameTv;

            public UserViewHolder(View itemView) {
                super(itemView);
            }
        }


        public interface OnUserClickListener {
            void onUserClick(int position, UserModel user);
        }
    }


    public interface OnDispatchListener {
        void onDispatch(List<MeasuredDataModel> measuredDataModels);
    }


    public static class Builder
            extends BaseDialog.BaseDialogBuilder<StorageDataDispatchDialog> {

        OnDispatchListener dispatchListener;
        ArrayList<ScaleMeasuredBean> scaleDatas;
        List<UserModel> users;
        private int checkTint;

        /**
         * texts is filled before resolveDefaults and applyTo so that the base dialog settings
         * include this single string.
         */
        @Override
        public StorageDataDispatchDialog build() {
            texts = new String[]{
                    context.getResources().getString(R.string.delete_data_and_exit)
            };
            resolveDefaults();
            StorageDataDispatchDialog storageDataDispatchDialog = new StorageDataDispatchDialog(context);
            applyTo(storageDataDispatchDialog);
            storageDataDispatchDialog.scaleDatas = scaleDatas;
            storageDataDispatchDialog.users = users;
            storageDataDispatchDialog.dispatchListener = dispatchListener;
            storageDataDispatchDialog.checkTint = checkTint;

            // Must come after the fields above are assigned, because setupAdapters reads
            // scaleDatas and users.
            storageDataDispatchDialog.setupAdapters();
            return storageDataDispatchDialog;
        }


        public Builder setDispatchListener(OnDispatchListener dispatchListener) {
            this.dispatchListener = dispatchListener;
            return this;
        }

        public Builder setScaleDatas(ArrayList<ScaleMeasuredBean> scaleDatas) {
            this.scaleDatas = scaleDatas;
            return this;
        }

        public Builder setUsers(List<UserModel> users) {
            this.users = users;
            return this;
        }
    }
}
