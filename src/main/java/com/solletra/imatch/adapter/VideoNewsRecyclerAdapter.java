/*
 * Feeds a RecyclerView of news entries plus one extra footer row at the end that shows a load-more
 * hint. Positions 0 to size-1 map to mDatas and position size is the footer, which is why
 * getItemCount adds one and getItemViewType compares against size. The caller sets hasLoadingAll
 * to switch the footer text and mIsSchool to switch between school and video behaviour. Both flags
 * are read only at bind time, so rows already shown change only after they are rebound.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.MatchNews;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.NewsActivity;
import com.solletra.imatch.constant.Constants;

import java.util.List;

public class VideoNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by the same reference the caller passed in, so the caller's later changes to that list
     * show up once the adapter is notified.
     */
    private List<MatchNews> mDatas;
    private boolean hasLoadingAll;
    /**
     * When true, the play icon appears only for items flagged with video and the opened page gets
     * the school label. Otherwise the icon is always shown and the page gets the video label.
     */
    private boolean mIsSchool = false;

    public VideoNewsRecyclerAdapter(Context context, List<MatchNews> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setHasLoadingAll(boolean hasLoadingAll) {
        this.hasLoadingAll = hasLoadingAll;
    }

    public void setmIsSchool(boolean is) {
        mIsSchool = is;
    }

    public static int TYPE_ITEM = 0;
    public static int TYPE_FOOTER = 2;

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 items positions 0 to 4 are news rows and position 5 is the footer.
        return position == mDatas.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than TYPE_ITEM gets the footer layout.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_news_adapter_item_layout,
                    parent, false);
            viewHolder = new VideoNewsViewHolder(view);
        } else {
            View footViewLoading = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_view_loading_more,
                    parent, false);
            viewHolder = new FooterViewHolder(footViewLoading);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            VideoNewsViewHolder viewHolder = (VideoNewsViewHolder) holder;
            final MatchNews news = mDatas.get(position);
            // The image path is relative and is resolved by prefixing Constants.NewsURL.
            viewHolder.ivNewsImg.setImageURI(Uri.parse(Constants.NewsURL + news.getNewsImg()));
            viewHolder.tvTitle.setText(news.getNewsTitle());
            viewHolder.tvNewsDate.setText(news.getNewsDate());
            viewHolder.tvReadCount.setText(news.getNewsClick());
            if (mIsSchool) {
                // Visibility is set in both branches because a recycled holder may still carry the
                // previous item's state.
                if (news.getNewsHasVideo() == 1) {
                    ((VideoNewsViewHolder) holder).play.setVisibility(View.VISIBLE);
                } else {
                    ((VideoNewsViewHolder) holder).play.setVisibility(View.GONE);
                }

                viewHolder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens NewsActivity with the item's url, title, image, summary and a
                        // header label passed in a Bundle.
                        Intent intent = new Intent(mContext, NewsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", news.getNewsUrl());
                        bundle.putString("title", news.getNewsTitle());
                        bundle.putString("img", news.getNewsImg());
                        bundle.putString("description", news.getNewsSummary());
                        bundle.putString("head", "学堂");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                ((VideoNewsViewHolder) holder).play.setVisibility(View.VISIBLE);
                // Outside school mode the play icon is made visible unconditionally just above,
                // and the header label sent to NewsActivity is the video one.
                viewHolder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, NewsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", news.getNewsUrl());
                        bundle.putString("title", news.getNewsTitle());
                        bundle.putString("img", news.getNewsImg());
                        bundle.putString("description", news.getNewsSummary());
                        bundle.putString("head", "视频");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
        } else {
            // The footer text is chosen on each bind, so a change to hasLoadingAll shows only
            // after the footer is rebound.
            if (hasLoadingAll) {
                ((FooterViewHolder) holder).tvLoadingHint.setText("没有更多内容了");
            } else {
                ((FooterViewHolder) holder).tvLoadingHint.setText("上拉加载更多");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so even an empty list yields one row.
        return mDatas.size() + 1;
    }

    public class VideoNewsViewHolder extends RecyclerView.ViewHolder {
        ImageView ivNewsImg;
        TextView tvTitle;
        TextView tvNewsDate;
        TextView tvReadCount;
        LinearLayout content;
        ImageView play;

        public VideoNewsViewHolder(View itemView) {
            super(itemView);
            ivNewsImg = (ImageView) itemView.findViewById(R.id.ivNewsImg);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvNewsDate = (TextView) itemView.findViewById(R.id.tvNewsDate);
            tvReadCount = (TextView) itemView.findViewById(R.id.tvReadCount);
            content = (LinearLayout) itemView.findViewById(R.id.content);
            play = (ImageView) itemView.findViewById(R.id.play);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
        }
    }
}
