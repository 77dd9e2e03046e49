/*
 * An empty activity with no behaviour beyond BaseActivity.
 */
package com.solletra.imatch.activity;

public class CircleDetailActivity extends BaseActivity {

}
