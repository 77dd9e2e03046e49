/*
 * Screen for entering a match's final score and reviewing its goal, red-card and yellow-card
 * events. The team and match ids and the header display values arrive as intent extras, and the
 * event rows are loaded from the server under tag 1927. Each add button opens an input screen
 * under request code 31, 32 or 33, and a result of -1 reloads the event rows. Tapping a row asks
 * for confirmation and posts a delete under tag 1926, which reloads on success. A popup picks two
 * scores, and the finish button posts them under tag 1937 or, if either is unpicked, just closes
 * with result -1.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.MatchEvent;
import com.solletra.framworks.http.bean.MatchEventBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.SelectorListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class InputMatchResultActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

	/**
	 * Sends every request with this activity as the callback, so each reply reaches
	 * successResponse or errorResonse, and the int tag given with the request picks the branch
	 * there.
	 */
	private GsonRequestManager mGson;
	private SimpleDraweeView mHostCloth, mVisitorCloth;
	private SimpleDraweeView mVisitorIcon, mHostIcon;
	private TextView mHostName, mVisitorName;
	private RelativeLayout mAddScore, mAddYellow, mAddRed;
	private LinearLayout mScoreLayout, mYellowLayout, mRedLayout;
	private TextView mMatchResult,mMatchResult2;
	private RelativeLayout mResultLayout;
	/**
	 * Built on the first showResultWindow call and reused afterwards, so its two lists keep their
	 * previous selection each time it reopens.
	 */
	private PopupWindow mResultWindow;
	private List<String> mResultList;
	/**
	 * -1 means no score has been picked; postResult sends scores only when both sides have moved
	 * off -1.
	 */
	private int mLeftScore = -1, mRightScore = -1;
	private String mMatchId;
	private String mTeamId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_result);
		mTeamId=getIntent().getStringExtra("teamId");
		mMatchId=getIntent().getStringExtra("matchId");
		setTitle("录入比分");
		// The request manager must exist before getData, and initView must run before initData
		// because initData writes into the views that initView looks up.
		mGson=new GsonRequestManager(this);
		initBackBtn();
		initView();
		initData();
		getData();
	}

	private void initView(){
		Button btn=(Button)findViewById(R.id.btnSelectFinish);
		btn.setText("完成");
		btn.setVisibility(View.VISIBLE);
		// The finish button is shared layout chrome, so it is relabelled and made visible here
		// rather than in the layout.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postResult();
			}
		});
		mHostCloth=(SimpleDraweeView)findViewById(R.id.host_cloth);
		mVisitorCloth=(SimpleDraweeView)findViewById(R.id.visitor_cloth);
		mHostIcon=(SimpleDraweeView)findViewById(R.id.host_icon);
		mVisitorIcon=(SimpleDraweeView)findViewById(R.id.visitor_icon);
		mHostName=(TextView)findViewById(R.id.host_name);
		mVisitorName=(TextView)findViewById(R.id.visitor_name);
		mAddScore=(RelativeLayout)findViewById(R.id.add_score);
		mAddYellow=(RelativeLayout)findViewById(R.id.add_yellow);
		mAddRed=(RelativeLayout)findViewById(R.id.add_red);
		mScoreLayout=(LinearLayout)findViewById(R.id.score_layout);
		mYellowLayout=(LinearLayout)findViewById(R.id.yellow_layout);
		mRedLayout=(LinearLayout)findViewById(R.id.red_layout);
		mMatchResult=(TextView)findViewById(R.id.match_result);
		mMatchResult2=(TextView)findViewById(R.id.match_result2);
		mResultLayout=(RelativeLayout)findViewById(R.id.input_result_layout);
		mResultLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showResultWindow();
			}
		});
		// Tapping the red-card list area opens the same red-card input as the add-red button,
		// using the same request code 31.
		mRedLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(InputMatchResultActivity.this, InputFoulActivity.class);
				it.putExtra("type",InputFoulActivity.TYPE_RED);
				it.putExtra("teamId",mTeamId);
				it.putExtra("matchId",mMatchId);
				startActivityForResult(it, 31);
			}
		});
		mAddScore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it=new Intent(InputMatchResultActivity.this,InputScoreActivity.class);
				it.putExtra("teamId",mTeamId);
				it.putExtra("matchId",mMatchId);
				startActivityForResult(it, 32);
			}
		});
		mAddRed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it=new Intent(InputMatchResultActivity.this,InputFoulActivity.class);
				it.putExtra("type",InputFoulActivity.TYPE_RED);
				it.putExtra("teamId",mTeamId);
				it.putExtra("matchId",mMatchId);
				startActivityForResult(it, 31);
			}
		});
		mAddYellow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(InputMatchResultActivity.this,InputFoulActivity.class);
				it.putExtra("type",InputFoulActivity.TYPE_YELLOW);
				it.putExtra("teamId",mTeamId);
				it.putExtra("matchId",mMatchId);
				startActivityForResult(it, 33);
			}
		});
	}

	private void getData(){
		List<String> params=new ArrayList<>();
		params.add(mMatchId);
		Map<String,String> mapParams=new HashMap<>();
		mapParams.put("teamId",mTeamId);
		// The match id goes in the list argument and the team id in the map; tag 1927 routes the
		// reply to the branch that rebuilds all three event lists.
		mGson.get(Constants.Urls.GET_MATCH_INFO,params,mapParams,1927, MatchEventBean.class);
	}

	/**
	 * Type 0 becomes a goal row, type 1 a red-card row and type 2 a yellow-card row; any other
	 * type is skipped, and a null list adds nothing.
	 */
	private void initResult(List<MatchEvent> listData){
		if (listData!=null){
			for (int i = 0; i < listData.size(); i++) {
				MatchEvent info=listData.get(i);
				if (info.getType()==0){
					String assitName="";
					// A goal with no assisting player shows an empty assist field instead of
					// failing on the missing person.
					if (info.getAssist_person()!=null){
						assitName=info.getAssist_person().getPlayerName();
					}
					addScoreLayout(info.getPlayerName(),assitName,info.getMinute()+"",info.getMatchInfoId());
				}else if (info.getType()==1){
					addRedLayout(info.getPlayerName(),info.getMinute()+"",info.getMatchInfoId());
				}else if(info.getType()==2){
					addYellowLayout(info.getPlayerName(),info.getMinute()+"",info.getMatchInfoId());
				}
			}
		}
	}

	private void initData() {
		Intent it=getIntent();
		String hostCloth=it.getStringExtra("hostCloth");
		String hostIcon=it.getStringExtra("hostIcon");
		String hostName=it.getStringExtra("hostName");
		String visitorCloth=it.getStringExtra("visitorCloth");
		String visitorIcon=it.getStringExtra("visitorIcon");
		String visitorName=it.getStringExtra("visitorName");
		String result=it.getStringExtra("result");
		// Each image path is appended to the image base URL; a missing extra becomes the text
		// "null" in the URI rather than an exception.
		mHostCloth.setImageURI(Uri.parse(Constants.IMGURL+hostCloth));
		mHostIcon.setImageURI(Uri.parse(Constants.IMGURL + hostIcon));
		mHostName.setText(hostName);
		mVisitorCloth.setImageURI(Uri.parse(Constants.IMGURL + visitorCloth));
		mVisitorIcon.setImageURI(Uri.parse(Constants.IMGURL + visitorIcon));
		mVisitorName.setText(visitorName);
		// Both result views start with the result string passed in, until the popup sets new
		// scores.
		mMatchResult.setText(result);
		mMatchResult2.setText(result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 32://进球
				// -1 is Activity.RESULT_OK, so only a confirmed entry triggers a reload; backing
				// out of the input screen leaves the rows as they are.
				if (resultCode==-1){
					getData();
				}
				break;
			case 31://犯规-红牌
				if (resultCode==-1){
					getData();
				}
				break;
			case 33://犯规-黄牌
				if (resultCode==-1){
					getData();
				}
				break;
		}
	}

	private void addScoreLayout(String score,String assit,String time,String matchInfoId) {
		// Each row is inflated without a parent and appended to the end of its container, so rows
		// appear in the order the server returned them.
		View view=View.inflate(this,R.layout.item_score_layout,null);
		TextView scoreTv=(TextView)view.findViewById(R.id.score_player);
		scoreTv.setText(score);
		TextView assitTv=(TextView)view.findViewById(R.id.assist_player);
		assitTv.setText(assit);
		TextView timeTv=(TextView)view.findViewById(R.id.score_time);
		timeTv.setText(time);
		mScoreLayout.addView(view);
		addClickOnView(view,matchInfoId);
	}

	private void addRedLayout(String red,String time,String matchInfoId) {
		View view=View.inflate(this,R.layout.item_red_layout,null);
		TextView scoreTv=(TextView)view.findViewById(R.id.red_player);
		scoreTv.setText(red);
		TextView timeTv=(TextView)view.findViewById(R.id.score_time);
		timeTv.setText(time);
		mRedLayout.addView(view);
		addClickOnView(view,matchInfoId);
	}

	private void addYellowLayout(String yellow,String time,String matchInfoId) {
		View view=View.inflate(this,R.layout.item_yellow_layout,null);
		TextView scoreTv=(TextView)view.findViewById(R.id.yellow_player);
		scoreTv.setText(yellow);
		TextView timeTv=(TextView)view.findViewById(R.id.score_time);
		timeTv.setText(time);
		mYellowLayout.addView(view);
		addClickOnView(view,matchInfoId);
	}

	/**
	 * The match info id is captured per row, so each row's delete request names only its own
	 * event.
	 */
	private void addClickOnView(final View itemView, final String matchInfoId){
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ConfirmDialog dialog=new ConfirmDialog(InputMatchResultActivity.this,"确定要删除该条纪录吗？");
				dialog.setOnOkClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A successful 1926 reply reloads the events, so the row leaves the screen
						// only after the server accepts the delete.
						Map<String,String> param=new HashMap<>();
						param.put("matchInfoId",matchInfoId);
						// The delete is sent as a form post with the stored token in the
						// csrfmiddlewaretoken field, the same way postResult sends it.
						param.put("csrfmiddlewaretoken",Tools.getToken(InputMatchResultActivity.this));
						mGson.post(Constants.Urls.DEL_MATCH_INFO,param,1926, BaseBean.class);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	private void showResultWindow(){
		if(mResultWindow==null){
			View contentWindow = View.inflate(this, R.layout.popup_select_result, null);
			// The window spans the screen width with a fixed height of 800 pixels, and focusable
			// is true so it takes input while shown.
			mResultWindow = new PopupWindow(contentWindow, ViewGroup.LayoutParams.MATCH_PARENT, 800, true);
			// An empty background drawable is set so that, together with setOutsideTouchable,
			// touches outside the window dismiss it.
			mResultWindow.setBackgroundDrawable(new BitmapDrawable());
			mResultWindow.setAnimationStyle(R.style.AnimBottomSlow);
			ListView leftList = (ListView) contentWindow.findViewById(R.id.left_list);
			ListView rightList = (ListView) contentWindow.findViewById(R.id.right_list);
			// Both adapters get the same cached list of choices, but each keeps its own selection
			// in mSelectedIndex.
			final SelectorListAdapter leftAdapter=new SelectorListAdapter(InputMatchResultActivity.this,getResultList());
			leftList.setAdapter(leftAdapter);
			final SelectorListAdapter rightAdapter=new SelectorListAdapter(InputMatchResultActivity.this,getResultList());
			rightList.setAdapter(rightAdapter);
			TextView left = (TextView) contentWindow.findViewById(R.id.tvCancel);
			TextView right = (TextView) contentWindow.findViewById(R.id.tvOK);

			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mResultWindow.dismiss();
				}
			});

			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Position i in the list holds the text of i, so the selected index is the
					// score itself; picking "3" on the left and "1" on the right shows "3 : 1".
					mLeftScore=leftAdapter.mSelectedIndex;
					mRightScore=rightAdapter.mSelectedIndex;
					mMatchResult.setText(mLeftScore+" : "+mRightScore);
					mMatchResult2.setText(mLeftScore+" : "+mRightScore);
					mResultWindow.dismiss();
				}
			});

			mResultWindow.setOutsideTouchable(true);
		}
		mResultWindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void postResult(){
		// With the left side at 2 and the right still at -1, nothing is posted and the screen
		// closes with result -1, as if nothing had been entered.
		if (mLeftScore!=-1&&mRightScore!=-1){
			Map<String,String> params=new HashMap<String,String>();
			params.put("matchId",mMatchId);
			params.put("csrfmiddlewaretoken",Tools.getToken(this));
			params.put("htScore",String.valueOf(mLeftScore));
			params.put("vtScore",String.valueOf(mRightScore));
			mGson.post(Constants.Urls.POST_MATCH_SCORE,params,1937, BaseBean.class);
		} else {
			setResult(-1);
			finish();
		}

	}

	// Score choices 0..99 shared by both pickers
	private List<String> getResultList() {
		// Built once on first use and then returned as the same list on later calls.
		if (mResultList==null){
			mResultList =new ArrayList();
			for (int i = 0; i < 100; i++) {
				mResultList.add(String.valueOf(i));
			}
		}
		return mResultList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void successResponse(T parsedGSON, int tag) {
		// A reply that parsed to null is dropped silently for every tag.
		if (parsedGSON!=null){
			switch (tag){
				case 1927:
					MatchEventBean bean=(MatchEventBean)parsedGSON;
					List<MatchEvent> list=bean.getData();
					// All three containers are cleared before rebuilding, so repeated reloads
					// replace rows instead of stacking duplicates.
					mYellowLayout.removeAllViews();
					mRedLayout.removeAllViews();
					mScoreLayout.removeAllViews();
					initResult(list);
					break;
				case 1937:
					BaseBean resultBean=(BaseBean)parsedGSON;
					// On failure the screen stays open with the chosen scores kept, so the finish
					// button can be pressed again.
					if (Tools.isReturnSuccess(resultBean)){
						Tools.toastShort(this,"提交成功");
						setResult(-1);
						finish();
					} else {
						Tools.toastShort(this,"提交失败");
					}
					break;
				case 1926:
					BaseBean NewResultBean=(BaseBean)parsedGSON;
					if (Tools.isReturnSuccess(NewResultBean)){
						Tools.toastShort(this,"删除成功");
						// This reloads the events, so every row the server removed leaves the
						// screen, however many deletes were in flight.
						getData();
					} else {
						// A failed delete shows the same failure text as a failed score post and
						// leaves the row on screen.
						Tools.toastShort(this,"提交失败");
					}
					break;
			}
		}
	}

	@Override
	public void errorResonse(String retmeg, int tag) {
		Tools.toastShort(this,"请求服务器失败");
	}
}
