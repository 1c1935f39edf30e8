/*
 * A popup that lists a device's rates; tapping a row reports its position and that rate's value to
 * an optional listener, then closes the popup.
 */
package dramerio.popupWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import dramerio.adapter.ResolutionAdapter;
import dramerio.tallanor.R;
import dramerio.api.bean.Device;
import com.dramerio.xview.xdialog.BasePopupWindow;

public class ResolutionPopupWindow extends BasePopupWindow {

	public static int HIGH_DEFINITION = 0;
	public static int NORMAL_DEFINITION = 1;
	
	private Context mContext;
	private Device device;
	
	private ListView listView;
	
	
	private OnDefinitionClickListener listener;

	public ResolutionPopupWindow(Context context, int width, int height, final Device device) {
		super(LayoutInflater.from(context).inflate(R.layout.dialog_resolution, null), width, height);
		setAnimationStyle(R.style.Popup_Animation_Alpha);
		mContext = context;
		this.device = device;
		
		// Relies on initViews having filled listView during the super constructor, since listView
		// is assigned nowhere else.
		listView.setAdapter(new ResolutionAdapter(mContext, device.getRates()));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (listener != null) {
					// The position indexes getRates() directly, so the adapter's rows must follow
					// that list's order.
					listener.onDefinitionClick(position, device.getRates().get(position).getValue());
				}
				dismiss();
			}
		});
	}

	/**
	 * Can be set after construction, because the click handler reads the field only when a row is
	 * tapped.
	 */
	public void setListener(OnDefinitionClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.resolution_list);
	}

	@Override
	public void initEvents() {
		
	}

	@Override
	public void init() {

	}
	
	public interface OnDefinitionClickListener {
		public abstract void onDefinitionClick(int position, String definition);
	}
}
