package com.dramerio.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Rows of the language list (auto, Chinese, English), each with the check mark of a
 * single-choice list.
 */
public class LanguageAdapter extends ArrayAdapter<String> {
    public LanguageAdapter(Context context, String[] languages) {
        super(context, android.R.layout.simple_list_item_single_choice, languages);
    }
}
