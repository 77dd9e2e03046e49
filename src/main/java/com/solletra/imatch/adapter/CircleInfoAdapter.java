/*
 * Drives a RecyclerView that shows one circle post with its comments: an optional header row built
 * from the CircleListInfo given to addHeadInfo, one row per CommentInfo in the list, and a
 * trailing footer row with a load-more hint. getItemCount and getItemViewType lay out the
 * positions, onCreateViewHolder inflates a holder per type, and onBindViewHolder fills it and
 * wires the clicks. Like, unlike and comment deletion go through the adapter's own
 * GsonRequestManager, whose replies arrive in successResponse keyed by request tag and reach the
 * host through OnRefreshListener. Once a header is set, comment indexes shift by one.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.CircleListInfo;
import com.solletra.framworks.http.bean.CommentInfo;
import com.solletra.framworks.http.bean.LikeInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager.GsonRequestInterface;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.CirclePreviewActivity;
import com.solletra.imatch.activity.LoginActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.view.NoScrollGridView;
import com.solletra.imatch.view.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own request callback, so every request sent through mGson comes back to
 * successResponse or errorResonse here.
 */
public class CircleInfoAdapter extends Adapter<ViewHolder> implements
		GsonRequestInterface {
	private Activity mCtx;
	/**
	 * View type codes returned by getItemViewType and checked in onCreateViewHolder.
	 */
	private int TYPE_HEAD = 1;
	private int TYPE_BOTTOM = 2;
	private int TYPE_COMMENT = 3;
	/**
	 * Held by reference, so the caller's later changes to this list are what the next bind reads.
	 */
	private List<CommentInfo> mData;

	private GsonRequestManager mGson;

	/**
	 * Null means there is no header row, and comments then start at position 0.
	 */
	private CircleListInfo mHeadInfo;
	/**
	 * Picks the footer hint; it starts true, so the footer reads as end-of-list until the host
	 * reports more pages.
	 */
	private boolean mHasLoadingAll = true;

	/**
	 * Whether the logged-in user has liked the post; it picks the like icon and which request a
	 * tap sends, and successful replies flip it.
	 */
	private boolean hasFavored = false;

	public CircleInfoAdapter(Activity ctx, List<CommentInfo> mData) {
		mCtx = ctx;
		this.mData = mData;
		mGson = new GsonRequestManager(this);
	}

	public void setHasLoadingAll(boolean hasLoadingAll) {
		this.mHasLoadingAll = hasLoadingAll;
	}

	/**
	 * Stores the header and scans its likes for an entry whose uid equals the current user id,
	 * setting hasFavored when one matches. The flag is only ever set to true here, so with no
	 * match, no user id or an empty like list it keeps its earlier value; nothing is notified, so
	 * the caller has to refresh the list.
	 */
	public void addHeadInfo(CircleListInfo headinfo) {
		this.mHeadInfo = headinfo;
		if (mHeadInfo != null) {
			List<LikeInfo> likes = headinfo.getLike();
			if (likes != null && likes.size() != 0) {
				for (LikeInfo like : likes) {
					// No stored user id skips the check, so a logged-out user never counts as
					// having liked.
					if (!TextUtils.isEmpty(Tools.getUserId(mCtx))) {
						if (Tools.getUserId(mCtx).equals(like.getUid())) {
							hasFavored = true;
						}
					}
				}
			}

		}
	}

	/**
	 * Host callbacks: onRefresh after a successful like or unlike, refreshComment after a comment
	 * is deleted, and onCommentClick when a logged-in user taps reply on a comment.
	 */
	public interface OnRefreshListener {
		void onRefresh();

		void refreshComment();

		void onCommentClick(String commentId, String nickname);

	}

	private OnRefreshListener mListener;

	/**
	 * Needs to be set before any like, unlike, delete or reply click, since those paths call
	 * mListener without a null check.
	 */
	public void setRefreshListsener(OnRefreshListener listener) {
		this.mListener = listener;

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder vh = null;

		// Any type other than comment or head inflates the footer.
		if (viewType == TYPE_COMMENT) {
			View comment_view = LayoutInflater.from(mCtx).inflate(
					R.layout.item_comment, parent, false);
			vh = new CommentHolder(comment_view);
		} else if (viewType == TYPE_HEAD) {
			View view = LayoutInflater.from(mCtx).inflate(
					R.layout.item_circle_info_head, parent, false);
			vh = new HeadHolder(view);

		} else {
			View viewfoot = LayoutInflater.from(mCtx).inflate(
					R.layout.foot_view_loading_more, parent, false);
			vh = new FooterViewHolder(viewfoot);
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (getItemViewType(position) == TYPE_HEAD) {
			final HeadHolder headHolder = (HeadHolder) holder;
			// Avatar and photo paths are relative and get Constants.IMGURL put in front.
			headHolder.playerIcon.setImageURI(Uri
					.parse(Constants.IMGURL + mHeadInfo.getUserHeaderImg()));
			headHolder.name.setText(mHeadInfo.getNickName());
			headHolder.date.setText(mHeadInfo.getDate());
			headHolder.content.setText(mHeadInfo.getContent());

			// A new PhotoGridAdapter, and below a new FavorGridAdapter, are built on every bind of
			// the header.
			PhotoGridAdapter adapter = new PhotoGridAdapter(mCtx,
					mHeadInfo.getPhoto(),1);
			headHolder.grid.setAdapter(adapter);
			// The like count is written only when a like list exists; otherwise the label keeps
			// whatever text it already held.
			if (mHeadInfo.getLike() != null) {
				headHolder.favorCount.setText(mHeadInfo.getLike().size()
						+ "个赞：");
			}

			if (hasFavored) {
				headHolder.favor.setImageResource(R.drawable.favored);
			} else {
				headHolder.favor.setImageResource(R.drawable.favor);
			}

			headHolder.favorList.setAdapter(new FavorGridAdapter(mCtx, mHeadInfo
					.getLike()));

			headHolder.favor.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Tools.isLogining(mCtx)) {
						Intent intent = new Intent(mCtx, LoginActivity.class);
						mCtx.startActivity(intent);
					} else {

						Map<String, String> map = new HashMap<String, String>();
						map.put("forumId", mHeadInfo.getForumId());
						map.put("csrfmiddlewaretoken", Tools.getToken(mCtx));
						// A false flag sends the like request and a true one the cancel; the tag
						// tells successResponse which came back and which way to flip hasFavored.
						if (!hasFavored) {
							mGson.post(Constants.Urls.POST_FAVOR, map, 1814,
									BaseBean.class);
						} else {
							mGson.post(Constants.Urls.POST_CANCEL_FAVOR, map,
									1813, BaseBean.class);
						}
					}

				}
			});

			headHolder.grid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Intent intent = new Intent(mCtx, CirclePreviewActivity.class);
					intent.putExtra("index", position);
					// The photo list reaches CirclePreviewActivity through its static field, set
					// just before the start, with the tapped position as the start index.
					CirclePreviewActivity.mData = mHeadInfo.getPhoto();
					mCtx.startActivity(intent);
				}
			});
			// Delete shows only when a logged-in user's id equals the post's uid; the form map is
			// built at bind time, so it carries the token and ids current when the row was bound.
			if (Tools.isLogining(mCtx)) {
				if (mHeadInfo.getUid().equals(Tools.getUserId(mCtx))) {
					headHolder.delete.setVisibility(View.VISIBLE);
					final Map<String, String> map=new HashMap<String, String>();
					map.put("forumId", mHeadInfo.getForumId());
					map.put("uid", Tools.getUserId(mCtx));
					map.put("csrfmiddlewaretoken", Tools.getToken(mCtx));
					headHolder.delete.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							final ConfirmDialog dialog=new ConfirmDialog(mCtx,"确定要删除该帖子么？");
							dialog.setOnOkClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Post deletion uses a separate request manager with its own
									// callback, so its reply skips successResponse; on success the
									// activity returns RESULT_OK and closes.
									GsonRequestManager mgson=new GsonRequestManager(new GsonRequestInterface() {
										
										@Override
										public <T> void successResponse(T parsedGSON, int tag) {
											if(parsedGSON!=null){
												if(Tools.isReturnSuccess((BaseBean)parsedGSON)){
													Tools.toastShort(mCtx, "删除成功");
													mCtx.setResult(Activity.RESULT_OK);
													mCtx.finish();
												}else{
													Tools.toastShort(mCtx, "操作失败");
												}
											}
										}
										
										@Override
										public void errorResonse(String retmeg, int tag) {
											Tools.toastShort(mCtx, "操作失败");
										}
									});
									mgson.post(Constants.Urls.POST_DELETE_CIRCLE, map, 1838, BaseBean.class);
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});
				}else{
					headHolder.delete.setVisibility(View.GONE);
				}
			}else{
				headHolder.delete.setVisibility(View.GONE);
			}

		} else if (getItemViewType(position) == TYPE_COMMENT) {
			CommentHolder commentholder = (CommentHolder) holder;
			final CommentInfo info;
			// With a header at position 0 the comment index is position minus one; for example,
			// with a header and three comments, positions 1 to 3 read indexes 0 to 2.
			if (mHeadInfo == null) {
				info = mData.get(position);
			} else {
				info = mData.get(position - 1);
			}

			commentholder.icon.setImageURI(Uri.parse(Constants.IMGURL
					+ info.getUserHeadImg()));
			// A parent with a non-empty uid marks a reply, so the text is prefixed with the reply
			// marker and the parent's nickname.
			if (info.getParent() != null
					&& !TextUtils.isEmpty(info.getParent().getUid())) {
				commentholder.content.setText("回复@"
						+ info.getParent().getNickName() + "  "
						+ info.getContent());
			} else {
				commentholder.content.setText(info.getContent());
			}
			commentholder.date.setText(info.getDate());
			commentholder.name.setText(info.getNickName());

			final CommentInfo commentInfo = info;
			commentholder.comment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A logged-out tap opens the login screen instead of starting a reply.
					if (!Tools.isLogining(mCtx)) {
						Intent intent = new Intent(mCtx, LoginActivity.class);
						mCtx.startActivity(intent);
					} else {
						mListener.onCommentClick(commentInfo.getCommentId(),
								commentInfo.getNickName());
					}

				}
			});

			// The delete icon is handled only when logged in and a header exists: the post owner
			// may delete any comment, and a commenter their own. The listener is attached even
			// when the icon is hidden.
			if (Tools.isLogining(mCtx)) {
				if (mHeadInfo != null) {
					if (Tools.getUserId(mCtx).equals(mHeadInfo.getUid())||Tools.getUserId(mCtx).equals(info.getUid())) {
						commentholder.delete.setVisibility(View.VISIBLE);
					} else {
						commentholder.delete.setVisibility(View.GONE);
					}
					commentholder.delete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							final ConfirmDialog dialog=new ConfirmDialog(mCtx,"确定要删除该评论吗？");
							dialog.setOnOkClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The comment id is sent with the post's forumId; the tag
									// routes the reply to successResponse, which asks the host to
									// reload comments.
									Map<String, String> paraMap=new HashMap<String, String>();
									paraMap.put("commentId", commentInfo.getCommentId());
									paraMap.put("csrfmiddlewaretoken", Tools.getToken(mCtx));
									paraMap.put("uid", Tools.getUserId(mCtx));
									paraMap.put("forumId", mHeadInfo.getForumId());
									
									mGson.post(Constants.Urls.POST_DEL_COMMENT, paraMap, 1841,
											BaseBean.class);
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});
				} 
			}

		} else {
			// When true, the footer shows the end-of-list message; otherwise it shows the
			// pull-up-to-load hint.
			if (mHasLoadingAll) {
				((FooterViewHolder) holder).tvLoadingHint.setText("没有更多内容了");
			} else {
				((FooterViewHolder) holder).tvLoadingHint.setText("上拉加载更多");
			}
		}

	}

	@Override
	public int getItemViewType(int position) {
		// The footer always takes the last position. With no header and two comments the count is
		// 3: positions 0 and 1 are comments and 2 is the footer. With a header, 0 is the head, 1
		// to 2 are comments and 3 is the footer. An empty list with no header gives a lone footer
		// at 0.
		if (mHeadInfo == null) {
			if (position == getItemCount() - 1) {
				return TYPE_BOTTOM;
			} else {
				return TYPE_COMMENT;
			}
		} else {
			if (position == 0) {
				return TYPE_HEAD;
			} else if (position == getItemCount() - 1) {
				return TYPE_BOTTOM;
			} else {
				return TYPE_COMMENT;
			}
		}

	}

	@Override
	public int getItemCount() {
		int count;
		// A null comment list counts as zero, so the footer row is always present.
		int commentCount = 0;
		int headCount = 0;
		if (mData != null) {
			commentCount = mData.size();
		}
		if (mHeadInfo != null) {
			headCount = 1;
		}
		// comments, optional header and the footer
		count = headCount + commentCount + 1;
		return count;
	}



	/**
	 * Views of one comment row; comment is the reply button and delete the remove icon.
	 */
	public class CommentHolder extends ViewHolder {
		SimpleDraweeView icon;
		TextView name;
		TextView date;
		TextView content;
		ImageView comment;
		ImageView delete;

		public CommentHolder(View v) {
			super(v);
			icon = (SimpleDraweeView) v.findViewById(R.id.comment_icon);
			name = (TextView) v.findViewById(R.id.comment_name);
			date = (TextView) v.findViewById(R.id.comment_date);
			content = (TextView) v.findViewById(R.id.comment_content);
			comment = (ImageView) v.findViewById(R.id.comment);
			delete = (ImageView) v.findViewById(R.id.comment_delete);

		}

	}

	/**
	 * Views of the header row; grid lists the post's photos and favorList the users who liked it.
	 */
	public class HeadHolder extends ViewHolder {
		SimpleDraweeView playerIcon;
		TextView name;
		TextView date;
		TextView content;
		NoScrollListView grid;
		NoScrollGridView favorList;
		ImageView favor;
		ImageView delete;

		TextView favorCount;

		public HeadHolder(View itemView) {
			super(itemView);
			playerIcon = (SimpleDraweeView) itemView
					.findViewById(R.id.player_icon);
			name = (TextView) itemView.findViewById(R.id.title);
			date = (TextView) itemView.findViewById(R.id.date);
			content = (TextView) itemView.findViewById(R.id.content);
			grid = (NoScrollListView) itemView.findViewById(R.id.photo_grid);

			favorList = (NoScrollGridView) itemView
					.findViewById(R.id.favor_list);

			favor = (ImageView) itemView.findViewById(R.id.favor);
			favorCount = (TextView) itemView.findViewById(R.id.favor_count);
			delete=(ImageView) itemView.findViewById(R.id.delete);

		}
	}

	/**
	 * Footer row whose only view is the load-more hint.
	 */
	public class FooterViewHolder extends ViewHolder {
		TextView tvLoadingHint;

		public FooterViewHolder(View itemView) {
			super(itemView);
			tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
		}
	}

	/**
	 * Routes mGson replies by tag and ignores null ones. A successful like or unlike sets
	 * hasFavored to match the request and asks the host to refresh, which rebinds the icon. A
	 * successful comment delete asks the host to reload comments. A server-side failure only shows
	 * a toast and leaves the state unchanged.
	 */
	@Override
	public <T> void successResponse(T parsedGSON, int tag) {
		if (parsedGSON != null)
			switch (tag) {
			case 1814:// 点赞
				if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
					Tools.toastShort(mCtx, "操作成功");
					hasFavored = true;
					mListener.onRefresh();
				} else {
					Tools.toastShort(mCtx, "操作失败");
				}
				break;
			case 1813:// 取消赞
				if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
					Tools.toastShort(mCtx, "操作成功");
					hasFavored = false;
					mListener.onRefresh();
				} else {
					Tools.toastShort(mCtx, "操作失败");
				}
				break;
			case 1841:
				if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
					mListener.refreshComment();
					Tools.toastShort(mCtx, "操作成功");
				} else {
					Tools.toastShort(mCtx, "操作失败");
				}
				break;
			}
	}

	/**
	 * Any failed mGson request only shows the failure toast; hasFavored keeps its value, so a
	 * later tap sends the same request again.
	 */
	@Override
	public void errorResonse(String retmeg, int tag) {
		Tools.toastShort(mCtx, "操作失败");
	}

}
