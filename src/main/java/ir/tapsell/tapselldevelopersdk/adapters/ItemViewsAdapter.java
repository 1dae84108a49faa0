/*
 * List adapter over prebuilt row views. Each position returns its stored view and convertView is
 * never used, so rows are not recycled.
 */
package ir.tapsell.tapselldevelopersdk.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list's rows, made once by the row classes' createView.
 */
public class ItemViewsAdapter extends BaseAdapter {
    final List<View> views;

    public ItemViewsAdapter(List<View> views) {
        this.views = views;
    }

    public View getFirstItemView() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return views.get(0);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return views.get(position);
    }
}
