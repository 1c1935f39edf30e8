/*
 * Adapts grouped messages to an Android ExpandableListView with a selectable-row mode, like the
 * older adapter, but with its own layouts and a few display changes. upDateList provides the
 * per-group message lists and headers, and setChecked provides the shared selection map; both must
 * be set before the list draws anything. Child rows compute a flat index across groups that keys
 * the checked map, and a MyItemClick toggles that key and triggers a redraw. A switch on the
 * message type picks the icon and text, and setImage loads or clears the picture through Universal
 * Image Loader.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.jpush.bean.UMessageBean;

import java.util.ArrayList;
import java.util.Map;

import dramerio.tallanor.R;

public class MessageExpandAdapterNew extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group i's messages, in display order. Its header string sits at index i of arrayString.
     */
    private ArrayList<ArrayList<UMessageBean>> arrayLists;
    private ArrayList<String> arrayString;
    /**
     * Read only while binding rows. Changing it does not redraw anything by itself.
     */
    private boolean checkboxVisible = false;
    /**
     * Selection keyed by flat child index, with values such as "1,1,4" for group 1, child 1, flat
     * index 4. It is the same object passed in to setChecked and handed out by getChecked.
     */
    private Map<Integer,String> checked ;
    /**
     * Shows a placeholder while loading and caches in memory and on disk. It stretches each
     * picture to the exact view size and decodes it as RGB_565, which uses 2 bytes per pixel
     * instead of 4 for ARGB_8888.
     */
    DisplayImageOptions options;
    public MessageExpandAdapterNew(Context mcontext) {
        this.context = mcontext;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.u_push_list_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setCheckboxVisible(boolean checkboxVisible) {
        this.checkboxVisible = checkboxVisible;
    }

    /**
     * Stores the caller's map itself and redraws so visible checkboxes match it.
     */
    public void setChecked(Map<Integer,String> checked){
        this.checked = checked;
        notifyDataSetChanged();
    }

    /**
     * Keeps both references without notifying the list. Each group index must also be valid in
     * arrayString, which getGroupView reads for the header.
     */
    public void upDateList(ArrayList<ArrayList<UMessageBean>> marrayLists, ArrayList<String> marrayString) {
        this.arrayLists = marrayLists;
        this.arrayString = marrayString;
    }

    /**
     * Clears the map shared with the caller. Visible checkboxes stay ticked until the rows are
     * bound again.
     */
    public void ClearChecked() {
       checked.clear();
    }

    @Override
    public int getGroupCount() {
        // Throws NullPointerException until upDateList has supplied the lists.
        return arrayLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return arrayLists.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return arrayLists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return arrayLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only unique within a group, and hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // When a recycled view arrives, the holder from its tag replaces this new one.
        GroupViewHolder groupViewHolder = new GroupViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_date_new, null);
            groupViewHolder.g_tv_date = (TextView) convertView.findViewById(R.id.g_tv_date);
            groupViewHolder.g_tv_total = (TextView) convertView.findViewById(R.id.g_tv_total);
            groupViewHolder.g_checkbox = (CheckBox) convertView.findViewById(R.id.date_checkBox);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.g_tv_date.setText(arrayString.get(groupPosition));
        groupViewHolder.g_tv_total.setText(context.getResources().getString(R.string.msg_total)
                + arrayLists.get(groupPosition).size()+context.getResources().getString(R.string.message));
        // The group checkbox is never shown. In selection mode it still holds its space as
        // INVISIBLE; otherwise it is GONE and takes none.
        if (checkboxVisible){
            groupViewHolder.g_checkbox.setVisibility(View.INVISIBLE);
        }else {
            groupViewHolder.g_checkbox.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenViewHolder childrenViewHolder = new ChildrenViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_message_new, null);
            childrenViewHolder.c_tv_time = (TextView) convertView.findViewById(R.id.message_time);
            childrenViewHolder.c_img_type = (ImageView) convertView.findViewById(R.id.message_icon);
            childrenViewHolder.c_tv_type = (TextView) convertView.findViewById(R.id.message_type);
            childrenViewHolder.c_tv_detail = (TextView) convertView.findViewById(R.id.camera_type);
            childrenViewHolder.c_img_pic = (ImageView) convertView.findViewById(R.id.camera_pic);
            childrenViewHolder.mcheckbox = (CheckBox) convertView.findViewById(R.id.checkBox);
            childrenViewHolder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(childrenViewHolder);
        } else {
            childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
        }
        // flat position of this child across all groups
        int position = 0;
        // Sums the sizes of earlier groups and adds childPosition. For group sizes 2, 4 and 1,
        // child 0 of group 2 gets 2 + 4 + 0 = 6.
        for (int i = 0; i < groupPosition; i++) {
            position += arrayLists.get(i).size();
        }
        position += childPosition;
        final int finalPosition = position;
        // The checkbox and the whole row each get a toggle listener, so either tap selects or
        // deselects this message.
        if(checkboxVisible){
            childrenViewHolder.mcheckbox.setVisibility(android.view.View.VISIBLE);
            childrenViewHolder.mcheckbox.setOnClickListener(new MyItemClick(finalPosition,groupPosition,childPosition));
            childrenViewHolder.item_layout.setOnClickListener(new MyItemClick(finalPosition,groupPosition,childPosition));
        }else {
            // Unlike the older adapter, the checkbox here is GONE outside selection mode, so the
            // row content takes its space.
            childrenViewHolder.mcheckbox.setClickable(false);
            childrenViewHolder.item_layout.setClickable(false);
            childrenViewHolder.mcheckbox.setVisibility(android.view.View.GONE);
        }
        // Runs whatever the mode, so a recycled view drops the previous row's tick. A null checked
        // map throws here.
        childrenViewHolder.mcheckbox.setChecked((checked.get(finalPosition)!=null));
        // Characters 11 to 15 of the send time, which is HH:mm for a yyyy-MM-dd HH:mm:ss layout.
        // Shorter strings throw StringIndexOutOfBoundsException.
        childrenViewHolder.c_tv_time.setText(arrayLists.get(groupPosition).get(childPosition).getSend_time().substring(11,16));
        String sender = arrayLists.get(groupPosition).get(childPosition).getMsg_title().toString();
        // Shows what follows the last "|": "X|Door" gives "Door". Without a "|", the start index
        // is 0 and the whole title shows.
        childrenViewHolder.c_tv_detail.setText(sender.substring(sender.lastIndexOf("|")+1,sender.length()));
        // A null type throws NullPointerException. For unlisted types the icon, picture and type
        // text are cleared.
        switch (arrayLists.get(groupPosition).get(childPosition).getMsg_type()){
            case "28"://上报图像丢失
                childrenViewHolder.c_img_type.setBackgroundResource(R.mipmap.message_icon_lost);
                childrenViewHolder.c_img_pic.setVisibility(View.GONE);
                childrenViewHolder.c_tv_type.setText(context.getResources().getString(R.string.imagelost));
                break;
            case "3"://设备上线
                childrenViewHolder.c_img_type.setBackgroundResource(R.mipmap.message_icon_online);
                childrenViewHolder.c_img_pic.setVisibility(View.GONE);
                childrenViewHolder.c_tv_type.setText(context.getResources().getString(R.string.deviceonline));
                break;
            case "4"://设备掉线
                childrenViewHolder.c_img_type.setBackgroundResource(R.mipmap.message_icon_offline);
                childrenViewHolder.c_img_pic.setVisibility(View.GONE);
                childrenViewHolder.c_tv_type.setText(context.getResources().getString(R.string.deviceoffline));
                break;
            // Types 101, 103 and 104 share the share icon. 103 and 104 share their text as well.
            case "101":
                childrenViewHolder.c_img_type.setBackgroundResource(R.mipmap.message_icon_share);
                childrenViewHolder.c_img_pic.setVisibility(View.GONE);
                childrenViewHolder.c_tv_type.setText(context.getResources().getString(R.string.detectshield1));
                break;
            case "103":
                childrenViewHolder.c_img_type.setBackgroundResource(R.mipmap.message_icon_share);
                childrenViewHolder.c_img_pic.setVisibility(View.GONE);
                childrenViewHolder.c_tv_type.setText(context.getResources().getString(R.string.detectshield2));
                break;
            case "104":
                childrenViewHolder.c_img_type.setBackgroundResource(R.mipmap.message_icon_share);
                childrenViewHolder.c_img_pic.setVisibility(View.GONE);
                childrenViewHolder.c_tv_type.setText(context.getResources().getString(R.string.detectshield2));
                break;
            case "24"://移动侦测
                 childrenViewHolder.c_img_type.setBackgroundResource(R.mipmap.message_icon_move);
                // Types 24, 11 and 30 load getMsg_p_url through setImage and make the picture
                // visible. All other branches hide it, so recycled rows never keep a stale picture
                // on screen.
                setImage(arrayLists.get(groupPosition).get(childPosition).getMsg_p_url(), childrenViewHolder.c_img_pic);

                childrenViewHolder.c_img_pic.setVisibility(View.VISIBLE);
                childrenViewHolder.c_tv_type.setText(context.getResources().getString(R.string.detectmoving));
                break;
            // Uses the same icon as type 24 but the detectshield3 text.
            case "11":
                childrenViewHolder.c_img_type.setBackgroundResource(R.mipmap.message_icon_move);
                setImage(arrayLists.get(groupPosition).get(childPosition).getMsg_p_url(), childrenViewHolder.c_img_pic);

                childrenViewHolder.c_img_pic.setVisibility(View.VISIBLE);
                childrenViewHolder.c_tv_type.setText(context.getResources().getString(R.string.detectshield3));
                break;
            case "30"://视频遮挡提醒
                childrenViewHolder.c_img_type.setBackgroundResource(R.mipmap.message_icon_occlusion);
                // Writes the same detail text again and forces the detail view visible. Unlike the
                // older adapter, this type's picture comes from getMsg_p_url.
                childrenViewHolder.c_tv_detail.setText(sender.substring(sender.lastIndexOf("|")+1,sender.length()));
                childrenViewHolder.c_tv_detail.setVisibility(View.VISIBLE);
                childrenViewHolder.c_tv_type.setText(context.getResources().getString(R.string.detectshield));
                setImage(arrayLists.get(groupPosition).get(childPosition).getMsg_p_url(), childrenViewHolder.c_img_pic);
                childrenViewHolder.c_img_pic.setVisibility(View.VISIBLE);
                break;
            default:
                // Resource id 0 clears the icon background, so a recycled row keeps no earlier
                // icon.
                childrenViewHolder.c_img_type.setBackgroundResource(0);
                childrenViewHolder.c_img_pic.setVisibility(View.GONE);
                childrenViewHolder.c_tv_type.setText("");
                break;
        }
        return convertView;
    }

    /**
     * With a null URL nothing is loaded, any pending load is cancelled and the view is cleared.
     */
    private void setImage(String msg_p_url, ImageView c_img_pic) {
        if (msg_p_url != null) {
            ImageLoader.getInstance().displayImage(msg_p_url, c_img_pic, options);
        } else {
            // Cancelling by view means a load that was started while this recycled view showed
            // another row cannot later fill it.
            ImageLoader.getInstance().cancelDisplayTask(c_img_pic);
            c_img_pic.setImageDrawable(null);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder{
        TextView g_tv_date;
        TextView g_tv_total;
        CheckBox g_checkbox;
    }

    class ChildrenViewHolder {
        LinearLayout item_layout;
        TextView c_tv_time;
        ImageView c_img_type;
        TextView c_tv_type;
        TextView c_tv_detail;
        ImageView c_img_pic;
        CheckBox mcheckbox;
    }

    public Map<Integer,String> getChecked() {
        // Returns the live map rather than a copy, so it reflects every later toggle.
        return checked;
    }

    /**
     * Stores the indexes captured at bind time. Each bind creates new instances, so the indexes
     * follow the row's current position.
     */
    public class MyItemClick implements View.OnClickListener {
        private int position;
        private int groupPosition;
        private int childPosition;
        public MyItemClick(int mposition,int mgroupPosition,int mchildPosition){
            this.position = mposition;
            this.groupPosition = mgroupPosition;
            this.childPosition = mchildPosition;
        }
        @Override
        public void onClick(View v) {
             // Adds the key with a "group,child,flat" value when it is absent, and removes it when
             // it is present.
             if(checked.get(position)==null) {
                 checked.put(position, groupPosition+","+childPosition+","+position);
                 Log.i("Robin  adapter", "position = " + position + " groupPosition = " + groupPosition + " childPosition = " + childPosition);
             }else {
                 checked.remove(Integer.valueOf(position));
             }
            // The redraw rebinds every row, so the ticks are reread from the map.
            notifyDataSetChanged();
        }
    }

}
