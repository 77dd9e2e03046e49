/*
 * Edits per-player team-fee amounts in a RecyclerView whose rows all come from one list of
 * TeamFeeInfo. Each entry's getType() picks its row: 1 gives an add-app-player button, 2 gives an
 * add-other-player button, and any other value gives an editable player row. The button rows start
 * PlayersSelectActivity or AddOtherPlayerActivity for a result, so the hosting Activity's
 * onActivityResult receives request codes 55 and 56. Player rows write typed amounts back into
 * their entries and report edits and deletions through OnTextChangeListener. That listener must be
 * set with setListener before the user interacts.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.TeamFeeInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.AddOtherPlayerActivity;
import com.solletra.imatch.activity.PlayersSelectActivity;
import com.solletra.imatch.constant.Constants;

import java.util.ArrayList;

public class TeamFeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View-type values. TYPE_ADD_APP_PLAYER and TYPE_ADD_OTHER equal the entry type codes 1 and 2
     * tested in getItemViewType. Any other entry type, TYPE_OTHER_MEMBER included, is shown as
     * TYPE_PLAYER.
     */
    public static int TYPE_ADD_APP_PLAYER = 1;
    public static int TYPE_ADD_OTHER = 2;
    public static int TYPE_PLAYER = 3;
    public static int TYPE_OTHER_MEMBER = 4;
    private Activity mCtx;
    /**
     * The caller's own list, so deletions made here act on the same list the host holds.
     */
    private ArrayList<TeamFeeInfo> mData;
    /**
     * Forwarded to PlayersSelectActivity under "teamId".
     */
    private String mTeamId;

    public TeamFeeAdapter(Activity ctx, ArrayList<TeamFeeInfo> data, String teamId) {
        mCtx = ctx;
        mData = data;
        mTeamId = teamId;
    }

    public void setListener(OnTextChangeListener listener) {
        mListener = listener;
    }

    private OnTextChangeListener mListener;
    /**
     * Callbacks to the host. onTextChange receives the position whose amount was just stored.
     * onDeleteItem runs after a row is removed and the adapter has been notified.
     */
    public interface OnTextChangeListener{
        void onTextChange(int position);
        void onDeleteItem();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;
        View view;
        // Any type other than the two button types gets the player-row layout.
        if (type == TYPE_ADD_APP_PLAYER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_player, parent, false);
            holder = new AddPlayerHolder(view);
        } else if (type == TYPE_ADD_OTHER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_other_player, parent, false);
            holder = new OtherHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_teamfee, parent, false);
            holder = new PlayerHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        if (getItemViewType(position) == TYPE_ADD_OTHER) {
            OtherHolder mHolder = (OtherHolder) holder;
            mHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mCtx, AddOtherPlayerActivity.class);
                    // Request code 56 lets the host's onActivityResult tell that the result came
                    // from AddOtherPlayerActivity.
                    mCtx.startActivityForResult(intent, 56);
                }
            });
        } else if (getItemViewType(position) == TYPE_ADD_APP_PLAYER) {
            AddPlayerHolder mHolder = (AddPlayerHolder) holder;
            mHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mCtx, PlayersSelectActivity.class);
                        // pass the players already in the list to the selection page
                        ArrayList<TeamFeeInfo> list = new ArrayList<>();
                        // Only entries of type TYPE_PLAYER (3) go into the "data" extra, so
                        // entries of type 4 are left out.
                        for (int i=0;i<mData.size();i++) {
                           if (mData.get(i).getType() == TeamFeeAdapter.TYPE_PLAYER) {
                               list.add(mData.get(i));
                           }
                        }
                        intent.putParcelableArrayListExtra("data",list);
                        intent.putExtra("teamId",mTeamId);
                    // Request code 55 marks results that come from PlayersSelectActivity.
                    mCtx.startActivityForResult(intent, 55);
                }
            });
        } else {
            final PlayerHolder mHolder = (PlayerHolder) holder;
            final TeamFeeInfo info = mData.get(position);
                if (!TextUtils.isEmpty(info.getPlayerIcon())) {
                    mHolder.icon.setImageURI(Uri.parse(Constants.IMGURL + info.getPlayerIcon()));
                }
                mHolder.name.setText(info.getPlayerName());
                mHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured at bind time. notifyDataSetChanged
                        // rebinds every row, so the remaining rows get listeners with their new
                        // positions before the next tap.
                        mData.remove(position);
                        notifyDataSetChanged();
                        mListener.onDeleteItem();
                    }
                });
                // drop the watcher of the previously bound item before reusing the view
                if (mHolder.moneyWatcher != null) {
                    mHolder.moneyEdit.removeTextChangedListener(mHolder.moneyWatcher);
                }
                // The text is set after the old watcher is removed and before the new one is
                // added. This setText therefore does not fire afterTextChanged and does not
                // overwrite any entry.
                mHolder.moneyEdit.setText(info.getMoney()+"");
                mHolder.moneyWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Runs on every edit, so typing "150" stores 1, then 15, then 150, each
                        // followed by onTextChange(position).
                        String cotent = mHolder.moneyEdit.getText().toString();
                        // Empty text, or text that is no decimal int, for example "12.5" or
                        // "3000000000", leaves the stored amount unchanged.
                        if (!TextUtils.isEmpty(cotent)) {
                            try {
                                int money = Integer.parseInt(cotent);
                                info.setMoney(money);
                                // mListener must be non-null here, as it must be in the delete
                                // handler.
                                mListener.onTextChange(position);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                };
                mHolder.moneyEdit.addTextChangedListener(mHolder.moneyWatcher);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mData != null) {
            // Each call reads the entry, so position must lie within mData.
            if (mData.get(position).getType() == 1) {
                return TYPE_ADD_APP_PLAYER;
            } else if (mData.get(position).getType() == 2) {
                return TYPE_ADD_OTHER;
            } else {
                return TYPE_PLAYER;
            }
        }
        // Only reached with a null list, where the count is 0.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class PlayerHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView name;
        ImageView delete;
        EditText moneyEdit;
        View divider;
        /**
         * The watcher currently attached to moneyEdit, kept so the next bind can detach it.
         */
        TextWatcher moneyWatcher;

        public PlayerHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.player_icon);
            name = (TextView) itemView.findViewById(R.id.player_name);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            moneyEdit = (EditText) itemView.findViewById(R.id.edit_money);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * AddPlayerHolder and OtherHolder both look up R.id.add_player, each in its own layout:
     * item_add_player or item_add_other_player.
     */
    public class AddPlayerHolder extends RecyclerView.ViewHolder {
        ImageView add;

        public AddPlayerHolder(View itemView) {
            super(itemView);
            add = (ImageView) itemView.findViewById(R.id.add_player);
        }
    }

    public class OtherHolder extends RecyclerView.ViewHolder {
        ImageView add;

        public OtherHolder(View itemView) {
            super(itemView);
            add = (ImageView) itemView.findViewById(R.id.add_player);
        }
    }
}
