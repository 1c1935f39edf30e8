package dramerio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import dramerio.api.bean.Rate;

/**
 * Rows of a device's stream rates, by name (SD, HD, ...), for a single-choice list.
 */
public class NewRatesAdapter extends ArrayAdapter<Rate> {
	public NewRatesAdapter(Context context, List<Rate> rates) {
		super(context, android.R.layout.simple_list_item_single_choice, rates);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getValue());
		return view;
	}
}
