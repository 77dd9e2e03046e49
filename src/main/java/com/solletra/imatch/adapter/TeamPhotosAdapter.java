/*
 * Shows a team's photo album as a grid-style list with a header at adapter position 0, a loading
 * footer at the last position, and the entries of mData in between at adapter position minus one.
 * setData and addData insert date title entries (type 1, group index 0) into the photo list and
 * number the photos 1, 2, 3… within each run of equal dates. getItemViewType, onBindViewHolder and
 * getGroupIndex read those markers back. Tapping a photo hands its whole date group to
 * CirclePreviewActivity, and the header's upload button opens AlbumActivity for a result. setData
 * must run before addData, because addData appends nothing while the list is null or empty.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.PhotoInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.AlbumActivity;
import com.solletra.imatch.activity.CirclePreviewActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class TeamPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any code other than
     * head, item or title as the footer.
     */
    private int TYPE_HEAD = 1, TYPE_ITEM = 2, TYPE_FOOTER = 3;

    public int TYPE_TITLE = 4;

    private Activity mCtx;

    private List<PhotoInfo> mData;

    /**
     * Starts true, so the footer reads "no more content" until the caller reports that more pages
     * exist.
     */
    private boolean mHasLoadingAll = true;

    private boolean mIsOperator, mIsTeamMember;

    private String mTeamId, mHeadImg;

    public TeamPhotosAdapter(Activity ctx, String teamId) {
        this.mCtx = ctx;
        this.mTeamId = teamId;
    }

    /**
     * Keeps and edits the caller's list in place, putting a title before each new date. Example
     * with dates [A, A, B]: the result is [title A, A(1), A(2), title B, B(1)], with group indexes
     * in brackets.
     */
    public void setData(List<PhotoInfo> data) {
        this.mData = data;
        int gropIndex = 1;
        for (int i = 0; i < mData.size(); i++) {
            if (i == 0) {
                PhotoInfo info = new PhotoInfo();
                info.setDate(mData.get(i).getDate());
                info.setType(1);
                info.setGroupIndex(0);
                // Insert the title in front of the current photo, then step i forward so it points
                // at that photo again.
                mData.add(i, info);
                i++;
                gropIndex = 1;
            } else if ((i > 0 && !mData.get(i).getDate().equals(mData.get(i - 1).getDate()))) {
                PhotoInfo info = new PhotoInfo();
                info.setDate(mData.get(i).getDate());
                info.setType(1);
                info.setGroupIndex(0);
                mData.add(i, info);
                i++;
                gropIndex = 1;
            }
            // Titles keep index 0 and photos count from 1, which the preview click handler relies
            // on to find where a group starts and ends.
            mData.get(i).setGroupIndex(gropIndex);
            gropIndex++;
        }
    }

    public void setIsOperator(boolean flag) {
        mIsOperator = flag;
    }

    public void setTeamMember(boolean flag) {
        this.mIsTeamMember = flag;
    }

    /**
     * Appends a page of photos while keeping the title and numbering layout from setData. A photo
     * whose date differs from the last entry gets a new title in front of it and restarts at index
     * 1.
     */
    public void addData(List<PhotoInfo> data) {
        for (int i = 0; i < data.size(); i++) {
            PhotoInfo info = data.get(i);
            // With no existing data the loop stops at once, so the whole page is dropped.
            if (mData == null || mData.size() == 0) {
                break;
            } else {
                PhotoInfo lastInfo = mData.get(mData.size() - 1);
                // The last entry is always a photo, since every title is added together with the
                // photo that follows it, so its group index can be continued.
                if (info.getDate().equals(lastInfo.getDate())) {
                    info.setGroupIndex(lastInfo.getGroupIndex() + 1);
                    mData.add(info);
                } else {
                    PhotoInfo title = new PhotoInfo();
                    title.setDate(info.getDate());
                    title.setType(1);
                    title.setGroupIndex(0);
                    info.setGroupIndex(1);
                    mData.add(title);
                    mData.add(info);
                }
            }
        }
    }

    /**
     * Maps an adapter position to a group index. It returns 0 when there is no data or the
     * position is past size+1, returns 3 for the footer, and otherwise returns the index of the
     * entry at position-1. Example: with three entries the footer is position 4 and yields 3.
     */
    public int getGroupIndex(int position) {
        if (mData == null || mData.size() == 0 || mData.size() + 1 < position) {
            return 0;
        } else if (position == getItemCount() - 1) {
            return 3;
        } else {
            return mData.get(position - 1).getGroupIndex();
        }
    }

    public void setHasLoadingAll(boolean flag) {
        mHasLoadingAll = flag;
    }

    public void setHeadImg(String headImg) {
        this.mHeadImg = headImg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_photo_head, parent, false);
            holder = new HeadHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_photo_item, parent, false);
            holder = new ItemHolder(view);
        } else if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_photo_title, parent, false);
            holder = new TitleHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_view_loading_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // Adapter positions are shifted by one for the header, so the entry is at position-1.
            final PhotoInfo info = mData.get(position - 1);
            ((ItemHolder) holder).item.setImageURI(Uri.parse(Constants.IMGURL + info.getThumb()));
            ((ItemHolder) holder).item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mCtx, CirclePreviewActivity.class);
                    List<PhotoInfo> previewList = new ArrayList<>();
                    // A photo with group index k sits k-1 entries after its title, so walking back
                    // k-1 entries collects the earlier photos of its date. The counter index ends
                    // at k-1, which is the tapped photo's place in the preview list.
                    int curIndex = info.getGroupIndex(), curPosition = position - 1, index = 0;
                    if (curIndex > 1) {
                        for (int i = 1; i < curIndex; i++) {
                            // Example: a photo with index 3 at data position 5 adds positions 3
                            // and 4 first.
                            final PhotoInfo pinfo = mData.get(curPosition - (curIndex - i));
                            previewList.add(pinfo);
                            index++;
                        }
                    }

                    previewList.add(info);

                    // Collect the photos that follow in the same date until the next title (group
                    // index 0) or the end of the list.
                    for (int i = curPosition + 1; i < mData.size(); i++) {
                        if (mData.get(i).getGroupIndex() == 0) {
                            break;
                        }
                        previewList.add(mData.get(i));
                    }
                    // The list is handed over through a static setter, while the intent carries
                    // only the start index and the scalar extras.
                    CirclePreviewActivity.setData(previewList);
                    intent.putExtra("index", index);
                    intent.putExtra("teamId", mTeamId);
                    intent.putExtra("type", 1);
                    intent.putExtra("isOperator", mIsOperator);
                    intent.putExtra("playerId", info.getPlayerId());
                    mCtx.startActivity(intent);
                }
            });

        } else if (getItemViewType(position) == TYPE_HEAD) {
            HeadHolder hold = (HeadHolder) holder;

            if (!TextUtils.isEmpty(mHeadImg)) {
                hold.head.setImageURI(Uri.parse(Constants.IMGURL + mHeadImg));
            }

            // Only team members see the upload entry; the click listener is attached either way.
            if (mIsTeamMember) {
                hold.upload.setVisibility(View.VISIBLE);
            } else {
                hold.upload.setVisibility(View.GONE);
            }
            hold.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mCtx, AlbumActivity.class);
                    intent.putExtra("type", 1);
                    // Request code 23 comes back to the hosting activity's onActivityResult.
                    mCtx.startActivityForResult(intent, 23);
                }
            });
        } else if (getItemViewType(position) == TYPE_TITLE) {
            PhotoInfo info = mData.get(position - 1);
            ((TitleHolder) holder).title.setText(info.getDate());

        } else {
            // The texts read "no more content" when everything is loaded and "pull up to load
            // more" otherwise.
            if (mHasLoadingAll) {
                ((FooterViewHolder) holder).tvLoadingHint.setText("没有更多内容了");
            } else {
                ((FooterViewHolder) holder).tvLoadingHint.setText("上拉加载更多");
            }
        }
    }

    /**
     * Position 0 is the header and the last position is the footer. Any other position is a title
     * when its entry has type 1, and a photo otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            PhotoInfo info = mData.get(position - 1);
            if (info.getType() == 1) {
                return TYPE_TITLE;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and footer, so an empty album still shows both.
        return mData != null ? mData.size() + 2 : 2;
    }


    /**
     * Inner class, so it can read mCtx to size itself.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadingHint;
        RelativeLayout mContent;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
            mContent = (RelativeLayout) itemView.findViewById(R.id.content);
            // Makes the footer content a square one third of the window width, the same size as a
            // photo cell.
            int width = Tools.getWindowWidth(mCtx)/3;
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, width);
            mContent.setLayoutParams(param);
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.date);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView item;

        public ItemHolder(View itemView) {
            super(itemView);
            item = (SimpleDraweeView) itemView.findViewById(R.id.item);
            // Each thumbnail is a square one third of the window width; the LinearLayout params
            // match the item layout's parent.
            int width = Tools.getWindowWidth(mCtx)/3;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width);
            item.setLayoutParams(param);
        }
    }

    public class HeadHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView head;
        RelativeLayout upload;
        public HeadHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);
            upload = (RelativeLayout) itemView.findViewById(R.id.upload_layout);
        }
    }
}
