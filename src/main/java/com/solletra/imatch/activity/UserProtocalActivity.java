/*
 * Static user agreement screen: sets its layout, a back button and a fixed title, with no other
 * logic.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;

import com.solletra.imatch.R;

/**
 * 用户协议
 */
public class UserProtocalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocal_page);
        initBar("用户协议");
    }
}
