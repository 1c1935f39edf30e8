/*
 * Runs the first-launch guide: a three-page ViewPager with a row of dots, one per page, where the
 * current dot is marked. The user leaves by the close image or by dragging past the last page.
 * Either way, goLogin stores a per-version "already guided" flag, opens LoginActivityNew and
 * finishes this screen. Page selection events move the dot marker, and scroll state events detect
 * the drag past the end.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramerio.adapter.ViewPagerAppGuideAdapter;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

import dramerio.tallanor.R;

public class GuideAppActivity extends AbstractBaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager vp;
    private ViewPagerAppGuideAdapter vpAdapter;
    private List<View> views;
    private List<Integer> imgs;
    /**
     * One dot per page, built in initDots; currentIndex is the index of the dot currently
     * disabled, which marks the current page.
     */
    private ImageView[] dots;
    private int currentIndex;
    private ImageView img_close_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_guide);

        initViews();
        initDots();
    }

    private void initViews() {
        img_close_guide = (ImageView) findViewById(R.id.img_close_guide);
        img_close_guide.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);

        views = new ArrayList<View>();
        imgs = new ArrayList<Integer>();
        // Each page layout is paired by position with one image, so both lists must stay the same
        // length.
        views.add(inflater.inflate(R.layout.item_app_guite1, null));
        views.add(inflater.inflate(R.layout.item_app_guite2, null));
        views.add(inflater.inflate(R.layout.item_app_guite3, null));
        imgs.add(R.mipmap.img_app_guide_1);
        imgs.add(R.mipmap.img_app_guide_2);
        imgs.add(R.mipmap.img_app_guide_3);
        vpAdapter = new ViewPagerAppGuideAdapter(views, imgs, this);
        vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(vpAdapter);
        vp.setOnPageChangeListener(this);
    }

    /**
     * Set false when a drag starts and true once the pager settles or goes idle. It stays false at
     * idle only if the drag never settled, for example when dragging past the last page.
     */
    boolean isScrolled = false;

    /**
     * 初始化底部小点
     */
    private void initDots() {
        LinearLayout lay_guide = (LinearLayout) findViewById(R.id.lay_guide);
        dots = new ImageView[views.size()];

        // 循环取得小点图片
        for (int i = 0; i < views.size(); i++) {
            dots[i] = new ImageView(this);
            dots[i].setBackgroundResource(R.drawable.guide_dot);
            // Each dot is 11dp square with 11dp on each side, converted to pixels for this screen.
            int width = UIHelper.dp2px(this, 11.0F);
            int margin = UIHelper.dp2px(this, 11.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            params.setMargins(margin, 0, margin, 0);

            dots[i].setLayoutParams(params);

            lay_guide.addView(dots[i]);
        }

        currentIndex = 0;
        // Guards against an empty page list, where there would be no dot to mark.
        if (dots.length > 0) {
            dots[currentIndex].setEnabled(false);// 设置为选中状态
        }
    }

    /**
     * 设置当前的小点的位置
     */
    private void setCurrentDot(int position) {
        // Ignores out-of-range positions and reselection of the current page; otherwise it marks
        // the new dot and restores the old one.
        if (position < 0 || position > views.size() - 1 || currentIndex == position) {
            return;
        }

        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = position;
    }

    // 实现OnPageChangeListener
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // 页面停顿
                if (vp.getCurrentItem() == vp.getAdapter().getCount() - 1 && !isScrolled) {
                    // 进入App
                    goLogin();
                }
                isScrolled = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                // 页面正在滚动
                isScrolled = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                isScrolled = true;
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // 设置底部小点选中状态
        setCurrentDot(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close_guide:
                goLogin();
                break;

            default:
                break;
        }
    }

    private void setGuided() {
        CacheManager mcachemanager = new CacheManager(this);
        // The key includes the version code, for example "isFirstAppIn_12", so the flag applies
        // only to that app version.
        mcachemanager.setBooleanValue("isFirstAppIn_" + UIHelper.getVersionCode(this), false);
    }

    private void goLogin() {
        setGuided();
        Intent intent = new Intent(this, LoginActivityNew.class);
        startActivity(intent);
        finish();
        // Runs right after finish() so the closing transition uses the custom enter and exit
        // animations.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
}
