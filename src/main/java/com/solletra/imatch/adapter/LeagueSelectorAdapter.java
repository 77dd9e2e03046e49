/*
 * Lists leagues by name for a selector, one text row per LeagueSimple, and reuses recycled rows
 * through a ViewHolder stored in each view's tag.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solletra.framworks.http.bean.LeagueSimple;
import com.solletra.imatch.R;

import java.util.List;

public class LeagueSelectorAdapter extends BaseAdapter {
    private List<LeagueSimple> mData;
    private Context mCtx;

    public LeagueSelectorAdapter(Context ctx, List<LeagueSimple> data) {
        mData = data;
        mCtx = ctx;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in. Its holder is cached as the
        // tag, so later calls skip findViewById and go straight to setting the league name.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.my_created_team_list_for_selected_adapter_layout, null);
            holder = new ViewHolder();
            holder.tvTeamName = (TextView) view.findViewById(R.id.tvTeamName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        LeagueSimple t = mData.get(i);
        holder.tvTeamName.setText(t.getLeagueName());
        return view;
    }
    public class ViewHolder {
        public TextView tvTeamName;
    }
}
