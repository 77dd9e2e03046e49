/*
 * Full-screen share sheet with four share targets and a cancel button. The constructor inflates
 * the layout, creates the PopupWindow over a colored backdrop and wires each target to a fresh
 * ShareUtil call carrying the same URL, title, description and image URL; showAtLocation displays
 * it. Tapping the backdrop or Cancel closes the sheet, while a share tap leaves it open.
 */
package com.solletra.imatch.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solletra.imatch.R;
import com.solletra.imatch.util.ShareUtil;

public class SharePopWindow {

    private Activity mActivity;
    private PopupWindow mPopWindow;
    private View mView;
    private TextView tvWexinFriend;

    private TextView tvFriendCircle;
    private TextView tvQqFriend;
    private TextView tvQzone;
    private Button btnCancel;

    /**
     * Only the URL is kept in a field. Title, description and image URL reach the handlers as
     * captured final constructor parameters, so all four targets share one set of values.
     */
    private String mUrl;

    public SharePopWindow(final Activity activity, final String shareUrl, final String title, final String description, final String imgUrl) {
        this.mActivity = activity;
        this.mUrl = shareUrl;

        if (mPopWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = mLayoutInflater.inflate(R.layout.share_pop_window_layout, null);
            mPopWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // The backdrop color comes from the color resource and covers the whole screen,
            // because the window is MATCH_PARENT in both directions.
            mPopWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.tweenty_percent_black_transparent)));
            mPopWindow.setFocusable(true);
            mPopWindow.setOutsideTouchable(true);

            // Catches only taps that neither a share item nor the Cancel button takes, and closes
            // the sheet.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });
            tvWexinFriend = (TextView) mView.findViewById(R.id.tvWexinFriend);
            tvFriendCircle = (TextView) mView.findViewById(R.id.tvFriendCircle);
            tvQqFriend = (TextView) mView.findViewById(R.id.tvQqFriend);
            tvQzone = (TextView) mView.findViewById(R.id.tvQzone);
            btnCancel = (Button) mView.findViewById(R.id.btnCancel);

            tvWexinFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new ShareUtil is built around the owning Activity on each tap. Nothing is
                    // dismissed afterward, so the sheet is still shown when the call returns.
                    ShareUtil shareUtil = new ShareUtil(mActivity);
                    shareUtil.shareToWeChatFriend(mUrl, title, description, imgUrl);
                }
            });
            tvFriendCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil shareUtil = new ShareUtil(mActivity);
                    shareUtil.shareToWeChatFriendCircle(mUrl, title, description, imgUrl);
                }
            });
            tvQqFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two QQ calls also receive the Activity directly, unlike the two WeChat
                    // calls, which get only the share data.
                    ShareUtil shareUtil = new ShareUtil(mActivity);
                    shareUtil.shareToQqFriend(mActivity, mUrl, title, description, imgUrl);
                }
            });
            tvQzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil shareUtil = new ShareUtil(mActivity);
                    shareUtil.shareToQqZone(mActivity, mUrl, title, description, imgUrl);
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });
        }
    }

    /**
     * Positioned at the parent window's origin; the full-screen size makes the 0,0 offset cover
     * it.
     */
    public void showAtLocation(View parent) {
        mPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }
}
