/*
 * Shares the app or an article link to QQ friends, Qzone, and WeChat friends or the friend circle.
 * The constructor creates one WeChat API handle and one Tencent instance from app ids in
 * Constants. Each article share falls back to a default title and summary when the caller's are
 * empty. QQ shares go through the Tencent SDK with listeners that ignore every outcome. Both
 * WeChat variants call shareToWeChat, which builds a webpage message with the bundled logo as
 * thumbnail and passes it to sendToWeChatFriend along with the scene number.
 */
package com.solletra.imatch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 用来把应用分享给qq好友
 * 
 * 把文章分享给朋友圈 微信好友 qq好友 qq空间
 */
public class ShareUtil {

	private Context mContext;

	private IWXAPI wechatApi;

	private Tencent mTencent;

	/**
	 * Both SDK handles are created here, so each ShareUtil instance owns its own pair, and
	 * mContext is kept for resources and toasts.
	 */
	public ShareUtil(Context context) {
		this.mContext = context;
		this.wechatApi = WXAPIFactory.createWXAPI(context, Constants.WEIXIN_APP_ID);
		this.mTencent = Tencent.createInstance(Constants.QQ_APP_ID, context);
	}

	/**
	 * 把应用分享给qq好友
	 * 
	 * @param activity
	 */
	public void shareAppToQqFriend(Activity activity) {
		final Bundle params = new Bundle();
		// Every share parameter goes into a Bundle under string keys, which must match the names
		// the Tencent SDK reads.
		params.putInt("req_type", 6);
		params.putString("title", "爱比赛，专业的业余足球联赛管理平台");
		params.putString("summary", "这是一个业余足球爱好者的掌上平台，大家可以在这里很方便的创建自己的球队，报名各个联赛，参加线下业余足球比赛，比赛的数据，视频等都会记录下来。");
		params.putString("imageUrl", Constants.IMGURL + "football/adv/logo.png");
		params.putString("appName", "爱比赛");

		// All three callbacks are empty, so success, error and cancel look the same to the caller.
		mTencent.shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onComplete(Object o) {

			}

			@Override
			public void onError(UiError uiError) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * 把文章分享给qq好友
	 * 
	 * @param activity
	 * @param url
	 * @param title
	 * @param description
	 * @param imgUrl
	 */
	public void shareToQqFriend(Activity activity, String url, String title, String description, String imgUrl) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		// TextUtils.isEmpty treats null and "" alike, so either one selects the fallback title;
		// the summary below follows the same rule.
		params.putString("title", TextUtils.isEmpty(title) ? "爱比赛" : title);
		params.putString("summary", TextUtils.isEmpty(description) ? "来自爱比赛的分享" : description);
		// targetUrl is passed as given, with no empty check, unlike title and summary.
		params.putString("targetUrl", url);
		params.putString("imageUrl", Constants.IMGURL + "football/adv/logo.png");
		params.putString("appName", "爱比赛");

		mTencent.shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onComplete(Object o) {
				// nothing to do
			}

			@Override
			public void onError(UiError uiError) {
				// nothing to do
			}

			@Override
			public void onCancel() {
				// nothing to do
			}
		});
	}

	/**
	 * 把文章分享到qq空间
	 * 
	 * @param activity
	 * @param url
	 * @param title
	 * @param description
	 * @param imgUrl
	 */
	public void shareToQqZone(Activity activity, String url, String title, String description, String imgUrl) {
		final ArrayList<String> images = new ArrayList<String>();
		// For Qzone the image goes in as a one-element list under "imageUrl", whereas the QQ
		// friend shares put a single string under that key.
		images.add(Constants.IMGURL + "football/adv/logo.png");
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", TextUtils.isEmpty(title) ? "爱比赛" : title);
		params.putString("summary", TextUtils.isEmpty(description) ? "来自爱比赛的分享" : description);
		params.putString("targetUrl", url);
		params.putStringArrayList("imageUrl", images);

		mTencent.shareToQzone(activity, params, new IUiListener() {
			@Override
			public void onComplete(Object o) {
				// nothing to do
			}

			@Override
			public void onError(UiError uiError) {
				// nothing to do
			}

			@Override
			public void onCancel() {
				// nothing to do
			}
		});
	}

	/**
	 * 把文章分享到微信好友
	 * 
	 * @param url
	 * @param title
	 * @param description
	 * @param imgUrl
	 */
	public void shareToWeChatFriend(String url, String title, String description, String imgUrl) {
		// This method passes scene 0 and the friend-circle variant passes 1; shareToWeChat
		// forwards the number unchanged into the request's scene field.
		shareToWeChat(0, url, title, description, imgUrl);
	}

	/**
	 * 把文章分享到微信好友朋友圈
	 * 
	 * @param url
	 * @param title
	 * @param description
	 * @param imgUrl
	 */
	public void shareToWeChatFriendCircle(String url, String title, String description, String imgUrl) {
		shareToWeChat(1, url, title, description, imgUrl);
	}

	/**
	 * 把文章分享到微信 好友或者朋友圈
	 * 
	 * @param type
	 * @param url
	 * @param title
	 * @param description
	 * @param imgUrl
	 */
	private void shareToWeChat(int type, String url, String title, String description, String imgUrl) {
		final WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = TextUtils.isEmpty(title) ? "爱比赛" : title;
		msg.description = TextUtils.isEmpty(description) ? "来自爱比赛的分享" : description;

		// The logo is decoded from resources on every share and turned into bytes by
		// Tools.bmpToByteArray before it becomes the thumbnail.
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo);
		msg.thumbData = Tools.bmpToByteArray(thumb, true);

		sendToWeChatFriend(msg, type);
	}

	/**
	 * 分享到微信
	 * 
	 * @param msg
	 */
	private void sendToWeChatFriend(WXMediaMessage msg, int type) {
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = type;
		// The boolean from sendReq is the only failure signal checked, and any false result shows
		// the same toast.
		boolean isSuccess = wechatApi.sendReq(req);
		if (!isSuccess) {
			Tools.toast(mContext, "分享失败，这可能是因为您还没有安装微信");
		}
	}

	private String buildTransaction(final String type) {
		// The transaction id is the type followed by the current milliseconds, for example
		// "webpage" plus the time; a null type yields the bare time.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
