/*
 * A separate type only; the constructor hands everything to SiteListAdapter.
 */
package com.solletra.imatch.adapter;

import android.content.Context;

import java.util.List;

/**
 * 赛事类型选择列表，与 SiteListAdapter 相同：每行一个选项文字
 */
public class LeagueTypeAdapter extends SiteListAdapter {

    public LeagueTypeAdapter(Context c, List<String> datas) {
        super(c, datas);
    }
}
