/*
 * Backs a list of push messages with an in-memory list of UMessageBean, drawing each row with
 * title, send time, shortened content, an unread red dot and an optional delete button. Two pieces
 * of per-row state sit beside the list: hideMsgIdLists holds msg_ids already read, which hides the
 * dot, and btnIsShowMaps maps a row index to whether its delete button shows. Deleting, marking
 * read and opening details also write to the local database through UDbUtils. Marking read or
 * opening details then starts a background thread that calls UHttpClient.
 */
package com.dramerio.push.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.jpush.bean.UMessageBean;
import com.dramerio.push.databases.UDbUtils;
import com.dramerio.push.network.UHttpClient;
import com.dramerio.push.util.UPushAppData;

import java.util.ArrayList;
import java.util.HashMap;

import dramerio.tallanor.R;

public class UPushListViewAdapter extends BaseAdapter {
    private Context mContext;
    private static LayoutInflater LayInFla = null;
    private ArrayList<UMessageBean> uMessageBeans = null;
    /**
     * Keyed by row position, not msg_id, so delItem must shift entries when a row is removed;
     * getView unboxes each value, so every shown position needs an entry.
     */
    private HashMap<Integer,Boolean>btnIsShowMaps = new HashMap<Integer,Boolean>();
    /**
     * The msg_ids whose red dot is hidden; filled from isRead "1" in the constructor and by
     * setIsRead, and searched linearly in getView.
     */
    private ArrayList<String> hideMsgIdLists = new ArrayList<String>();
    private UDbUtils mDbUtils = null;
    private UHttpClient mHttpClient = null;

    public UPushListViewAdapter(Context context, ArrayList<UMessageBean> uMessageBeans){
        this.mContext = context;
        this.uMessageBeans = uMessageBeans;
        this.mDbUtils = new UDbUtils(context);
        this.mHttpClient = new UHttpClient();
        if (uMessageBeans != null){
            //将已经阅读过的消息ID置入身份集合中，对后续的不显示标题红点提供操作条件
            int i = 0;
            for(i = 0; i < uMessageBeans.size(); i++){
                UMessageBean hideMessageBean = uMessageBeans.get(i);
                String isRead = hideMessageBean.getIsRead();
                // A null isRead, or any value other than "1", counts as unread, so the dot shows
                // for that message.
                if("1".equalsIgnoreCase(isRead)){
                    hideMsgIdLists.add(hideMessageBean.getMsg_id());
                }
            }
            //删除按钮初始均为隐藏
            for(i = 0; i < uMessageBeans.size(); i++){
                btnIsShowMaps.put(i,false);
            }
        }
    }

    @Override
    public int getCount() {
        return uMessageBeans.size();
    }

