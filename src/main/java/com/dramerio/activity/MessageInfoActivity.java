/*
 * Shows one message's title, content, link and optional picture, all taken from Intent extras, and
 * lets the user delete it. Deletion works on the local database named by the dbname extra: system
 * messages go through updateXiTongMessageListsByExtend3, while other messages are deleted there
 * and also sent to the server by RequestMsgDelThread. The caller gets result code 1 with delflag
 * and position so it can update its own list.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.ToastUtil;
import com.dramerio.jpush.UHttpClient;
import com.dramerio.jpush.databases.UDbUtils;

import dramerio.tallanor.R;

public class MessageInfoActivity extends AbstractBaseActivity implements
        View.OnClickListener {

    TextView tvPlistMsgDetailsTitle;
    TextView tvPlistMsgDetailsContent;
    TextView tvPlistMsgDetailsUrl;
    Button btnPlistMsgDetailsDel, btnPlistMsgDetailsDelShare;
    ImageView ivPlistMsgDetailsPhoto;
    DisplayImageOptions options;
    /**
     * Stays -1 unless the caller passes a position extra; it is only echoed back in the delete
     * result.
     */
    int position = -1;
    String Msg_id, Msg_title, Msg_type, Msg_content, Msg_url, Msg_p_url,
            dbname, J_msg_id;
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msginfo);
        // initView must run first, because initData writes into the views and uses the image
        // options it builds.
        initView();
        initData();
    }

    private void initData() {
        dbname = getIntent().getStringExtra("dbname");
        position = getIntent().getIntExtra("position", -1);
        Msg_title = getIntent().getStringExtra("Msg_title");
        Msg_type = getIntent().getStringExtra("Msg_type");
        Msg_id = getIntent().getStringExtra("Msg_id");
        J_msg_id = getIntent().getStringExtra("J_msg_id");
        Msg_content = getIntent().getStringExtra("Msg_content");
        Msg_url = getIntent().getStringExtra("Msg_url");
        Msg_p_url = getIntent().getStringExtra("Msg_p_url");
        tvPlistMsgDetailsTitle.setText(Msg_title);
        tvPlistMsgDetailsContent.setText(Msg_content);
        tvPlistMsgDetailsUrl.setText(Msg_url);
        // No picture is loaded when the URL is null, empty or the literal text "null", so the
        // image view keeps whatever the layout gives it.
        if (Msg_p_url == null || "".equals(Msg_p_url)
                || "null".equals(Msg_p_url)) {

        } else {
            ImageLoader.getInstance().displayImage(Msg_p_url,
                    ivPlistMsgDetailsPhoto, options);
        }
    }

    private void initView() {
        tvPlistMsgDetailsTitle = (TextView) findViewById(R.id.tvPlistMsgDetailsTitle);
        tvPlistMsgDetailsContent = (TextView) findViewById(R.id.tvPlistMsgDetailsContent);
        tvPlistMsgDetailsUrl = (TextView) findViewById(R.id.tvPlistMsgDetailsUrl);
        btnPlistMsgDetailsDel = (Button) findViewById(R.id.btnPlistMsgDetailsDel);
        btnPlistMsgDetailsDelShare = (Button) findViewById(R.id.btnPlistMsgDetailsDelShare);
        ivPlistMsgDetailsPhoto = (ImageView) findViewById(R.id.ivPlistMsgDetailsPhoto);
        btnPlistMsgDetailsDelShare.setOnClickListener(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        btnPlistMsgDetailsDel.setOnClickListener(this);
        img_back.setOnClickListener(this);
        // One default image covers loading, an empty URI and failed loads; loaded images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_image2)
                .showImageForEmptyUri(R.mipmap.default_image2)
                .showImageOnFail(R.mipmap.default_image2)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btnPlistMsgDetailsDel:// 删除
                boolean flag = false;
                // A message counts as system when its title is exactly 系统消息 or its type is "1"; it
                // is then handled by updateXiTongMessageListsByExtend3 with Msg_id, and no server
                // request is made.
                if ("系统消息".equals(Msg_title) || "1".equals(Msg_type)) {// 系统
                    flag = new UDbUtils(getApplicationContext(), dbname).updateXiTongMessageListsByExtend3(Msg_id);
                } else {
                    //设备
                    CacheManager cacheManager = new CacheManager(this);
                    String username = cacheManager.getStringValue("loginUserName", "");
                    // The server request uses J_msg_id and runs on its own thread without being
                    // awaited, while the local delete uses Msg_id, so flag reports only the local
                    // result.
                    new RequestMsgDelThread(J_msg_id).start();
                    flag = new UDbUtils(getApplicationContext(), dbname).delMessageListsByMsgId(Msg_id);
                }
                Intent intent = new Intent();
                intent.putExtra("delflag", flag);
                intent.putExtra("position", position);
                // E.g. deleting the row opened at position 3 returns delflag true and position 3
                // when the local database call succeeded, and delflag false otherwise.
                setResult(1, intent);
                finish();
                break;
            case R.id.btnPlistMsgDetailsDelShare:
                // The share button only shows a toast.
                ToastUtil.shortToast(MessageInfoActivity.this, getString(R.string.zbzc));
                break;
            default:
                break;
        }
    }

    /**
     * Carries the server message id into a worker thread so requestMessageDel runs off the main
     * thread; its return value is ignored.
     */
    public class RequestMsgDelThread extends Thread {
        public String msg_id;

        public RequestMsgDelThread(String msg_id) {
            this.msg_id = msg_id;
        }

        @Override
        public void run() {
            super.run();
            new UHttpClient(MessageInfoActivity.this)
                    .requestMessageDel(msg_id);
        }

    }
}
