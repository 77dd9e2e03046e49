/*
 * Shows news or story articles in a RecyclerView, followed by one loading footer. getItemViewType
 * maps each article's news type to a plain, photo or video row. The last position always gets the
 * footer type. onCreateViewHolder picks the layout for that type, and onBindViewHolder fills the
 * holder for the same type. Plain and video rows share one layout and differ only in the play
 * icon. Tapping an article opens NewsActivity with its url, title, image and summary, plus a
 * header label chosen by the mType given to the constructor.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.MatchNews;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.NewsActivity;
import com.solletra.imatch.constant.Constants;

import java.util.List;

/**
 * 赛事资讯、故事列表
 */
public class MatchNewsAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Plain and video rows use the same layout and holder. Photo rows use a three-image layout,
     * and the footer uses the loading layout.
     */
    private int TYPE_ITEM = 0;
    private int TYPE_PHOTOS = 3;
    private int TYPE_VIDEO = 4;
    private int TYPE_FOOTER = 2;
    private boolean hasLoadingAll;

    private List<MatchNews> mMatchNewsList;
    private Context mContext;
    /**
     * Values for the constructor's type argument. Only TYPE_STORY is tested, so any other value
     * gives the news header.
     */
    public static int TYPE_STORY = 1;
    public static int TYPE_NEWS = 2;
    private int mType;

    /**
     * The list is stored as passed, and getItemCount reads its size.
     */
    public MatchNewsAdapter3(List<MatchNews> matchNewsList, Context context, int type) {
        mMatchNewsList = matchNewsList;
        mContext = context;
        mType = type;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The footer is checked first, so the list is read only for positions below its size.
        if (position == getItemCount() - 1) {
            viewType = TYPE_FOOTER;
        } else {
            MatchNews matchNews = mMatchNewsList.get(position);
            // An empty or missing news type, or any value other than "photo" or "video", gives the
            // plain item row.
            if (TextUtils.isEmpty(matchNews.getNewsType())) {
                viewType = TYPE_ITEM;
            } else {
                //photo 多图模式
                if ("photo".equals(matchNews.getNewsType())) {
                    viewType = TYPE_PHOTOS;
                    //video 视频模式
                } else if ("video".equals(matchNews.getNewsType())) {
                    viewType = TYPE_VIDEO;
                } else {
                    viewType = TYPE_ITEM;
                }
            }
        }
        return viewType;
    }

    /**
     * Sets the footer text used on the next footer bind; it does not refresh the list by itself.
     */
    public void setHasLoadingAll(boolean hasLoadingAll) {
        this.hasLoadingAll = hasLoadingAll;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Video rows reuse the plain news layout, and the play icon is switched on during binding.
        if (viewType == TYPE_ITEM || viewType == TYPE_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_news_adapter_item_layout, parent, false);
            viewHolder = new NewsViewHolder(view);
        } else if (viewType == TYPE_PHOTOS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imgs_news, parent, false);
            viewHolder = new PhotoViewHolder(view);
        } else {
            View foot_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_view_loading_more,
                    parent, false);
            viewHolder = new FooterViewHolder(foot_view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by recomputing the view type, which matches the holder that
        // onCreateViewHolder made for that type.
        if (getItemViewType(position) == TYPE_ITEM || getItemViewType(position) == TYPE_VIDEO) {
            NewsViewHolder viewHolder = (NewsViewHolder) holder;
            final MatchNews matchNews = mMatchNewsList.get(position);
            // A null image path clears the image view. The text fields below are always
            // set.
            if (matchNews.getNewsImg() != null) {
                // The image path is added to Constants.NewsURL to build the full image address.
                viewHolder.ivNewsImg.setImageURI(Uri.parse(Constants.NewsURL + matchNews.getNewsImg()));
            } else {
                viewHolder.ivNewsImg.setImageURI((Uri) null);
            }

            viewHolder.tvTitle.setText(matchNews.getNewsTitle());
            viewHolder.tvNewsDate.setText(matchNews.getNewsDate());
            viewHolder.tvContent.setText(matchNews.getNewsSummary());
            viewHolder.tvReadCount.setText(matchNews.getNewsClick());

            // The click handler keeps the article bound here, so a tap opens the article this row
            // was showing.
            viewHolder.llItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", matchNews.getNewsUrl());
                    bundle.putString("title", matchNews.getNewsTitle());
                    bundle.putString("img", matchNews.getNewsImg());
                    bundle.putString("description", matchNews.getNewsSummary());
                    // The header label is "故事" for the story list and "资讯" for every other mType.
                    if (mType == TYPE_STORY) {
                        bundle.putString("head", "故事");
                    } else {
                        bundle.putString("head", "资讯");
                    }

                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            });

            // The icon is set in both branches because a holder can be reused for a plain row
            // after a video row, or the reverse.
            if (getItemViewType(position) == TYPE_VIDEO) {
                viewHolder.play.setVisibility(View.VISIBLE);
            } else {
                viewHolder.play.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == TYPE_PHOTOS) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            final MatchNews matchNews = mMatchNewsList.get(position);
            // All three image addresses are built from NewsURL plus the first, second and third
            // image paths.
            viewHolder.image1.setImageURI(Uri.parse(Constants.NewsURL + matchNews.getNewsImg()));
            viewHolder.image2.setImageURI(Uri.parse(Constants.NewsURL + matchNews.getNewsSecondImg()));
            viewHolder.image3.setImageURI(Uri.parse(Constants.NewsURL + matchNews.getNewsThirdImg()));
            viewHolder.title.setText(matchNews.getNewsTitle());
            viewHolder.date.setText(matchNews.getNewsDate());
            viewHolder.redCount.setText(matchNews.getNewsClick());
            // Photo rows give NewsActivity the same extras as plain rows, including only the first
            // image.
            viewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", matchNews.getNewsUrl());
                    bundle.putString("title", matchNews.getNewsTitle());
                    bundle.putString("img", matchNews.getNewsImg());
                    bundle.putString("description", matchNews.getNewsSummary());
                    if (mType == TYPE_STORY) {
                        bundle.putString("head", "故事");
                    } else {
                        bundle.putString("head", "资讯");
                    }

                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            });

        } else {
            // Same footer rule as the other rows: the text reflects hasLoadingAll as it was when
            // this footer was last bound.
            if (hasLoadingAll) {
                ((FooterViewHolder) holder).tvLoadingHint.setText("没有更多内容了");
            } else {
                ((FooterViewHolder) holder).tvLoadingHint.setText("上拉加载更多");
            }
        }

    }

    @Override
    public int getItemCount() {
        // The extra slot is the loading footer, so an empty list still shows one row.
        return mMatchNewsList.size() + 1;
    }

    /**
     * Used for both plain and video rows. The `play` view is the icon that only video rows show.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView ivNewsImg;
        TextView tvTitle;
        TextView tvNewsDate;
        TextView tvContent;
        TextView tvReadCount;
        LinearLayout llItemContainer;
        ImageView play;

        public NewsViewHolder(View itemView) {
            super(itemView);

            ivNewsImg = (SimpleDraweeView) itemView.findViewById(R.id.ivNewsImg);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvNewsDate = (TextView) itemView.findViewById(R.id.tvNewsDate);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvReadCount = (TextView) itemView.findViewById(R.id.tvReadCount);
            llItemContainer = (LinearLayout) itemView.findViewById(R.id.llItemContainer);
            play = (ImageView) itemView.findViewById(R.id.play);
        }
    }

    /**
     * Holds the three images and text views of a photo row. `content` is the container that
     * receives the tap.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image1, image2, image3;
        TextView title, date, redCount;
        LinearLayout content;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image1 = (SimpleDraweeView) itemView.findViewById(R.id.image1);
            image2 = (SimpleDraweeView) itemView.findViewById(R.id.image2);
            image3 = (SimpleDraweeView) itemView.findViewById(R.id.image3);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
            redCount = (TextView) itemView.findViewById(R.id.red_count);

            content = (LinearLayout) itemView.findViewById(R.id.content);
        }
    }

    /**
     * Holds only the hint text that onBindViewHolder changes.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
        }
    }

}
