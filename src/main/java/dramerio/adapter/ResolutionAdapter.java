/*
 * Shows a list of rates as single-line rows, one per entry, using each rate's getValue as the
 * label and caching a view holder in the row's tag.
 */
package dramerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dramerio.tallanor.R;
import dramerio.api.bean.Rate;

public class ResolutionAdapter extends BaseAdapter {
	protected List<Rate> mRats;
	protected LayoutInflater mInflater = null;
	protected Context mContext;
	public ResolutionAdapter(Context context, List<Rate> rates) {
		// The list is held by reference and read on every getCount and getView call, so it must
		// not be null.
		mRats = rates;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mRats.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewResolution holder = null;
		if (convertView == null) {
			holder = new ViewResolution();
			convertView = mInflater.inflate(R.layout.item_resolution, null);
			holder.resolutionName = (TextView) convertView.findViewById(R.id.resolution_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewResolution) convertView.getTag();
		}
		// The text is set on every call, so a recycled row never keeps the previous rate's label.
		holder.resolutionName.setText(mRats.get(position).getValue());
		return convertView;
	}

	public static class ViewResolution {
		public TextView resolutionName;
	}
}
