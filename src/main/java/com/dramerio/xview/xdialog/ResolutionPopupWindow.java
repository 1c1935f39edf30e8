/*
 * Popup listing the available resolutions, one row per RateBean through ResolutionAdapter, with a
 * fade animation. When a listener is set, picking a row posts a SwitchPixelBean on the default
 * EventBus and then reports the row's position and name to the listener. The popup closes after
 * every pick.
 */
package com.dramerio.xview.xdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dramerio.adapter.ResolutionAdapter;
import com.dramerio.entity.RateBean;
import com.dramerio.entity.SwitchPixelBean;
import com.dramerio.eventbus.EventBus;

import java.util.List;

import dramerio.tallanor.R;

public class ResolutionPopupWindow extends BasePopupWindow {
    public static int HIGH_DEFINITION = 0;
    public static int NORMAL_DEFINITION = 1;
    private Context mContext;
    private ListView listView;
    private List<RateBean> rateBeanList;
    //设置监听器
    private OnDefinitionClickListener listener;

    /**
     * 分辨率列表弹出框
     * @param context
     * @param width
     * @param height
     * @param rateBeanList
     */
    public ResolutionPopupWindow(final Context context, int width, int height, final List<RateBean> rateBeanList) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_resolution, null), width, height);
        //设置popupwindow显示时的动画
        setAnimationStyle(R.style.Popup_Animation_Alpha);
        mContext = context;
        this.rateBeanList = rateBeanList;
        // listView is assigned only in initViews, so that method must have run before this line
        // uses it.
        listView.setAdapter(new ResolutionAdapter(mContext, rateBeanList));
        //设置点击监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener no event is posted either, but the popup still closes.
                if (listener != null) {
                    EventBus.getDefault().post(new SwitchPixelBean());
                    // position indexes rateBeanList directly, so the adapter rows must keep the
                    // list's order.
                    listener.onDefinitionClick(position,rateBeanList.get(position).name);
                }
                dismiss();
            }
        });
    }


    public void setListener(OnDefinitionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.resolution_list);
    }

    @Override
    public void init() {
    }

    @Override
    public void initEvents() {
    }


    /**
     * rate receives the name field of the chosen RateBean.
     */
    public interface OnDefinitionClickListener {
        public void onDefinitionClick(int position,String rate);
    }
}
