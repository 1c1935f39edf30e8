package dramerio.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Rows of the push-message setting (on, off), each with the check mark of a single-choice list.
 */
public class MessageAdapter extends ArrayAdapter<String> {
	public MessageAdapter(Context context, String[] messages) {
		super(context, android.R.layout.simple_list_item_single_choice, messages);
	}
}
