/*
 * Feeds a RecyclerView list of news items, followed by one trailing footer row that hints at
 * loading more. Item layouts cycle by position between a one-image layout and two three-image
 * layouts, and onCreateViewHolder inflates the layout that matches the view type. getItemCount
 * counts one more than the data, so the last position is always the footer. Its text is chosen
 * from the flag set through setHasLoadingAll. Tapping an item opens NewsActivity with the item's
 * URL, title, image and summary in a Bundle.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.MatchNews;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.NewsActivity;
import com.solletra.imatch.constant.Constants;

import java.util.List;

public class ImageNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MatchNews> mDatas;
    /**
     * Kept distinct from the three public item types so that onCreateViewHolder and
     * onBindViewHolder can tell the footer apart.
     */
    private int TYPE_FOOTER = 3;//尾部,即加载更多
    private Context mContext;
    /**
     * Defaults to false, so the footer shows the load-more hint until setHasLoadingAll(true) is
     * called.
     */
    private boolean mHasLoadingAll;

    public final static int TYPE_ONE_IMAGE = 0;
    public final static int TYPE_THREE_IMAGE_ONE_LEFT = 1;
    public final static int TYPE_THREE_IMAGE_ONE_RIGHT = 2;

    public ImageNewsAdapter(Context context, List<MatchNews> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * The new value takes effect the next time the footer row is bound.
     */
    public void setHasLoadingAll(boolean isLast) {
        mHasLoadingAll = isLast;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the final position. With an empty list the count is 1, so
        // position 0 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            // positions 0 and 2 of every group of four show one image, 1 and 3 show three
            switch (position % 4) {
                // For example, position 4 gives 4 % 4 = 0, one image; position 5 gives 1, three
                // images with the single one on the left; position 7 gives 3, the right-hand
                // variant.
                case 0:
                case 2:
                    return TYPE_ONE_IMAGE;
                case 1:
                    return TYPE_THREE_IMAGE_ONE_LEFT;
                default:
                    return TYPE_THREE_IMAGE_ONE_RIGHT;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each item type has its own layout, but all three share ImageNewsViewHolder. Any other
        // type, meaning the footer, gets the loading-more layout. attachToRoot is false because
        // RecyclerView adds the view itself.
        if (viewType == TYPE_ONE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_news_one_image_item_layout, parent, false);
            return new ImageNewsViewHolder(view);
        } else if (viewType == TYPE_THREE_IMAGE_ONE_LEFT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_news_one_image_left_item_layout, parent, false);
            return new ImageNewsViewHolder(view);
        } else if (viewType == TYPE_THREE_IMAGE_ONE_RIGHT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_news_one_image_right_item_layout, parent, false);
            return new ImageNewsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_view_loading_more, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int imageType = getItemViewType(position);

        // The footer text is rebound each time, so it follows the current value of mHasLoadingAll.
        if (imageType == TYPE_FOOTER) {
            if (mHasLoadingAll) {
                ((FooterViewHolder) viewHolder).tvLoadingHint.setText("没有更多内容了");
            } else {
                ((FooterViewHolder) viewHolder).tvLoadingHint.setText("上拉加载更多");
            }
        } else {
            final ImageNewsViewHolder mHolder = (ImageNewsViewHolder) viewHolder;

            // Only the last position is the footer, so position is always below mDatas.size()
            // here.
            final MatchNews info = mDatas.get(position);

            if (imageType == TYPE_ONE_IMAGE) {
                // Image paths are relative and are prefixed with Constants.NewsURL.
                mHolder.ivImage.setImageURI(Uri.parse(Constants.NewsURL + info.getNewsImg()));
            } else {
                // The three-image layouts also load the second and third images into ivImage1 and
                // ivImage2.
                mHolder.ivImage.setImageURI(Uri.parse(Constants.NewsURL + info.getNewsImg()));
                mHolder.ivImage1.setImageURI(Uri.parse(Constants.NewsURL + info.getNewsSecondImg()));
                mHolder.ivImage2.setImageURI(Uri.parse(Constants.NewsURL + info.getNewsThirdImg()));
            }

            mHolder.title.setText(info.getNewsTitle());
            mHolder.date.setText(info.getNewsDate());
            mHolder.readCount.setText(info.getNewsClick());

            // The click handler captures this position's info, and the Bundle keys are the ones
            // NewsActivity reads.
            mHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, NewsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", info.getNewsUrl());
                    bundle.putString("title", info.getNewsTitle());
                    bundle.putString("img", info.getNewsImg());
                    bundle.putString("description", info.getNewsSummary());
                    bundle.putString("head", "图集");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row.
        return mDatas.size() + 1;
    }

    /**
     * Looks up ivImage1 and ivImage2 in every item layout, and they are only used when the view
     * type is one of the three-image types.
     */
    public class ImageNewsViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ivImage;
        private SimpleDraweeView ivImage1;
        private SimpleDraweeView ivImage2;
        private TextView title;
        private TextView date;
        private TextView readCount;
        private LinearLayout content;

        public ImageNewsViewHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.ivImage);
            ivImage1 = (SimpleDraweeView) itemView.findViewById(R.id.ivImage1);
            ivImage2 = (SimpleDraweeView) itemView.findViewById(R.id.ivImage2);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            date = (TextView) itemView.findViewById(R.id.tvDate);
            readCount = (TextView) itemView.findViewById(R.id.tvReadCount);
            content = (LinearLayout) itemView.findViewById(R.id.content_layout);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
        }
    }
}
