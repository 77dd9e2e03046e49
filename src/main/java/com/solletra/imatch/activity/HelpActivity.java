/*
 * Static help screen: sets its layout, a back button and a fixed title, with no other logic.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;

import com.solletra.imatch.R;

/**
 * 新手帮助
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_page);
        initBar("新手帮助");
    }
}
