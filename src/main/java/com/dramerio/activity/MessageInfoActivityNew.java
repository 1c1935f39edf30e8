/*
 * Displays one push message read-only: the title and content come from Intent extras, while the
 * heading and the label before the time depend on the message type code. The picture comes from
 * the Msg_p_url extra, or a bundled default image when none is given. The back arrow only finishes
 * the screen.
 */
package com.dramerio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dramerio.tallanor.R;

public class MessageInfoActivityNew extends AbstractBaseActivity {


    private DisplayImageOptions options;
    private String Msg_title;
    private String Msg_type;
    private String Msg_p_url;
    private TextView camera_name;
    private TextView discover_info_title;
    private TextView discover_info_detail;
    private TextView discover_info_time;
    private String msg_time;
    private String msgcontent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msginfo_new);
        initView();
        // initView must run before initData, which fills the views and hands the options to the
        // image loader.
        initData();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Msg_title = getIntent().getStringExtra("Msg_title");
        Msg_type = getIntent().getStringExtra("Msg_type");
        Msg_p_url = getIntent().getStringExtra("Msg_p_url");
        msg_time = getIntent().getStringExtra("msg_time");
        msgcontent = getIntent().getStringExtra("Msg_content");

        camera_name.setText(Msg_title);
        discover_info_detail.setText(msgcontent);
        // Msg_type must be present, since a switch on a null String throws NullPointerException.
        // Each handled code sets a localized heading plus a label placed before msg_time, e.g.
        // "24" with msg_time t shows discover_move_title and the detecttime text followed by t.
        switch (Msg_type) {
            //异常离线
            case "4":
                discover_info_title.setText(getResources().getString(R.string.discover_offline_title));
                discover_info_time.setText(getResources().getString(R.string.offlinetime) + msg_time);
                break;
            // Codes "30" and "28", like any code not listed, leave the heading and time text as
            // the layout has them.
            case "30":
                break;
            //一键共享
            case "101":
                discover_info_title.setText(getResources().getString(R.string.discover_sharesccu_title));
                discover_info_time.setText(getResources().getString(R.string.sharetime) + msg_time);
                break;
            case "28":
                break;
            //在线消息
            case "3":
                discover_info_title.setText(getResources().getString(R.string.discover_online_title));
                discover_info_time.setText(getResources().getString(R.string.onlinetime) + msg_time);
                break;
            //移动侦测
            case "24":
                discover_info_title.setText(getResources().getString(R.string.discover_move_title));
                discover_info_time.setText(getResources().getString(R.string.detecttime) + msg_time);
                break;
            //遗失机器
            case "104":
                discover_info_title.setText(getResources().getString(R.string.discover_lostdv_title));
                discover_info_time.setText(getResources().getString(R.string.canceltime) + msg_time);
                break;
            //删除分享
            case "103":
                discover_info_title.setText(getResources().getString(R.string.discover_sbcancelsahre_title));
                discover_info_time.setText(getResources().getString(R.string.deletetime) + msg_time);
                break;
            default:
                break;
        }

        if (Msg_p_url == null || "".equals(Msg_p_url)
                || "null".equals(Msg_p_url)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.mipmap.discover_msg_default,
                    ivPlistMsgDetailsPhoto, options);
        } else {
            ImageLoader.getInstance().displayImage(Msg_p_url,
                    ivPlistMsgDetailsPhoto, options);
        }
    }

    private ImageView ivPlistMsgDetailsPhoto;

    private void initView() {

        ivPlistMsgDetailsPhoto = (ImageView) findViewById(R.id.ivPlistMsgDetailsPhoto);
        camera_name = (TextView) findViewById(R.id.camera_name);
        discover_info_title = (TextView) findViewById(R.id.discover_info_title);
        discover_info_detail = (TextView) findViewById(R.id.discover_info_detail);
        discover_info_time = (TextView) findViewById(R.id.discover_info_time);
        // Only a loading placeholder is set, using the same default image; loaded images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.discover_msg_default)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();

    }


}
