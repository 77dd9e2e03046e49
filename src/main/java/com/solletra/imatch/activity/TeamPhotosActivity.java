package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solletra.imatch.R;
import com.solletra.imatch.adapter.TeamPhotosAdapter;

/**
 * 球队相册：照片墙，队员可上传照片
 */
public class TeamPhotosActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private TeamPhotosAdapter mAdapter;

    private String mTeamId;
    private boolean mIsOperator, mIsTeamMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_photos_wall);
        initBar("相册");

        Intent intent = getIntent();
        mTeamId = intent.getStringExtra("teamId");
        mIsOperator = intent.getBooleanExtra("isOperator", false);
        mIsTeamMember = intent.getBooleanExtra("isTeamMember", false);

        mRecyclerView = (RecyclerView) findViewById(R.id.rvTeamPhotos);
        mAdapter = new TeamPhotosAdapter(this, mTeamId);
        mAdapter.setIsOperator(mIsOperator);
        mAdapter.setTeamMember(mIsTeamMember);

        // 每行三张照片；头部和日期标题占满一行，照片和底部各占一格
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || mAdapter.getItemViewType(position) == mAdapter.TYPE_TITLE) {
                    return 3;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册选完照片（请求码 23）后进入上传页面
        if (requestCode == 23 && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, TeamPhotoUploadActivity.class);
            intent.putExtra("teamId", mTeamId);
            startActivity(intent);
        }
    }
}
