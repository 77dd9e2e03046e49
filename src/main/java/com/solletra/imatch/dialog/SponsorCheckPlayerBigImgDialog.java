/*
 * Full-screen pager of players' big photos for PlayerInMatch entries, with a header showing
 * position, player number and name. onCreate first binds the header and the close icon, then
 * builds a ViewPager whose anonymous PagerAdapter loads Constants.IMGURL plus each player's big
 * photo path. Page selection updates mIndex and the header together, and getmIndex lets the caller
 * read the last viewed position. The close icon dismisses the dialog.
 */
package com.solletra.imatch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.PlayerInMatch;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;

import java.util.ArrayList;
import java.util.List;

public class SponsorCheckPlayerBigImgDialog extends Dialog {

    private List<PlayerInMatch> mDatas;
    private Context mContext;

    /**
     * Position in mDatas of the visible player. It starts at the constructor index and then
     * follows each selected page.
     */
    private int mIndex;

    public int getmIndex() {
        return mIndex;
    }

    private PagerAdapter mAdapter;
    private ViewPager viewPager;

    private TextView tvOrder, tvNameNumber;

    private ImageView ivClose;

    private RelativeLayout rlContainer;

    public SponsorCheckPlayerBigImgDialog(Context context, List<PlayerInMatch> datas, int index) {
        super(context, R.style.pop_dialog_style);
        this.mDatas = datas;
        this.mIndex = index;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referee_check_player_big_img_dialog_layout);
        // Header views must be bound before initViewPager, because the page listener registered
        // there writes to tvOrder and tvNameNumber.
        initViews();
        initViewPager();
    }

    private void initViews() {
        tvOrder = (TextView) findViewById(R.id.tvOrder);
        tvNameNumber = (TextView) findViewById(R.id.tvNameNumber);
        // The header starts on the first player, so mDatas must hold at least one entry or get(0)
        // throws.
        tvOrder.setText("1 / " + mDatas.size());
        PlayerInMatch firstPlayer = mDatas.get(0);
        tvNameNumber.setText(firstPlayer.getPlayerNo() + "号 - " + firstPlayer.getPlayerName());

        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        initPagerAdapter();
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mIndex = position;

                // Shown 1-based, so position 2 of 10 players reads "3 / 10".
                tvOrder.setText((position + 1) + " / " + mDatas.size());
                PlayerInMatch player = mDatas.get(position);
                // The number takes the literal 号 suffix and a dash before the name: number 7 and
                // name "Name" give "7号 - Name".
                tvNameNumber.setText(player.getPlayerNo() + "号 - " + player.getPlayerName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // After the listener, so that a start on another player also updates the header.
        viewPager.setCurrentItem(mIndex);
        // A limit equal to the page count keeps every built page alive, so swiping back never
        // rebuilds a page or reloads its photo.
        viewPager.setOffscreenPageLimit(mAdapter.getCount());
    }


    private void initPagerAdapter() {
        mAdapter = new PagerAdapter() {

            private List<View> mViewList = new ArrayList<>();
            private ImageView ivPlayerBigImg;

            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent because it is added to the container explicitly below.
                // The returned view is the object that isViewFromObject compares by identity.
                View view = mLayoutInflater.inflate(R.layout.referee_check_player_bigimg_pager_item_layout, null);

                ivPlayerBigImg = (ImageView) view.findViewById(R.id.ivPlayerBigImg);

                PlayerInMatch player = mDatas.get(position);
                // Loads the player's big photo path, where the referee pager loads a header image
                // path.
                ivPlayerBigImg.setImageURI(Uri.parse(Constants.IMGURL + player.getPlayerBigPhoto()));

                mViewList.add(view);
                container.addView(view);
                return view;
            }
        };
    }
}
