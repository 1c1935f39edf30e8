/*
 * Shows the device's captured bitmaps in a horizontal single-choice list and saves the chosen one
 * as an image file. initViews loads the bitmaps and starts a once-per-second tick counter.
 * onActivityCreated reads the play state and wires the save button and the list. The save runs on
 * a worker thread and reports back through cutPicOverHandler, which hides the progress dialog and,
 * on success, closes the fragment. On detach, the tick count decides whether playDevice(true) is
 * sent to the listener.
 */
package dramerio.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import dramerio.adapter.VrpPicAdapter;
import dramerio.tallanor.R;
import dramerio.tallanor.activity.BaseActivity;
import dramerio.helper.UIHelper;
import dramerio.hlistview.widget.AdapterView;
import dramerio.hlistview.widget.HListView;
import dramerio.util.FileUtils;

public class NewPicFragment extends NewBaseFragment {

	private static final String TAG = "NewPicFragment";

    private TextView save;

    private HListView list;

    /**
     * Same list reference returned by device.getBitmaps(); it stays null when there is no device,
     * and then no adapter is set on the list.
     */
    private List<Bitmap> bitmaps;

    private VrpPicAdapter vrpPicAdapter;

    /**
     * Set in onActivityCreated from whichever client the device has.
     */
    private boolean isPlaying = false;

    /**
     * Tick count kept by picHandler; reset to 0 in initViews and onDetach, and read in onDetach.
     */
    private int delayTime = 0;
    
    @Override
    int getLayoutId() {
        return R.layout.fragment_new_pic;
    }

    @Override
    protected void initViews(View view) {
    	super.initViews(view);
        if(device != null)
        {
        	bitmaps=device.getBitmaps();
        }
        save = (TextView)view.findViewById(R.id.fragment_play_pic_save);
        list = (HListView)view.findViewById(R.id.play_pic_list);
        // Single choice is what makes getCheckedItemPosition name the one row to save.
        list.setChoiceMode(HListView.CHOICE_MODE_SINGLE);
        list.setEmptyView(view.findViewById(R.id.play_pic_list_empty));
        if(bitmaps != null)
        {
        	vrpPicAdapter = new VrpPicAdapter(getActivity(),bitmaps);
        	list.setAdapter(vrpPicAdapter);

        }
        delayTime = 0;
        // The first tick is immediate, so delayTime becomes 1 at once and then rises by one each
        // second.
        picHandler.sendEmptyMessage(0);
    }

    protected void close()
    {
        super.close();
    }

    /* Counts the seconds the fragment stays attached */
    public Handler picHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            delayTime++;
            // Re-posts itself, so ticks continue until message 0 is removed from this handler.
            picHandler.sendEmptyMessageDelayed(0,1000);
        }
    };

    @Override
	public void onDetach() {
		super.onDetach();
        if(mPlayerExecuteListener != null)
        {
            // More than five ticks are needed: the immediate first tick plus five one-second ticks
            // reaches 6 after about five seconds, so a shorter stay does not send
            // playDevice(true).
            if (delayTime > 5) {
                mPlayerExecuteListener.playDevice(true);
            }
            delayTime = 0;
            picHandler.removeMessages(0);
        }
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(device != null)
        {
        	try{
        		// The play client takes precedence; the playback client is asked only when there
        		// is no play client. Any exception leaves isPlaying at its previous value.
        		if(device.getPlayClient()!= null){
        			isPlaying = device.getPlayClient().isPlay();
        		}else if(device.getPlayBackClient()!= null){
        			isPlaying = device.getPlayBackClient().isPlay();
        		}
        	}catch(Exception e){
        		e.printStackTrace();
        	}

        }
        if(mPlayerExecuteListener != null)
        {
            mPlayerExecuteListener.pauseDevice(false);
        }
        NewControlFragment.setCutPic(true);
		save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save location is checked before the dialog is shown or the thread started;
                // when it is missing, only a toast is shown.
                if(FileUtils.checkSaveLocationExists()) {
                    if(getActivity() instanceof BaseActivity && (BaseActivity)getActivity() != null)
                    {
                        ((BaseActivity)getActivity()).showMyDialog(getString(R.string.message_helper_6));
                    }
					// Copying and writing the bitmap run off the main thread; the result comes
					// back through cutPicOverHandler, so dialog and toast work happens on the
					// thread that created that handler.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								if (bitmaps != null) {
									// Uses the checked row; if the checked position is not a valid
									// index, get throws and the catch reports failure with message
									// 1.
									Bitmap bitmap = bitmaps.get(list.getCheckedItemPosition());
									if (bitmap != null && !bitmap.isRecycled()) {
										// Saves a mutable RGB_565 copy and recycles only that
										// copy, so the bitmap held in the shared list stays usable
										// by the adapter.
										Bitmap tBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
										if (device != null) {
											// The file name is the device name followed by the
											// current time in milliseconds, so saves made at
											// different milliseconds get distinct names.
											UIHelper.saveMyBitmap(device.getDevice_name() + System.currentTimeMillis(), tBitmap);
											tBitmap.recycle();
										}
										if (cutPicOverHandler != null) {
											cutPicOverHandler.sendEmptyMessage(0);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (cutPicOverHandler != null) {
									cutPicOverHandler.sendEmptyMessage(1);
								}
							}
						}
					}).start();

                }else {
                    UIHelper.ToastMessage(getActivity(),getString(R.string.message_helper_7));
                }
            }
        });
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a row is what enables the save button.
				save.setEnabled(true);
			}
		});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Message 0 means the bitmap was saved; message 1 means the save threw.
     */
    private Handler cutPicOverHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                if (msg.what == 0)
                    UIHelper.ToastMessage(getActivity(),getString(R.string.message_helper_5));
                if (getActivity() instanceof BaseActivity)
                    ((BaseActivity) getActivity()).hideMyDialog();
                // On success the toast is shown and then close() runs; on failure the dialog is
                // only hidden and the fragment stays open.
                if (msg.what == 0)
                    close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };
}
