/*
 * Passes the context and options straight to SiteListAdapter and adds no behavior of its own.
 */
package com.solletra.imatch.adapter;

import android.content.Context;

import java.util.List;

/**
 * 赛制选择（几人制）列表，与 SiteListAdapter 相同：每行一个选项文字
 */
public class LeagueFormatAdapter extends SiteListAdapter {

    public LeagueFormatAdapter(Context c, List<String> datas) {
        super(c, datas);
    }
}
