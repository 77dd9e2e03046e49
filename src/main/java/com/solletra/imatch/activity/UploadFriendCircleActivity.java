/*
 * Screen for composing a friend-circle post: text, up to nine photos, and an optional team or
 * league to share it to. Photos live in the static list Bimp.tempPhotoBitmap. The grid adapter
 * draws from that list, camera captures are appended to it, and it is cleared in onDestroy. Team
 * and league choices come from two requests whose responses are sorted by tag in successResponse;
 * they are only fetched when the launching intent carries neither id. Sending hands the text and
 * at most one target id to FriendCircleUploadService, then closes the screen.
 */
package com.solletra.imatch.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solletra.framworks.http.bean.LeagueSimple;
import com.solletra.framworks.http.bean.MyTeam;
import com.solletra.framworks.http.bean.MyTeamListBean;
import com.solletra.framworks.http.bean.SimpleLeagueBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.LeaderTeamsSelectDialog;
import com.solletra.imatch.dialog.LeagueSelectDialog;
import com.solletra.imatch.service.FriendCircleUploadService;
import com.solletra.imatch.util.BitmapUtils;
import com.solletra.imatch.util.CameraUtil;
import com.solletra.imatch.util.DialogUtils;
import com.solletra.imatch.util.SdCardUtils;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.util.UmengEvent;
import com.solletra.imatch.widget.headercirclecrop.ImageTools;
import com.solletra.imatch.widget.photo.util.Bimp;
import com.solletra.imatch.widget.photo.util.BitmapCache;
import com.solletra.imatch.widget.photo.util.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadFriendCircleActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface{

    private PopupWindow pop = null;
    private ImageView ivBack;
    private TextView tvTitle;
    private Context mContext;
    private View parentView;
    private Button btnSendSaySay;
    private GsonRequestManager mGson;
    private String mTeamId;
    private String mLeagueId;
    private GridAdapter mAdapter;
    private EditText etContent;

    /**
     * Used only when re-saving in-app camera captures in onActivityResult; album picks are not
     * re-compressed here. Being public static and non-final, other code can change it for all
     * later captures.
     */
    public static int Friend_Circle_Image_Quality = 50; // 朋友圈图片压缩质量

    ImageLoader imageLoader; // 图片加载类
    ImageLoaderConfiguration imageLoaderConfiguration; // 图片加载配置

    private RelativeLayout mSelectTeamLayout;
    private RelativeLayout mSelectLeagueLayout;
    private LeaderTeamsSelectDialog mTeamSelectDialog;

    private LeagueSelectDialog mLeagueSelectDialog;
    private TextView mTvTeam;
    private TextView mTvLeague;
    private LinearLayout mSelectLayout;
    /**
     * click to select image
     */
    private GridView noScrollgridview;
    /**
     * Filled by the tag 1946 response. Once the team dialog exists, index 0 holds the "不选择"
     * placeholder, so dialog positions map directly onto this list.
     */
    private List<MyTeam> mMyTeams = new ArrayList<>();
    /**
     * Filled by the tag 1831 response. Once the league dialog exists, index 0 holds the
     * placeholder, the same as the team list.
     */
    private List<LeagueSimple> mLeagueList = new ArrayList<>();
    /**
     * The fixed name is the path-map key for the pending capture; each capture gets its own file.
     */
    private String imgCacheFileName = "userTakePhoto.jpg";

    /**
     * The intent ids are read before initViews because initViews uses them to decide whether the
     * team/league selector row is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取当前布局
        parentView = getLayoutInflater().inflate(R.layout.activity_write_friend_circle, null);
        setContentView(parentView);
        mContext = this;
        mGson = new GsonRequestManager(this);
        // Either extra may be absent (null). Every later check uses TextUtils.isEmpty, which
        // treats null and "" alike, so "" serves as "no target".
        mTeamId = getIntent().getStringExtra("teamId");
        mLeagueId = getIntent().getStringExtra("leagueId");
        imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(imageLoaderConfiguration);
        imageLoader = ImageLoader.getInstance();
        initViews();
        init();
        // A preset team or league fixes the target and hides the selector, so the lists are only
        // needed when both are empty.
        if (TextUtils.isEmpty(mTeamId) && TextUtils.isEmpty(mLeagueId)) {
            getMyTeam();
            getMyLeague();
        }
    }

    /**
     * Without a stored player id no request is made, so mMyTeams stays empty and the dialog would
     * offer only the placeholder. Tag 1946 routes the response to the team case in
     * successResponse.
     */
    private void getMyTeam() {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(Tools.getPlayerId(this))) {
            Tools.toastShort(this,"获取球员id失败，请检查是否登录");
            return;
        }
        list.add(Tools.getPlayerId(this));
        // The player id is passed as the only element of the parameter list.
        mGson.get(Constants.Urls.getMyCreatedteam,list,null,1946, MyTeamListBean.class);
    }

    /**
     * Same guard as getMyTeam. Tag 1831 routes the response to the league case in successResponse.
     */
    private void getMyLeague() {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(Tools.getPlayerId(this))) {
            Tools.toastShort(this,"获取球员id失败，请检查是否登录");
            return;
        }
        list.add(Tools.getPlayerId(this));
        mGson.get(Constants.Urls.GET_MY_JOINED_LEAGUE,list,null,1831, SimpleLeagueBean.class);
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnSendSaySay = (Button) findViewById(R.id.btnSendSaySay);
        etContent = (EditText) findViewById(R.id.etContent);
        tvTitle.setText("球友圈");
        btnSendSaySay.setVisibility(View.VISIBLE);
        // Empty text blocks sending. If both ids are set, the user is told and stays on the
        // screen. Otherwise only the non-empty id is attached; for example, team "t1" with league
        // "" sends teamId only.
        btnSendSaySay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sayContent = etContent.getText().toString();
                if (TextUtils.isEmpty(sayContent)) {
                    Tools.toast(mContext, "请先说点什么吧");
                } else {
                    Intent intent = new Intent(mContext, FriendCircleUploadService.class);
                    intent.putExtra("content", sayContent);
                    // Both ids can be set when the user picks from both dialogs; choosing the
                    // index 0 entry in either dialog clears that id again.
                    if (!TextUtils.isEmpty(mTeamId) && !TextUtils.isEmpty(mLeagueId)) {
                        Tools.toastShort(mContext,"不能同时分享到球队和赛事");
                    } else {
                        if (!TextUtils.isEmpty(mTeamId)) {
                            intent.putExtra("teamId", mTeamId);
                        }
                        if (!TextUtils.isEmpty(mLeagueId)) {
                            intent.putExtra("leagueId", mLeagueId);
                        }
                        // The screen finishes right after starting the service, which triggers
                        // onDestroy and clears the shared photo list.
                        startService(intent);
                        finish();
                    }
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSelectLeagueLayout = (RelativeLayout) findViewById(R.id.select_league_layout);
        mSelectTeamLayout = (RelativeLayout) findViewById(R.id.select_team_layout);

        mSelectLayout = (LinearLayout) findViewById(R.id.select_layout);
        // Mirrors the fetch condition in onCreate, so the selector is only visible when the lists
        // are being loaded.
        if (TextUtils.isEmpty(mTeamId) && TextUtils.isEmpty(mLeagueId)) {
            mSelectLayout.setVisibility(View.VISIBLE);
        } else {
            mSelectLayout.setVisibility(View.GONE);
        }

        mTvTeam = (TextView) findViewById(R.id.team_name);
        mTvLeague = (TextView) findViewById(R.id.league_name);

        mSelectLeagueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择赛事
                if (mLeagueSelectDialog == null && mLeagueList != null) {
                    LeagueSimple league = new LeagueSimple();
                    league.setLeagueName("不选择");
                    mLeagueList.add(0, league);
                    mLeagueSelectDialog = new LeagueSelectDialog(mContext, mLeagueList, new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Position 0 is the placeholder. Setting the id to "" makes the send
                            // handler treat the league as unset.
                            if (i == 0) {
                                mLeagueId = "";
                                mTvLeague.setText("");
                            } else {
                                // Since the placeholder sits at index 0 of the same list, position
                                // i maps straight to mLeagueList.get(i).
                                LeagueSimple leagueSimple = mLeagueList.get(i);
                                mLeagueId = leagueSimple.getLeagueId();
                                mTvLeague.setText(leagueSimple.getLeagueName());
                            }
                            mLeagueSelectDialog.dismiss();
                        }
                    });
                }
                mLeagueSelectDialog.show();
                mLeagueSelectDialog.setTitle("请选择一支你管理的赛事");
            }
        });
        mSelectTeamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择球队
                if (mTeamSelectDialog == null && mMyTeams != null) {
                    MyTeam team = new MyTeam();
                    team.setTeamName("不选择");
                    mMyTeams.add(0,team);
                    mTeamSelectDialog = new LeaderTeamsSelectDialog(mContext, mMyTeams,
                            new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Choosing the placeholder clears the team target to "", which the
                            // send handler skips.
                            if (i == 0) {
                                mTeamId = "";
                                mTvTeam.setText("");
                            } else {
                                MyTeam myTeam = mMyTeams.get(i);
                                mTeamId = myTeam.getTeamId();
                                mTvTeam.setText(myTeam.getTeamName());
                            }
                            mTeamSelectDialog.dismiss();
                        }
                    });
                }
                mTeamSelectDialog.show();
            }
        });
    }

    /**
     * Builds the bottom popup with camera, album and cancel actions, and wires the photo grid. The
     * last grid cell opens the popup; any other cell opens GalleryActivity for that photo.
     */
    public void init() {
        //创建图片选择弹窗
        pop = new PopupWindow(mContext);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        pop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        //点击弹窗外的问题，让弹窗消失
        pop.setBackgroundDrawable(new BitmapDrawable());
        // Focusable plus outside-touchable, with a non-null background, lets taps outside the
        // popup or the back key dismiss it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.setAnimationStyle(R.style.AnimBottom);
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);
        Button btnTakePhoto = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button btnChoosePhoto = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button btnCancle = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            // 照相
            public void onClick(View v) {
                // photo() launches the camera before dismissing, so the popup is gone when the
                // result returns.
                photo();
                pop.dismiss();
            }
        });

        btnChoosePhoto.setOnClickListener(new View.OnClickListener() {
            // 图库选择照片
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AlbumActivity.class);
                // Request code 23; onActivityResult only refreshes the grid, because the adapter
                // reads the shared list directly.
                startActivityForResult(intent, 23);
                pop.dismiss();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            // 取消
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        //初始化GridView适配器
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new GridAdapter(this);
        noScrollgridview.setAdapter(mAdapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //点击Gridview的逻辑
            public void onItemClick(final AdapterView<?> parent, View v,
                                    int position, long id) {
                // The cell at index size is the add cell. With 3 photos, positions 0–2 are photos
                // and position 3 opens the popup; with 9 photos there is no add cell to reach.
                if (position == Bimp.tempPhotoBitmap.size()) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden so it does not cover the popup shown at the bottom.
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    }
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent = new Intent(mContext, GalleryActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("type", "selected");
                    // Request code 21; on RESULT_OK the grid is simply redrawn from the shared
                    // list.
                    startActivityForResult(intent, 21);
                }
            }
        });
    }

    /**
     * Requires mounted external storage. It creates the cache directory if needed and names each
     * capture "<millis>_userTakePhoto.jpg" so captures never overwrite each other. The file path
     * is recorded in the path map before launching, so onActivityResult can find where the camera
     * wrote.
     */
    public void photo() {
        Context context = this;
        String mImgCacheDir = SdCardUtils.getImageCachePath(context);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File(mImgCacheDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File mImgCacheFile = new File(dir, System.currentTimeMillis() + "_" + imgCacheFileName);
                String mImgCacheFilePath = mImgCacheFile.getAbsolutePath();
                DialogUtils.getPathMap().put(imgCacheFileName, mImgCacheFilePath);
                Uri imageUri = Uri.fromFile(mImgCacheFile);
                intent.putExtra("orientation", 0);
                // Passing a file Uri as EXTRA_OUTPUT makes the camera app write the full-size
                // image to that file instead of returning a thumbnail in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 24);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "没有找到储存目录",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG)
                    .show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 21 and 23 only redraw the grid. Code 24 turns a finished camera capture
        // into a grid item. Any result other than RESULT_OK leaves the list untouched.
        switch (requestCode) {
            case 21:
                if (resultCode == RESULT_OK) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 23:
                if (resultCode == RESULT_OK) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 24:
                if (resultCode == RESULT_OK) {
                    String filePath = DialogUtils.getPathMap().get(imgCacheFileName);
                    // A missing path is reported as an analytics event tagged GET_PATH, and no
                    // photo is added.
                    if (TextUtils.isEmpty(filePath)) {
                        Map<String, String> map = new HashMap<String,String>();
                        map.put("TAG","GET_PATH");
                        UmengEvent.onCodeException(mContext,map);
                        break;
                    }
                    // The EXIF rotation is read from the file before it is overwritten below;
                    // re-saving the bitmap would lose that orientation data.
                    int degree = CameraUtil.readPictureDegree(filePath);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // inSampleSize scales each dimension by its inverse. For example, a sample
                    // size of 2 decodes a 4000x3000 photo as 2000x1500, keeping memory near the
                    // 1000 by 1000 target passed to getScaleSize.
                    opts.inSampleSize = ImageTools.getScaleSize(filePath, 1000, 1000);
                    Bitmap src = BitmapFactory.decodeFile(filePath, opts);
                    Bitmap newBitmap = CameraUtil.rotateBitmap(degree, src);
                    // The upright, downsampled bitmap overwrites the camera file in place, so the
                    // path stored in the item refers to the smaller re-saved image.
                    BitmapUtils.saveImage(newBitmap, filePath, Friend_Circle_Image_Quality);
                    ImageItem imageItem = new ImageItem();
                    imageItem.setBitmap(newBitmap);
                    imageItem.setImagePath(filePath);
                    // Marks the item as taken by this screen's camera flow rather than picked from
                    // the album.
                    imageItem.setIsFromInnerCamera(true);
                    Bimp.tempPhotoBitmap.add(imageItem);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        BitmapCache cache;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            cache = new BitmapCache();
        }

        public int getCount() {
            // One extra cell is added for the add button unless there are exactly 9 photos. For
            // example, 0 photos gives 1 cell, 8 gives 9, and 9 gives 9 with no add cell.
            return (Bimp.tempPhotoBitmap.size() != 9) ? Bimp.tempPhotoBitmap.size() + 1 : 9;
        }
        /**
         * Returns the position itself rather than an ImageItem; nothing here looks items up
         * through getItem.
         */
        public Object getItem(int arg0) {
            return arg0;
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The add cell gets a fixed marker tag, so a late thumbnail callback for a recycled
            // view can never match it.
            if(position == Bimp.tempPhotoBitmap.size()){
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
                holder.image.setTag("com_solletra_imatch_friend_circle_add");
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                ImageItem item = Bimp.tempPhotoBitmap.get(position);
                String sourcePath = item.getImagePath();
                String thumbnailPath = item.getThumbnailPath();
                // The tag is set to the source path before the asynchronous load starts, so the
                // callback can drop bitmaps meant for a different item after view recycling.
                holder.image.setTag(sourcePath);
                cache.displayBmp(holder.image, thumbnailPath, sourcePath, callback);
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Treats params[0] as the path the bitmap was loaded for. The bitmap is applied only if
         * that path still equals the view's tag; otherwise it is logged and dropped.
         */
        BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
            @Override
            public void imageLoad(ImageView imageView, Bitmap bitmap,
                                  Object... params) {
                if (imageView != null && bitmap != null) {
                    String url = (String) params[0];
                    if (url != null && url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        Log.e("HOME_SHOW_THUMB_TAG", "callback, bmp not match");
                    }
                } else {
                    Log.e("HOME_SHOW_THUMB_TAG", "callback, bmp null");
                }
            }
        };

    }

    @Override
    protected void onDestroy() {
        // The photo list is static, so it is cleared here so that the next compose screen starts
        // empty, whether or not the post was sent.
        super.onDestroy();
        Bimp.tempPhotoBitmap.clear();
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // Null results are ignored; each case replaces its list wholesale instead of appending.
        if (parsedGSON != null) {
            switch (tag) {
                case 1831:
                    SimpleLeagueBean leagueBean = (SimpleLeagueBean) parsedGSON;
                    mLeagueList.clear();
                    mLeagueList.addAll(leagueBean.getData());
                    // If the dialog already exists, its click handler assumes index 0 is the
                    // placeholder, so it must be re-inserted after clear(). If the dialog does not
                    // exist yet, the first click adds it.
                    if (mLeagueSelectDialog != null) {
                        LeagueSimple noneLeague = new LeagueSimple();
                        noneLeague.setLeagueName("不选择");
                        mLeagueList.add(0, noneLeague);
                    }
                    break;
                case 1946:
                    MyTeamListBean bean = (MyTeamListBean) parsedGSON;
                    mMyTeams.clear();
                    List<MyTeam> deputyTeam = bean.getData().getDeputy_team();
                    List<MyTeam> ownTeam = bean.getData().getOwn_team();
                    mMyTeams.clear();
                    // Owned teams are listed before deputy teams, so they appear first in the
                    // selection dialog.
                    mMyTeams.addAll(ownTeam);
                    mMyTeams.addAll(deputyTeam);
                    if (mTeamSelectDialog != null) {
                        MyTeam noneTeam = new MyTeam();
                        noneTeam.setTeamName("不选择");
                        mMyTeams.add(0, noneTeam);
                    }
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        Tools.toastShort(this,"获取数据失败");
    }
}
