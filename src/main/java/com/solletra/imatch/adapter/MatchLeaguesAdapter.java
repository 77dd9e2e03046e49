/*
 * Binds league summaries to list rows showing the logo, name, date, city, a format label, a status
 * badge and three sponsor images. The sponsor images rotate through each league's sponsor list
 * using the times counter from setTimes, three sponsors per step. The constructor turns a null
 * list into an empty one, while setmLeagueList and setTimes only store values, so the caller
 * triggers the redraw.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.LeagueBean;
import com.solletra.framworks.http.bean.LeagueForMatchLeagueShow;
import com.solletra.framworks.http.bean.Sponsor;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class MatchLeaguesAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Rotation step for the sponsor images; each row's images start at index times*3 in that
     * league's sponsor list.
     */
    private int times;
    private List<LeagueForMatchLeagueShow> mLeagueList;

    public void setTimes(int times) {
        this.times = times;
    }

    public MatchLeaguesAdapter(Context context, List<LeagueForMatchLeagueShow> leagueList) {
        this.mLeagueList = leagueList;
        mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if(this.mLeagueList == null)
            mLeagueList = new ArrayList<>();
    }

    /**
     * Unlike the constructor, this stores the argument as is, so it must not be null, and nothing
     * redraws until notifyDataSetChanged is called.
     */
    public void setmLeagueList(List<LeagueForMatchLeagueShow> mLeagueList) {
        this.mLeagueList = mLeagueList;
    }

    @Override
    public int getCount() {
        return mLeagueList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLeagueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_match_league_item, null);
            viewHolder = new ViewHolder();
            viewHolder.sdvLeagueIcon = (SimpleDraweeView) convertView.findViewById(R.id.sdvLeagueIcon);
            viewHolder.tvLeagueName = (TextView) convertView.findViewById(R.id.tvLeagueName);
            viewHolder.tvLeagueDate = (TextView) convertView.findViewById(R.id.tvLeagueDate);
            viewHolder.llItemLayout = (RelativeLayout) convertView.findViewById(R.id.llItemLayout);
            viewHolder.ivSponsor1 = (SimpleDraweeView) convertView.findViewById(R.id.ivSponsor1);
            viewHolder.ivSponsor2 = (SimpleDraweeView) convertView.findViewById(R.id.ivSponsor2);
            viewHolder.ivSponsor3 = (SimpleDraweeView) convertView.findViewById(R.id.ivSponsor3);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            viewHolder.tvRule = (TextView) convertView.findViewById(R.id.tvRule);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final LeagueForMatchLeagueShow league = mLeagueList.get(position);
        viewHolder.sdvLeagueIcon.setImageURI(Uri.parse(Constants.IMGURL + league.getLeagueLogo()));
        viewHolder.tvLeagueName.setText(league.getLeagueName());
        // The same date string is shown raw and is later used to compute the days left while
        // sign-up is open.
        String leagueDate = league.getLeagueDate();
        viewHolder.tvDate.setText(leagueDate);
        viewHolder.tvAddress.setText(league.getLeagueCity());

        String leagueType = league.getLeagueType();
        String leagueForm = league.getLeagueForm();
        // Type "0" adds the player count when a form is given, e.g. form "7" gives "联赛 7人制" and an
        // empty form leaves "联赛 "; "1" gives the cup label, and any other value, null included,
        // falls to the free-match label.
        if ("0".equals(leagueType)) {
            viewHolder.tvRule.setText("联赛 " + (TextUtils.isEmpty(leagueForm) ? "" : leagueForm + "人制"));
        } else if ("1".equals(leagueType)) {
            viewHolder.tvRule.setText("杯赛");
        } else {
            viewHolder.tvRule.setText("自由赛");
        }

        // Status picks the badge colour and text; a positive day count is appended, e.g. 3 gives
        // "报名中  3天后截止", while 0 or less shows just "报名中". Any status other than signing up or
        // under way gets the grey ended badge.
        if (league.getStatus() == LeagueBean.LeagueStatus.IS_SIGNING_UP) {
            long leftDays = Tools.leftDays(leagueDate);
            viewHolder.tvLeagueDate.setBackgroundResource(R.drawable.circle_rectangle_blue_back);
            viewHolder.tvLeagueDate.setText("报名中" + (leftDays > 0 ? "  " + leftDays + "天后截止" : ""));
        } else if (league.getStatus() == LeagueBean.LeagueStatus.IS_UNDER_WAY) {
            viewHolder.tvLeagueDate.setBackgroundResource(R.drawable.circle_rectangle_green_back);
            viewHolder.tvLeagueDate.setText("进行中");
        } else {
            viewHolder.tvLeagueDate.setBackgroundResource(R.drawable.circle_rectangle_gray_back);
            viewHolder.tvLeagueDate.setText("已结束");
        }

        List<Sponsor> sponsors = league.getSponsor();
        if (sponsors != null && sponsors.size() != 0) {
            int sponsorLength = sponsors.size();
            // Indices wrap with modulo, so fewer than three sponsors repeat: with 5 sponsors and
            // times 2 the row shows indices 1, 2 and 3, and with a single sponsor all three images
            // are the same.
            viewHolder.ivSponsor1.setImageURI(Uri.parse(Constants.IMGURL + sponsors.get((times * 3) % sponsorLength).getSponsorImg()));
            viewHolder.ivSponsor2.setImageURI(Uri.parse(Constants.IMGURL + sponsors.get((times * 3 + 1) % sponsorLength).getSponsorImg()));
            viewHolder.ivSponsor3.setImageURI(Uri.parse(Constants.IMGURL + sponsors.get((times * 3 + 2) % sponsorLength).getSponsorImg()));
        } else {
            // Clearing with a null Uri keeps a recycled row from showing the previous league's
            // sponsors.
            viewHolder.ivSponsor1.setImageURI((Uri) null);
            viewHolder.ivSponsor2.setImageURI((Uri) null);
            viewHolder.ivSponsor3.setImageURI((Uri) null);
        }
        return convertView;
    }

    /**
     * Child views cached as the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {

        SimpleDraweeView sdvLeagueIcon;
        SimpleDraweeView ivSponsor1;
        SimpleDraweeView ivSponsor2;
        SimpleDraweeView ivSponsor3;
        TextView tvLeagueName;
        TextView tvLeagueDate;
        TextView tvDate;
        TextView tvRule;
        TextView tvAddress;
        RelativeLayout llItemLayout;
    }
}
