/*
 * Adapts a list of LocationBean preset slots into rows that show either an add area or a loaded
 * image. The image comes from a local file path (imgUrl) first, then from resImage. Each bind
 * writes the row position into view tags, so click handlers on recycled rows know which slot they
 * act on. Taps on the row, the add area or the delete area are forwarded to
 * SetLocationPhotoListener. A long press on the row reveals its delete area, and delete blanks the
 * bean, removes the local image file and then notifies the listener.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dramerio.common.Utils;
import com.dramerio.entity.LocationBean;

import java.io.File;
import java.util.List;

import dramerio.tallanor.R;

public class ShowPositionAdapterNew extends BaseAdapter {

    private Context context;
    private List<LocationBean> list;
    private DisplayImageOptions options;
    public interface SetLocationPhotoListener{
        public void setLocationImg(int index);
        public void delFacility(String facilityID,String code);
        public void execFacility(String facilityID,String code);
    }
    /**
     * Used by every click path with no null check, so it must be supplied.
     */
    private SetLocationPhotoListener setLocationPhotoListener;

    public ShowPositionAdapterNew(Context context, List<LocationBean> list,SetLocationPhotoListener setLocationPhotoListener) {
        this.context = context;
        this.list = list;
        // Reads list.size(), so a null list is not accepted here, although later methods handle
        // null.
        Utils.printLog("hb","预置位列表大小："+list.size());
        this.setLocationPhotoListener = setLocationPhotoListener;
        // Images are cached in memory but not on disk, and EXIF orientation is honoured. No
        // display transformation is set.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
    }

    /**
     * The caller must call notifyDataSetChanged afterwards, because this only swaps the reference.
     */
    public void setList(List<LocationBean> list){
        this.list=list;
    }

    /**
     * Setting both image fields to "" makes the next bind show the add area for this slot. The
     * index comes from a tag and is not range-checked.
     */
    private void del(int index){
        Utils.printLog("hb","删除预置位索引："+index);
        if(list==null || list.size()==0)
            return;
        list.get(index).imgUrl = "";
        if(!TextUtils.isEmpty(list.get(index).resImage))
            list.get(index).resImage = "";
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list != null ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.position_item_new, null);
            viewHolder.layAddPosition = (LinearLayout) view.findViewById(R.id.layAddPosition);
            viewHolder.layDel = (LinearLayout) view.findViewById(R.id.layDel);
            viewHolder.imgShowLocation = (ImageView) view.findViewById(R.id.imgShowLocation);
            viewHolder.relContent = (RelativeLayout) view.findViewById(R.id.relContent);
            viewHolder.relAllView = (RelativeLayout) view.findViewById(R.id.relAllView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Called for both freshly inflated and recycled rows, so all visible row state is reset in
        // bindData.
        bindData(list, viewHolder, i);

        return view;
    }

    private void bindData(List<LocationBean> list,ViewHolder viewHolder,int index){
        if(list==null || list.size()==0)
            return;
        // These Integer tags are what ClickListener unboxes to find the slot.
        viewHolder.imgShowLocation.setTag(index);
        viewHolder.layAddPosition.setTag(index);
        viewHolder.layDel.setTag(index);
        viewHolder.relContent.setTag(index);
        viewHolder.relAllView.setTag(index);
        // A recycled row might still have its delete area showing from a long press on another
        // slot, so it starts hidden.
        viewHolder.layDel.setVisibility(View.GONE);
        // New listeners are attached on each bind. They keep no state and read the position from
        // the tags.
        addEventListener(viewHolder);
        String imgUrl = list.get(index).imgUrl;
        // Keeps the local path on the delete area. ClickListener reads it from here because del
        // clears imgUrl in the bean.
        viewHolder.layDel.setTag(R.id.filePath,imgUrl);
        String resImgeUrl = list.get(index).resImage;
        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(resImgeUrl)) {
            viewHolder.imgShowLocation.setVisibility(View.GONE);
            viewHolder.layAddPosition.setVisibility(View.VISIBLE);
        }else{
            viewHolder.layAddPosition.setVisibility(View.GONE);
            viewHolder.imgShowLocation.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(imgUrl)){
                ImageLoader.getInstance().displayImage("file://" + imgUrl, viewHolder.imgShowLocation, options);
            }else if(!TextUtils.isEmpty(resImgeUrl)){
                // resImage is handed to ImageLoader unchanged, so it must already carry a scheme
                // ImageLoader understands.
                ImageLoader.getInstance().displayImage(resImgeUrl, viewHolder.imgShowLocation, options);
            }
        }

    }

    private void addEventListener(ViewHolder viewHolder) {
        if (viewHolder == null)
            return;
        viewHolder.layDel.setOnClickListener(new ClickListener());
        viewHolder.layAddPosition.setOnClickListener(new ClickListener());
        viewHolder.relAllView.setOnClickListener(new ClickListener());
        viewHolder.relAllView.setOnLongClickListener(new ClickLongListener());
    }

    class ClickLongListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Only relAllView is handled. Returning true consumes the long press, so a click is
            // not delivered for the same gesture.
            switch (v.getId()) {
                case R.id.relAllView:
                    Utils.printLog("hb","LongClick");
                    // The lookup is scoped to this row, so only its own delete area is revealed
                    // until the next bind hides it.
                    v.findViewById(R.id.layDel).setVisibility(View.VISIBLE);
                    break;
            }
            return true;
        }
    }

    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Every view given this listener was tagged with an Integer position in bindData.
            int index = (int) view.getTag();
            String fileName = null;
            switch (view.getId()) {
                case R.id.relAllView:
                    Utils.printLog("hb","执行预置位");
                    // Sends the literal "3" with the position as a string. For example, position 0
                    // sends ("3", "0").
                    setLocationPhotoListener.execFacility("3",""+index);
                    break;
                case R.id.layAddPosition:
                    Utils.printLog("hb","添加预置位");
                    setLocationPhotoListener.setLocationImg(index);
                    break;
                case R.id.layDel:
                    // The path may be null or empty. In that case, the file step below is skipped.
                    if(view.getTag(R.id.filePath)!=null)
                        fileName = (String) view.getTag(R.id.filePath);
                    Utils.printLog("hb","绑定的文件名"+fileName);
                    // The bean is cleared and a rebind requested before the file is removed. The
                    // path was already read from the tag.
                    del(index);
                    view.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(fileName)){
                        // Only the local imgUrl file is touched. A slot that showed only resImage
                        // deletes nothing on disk.
                        delFile(fileName);
                    }
                    // The listener is notified after the slot and file are already cleared.
                    setLocationPhotoListener.delFacility("2",""+index);
                    break;
            }
        }
    }

    /**
     * 删除文件
     * @param fileName   文件路径
     */
    private void delFile(String fileName){
        // The result of delete is only logged, so a missing file does not interrupt deleting the
        // slot.
        Utils.printLog("hb","删除文件名："+fileName+" 是否存在："+new File(fileName).exists());
        File file = new File(fileName);
        boolean isSuccess = file.delete();
        Utils.printLog("hb","删除文件状态："+isSuccess);
    }
    /**
     * Cached child views of one row, stored as that row's tag for reuse.
     */
    class ViewHolder {
        LinearLayout layAddPosition;
        LinearLayout layDel;
        ImageView imgShowLocation;
        RelativeLayout relContent;
        RelativeLayout relAllView;
    }
}
