/*
 * Supplies the drop-down of previously used login accounts for a login screen, backed by a DAO
 * over stored login records. The nested Filter runs a LIKE query on the phone column for the typed
 * text and swaps the result into mDatas, which getCount, getView and the click handlers then read
 * by position. Tapping a row copies that record's phone, password and head image into the hosting
 * LoginActivity. Tapping the delete icon asks for confirmation, deletes the record from the
 * database and then from the list, and refreshes the drop-down.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.db.dao.UserEverLoginDao;
import com.solletra.framworks.db.entity.UserEverLoginedEntity;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.LoginActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.util.Tools;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserHistoryListAdapter extends BaseAdapter implements Filterable {
    /**
     * Stays null if opening the DAO throws; filtering then skips the query and publishes an empty
     * list.
     */
    private UserEverLoginDao userEverLoginDao;
    private Context mContext;
    /**
     * Starts empty and is replaced as a whole by publishResults, so rows appear only after a
     * filter pass.
     */
    private List<UserEverLoginedEntity> mDatas;
    private DBFilter dbFilter;

    public UserHistoryListAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
        try {
            userEverLoginDao = new UserEverLoginDao(mContext);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        dbFilter = new DBFilter();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the phone string rather than the entity, so Filter's default conversion of a
        // picked item to text yields the phone number.
        return mDatas.get(position).getPhone();
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the row ID, since records carry no ID used here.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        // A recycled row reuses the holder stored in its tag, skipping the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.user_history_adapter_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.ivHeader = (SimpleDraweeView) view.findViewById(R.id.ivHeader);
            viewHolder.tvPhone = (TextView) view.findViewById(R.id.tvPhone);
            viewHolder.ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
            viewHolder.rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final UserEverLoginedEntity user = mDatas.get(position);

        // The stored head image path is relative and is resolved by prefixing Constants.IMGURL.
        viewHolder.ivHeader.setImageURI(Uri.parse(Constants.IMGURL + user.getHeadImgUrl()));
        viewHolder.tvPhone.setText(user.getPhone());
        // Listeners are set again on every bind so a recycled row acts on the position it now
        // shows.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您是否要删除该条登录记录？");
                confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The database delete runs first, and the list removal and refresh
                            // happen only if it does not throw; on failure the list is left
                            // unchanged and a toast is shown, and the dialog is dismissed either
                            // way.
                            userEverLoginDao.delete(mDatas.get(position));
                            mDatas.remove(position);
                            notifyDataSetChanged();
                        } catch (SQLException e) {
                            e.printStackTrace();
                            Tools.toast(mContext, "删除失败");
                        }
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });
        viewHolder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the adapter's context to be a LoginActivity; any other context
                // throws ClassCastException on tap.
                LoginActivity parentActivity = (LoginActivity) mContext;
                parentActivity.mUserNameView.setText(mDatas.get(position).getPhone());
                parentActivity.mPassWordView.setText(mDatas.get(position).getPassword());
                // Closes the suggestion list once the fields are filled, so it does not stay open
                // over the form.
                parentActivity.mUserNameView.dismissDropDown();
                parentActivity.login_head_img_view.setImageURI(Uri.parse(Constants.IMGURL
                        + mDatas.get(position).getHeadImgUrl()));
            }
        });
        return view;
    }

    public class ViewHolder {
        public SimpleDraweeView ivHeader;
        public TextView tvPhone;
        public RelativeLayout rlContainer;
        public ImageView ivDelete;
    }

    @Override
    public Filter getFilter() {
        return dbFilter;
    }

    private class DBFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            Filter.FilterResults results = new Filter.FilterResults();
            List<UserEverLoginedEntity> userEverLoginedEntityList;
            if (userEverLoginDao != null) {
                try {
                    // bound argument keeps the typed text out of the SQL
                    SelectArg selectArg = new SelectArg();
                    // Empty or all-space text gives "%%", which matches every stored record.
                    selectArg.setValue("%" + charSequence.toString().trim() + "%");
                    userEverLoginedEntityList = userEverLoginDao.query(userEverLoginDao.queryBuilder()
                            .where().like("phone", selectArg).prepare());
                    results.values = userEverLoginedEntityList;
                    results.count = userEverLoginedEntityList.size();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Runs on the UI thread, and null values become an empty list so getCount and getView
            // never see null.
            mDatas = results.values != null ? (List<UserEverLoginedEntity>) results.values
                    : new ArrayList<UserEverLoginedEntity>();
            // A non-empty result refreshes the rows, while zero results mark the data as
            // invalidated.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
