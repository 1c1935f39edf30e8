/*
 * Supplies ViewPager pages that each lay out up to four camera video cells from one entry of a
 * page map. The map is keyed by 1-based page number. instantiateItem looks up position+1, and
 * getView inflates the four-cell layout and fills each NvrFourChannelPlayBean with references to
 * its cell's surface, progress bar, image and offline overlay. Offline channels are marked, and a
 * tap on a cell posts an NvrPlayBean with that channel and page on EventBus. After binding, an
 * NvrFourBean carrying the filled list is posted so a subscriber can drive playback into those
 * surfaces.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.common.Utils;
import com.dramerio.entity.NvrFourBean;
import com.dramerio.entity.NvrFourChannelPlayBean;
import com.dramerio.entity.NvrPlayBean;
import com.dramerio.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import dramerio.tallanor.R;

public class ViewPagerFourChannelRealTimeAdapter extends PagerAdapter {
    /**一页装四个视频*/
    private final int MAX_LEN = 4;
    private HashMap<Integer, List<NvrFourChannelPlayBean>> hashMap;
    private LayoutInflater layoutInflater;
    private ImageView img1;
    private TextView tvCamera2;
    private TextView tvCamera3;
    private TextView tvCamera4;
    private ImageView img4;
    private SurfaceView surfaceView1;
    private SurfaceView surfaceView2;
    private SurfaceView surfaceView3;
    private SurfaceView surfaceView4;
    private ImageView imgoffLine1;
    private ImageView imgoffLine2;
    private ImageView imgoffLine3;
    private ImageView imgoffLine4;
    private ImageView img3;
    private TextView tvCamear1;
    private ImageView img2;

    /**
     * These arrays are overwritten on every getView, so they hold the views of the most recently
     * created page. Each bean keeps its own references to its own cell's views.
     */
    private ImageView[] imgOffline;
    private RelativeLayout []relOfflineArr;

    private SurfaceView []surfaceViews;
    private ProgressBar[] progressBars;
    private TextView[] textViews;
    private ImageView[] imageViews;

    private Context context;

    /**
     * Calls hashMap.size() at once, so the map must be non-null here.
     */
    public ViewPagerFourChannelRealTimeAdapter(HashMap<Integer, List<NvrFourChannelPlayBean>> hashMap, Context context) {
        this.hashMap = hashMap;
        Utils.printLog("hb","共有 "+hashMap.size()+" 页视频需要同时播放");
        layoutInflater = LayoutInflater.from(context);
        this.context = context;

        surfaceViews = new SurfaceView[MAX_LEN];
        progressBars = new ProgressBar[MAX_LEN];
        textViews = new TextView[MAX_LEN];
        imageViews = new ImageView[MAX_LEN];
        relOfflineArr = new RelativeLayout[MAX_LEN];
    }

    @Override
    public int getCount() {
        // A null or empty map yields zero pages.
        return (hashMap != null && hashMap.size() >0) ? hashMap.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page object returned by instantiateItem is the page view itself.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Keys are 1-based: position 0 reads key 1. A missing or empty list gives a null view, so
        // nothing is added and null becomes the page object.
        View view = getView(hashMap.get(position+1), position+1);
        if (view != null) {
            container.addView(view);
        }
        return view ;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed on notifyDataSetChanged, so the pages are rebuilt and
        // NvrFourBean is posted again.
        return POSITION_NONE;
    }

    private View getView(final List<NvrFourChannelPlayBean> list,final int index){
        if(list==null || list.size()==0)
            return null;
        View view = layoutInflater.inflate(R.layout.four_channel_realtime_preview_item,null);
        // One bean is shared by all four tap handlers on this page. Each tap overwrites
        // channelIndex and isOnLine before posting, while currentPageIndex is set once below.
        final NvrPlayBean nvrPlayBean = new NvrPlayBean();
        surfaceViews[0] = (SurfaceView) view.findViewById(R.id.surView1);
        // The handler reads list.get(0) at tap time, so the data it posts comes from the list as
        // it stands when tapped.
        surfaceViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nvrPlayBean.channelIndex = list.get(0).channelIndex;
                nvrPlayBean.isOnLine = list.get(0).isOnLine;
                EventBus.getDefault().post(nvrPlayBean);
            }
        });
        surfaceViews[1] = (SurfaceView) view.findViewById(R.id.surView2);
        surfaceViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nvrPlayBean.channelIndex = list.get(1).channelIndex;
                nvrPlayBean.isOnLine = list.get(1).isOnLine;
                EventBus.getDefault().post(nvrPlayBean);
            }
        });
        surfaceViews[2] = (SurfaceView) view.findViewById(R.id.surView3);
        surfaceViews[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nvrPlayBean.channelIndex = list.get(2).channelIndex;
                nvrPlayBean.isOnLine = list.get(2).isOnLine;
                EventBus.getDefault().post(nvrPlayBean);
            }
        });
        surfaceViews[3] = (SurfaceView) view.findViewById(R.id.surView4);
        surfaceViews[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nvrPlayBean.channelIndex = list.get(3).channelIndex;
                nvrPlayBean.isOnLine = list.get(3).isOnLine;
                EventBus.getDefault().post(nvrPlayBean);
            }
        });
        progressBars[0] = (ProgressBar) view.findViewById(R.id.proBar1);
        progressBars[1] = (ProgressBar) view.findViewById(R.id.proBar2);
        progressBars[2] = (ProgressBar) view.findViewById(R.id.proBar3);
        progressBars[3] = (ProgressBar) view.findViewById(R.id.proBar4);
        textViews[0] = (TextView) view.findViewById(R.id.tvCameraName1);
        textViews[1] = (TextView) view.findViewById(R.id.tvCameraName2);
        textViews[2] = (TextView) view.findViewById(R.id.tvCameraName3);
        textViews[3] = (TextView) view.findViewById(R.id.tvCameraName4);
        imageViews[0] = (ImageView) view.findViewById(R.id.img1);
        imageViews[1] = (ImageView) view.findViewById(R.id.img2);
        imageViews[2] = (ImageView) view.findViewById(R.id.img3);
        imageViews[3] = (ImageView) view.findViewById(R.id.img4);
        relOfflineArr[0] = (RelativeLayout) view.findViewById(R.id.relOffline1);
        relOfflineArr[1] = (RelativeLayout) view.findViewById(R.id.relOffline2);
        relOfflineArr[2] = (RelativeLayout) view.findViewById(R.id.relOffline3);
        relOfflineArr[3] = (RelativeLayout) view.findViewById(R.id.relOffline4);
        // Stores the same 1-based key used for the map lookup.
        nvrPlayBean.currentPageIndex = index;
        int len = list.size();
        Utils.printLog("hb", "当前要修改的hashMap索引:" + index );
        // Binds only as many cells as the list has entries. With two entries, cells three and four
        // keep their layout defaults.
        for (int i=0;i<len;i++){
            // Writes each cell's views into its bean, so playback code receiving NvrFourBean can
            // reach the surface and indicators for that channel.
            list.get(i).surfaceView = surfaceViews[i];
            list.get(i).surfaceView.setVisibility(View.VISIBLE);
            list.get(i).progressBar = progressBars[i];
            list.get(i).progressBar.setVisibility(View.VISIBLE);
            list.get(i).imageView = imageViews[i];
            list.get(i).imageView.setVisibility(View.VISIBLE);
            list.get(i).relOffline = relOfflineArr[i];
            // The cell label is the channel number. For example, channelIndex 5 displays "5".
            textViews[i].setText(""+list.get(i).channelIndex);
            textViews[i].setVisibility(View.VISIBLE);

            // For an offline channel, the spinner is hidden, the offline image is set and the
            // overlay is shown. Online channels keep the spinner visible.
            if(!list.get(i).isOnLine){
                list.get(i).progressBar.setVisibility(View.GONE);
                list.get(i).imageView.setImageResource(R.mipmap.nvr_offline);
                list.get(i).relOffline.setVisibility(View.VISIBLE);
            }

        }

        // Posted only after all cells are bound, so subscribers receive beans whose view
        // references are already set. The index tells them which page they belong to.
        NvrFourBean nvrFourBean = new NvrFourBean();
        nvrFourBean.list = list;
        nvrFourBean.index = index;
        EventBus.getDefault().post(nvrFourBean);
        return view;
    }


}
