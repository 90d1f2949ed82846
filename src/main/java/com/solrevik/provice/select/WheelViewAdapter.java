package com.solrevik.provice.select;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
	/**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the observer to be registered
     */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister
     */
	void unregisterDataSetObserver(DataSetObserver observer);
	
	/**
     * Get a View that displays the data at the specified position in the data set.
     * If the View is recycled, update it and return it. 
     * Otherwise you may create a new View and return it. 
     * You can create it manually or inflate it from an XML layout file. 
     * @param index the position of the item within the adapter's data set of the item whose view we want
     * @param cachedView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
	View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
     * Get the count of items accessible via getItem(int)
     * @return the count of wheel items
     */
	int getItemsCount();
	
	/**
     * Get a View that displays an empty wheel item placed before the first or after the last wheel item.
     * @param cachedView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View
     */
	View getEmptyItem(View cachedView, ViewGroup parent);
}
