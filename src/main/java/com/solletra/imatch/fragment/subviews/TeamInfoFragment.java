/*
 * Shows a team's address, founding date, slogan, kit images and summary, filled either from a
 * request or from data handed in. When teamId is set before onCreateView, the view posts the id
 * and fills the fields from the TeamIntroduction reply. Otherwise it shows the TeamData last
 * passed to refreshData, if any. refreshData can run before or after the view exists: it always
 * stores the data and writes only to views that are already bound.
 */
package com.solletra.imatch.fragment.subviews;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.TeamData;
import com.solletra.framworks.http.bean.TeamIntroduction;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.fragment.BaseFragment;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class TeamInfoFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    /**
     * Set only by refreshData. onCreateView reads it when no teamId was given, so data supplied
     * before the view exists is shown once the view is built.
     */
    private TeamData mData;
    private TextView addressTx;
    private TextView constructedDateTx;
    private TextView sloganTx;
    private TextView hostFieldTx;
    private TextView teamSummaryTx;
    private SimpleDraweeView hostUniformColorTx;
    private SimpleDraweeView visitorUniformColorTx;

    /**
     * Defaults to empty, which TextUtils.isEmpty treats like null and which selects the
     * refreshData path in onCreateView.
     */
    private String teamId = "";
    private GsonRequestManager mGsonManager;

    public void setTeamId(String id) {
        this.teamId = id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.teaminfo_layout, null);
        initView(mView);
        if (!TextUtils.isEmpty(teamId)) {
            // The manager is created only on this path, right before getData, which is its only
            // user.
            mGsonManager = new GsonRequestManager(this);
            getData();
        } else {
            if (mData != null) {
                addressTx.setText(mData.getHostField());
                constructedDateTx.setText(mData.getConstructedDate());
                sloganTx.setText(mData.getSlogan());
                // Kit colors are image paths appended to Constants.IMGURL and loaded as URIs.
                hostUniformColorTx.setImageURI(Uri.parse(Constants.IMGURL + mData.getHostUniformColor()));
                visitorUniformColorTx.setImageURI(Uri.parse(Constants.IMGURL + mData.getVisitorUniformColor()));
                teamSummaryTx.setText(mData.getTeamSummary());
            }
        }

        return mView;
    }

    private void initView(View view) {
        addressTx = (TextView) view.findViewById(R.id.teaminfo_fragment_hostField);
        constructedDateTx = (TextView) view.findViewById(R.id.teaminfo_fragment_constructedDate);
        sloganTx = (TextView) view.findViewById(R.id.teaminfo_fragment_slogan);
        hostUniformColorTx = (SimpleDraweeView) view.findViewById(R.id.teaminfo_fragment_hostUniformColor);
        visitorUniformColorTx = (SimpleDraweeView) view.findViewById(R.id.teaminfo_fragment_visitorUniformColor);
        teamSummaryTx = (TextView) view.findViewById(R.id.teaminfo_fragment_teamSummary);
    }

    public void refreshData(TeamData date) {
        this.mData = date;
        // Each view is null-checked because this may run before onCreateView binds them. When no
        // teamId is set, the data kept in mData is applied once the view is built.
        if (mData != null) {
            if (addressTx != null) {
                addressTx.setText(mData.getHostField());
            }
            if (constructedDateTx != null) {
                constructedDateTx.setText(mData.getConstructedDate());
            }
            if (sloganTx != null) {
                sloganTx.setText(mData.getSlogan());
            }
            if (hostUniformColorTx != null) {
                hostUniformColorTx.setImageURI(Uri.parse(Constants.IMGURL + mData.getHostUniformColor()));
            }
            if (visitorUniformColorTx != null) {
                visitorUniformColorTx.setImageURI(Uri.parse(Constants.IMGURL + mData.getVisitorUniformColor()));
            }
            if (teamSummaryTx != null) {
                teamSummaryTx.setText(mData.getTeamSummary());
            }
        }
    }

    //get team info
    private void getData() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Checks for an id again and shows a short toast instead of sending a request when none is
        // available.
        if (TextUtils.isEmpty(teamId)) {
            Tools.toastShort(parentActivity, "获取球队id失败");
            return;
        }
        paramsMap.put("teamId", teamId);
        // The last argument is 12 * 60 * 60 * 1000 = 43,200,000 ms, twelve hours; tag 1999 routes
        // the reply to successResponse.
        mGsonManager.post(Constants.Urls.getTeamInfo, paramsMap, 1999, TeamIntroduction.class, 12 * 60 * 60 * 1000L);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON == null)
            return;
        switch (tag) {
            case 1999:
                TeamIntroduction respon = (TeamIntroduction) parsedGSON;
                // This path writes the views straight from the reply and does not store it in
                // mData, so a later refreshData(null) leaves these values on screen.
                addressTx.setText(respon.getData().getHostField());
                constructedDateTx.setText(respon.getData().getConstructedDate());
                sloganTx.setText(respon.getData().getSlogan());
                hostUniformColorTx.setImageURI(Uri.parse(Constants.IMGURL + respon.getData().getHostUniformColor()));
                visitorUniformColorTx.setImageURI(Uri.parse(Constants.IMGURL + respon.getData().getVisitorUniformColor()));
                teamSummaryTx.setText(respon.getData().getTeamSummary());
                break;
            default:
                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Shows the server's message in a long toast; the fields keep their previous text.
        Tools.toastLong(parentActivity, retmeg);
    }
}
