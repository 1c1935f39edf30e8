package com.dramerio.xview.spinnerwheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Returns the total number of items in this adapter.
     *
     * @return the total number of items in this adapter.
     */
    int getItemsCount();

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param index       The index of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. If not, you should inflate a new
     *                    view from the layout and return it. May be null.
     * @param parent      the parent that this view will eventually be attached to.
     * @return the View corresponding to the data at the specified position.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays an empty wheel view item placed before the first or after
     * last wheel item
     *
     * @param convertView the old view to reuse, if possible. If not, you should inflate a new
     *                    view from the layout and return it. May be null.
     * @param parent      the parent that this view will eventually be attached to
     * @return the empty item View
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
