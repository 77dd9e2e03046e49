/*
 * Shows a league's rule text. On the first onCreateView it inflates the page, creates a
 * GsonRequestManager with itself as callback and sends one GET for the league set through
 * setLeagueId. The reply comes back through successResponse or errorResonse, tagged with the
 * number sent. Later onCreateView calls return the kept view without a new request.
 */
package com.solletra.imatch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solletra.framworks.http.bean.GetLeagueInfoBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事规则：取联赛详情，显示其中的 leagueRule。请求用 tag 1055。
 */
public class LeagueRuleFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {

    private TextView tvLeagueRule;
    private GsonRequestManager mGsonRequestManager;
    private String leagueId;

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the kept view skips both inflation and the network request, so the rule text
        // from the first load stays in place.
        if (mView != null) {
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_league_rule_page, null);
        tvLeagueRule = (TextView) mView.findViewById(R.id.tvLeagueRule);
        mGsonRequestManager = new GsonRequestManager(this);
        httpRequestLeagueInfo();
        return mView;
    }

    /**
     * 联赛 id 作为路径参数，须在 onCreateView 之前设置
     */
    private void httpRequestLeagueInfo() {
        List<String> paramsList = new ArrayList<>();
        paramsList.add(leagueId);
        // Tag 1055 is the value successResponse switches on; a reply with any other tag is ignored
        // there.
        mGsonRequestManager.get(Constants.Urls.getLeagueInfoUrl, paramsList, null, 1055, GetLeagueInfoBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON != null) {
            switch (tag) {
                case 1055:
                    GetLeagueInfoBean bean = (GetLeagueInfoBean) parsedGSON;
                    // Data is shown only when Tools.isReturnSuccess accepts the bean and getData()
                    // is non-null; otherwise the bean's retMsg is toasted.
                    if (Tools.isReturnSuccess(bean) && bean.getData() != null) {
                        if (Tools.isEmpty(bean.getData().getLeagueRule())) {
                            tvLeagueRule.setText("暂无赛事规则");
                        } else {
                            tvLeagueRule.setText(bean.getData().getLeagueRule());
                        }
                    } else {
                        Tools.toast(parentActivity, bean.getRetMsg());
                    }
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Failures of any tag are reported the same way, by toasting the message.
        Tools.toast(parentActivity, retmeg);
    }
}
