/*
 * Serves as the shared base for the app's fragments. It records the host activity on attach and
 * toggles between a content view and a progress bar. It also supplies placeholder list data, reads
 * the action bar height from the theme and applies one fixed transition animation whenever an
 * activity is started. Page start and end are reported to Umeng analytics on resume and pause.
 * Subclasses must assign mView before calling showProgress or stopProgress, because the progress
 * views are looked up lazily from it.
 */
package com.solletra.imatch.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.solletra.imatch.R;
import com.solletra.imatch.activity.BaseActivity;
import com.solletra.imatch.activity.IMatchActivity;
import com.solletra.imatch.activity.MyAttentionActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BaseFragment extends Fragment {


    /**
     * This is set only when the host is an IMatchActivity and stays null for any other host.
     */
    public IMatchActivity mFatherActivity;
    /**
     * Every branch of onAttach assigns this, so it holds the host for any activity type once the
     * fragment is attached.
     */
    public  Activity parentActivity;


    public View mainView;
    public View mView;
    public ProgressBar progressBar;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof IMatchActivity){
            parentActivity = activity;
            mFatherActivity = (IMatchActivity) activity;
        }
        else if(activity instanceof  MyAttentionActivity){
            parentActivity = activity;
        }
        else{
            parentActivity = activity;
            }
    }

    public void initView() {

    }

    /**
     * This hides the content and shows the spinner, and stopProgress reverses it. Both call
     * findProgressViews first, so they work even when no view was cached beforehand.
     */
    public void showProgress() {
        findProgressViews();
        mainView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopProgress() {
        findProgressViews();
        mainView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Each view is looked up only while its field is null, and later calls reuse the cached
     * reference. A subclass that inflates a new mView keeps pointing at the old views unless it
     * clears these fields.
     */
    public void findProgressViews() {
        if (null == mainView) {
            mainView = mView.findViewById(R.id.mainView);
        }
        if (null == progressBar) {
            progressBar = (ProgressBar) (mView
                    .findViewById(R.id.progressBar));
        }
    }

	public static ArrayList<String> getDummyData() {
		return BaseActivity.getDummyData();
	}

	/**
	 * Resolves the theme's actionBarSize attribute to pixels. It returns 0 when the fragment has
	 * no activity and -1 when the attribute has no value, which is the default passed to
	 * getDimensionPixelSize.
	 */
	protected int getActionBarSize() {

		int actionBarSize = 0;
		Activity activity = getActivity();
		if (activity != null) {
			TypedValue typedValue = new TypedValue();
			int[] textSizeAttr = new int[] { R.attr.actionBarSize };
			int indexOfAttrTextSize = 0;
			TypedArray a = activity.obtainStyledAttributes(typedValue.data,
					textSizeAttr);
			actionBarSize = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
			// Recycling hands the TypedArray back for reuse, so it must come after the size has
			// been read.
			a.recycle();
		}

		return actionBarSize;
	}

	/**
	 * The adapter uses parentActivity as its context, so this must only be called after onAttach.
	 */
	protected void setDummyData(ListView listView) {

		listView.setAdapter(new ArrayAdapter<String>(parentActivity,
				android.R.layout.simple_list_item_1, getDummyData()));
	}

	protected void setDummyDataWithHeader(ListView listView, View header) {
		// The header is added before setDummyData sets the adapter, which is the order older
		// ListView versions require.
		listView.addHeaderView(header);
		setDummyData(listView);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Calling overridePendingTransition right after starting the activity makes this animation
		// replace the default one for that transition. The same applies in startActivityForResult.
		parentActivity.overridePendingTransition(
				R.anim.start_to_main_anim_in, R.anim.start_to_main_anim_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		parentActivity.overridePendingTransition(
				R.anim.start_to_main_anim_in, R.anim.start_to_main_anim_out);
	}

    @Override
    public void onResume() {
        super.onResume();
        // The concrete subclass's class name is used as the page name, so each fragment type is
        // counted separately, and onPageEnd matches it by the same name.
        String name = this.getClass().getName();
        MobclickAgent.onPageStart(name); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        String name = this.getClass().getName();
        MobclickAgent.onPageEnd(name);
    }
}
