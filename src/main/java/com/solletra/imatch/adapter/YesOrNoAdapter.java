/*
 * Adds nothing to SiteListAdapter; rows, recycling and ids all come from it.
 */
package com.solletra.imatch.adapter;

import android.content.Context;

import java.util.List;

/**
 * 是/否选择列表，与 SiteListAdapter 相同：每行一个选项文字
 */
public class YesOrNoAdapter extends SiteListAdapter {

    public YesOrNoAdapter(Context c, List<String> datas) {
        super(c, datas);
    }
}
