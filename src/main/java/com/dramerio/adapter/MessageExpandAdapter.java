/*
 * Feeds an Android ExpandableListView with messages grouped under header strings, one group per
 * inner list of UMessageBean, and lets rows be ticked in a selection mode. upDateList supplies the
 * group lists and their header strings, and setChecked supplies the selection map; both must be
 * set before the list asks for counts or views, or those calls throw NullPointerException. Each
 * child row works out its flat index across all groups and uses it as its key in the checked map.
 * MyItemClick toggles that key and redraws the list. Row contents are chosen by switching on the
 * message type string, and Universal Image Loader fetches pictures for two of the types.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dramerio.jpush.bean.UMessageBean;

import java.util.ArrayList;
import java.util.Map;

import dramerio.tallanor.R;

public class MessageExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Outer index is the group and inner index is the message. Group i takes its header text from
     * arrayString at the same index i.
     */
    private ArrayList<ArrayList<UMessageBean>> arrayLists;
    private ArrayList<String> arrayString;
    /**
     * Read only when a row is bound, so a change shows only after the rows are drawn again.
     */
    private boolean checkboxVisible = false;
    /**
     * Keys are flat child indexes and values read "group,child,flat", for example "1,1,4". A key
     * names the same message only while the sizes of the groups before it stay unchanged.
     */
    private Map<Integer, String> checked;
    /**
     * Shared by every picture load: one placeholder is shown while loading, for an empty URI and
     * on failure, and results are cached in memory and on disk with EXIF orientation applied.
     */
    DisplayImageOptions options;
    public MessageExpandAdapter(Context mcontext) {
        this.context = mcontext;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.u_push_list_photo)
                .showImageForEmptyUri(R.mipmap.u_push_list_photo)
                .showImageOnFail(R.mipmap.u_push_list_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Does not notify the list, so visible rows keep their old checkbox state until they are bound
     * again.
     */
    public void setCheckboxVisible(boolean checkboxVisible) {
        this.checkboxVisible = checkboxVisible;
    }

    /**
     * Keeps the caller's own map object, not a copy, then redraws so every visible checkbox
     * reflects the new map.
     */
    public void setChecked(Map<Integer, String> checked) {
        this.checked = checked;
        notifyDataSetChanged();
    }

    /**
     * Stores both references as given and does not notify the list. arrayString needs at least as
     * many entries as arrayLists, because getGroupView reads the header at the group index.
     */
    public void upDateList(ArrayList<ArrayList<UMessageBean>> marrayLists, ArrayList<String> marrayString) {
        this.arrayLists = marrayLists;
        this.arrayString = marrayString;
    }

    /**
     * Empties the shared map in place, so the map the caller passed to setChecked is emptied too.
     * No redraw happens here.
     */
    public void ClearChecked() {
        checked.clear();
    }

    @Override
    public int getGroupCount() {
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
        // Child ids repeat across groups, since child 0 of every group has id 0. hasStableIds
        // returns false, so the list does not treat these ids as stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled convertView replaces this fresh holder with the one stored in its tag, which
        // avoids repeated findViewById lookups.
        GroupViewHolder groupViewHolder = new GroupViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_date, null);
            groupViewHolder.g_tv_date = (TextView) convertView.findViewById(R.id.g_tv_date);
            groupViewHolder.g_tv_total = (TextView) convertView.findViewById(R.id.g_tv_total);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.g_tv_date.setText(arrayString.get(groupPosition));
        // Builds the total as the msg_total string, then the group size, then the message string.
        // A group of five messages shows the prefix, "5", then the suffix.
        groupViewHolder.g_tv_total.setText(context.getResources().getString(R.string.msg_total)
                +arrayLists.get(groupPosition).size()+context.getResources().getString(R.string.message));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenViewHolder childrenViewHolder = new ChildrenViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_message, null);
            childrenViewHolder.c_tv_time = (TextView) convertView.findViewById(R.id.message_time);
            childrenViewHolder.c_img_type = (ImageView) convertView.findViewById(R.id.message_icon);
            childrenViewHolder.c_tv_type = (TextView) convertView.findViewById(R.id.message_type);
            childrenViewHolder.c_tv_detail = (TextView) convertView.findViewById(R.id.camera_type);
            childrenViewHolder.c_img_pic = (ImageView) convertView.findViewById(R.id.camera_pic);
            childrenViewHolder.mcheckbox = (CheckBox) convertView.findViewById(R.id.checkBox);
            childrenViewHolder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(childrenViewHolder);
        } else {
            childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
        }
        // flat position of this child across all groups
        int position = 0;
        // Adds up the sizes of all earlier groups. With groups of sizes 3 and 2, child 1 of group
        // 1 gets 3 + 1 = 4.
        for (int i = 0; i < groupPosition; i++) {
            position += arrayLists.get(i).size();
        }
        position += childPosition;
        final int finalPosition = position;
        // Both the checkbox and the whole row get a toggle listener, so a tap on either adds or
        // removes this row's key.
        if (checkboxVisible) {
            childrenViewHolder.mcheckbox.setVisibility(android.view.View.VISIBLE);
            childrenViewHolder.mcheckbox.setOnClickListener(new MyItemClick(finalPosition, groupPosition, childPosition));
            childrenViewHolder.item_layout.setOnClickListener(new MyItemClick(finalPosition, groupPosition, childPosition));
        } else {
            // Outside selection mode, rows are made non-clickable and the checkbox is hidden but
            // still takes up its space.
            childrenViewHolder.mcheckbox.setClickable(false);
            childrenViewHolder.item_layout.setClickable(false);
            childrenViewHolder.mcheckbox.setVisibility(android.view.View.INVISIBLE);
        }
        // Runs in both modes, so a recycled view never keeps the tick of the row it showed before.
        childrenViewHolder.mcheckbox.setChecked(checked.get(finalPosition) != null);
        // Keeps the characters at indexes 11 to 15. For a time laid out as yyyy-MM-dd HH:mm:ss
        // this is HH:mm. A send time shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        childrenViewHolder.c_tv_time.setText(arrayLists.get(groupPosition).get(childPosition).getSend_time().substring(11, 16));
        String sender = arrayLists.get(groupPosition).get(childPosition).getMsg_title().toString();
        // Keeps the text after the last "|": "A|B|Cam1" gives "Cam1". A title with no "|" gives
        // lastIndexOf -1, so the start is 0 and the whole title is kept.
        childrenViewHolder.c_tv_detail.setText(sender.substring(sender.lastIndexOf("|") + 1, sender.length()));
        // A null type throws NullPointerException. An unlisted type clears the icon, picture and
        // type text.
        switch (arrayLists.get(groupPosition).get(childPosition).getMsg_type()) {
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
            // Types 101, 103 and 104 all use the share icon, and 103 and 104 also show the same
            // text.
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
                // Only types 24 and 30 make the picture view visible. Every other branch sets it
                // GONE, which resets recycled rows that showed a picture.
                childrenViewHolder.c_img_type.setBackgroundResource(R.mipmap.message_icon_move);
                // With a null URL no load starts, any pending load is cancelled and the picture
                // view is cleared.
                if (arrayLists.get(groupPosition).get(childPosition).getMsg_p_url() != null) {
                    ImageLoader.getInstance().displayImage(arrayLists.get(groupPosition).get(childPosition).getMsg_p_url(), childrenViewHolder.c_img_pic, options);
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(childrenViewHolder.c_img_pic);
                    childrenViewHolder.c_img_pic.setImageDrawable(null);
                }
                childrenViewHolder.c_img_pic.setVisibility(View.VISIBLE);
                childrenViewHolder.c_tv_type.setText(context.getResources().getString(R.string.detectmoving));
                break;
            case "30"://视频遮挡提醒
                childrenViewHolder.c_img_type.setBackgroundResource(R.mipmap.message_icon_occlusion);
                // Sets the same detail text again and forces the detail view visible. This type
                // takes its picture from getImage rather than getMsg_p_url.
                childrenViewHolder.c_tv_detail.setText(sender.substring(sender.lastIndexOf("|") + 1, sender.length()));
                childrenViewHolder.c_tv_detail.setVisibility(View.VISIBLE);
                childrenViewHolder.c_tv_type.setText(context.getResources().getString(R.string.detectshield));
                if (arrayLists.get(groupPosition).get(childPosition).getImage() != null) {
                    ImageLoader.getInstance().displayImage(arrayLists.get(groupPosition).get(childPosition).getImage(), childrenViewHolder.c_img_pic, options);
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(childrenViewHolder.c_img_pic);
                    childrenViewHolder.c_img_pic.setImageDrawable(null);
                }
                childrenViewHolder.c_img_pic.setVisibility(View.VISIBLE);
                break;
            default:
                // Resource id 0 removes any icon background left on a recycled view.
                childrenViewHolder.c_img_type.setBackgroundResource(0);
                childrenViewHolder.c_img_pic.setVisibility(View.GONE);
                childrenViewHolder.c_tv_type.setText("");
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        TextView g_tv_date;
        TextView g_tv_total;
    }

    class ChildrenViewHolder {
        RelativeLayout item_layout;
        TextView c_tv_time;
        ImageView c_img_type;
        TextView c_tv_type;
        TextView c_tv_detail;
        ImageView c_img_pic;
        CheckBox mcheckbox;
    }

    public Map<Integer, String> getChecked() {
        // Returns the live map, so callers see later toggles and can change the selection
        // directly.
        return checked;
    }

    /**
     * Holds the flat index and group/child pair captured when the row was bound. A new instance is
     * attached on each bind.
     */
    public class MyItemClick implements View.OnClickListener {
        private int position;
        private int groupPosition;
        private int childPosition;

        public MyItemClick(int mposition, int mgroupPosition, int mchildPosition) {
            this.position = mposition;
            this.groupPosition = mgroupPosition;
            this.childPosition = mchildPosition;
        }

        @Override
        public void onClick(View v) {
            // Toggles the key: an absent key is added with a "group,child,flat" value, and a
            // present one is removed.
            if (checked.get(position) == null) {
                checked.put(position, groupPosition + "," + childPosition + "," + position);
                Log.i("Robin  adapter", "position = " + position + " groupPosition = " + groupPosition + " childPosition = " + childPosition);
            } else {
                checked.remove(Integer.valueOf(position));
            }
            // Redraws the list, so each bound row rereads its tick from the map and the checkbox
            // matches the map after its own click toggle.
            notifyDataSetChanged();
        }
    }

}
