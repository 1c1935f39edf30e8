/*
 * Drives a list of numbered preset slots, one row per LocationBean. Each row shows a dashed
 * placeholder with an add button when the bean has no image, and otherwise a solid frame holding
 * the image, with a local file path (imgUrl) taking priority over resImage. Each row stores its
 * position in view tags, so recycled rows route clicks to the right slot. A tap on the row, on add
 * or on delete goes to SetLocationPhotoListener. A long press reveals the delete button, and
 * delete clears the bean, removes the local file and then tells the listener.
 */
package com.dramerio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dramerio.common.Utils;
import com.dramerio.entity.LocationBean;

import java.io.File;
import java.util.List;

import dramerio.tallanor.R;

public class ShowPositionAdapter extends BaseAdapter {

    private Context context;
    private List<LocationBean> list;
    private DisplayImageOptions options;
    public interface SetLocationPhotoListener{
        public void setLocationImg(int index);
        public void delFacility(String facilityID,String code);
        public void execFacility(String facilityID,String code);
    }
    /**
     * Click handlers call this listener without a null check, so it must be set for any click to
     * work.
     */
    private SetLocationPhotoListener setLocationPhotoListener;

    public ShowPositionAdapter(Context context, List<LocationBean> list,SetLocationPhotoListener setLocationPhotoListener) {
        this.context = context;
        this.list = list;
        // Calls list.size() here, so the list must be non-null at construction, even though
        // getCount and bindData tolerate a null list later.
        Utils.printLog("hb","预置位列表大小："+list.size());
        this.setLocationPhotoListener = setLocationPhotoListener;
        // Images are cached in memory only, with corners rounded by RoundedBitmapDisplayer(3) and
        // EXIF orientation applied when decoding.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(3))
                .build();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so for the new list to appear.
     */
    public void setList(List<LocationBean> list){
        this.list=list;
    }

    /**
     * Blanks both image fields so the next bindData takes the placeholder branch for this slot.
     * The row index comes from a view tag and is not range-checked.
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.position_item, null);
            viewHolder.tvIndex = (TextView) view.findViewById(R.id.tvIndex);
            viewHolder.imgAddPosition = (ImageView) view.findViewById(R.id.imgAddPosition);
            viewHolder.imgDel = (ImageView) view.findViewById(R.id.imgDel);
            viewHolder.imgShowLocation = (ImageView) view.findViewById(R.id.imgShowLocation);
            viewHolder.relContent = (RelativeLayout) view.findViewById(R.id.relContent);
            viewHolder.relAllView = (RelativeLayout) view.findViewById(R.id.relAllView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Runs for new and recycled rows alike, so every piece of per-row state must be reset
        // inside bindData.
        bindData(list, viewHolder, i);

        return view;
    }

    private void bindData(List<LocationBean> list,ViewHolder viewHolder,int index){
        if(list==null || list.size()==0)
            return;
        // ClickListener reads these tags back as an Integer position, so every clickable view must
        // be tagged on each bind.
        viewHolder.imgShowLocation.setTag(index);
        viewHolder.imgAddPosition.setTag(index);
        viewHolder.imgDel.setTag(index);
        viewHolder.relContent.setTag(index);
        viewHolder.relAllView.setTag(index);
        // A recycled row may still show the delete button revealed on its previous cell.
        viewHolder.imgDel.setVisibility(View.GONE);
        // New listeners are attached on every bind. They hold no state and read the position from
        // the tag.
        addEventListener(viewHolder);
        // Shown 1-based: position 0 displays "1".
        viewHolder.tvIndex.setText(""+(index+1));
        String imgUrl = list.get(index).imgUrl;
        // Stores the local path on the delete button under a second key. ClickListener reads it
        // from here because del blanks imgUrl in the bean.
        viewHolder.imgDel.setTag(R.id.filePath,imgUrl);
        String resImgeUrl = list.get(index).resImage;
        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(resImgeUrl)) {
            viewHolder.relContent.setBackgroundResource(R.drawable.dotted_line_rect);
            viewHolder.imgShowLocation.setVisibility(View.GONE);
            viewHolder.imgAddPosition.setVisibility(View.VISIBLE);
        }else{
            viewHolder.imgAddPosition.setVisibility(View.GONE);
            viewHolder.imgShowLocation.setVisibility(View.VISIBLE);
            viewHolder.relContent.setBackgroundResource(R.drawable.solid_line_rect);
            if(!TextUtils.isEmpty(imgUrl)){
                ImageLoader.getInstance().displayImage("file://" + imgUrl, viewHolder.imgShowLocation, options);
            }else if(!TextUtils.isEmpty(resImgeUrl)){
                // resImage is passed unchanged, so it must already be a URI form that ImageLoader
                // accepts.
                ImageLoader.getInstance().displayImage(resImgeUrl, viewHolder.imgShowLocation, options);
            }
        }

    }

    private void addEventListener(ViewHolder viewHolder) {
        if (viewHolder == null)
            return;
        viewHolder.imgDel.setOnClickListener(new ClickListener());
        viewHolder.imgAddPosition.setOnClickListener(new ClickListener());
        viewHolder.relAllView.setOnClickListener(new ClickListener());
        viewHolder.relAllView.setOnLongClickListener(new ClickLongListener());
    }

    class ClickLongListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Only relAllView is handled. Returning true consumes the long press, so the row's
            // click listener does not also fire.
            switch (v.getId()) {
                case R.id.relAllView:
                    Utils.printLog("hb","LongClick");
                    // Searches only inside this row, so just this row's delete button appears. The
                    // next bindData hides it again.
                    v.findViewById(R.id.imgDel).setVisibility(View.VISIBLE);
                    break;
            }
            return true;
        }
    }

    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // All three clickable views get an Integer position tag in bindData, which this
            // unboxes.
            int index = (int) view.getTag();
            String fileName = null;
            switch (view.getId()) {
                case R.id.relAllView:
                    Utils.printLog("hb","执行预置位");
                    // Passes the literal "3" with the position as a decimal string. For example,
                    // position 4 sends ("3", "4").
                    setLocationPhotoListener.execFacility("3",""+index);
                    break;
                case R.id.imgAddPosition:
                    Utils.printLog("hb","添加预置位");
                    setLocationPhotoListener.setLocationImg(index);
                    break;
                case R.id.imgDel:
                    // The path tag may be absent or empty. In that case, no file deletion is
                    // attempted below.
                    if(view.getTag(R.id.filePath)!=null)
                        fileName = (String) view.getTag(R.id.filePath);
                    Utils.printLog("hb","绑定的文件名"+fileName);
                    // Clears the bean and triggers a rebind before the file is removed. The path
                    // was already captured from the tag, so clearing the bean does not affect it.
                    del(index);
                    // Hides the button at once rather than waiting for the rebind.
                    view.setVisibility(View.GONE);
                    // Only the local imgUrl file is deleted. A slot showing only resImage has
                    // nothing removed from disk.
                    if(!TextUtils.isEmpty(fileName)){
                        delFile(fileName);
                    }
                    // The listener is told last, after the local slot and file are already
                    // cleared.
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
        // The result of delete is only logged. A missing or undeletable file does not stop the
        // delete flow.
        Utils.printLog("hb","删除文件名："+fileName+" 是否存在："+new File(fileName).exists());
        File file = new File(fileName);
        boolean isSuccess = file.delete();
        Utils.printLog("hb","删除文件状态："+isSuccess);
    }
    /**
     * Caches the row's child views. It is stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        TextView tvIndex;
        ImageView imgAddPosition;
        ImageView imgDel;
        ImageView imgShowLocation;
        RelativeLayout relContent;
        RelativeLayout relAllView;
    }
}
