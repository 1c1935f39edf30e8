/*
 * Shows the state of a device's storage card, lets the user format it, and drives two linked
 * switches: a main local-data switch and a detect switch that depends on it. On creation it asks
 * SDCardPresenter for card info and posts a 500 ms fallback on mhandler that redraws from cached
 * values. Replies arrive on the main thread through EventBus as SDCardInfoBean or
 * FormatSDCardBean. A successful info reply sets flag to 101, which turns the fallback into a
 * no-op. Cache keys are built as device_id + a Constant suffix + loginUserName, so each device and
 * user pair keeps its own card state and switch state.
 */
package com.dramerio.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.CommonFunction;
import com.dramerio.common.Constant;
import com.dramerio.entity.FormatSDCardBean;
import com.dramerio.entity.SDCardInfoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.FormatSDCardPresenter;
import com.dramerio.presenter.SDCardPresenter;
import com.dramerio.xview.UISwitchButton;
import com.dramerio.xview.storage.StorageView;

import java.text.DecimalFormat;

import dramerio.tallanor.R;

public class DeviceTFCardFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
 
    private UISwitchButton detect_switch;
    private CacheManager cacheManager;
    private RelativeLayout format_tf_card;
    private TextView formatcard;//格式化存储卡
    private TextView sdcard_state;//存储卡状态
    private TextView sdcard_detail;//存储卡详细信息
    private TextView sdcard_title;//存储卡状态简述
    private UISwitchButton tf_switch;//本地数据总开关
    private FormatSDCardPresenter formatSDCardPresenter;//格式化存储卡P层
    private SDCardPresenter sdCardPresenter;
    /**
     * Holds 100 until a successful info reply arrives, then 101; mhandler switches on this field
     * rather than on msg.what to choose between drawing cached data and doing nothing.
     */
    private int flag = 100;
    private TextView info;
    private RelativeLayout layout;
    private ImageView imgback; //返回键

    public static DeviceTFCardFragment newInstance() {
        DeviceTFCardFragment fragment = new DeviceTFCardFragment();
        return fragment;
    }

    /**
     * 判断本地数据开关是否初始化数据的标志位
     */
    private boolean isInitData = false;
    /**
     * Guard for detect_switch, true only while setDetectCheck runs, so onCheckedChanged can tell
     * code-driven changes from user taps.
     */
    private boolean detectInitData = false;

    @Override
    public void onDestroy() {
        // Removing pending mhandler messages stops the 500 ms fallback from touching views after
        // the fragment is gone.
        EventBus.getDefault().unregister(this);
        mhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cacheManager = new CacheManager(getActivity());
        // Registration comes before querySDInfo, so a reply posted on the bus can reach this
        // fragment.
        EventBus.getDefault().register(this);
        formatSDCardPresenter = new FormatSDCardPresenter();
        sdCardPresenter = new SDCardPresenter();
        sdCardPresenter.querySDInfo();
        View view = inflater.inflate(R.layout.fragment_tfcard, container, false);
        tf_switch = (UISwitchButton) view.findViewById(R.id.tf_switch);
        tf_switch.setOnCheckedChangeListener(this);
        detect_switch = (UISwitchButton) view.findViewById(R.id.detect_switch);
        detect_switch.setOnCheckedChangeListener(this);
        info = (TextView) view.findViewById(R.id.text);
        imgback = (ImageView) view.findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        format_tf_card = (RelativeLayout) view.findViewById(R.id.format_tf_card);
        format_tf_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow();
            }
        });
        layout = (RelativeLayout) view.findViewById(R.id.layout);
        sdcard_detail = (TextView) view.findViewById(R.id.sdcard_detail);
        sdcard_title = (TextView) view.findViewById(R.id.sdcard_title);
        formatcard = (TextView) view.findViewById(R.id.formatcard);
        sdcard_state = (TextView) view.findViewById(R.id.sdcard_state);
        // Every view must be bound before this point because the fallback uses them. If no
        // successful reply has come within 500 ms, flag is still 100 and the last cached state is
        // drawn; otherwise the message is ignored.
        mhandler.sendEmptyMessageDelayed(flag, 500);
        return view;
    }

    /**
     * 格式化显示提示弹框
     */
    private void popWindow() {
        CommonFunction.showPopUpWindow(getActivity(), getActivity().getWindow(),
                getActivity().getResources().getString(R.string.formatcard),
                getActivity().getResources().getString(R.string.suretoformat),
                "", getActivity().getResources().getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sure();
                    }
                },
                getActivity().getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
    }

    /**
     * 自定义处理取消
     */
    private void cancel() {
    }

    /**
     * 格式化存储卡
     */
    private void sure() {
        // The format reply is handled by onEventMainThread(FormatSDCardBean), which schedules a
        // re-query. The progress dialog shown here is dismissed only when a later query returns a
        // definite state and STOPREFRESH is sent.
        formatSDCardPresenter.formatSDCard("1000", null);
        showDialog(false, getActivity().getResources().getString(R.string.formatting));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only successful replies are used, and value must be a decimal integer string because
     * parseInt throws otherwise. A value matching none of the cases skips redrawing but still
     * updates the cache and the switches.
     */
    public void onEventMainThread(SDCardInfoBean sdCardInfoBean) {
        Log.i("Hima", "onEventMainThread方法");
        if (null != sdCardInfoBean && sdCardInfoBean.isSuccess) {
            flag = 101;
            int sdcardValue = Integer.parseInt(sdCardInfoBean.value);
            switch (sdcardValue) {
                case Constant.NORMALCARD:
                    //正常的SDCard
                    cacheManager.setStringValue(cacheManager.getStringValue("device_id", "") + Constant.SDCARDTOTALVALUE + cacheManager.getStringValue("loginUserName", ""), sdCardInfoBean.total_v);
                    cacheManager.setStringValue(cacheManager.getStringValue("device_id", "") + Constant.SDCARDFREEVALUE + cacheManager.getStringValue("loginUserName", ""), sdCardInfoBean.free_v);
                    drawNormalCard(sdCardInfoBean.total_v, sdCardInfoBean.free_v);
                    queryhandler.sendEmptyMessage(Constant.STOPREFRESH);
                    sdcard_state.setText(getActivity().getString(R.string.sdcardfine));
                    break;
                case Constant.NOSDCARD:
                    //用户未插入SDCard
                    drawNoSDCard();
                    queryhandler.sendEmptyMessage(Constant.STOPREFRESH);
                    sdcard_state.setText(getActivity().getString(R.string.nosdcard));
                    break;
                case Constant.UNUSUALSDCARD:
                    //状态未定，3秒后重新查询
                    queryhandler.sendEmptyMessageDelayed(Constant.REFRESHSDCARDINFO, 3000);
                    return;
                case Constant.HARMEDSDCARD:
                    //sdcard被破坏过
                    drawHarmCard();
                    queryhandler.sendEmptyMessage(Constant.STOPREFRESH);
                    sdcard_state.setText(getActivity().getString(R.string.sdcarddamage));
                    break;
            }
            // Caching the status and switch_record lets mhandler redraw immediately the next time
            // this screen opens, before the network answers.
            cacheManager.setIntValue(cacheManager.getStringValue("device_id", "") + Constant.SDCARDVALUE + cacheManager.getStringValue("loginUserName", ""), sdcardValue);
            cacheManager.setStringValue(cacheManager.getStringValue("device_id", "") + Constant.SWITCHRECORD + cacheManager.getStringValue("loginUserName", ""), sdCardInfoBean.switch_record);
            // Mapping: "2" means both switches on, "1" means the main switch on and detect off,
            // and anything else means both off. The set methods are used so these updates send no
            // command back.
            if ("1".equals(sdCardInfoBean.switch_record) || "2".equals(sdCardInfoBean.switch_record)) {
                Log.i("Hima", "网络端获取数据开关打开");
                if("2".equals(sdCardInfoBean.switch_record)){
                    setDetectCheck(true);
                }else{
                    setDetectCheck(false);
                }
                setSwitchCheck(true);
            } else {
                Log.i("Hima", "网络端获取数据，开关没打开操作");
                setSwitchCheck(false);
                setDetectCheck(false);
            }
        }
    }

    /**
     * 不存在SDCard时UI的显示
     */
    public void drawNoSDCard() {
        drawView(Constant.NOSDCARD, 0.0f);
        sdcard_title.setText(getString(R.string.NOSDCARD));
        format_tf_card.setClickable(false);
        formatcard.setTextColor(getActivity().getResources().getColor(R.color.gray));
        sdcard_detail.setVisibility(View.GONE);
    }

    /**
     * 正常的sdcarD的情况处理
     *
     * @param totalstr
     * @param freestr
     */
    public void drawNormalCard(String totalstr, String freestr) {
        // Cached strings default to "", so a missing cache entry is drawn as a card that is not
        // present.
        if (totalstr.length() == 0 || freestr.length() == 0) {
            drawNoSDCard();
            return;
        }
        // The last character is dropped as a unit suffix. Example: a total of 30720 and a free of
        // 10240, each followed by one unit character, give a used fraction of 20480/30720 ≈ 0.667
        // and a detail text showing 10 GB free of 30 GB.
        Float total = Float.parseFloat(totalstr.substring(0, totalstr.length() - 1));
        Float free = Float.parseFloat(freestr.substring(0, freestr.length() - 1));//去掉末尾的单位
        drawView(Constant.NORMALCARD, (total - free) / total);
        sdcard_title.setText(getString(R.string.NORMALCARD));
        sdcard_detail.setText(getString(R.string.useful)
                + new DecimalFormat("##.##").format(free / 1024.0) +
                getString(R.string.GB) + "  " + getString(R.string.total) +
                new DecimalFormat("##.##").format(total / 1024.0)
                + getString(R.string.GB));
        sdcard_detail.setVisibility(View.VISIBLE);
        // Only the normal-card drawing enables the format row; every other draw method disables it
        // and greys its text.
        format_tf_card.setClickable(true);
        formatcard.setTextColor(getActivity().getResources().getColor(R.color.black));
    }

    /**
     * 用户未知原因导致无法存数据的情况
     */
    public void drawUnusualCard() {
        drawView(Constant.UNUSUALSDCARD, 0.0f);
        sdcard_title.setText(getString(R.string.UNUSUALSDCARD));
        format_tf_card.setClickable(false);
        formatcard.setTextColor(getActivity().getResources().getColor(R.color.gray));
        sdcard_detail.setVisibility(View.GONE);
    }

    /**
     * sdcard被破坏了的情况
     */
    public void drawHarmCard() {
        drawView(Constant.HARMEDSDCARD, 0.0f);
        sdcard_title.setText(getString(R.string.HARMEDSDCARD));
        format_tf_card.setClickable(false);
        formatcard.setTextColor(getActivity().getResources().getColor(R.color.gray));
        sdcard_detail.setVisibility(View.GONE);
    }

    /**
     * The reply's content is not checked; any format result triggers a re-query after 3 s, and
     * that query's answer redraws the card and closes the formatting dialog.
     */
    public void onEventMainThread(FormatSDCardBean formatSDCardBean) {
        queryhandler.sendEmptyMessageDelayed(Constant.REFRESHSDCARDINFO, 3000);
    }

    /**
     * Clearing the layout first keeps exactly one StorageView in it, so repeated redraws do not
     * stack. Each view is sized to the full screen width and given the used fraction.
     */
    public void drawView(int state, float used) {
        layout.removeAllViews();// 删除原有元素
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        StorageView drawview = new StorageView(getActivity());
        drawview.setWidth(width, used, state);
        drawview.setMinimumHeight(500);
        drawview.setMinimumWidth(300);
        drawview.invalidate();
        layout.addView(drawview);
    }

    /**
     * REFRESHSDCARDINFO reissues the info query; STOPREFRESH dismisses the progress dialog opened
     * by sure().
     */
    private Handler queryhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.REFRESHSDCARDINFO:
                    sdCardPresenter.querySDInfo();
                    break;
                case Constant.STOPREFRESH:
                    cancelDialog();
                    break;
            }
        }
    };

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (flag) {
                case 100:
                    // A default of -1 means nothing cached yet, which falls into the default
                    // branch and is shown as no card.
                    int valueFromCamera = cacheManager.getIntValue(cacheManager.getStringValue("device_id", "") + Constant.SDCARDVALUE + cacheManager.getStringValue("loginUserName", ""), -1);
                    //首先打开操作
                    setSwitchCheck(true);
                    switch (valueFromCamera) {
                        case Constant.HARMEDSDCARD:
                            //sdcard被破坏过
                            drawHarmCard();
                            queryhandler.sendEmptyMessage(Constant.STOPREFRESH);
                            sdcard_state.setText(getActivity().getString(R.string.sdcarddamage));
                            break;
                        case Constant.NORMALCARD:
                            //正常的SDCard
                            String totalstr = cacheManager.getStringValue(cacheManager.getStringValue("device_id", "") + Constant.SDCARDTOTALVALUE + cacheManager.getStringValue("loginUserName", ""), "");
                            String freestr = cacheManager.getStringValue(cacheManager.getStringValue("device_id", "") + Constant.SDCARDFREEVALUE + cacheManager.getStringValue("loginUserName", ""), "");
                            drawNormalCard(totalstr, freestr);
                            queryhandler.sendEmptyMessage(Constant.STOPREFRESH);
                            sdcard_state.setText(getActivity().getString(R.string.sdcardfine));
                            break;
                        case Constant.NOSDCARD:
                            //用户未插入SDCard
                            drawNoSDCard();
                            queryhandler.sendEmptyMessage(Constant.STOPREFRESH);
                            sdcard_state.setText(getActivity().getString(R.string.nosdcard));
                            break;
                        default:
                            //其他状态按无SDCard显示
                            drawNoSDCard();
                            queryhandler.sendEmptyMessage(Constant.STOPREFRESH);
                            sdcard_state.setText(getActivity().getString(R.string.nosdcard));
                            break;
                    }
                    // Same mapping as the network path, applied to the cached switch_record.
                    String switchstate = cacheManager.getStringValue(cacheManager.getStringValue("device_id", "") + Constant.SWITCHRECORD + cacheManager.getStringValue("loginUserName", ""), "");
                    if ("1".equals(switchstate) || "2".equals(switchstate)) {
                        Log.i("Hima", "本地数据开关打开了");
                        if("2".equals(switchstate)){
                            setDetectCheck(true);
                        }else{
                            setDetectCheck(false);
                        }
                    } else {
                        Log.i("Hima", "本地数据开关没打开");
                        setSwitchCheck(false);
                        setDetectCheck(false);
                    }
                    break;
                case 101:
                    Log.i("Hima", "网络数据已完成绘制，不需要本地绘制");
                    break;

            }

        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user taps send commands, because the guard flags filter out changes made by the set
        // methods. The main switch sends "1" when on and "0" when off. The detect switch sends "2"
        // when on and "1" when off. These match the switch_record values read back from the
        // device.
        switch (buttonView.getId()) {
            case R.id.tf_switch:
                if (!isInitData) {
                    if (isChecked) {
                        Log.i("Hima", "开关开启方法");
                        formatSDCardPresenter.formatSDCard("1001", "1");
                    } else {
                        Log.i("Hima", "开关关闭方法");
                        formatSDCardPresenter.formatSDCard("1001", "0");
                        // Clearing detect through the guarded setter avoids a second command of
                        // "1" right after "0".
                        setDetectCheck(false);
                    }
                }
                break;
            case R.id.detect_switch:
                if(!detectInitData) {
                    if (isChecked) {
                        // Detect cannot be on without the main switch, so the tap is reverted and
                        // no command is sent.
                        if(!tf_switch.isChecked()) {
                            setDetectCheck(false);
                            return;
                        }
                        Log.i("Hima", "开关移动开启方法");
                        formatSDCardPresenter.formatSDCard("1001", "2");
                    }else{
                        Log.i("Hima", "开关移动关闭方法");
                        formatSDCardPresenter.formatSDCard("1001", "1");
                    }
                }
                break;
        }
    }

    /**
     * 设置检测开关的状态
     * @param check
     */
    public void setDetectCheck(boolean check){
        // The listener runs inside setChecked, so the flag must be raised before the call and
        // cleared after it.
        detectInitData = true;
        detect_switch.setChecked(check);
        detectInitData = false;
    }

    /**
     * 设置开关的状态但是不响应事件
     *
     * @param check
     */
    public void setSwitchCheck(boolean check) {
        // Same guard pattern as setDetectCheck, applied to the main switch through isInitData.
        isInitData = true;
        tf_switch.setChecked(check);
        isInitData = false;
    }

}