    @Override
    public UMessageBean getItem(int position) {
        return uMessageBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Redraws at once so the button appears; setDelBtnHide below does not call
     * notifyDataSetChanged, so a hidden button keeps showing until something else redraws the
     * list.
     */
    public void setDelBtnShow(int position){
        btnIsShowMaps.put(position,true);
        notifyDataSetChanged();
    }

    public void setDelBtnHide(int position){
        btnIsShowMaps.put(position,false);
    }

    public boolean getDelBtnState(int position){
        return  (btnIsShowMaps != null ?  btnIsShowMaps.get(position) : false);
    }

    /**
     * Removes the row from the list and from the database by msg_id, then redraws. Later rows
     * shift up one position, and their visibility flags shift with them.
     */
    public void delItem(int position){
        UMessageBean mBean = uMessageBeans.remove(position);
        for (int i = position; i < uMessageBeans.size(); i++){
            btnIsShowMaps.put(i, Boolean.TRUE.equals(btnIsShowMaps.get(i + 1)));
        }
        // Example: with rows 0 to 2 and position 0 deleted, the flags of rows 1 and 2 move to 0
        // and 1, and index 2, now past the end, is reset to false.
        btnIsShowMaps.put(uMessageBeans.size(),false);
        // Every stored row with this msg_id is removed, since msg_id is not unique in the table.
        mDbUtils.delMessageListsByMsgId(mBean.getMsg_id());
        if (mBean != null)
            Toast.makeText(mContext,
                    mContext.getString(R.string.message_helper_14) + mBean.getMsg_title() + mContext.getString(R.string.message_helper_15),
                    Toast.LENGTH_LONG).show();
        notifyDataSetChanged();
    }

    /**
     * Hides the dot in memory, stores isRead "1" locally and reports the read status to the server
     * on a new thread; it does not redraw, so the dot disappears at the next getView.
     */
    public void setIsRead(int position){
        UMessageBean mBean = uMessageBeans.get(position);
        hideMsgIdLists.add(mBean.getMsg_id());
        mDbUtils.updateMessageListsByIsRead(mBean.getMsg_id(), "1");

        new RequestMsgUpdateReadStatusThread(mBean).start();
    }

    /**
     * Marks the message read in the database only, not in hideMsgIdLists, then fetches its detail
     * on a new thread; the list dot stays until setIsRead is called or the adapter is rebuilt from
     * the database.
     */
    public void getMsgDetail(int position){
        UMessageBean mBean = uMessageBeans.get(position);
        mDbUtils.updateMessageListsByIsRead(mBean.getMsg_id(),"1");
        new RequestMsgDetailThread(mBean).start();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UPushListViewHolder mHold = null;
        if (convertView == null){
            // The inflater is static, so it is rebuilt whenever this adapter's context differs
            // from the one it was built from.
            if (LayInFla == null || LayInFla.getContext() != mContext){
                LayInFla = LayoutInflater.from(mContext);
            }
            convertView = LayInFla.inflate(R.layout.u_push_list_item, null);
            mHold = new UPushListViewHolder();
            mHold.btnPlistItemDel = (Button)convertView.findViewById(R.id.btnPlistItemDel);
            mHold.ivPlistItemTitlePointRed = (ImageView) convertView.findViewById(R.id.ivPlistItemTitlePointRed);
            mHold.tvPlistItemTitle = (TextView) convertView.findViewById(R.id.tvPlistItemTitle);
            mHold.tvPlistItemTime = (TextView) convertView.findViewById(R.id.tvPlistItemTime);
            mHold.tvPlistItemContent = (TextView) convertView.findViewById(R.id.tvPlistItemContent);
            convertView.setTag(mHold);
        } else {
            mHold = (UPushListViewHolder) convertView.getTag();
        }

        UMessageBean mBean = uMessageBeans.get(position);

        //元素信息初始化
        mHold.ivPlistItemTitlePointRed.setVisibility(View.VISIBLE);

        //设置标题红点
        String msg_id = mBean.getMsg_id();
        // A recycled row may carry a hidden dot from another message, so the dot is made visible
        // first and hidden here only when this msg_id is in the read list.
        if (hideMsgIdLists.indexOf(msg_id) != -1){
            mHold.ivPlistItemTitlePointRed.setVisibility(View.GONE);
        }

        //设置按钮显示
        if (btnIsShowMaps.get(position)){
            // Both branches set visibility because a recycled row may have shown the button for
            // another position.
            mHold.btnPlistItemDel.setVisibility(View.VISIBLE);
        } else {
            mHold.btnPlistItemDel.setVisibility(View.GONE);
        }
        // A new listener on each bind captures the current position; after delItem calls
        // notifyDataSetChanged, rows are rebound, so the listeners get the shifted positions.
        mHold.btnPlistItemDel.setOnClickListener(new ItemBtnOnClickListener(position));

        //设置标题
        mHold.tvPlistItemTitle.setText(mBean.getMsg_title());
        //设置消息发送时间
        mHold.tvPlistItemTime.setText(mBean.getSend_time());
        //设置消息内容
        String msgContent = mBean.getMsg_content();
        // Content of 15 or more characters is cut to 15 plus "...". For example, 20 characters
        // show as 15 + 3. Null content clears the text.
        if (msgContent != null){
            if (msgContent.length() < 15){
                mHold.tvPlistItemContent.setText(msgContent);
            } else {
                String subS = msgContent.substring(0,15);
                mHold.tvPlistItemContent.setText(subS + "...");
            }
        } else {
            mHold.tvPlistItemContent.setText("");
        }
        return convertView;
    }

    /**删除按钮点击事件*/
    private class ItemBtnOnClickListener implements View.OnClickListener{
        int mPosition;
        public ItemBtnOnClickListener(int position){
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Deletes by the position captured when this row was last bound.
            delItem(mPosition);
        }
    }

    /**上报消息已读状态*/
    private class RequestMsgUpdateReadStatusThread extends Thread{
        private UMessageBean mBean = null;

        public RequestMsgUpdateReadStatusThread(UMessageBean mBean){
            this.mBean = mBean;
        }

        @Override
        public void run() {
            super.run();
            // Network call made off the main thread; the user id and app id are read from
            // UPushAppData's static state when the thread runs, not when it is created.
            mHttpClient.requestMessageUpdateReadStatus(mBean.getMsg_id(), UPushAppData.getUser_id(), UPushAppData.app_id);
        }
    }

    private class RequestMsgDetailThread extends Thread{
        private UMessageBean mBean = null;
        public RequestMsgDetailThread(UMessageBean mBean){
            this.mBean = mBean;
        }

        @Override
        public void run() {
            super.run();
            // Requests the detail with the app id only; no user id is sent, unlike the read status
            // report.
            mHttpClient.requestMessageDetail(mBean.getMsg_id(), UPushAppData.app_id);
        }
    }
}
