/*
 * Fills the navigation drawer list with one row per string in a resource array, and highlights the
 * row whose position matches the stored selection. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag. It then picks the background, the icon and the text state
 * from whether that row is selected. setSelectedItem only stores the position, so the list shows
 * the change the next time it binds its rows.
 */
package com.melrodex.snapup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melrodex.snapup.R;

public class DrawerAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mDrawerOptions;
    /**
     * Position of the highlighted row. It starts at 0, so the first option is highlighted until
     * another position is set.
     */
    private int mSelectedItem;

    public DrawerAdapter(Context context) {
        mContext = context;
        mDrawerOptions = mContext.getResources().getStringArray(R.array.drawer_options);
    }

    @Override
    public int getCount() {
        return mDrawerOptions.length;
    }

    @Override
    public Object getItem(int position) {
        return mDrawerOptions[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they are unique only within this fixed array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater  inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        // A recycled row already carries its holder in the tag. A new row is inflated and given
        // one, so its views are looked up once per row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.listitem_drawer, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        if (mSelectedItem == position) {
            viewHolder.mContainer.setBackgroundColor(
                    mContext.getResources().getColor(R.color.navigation_drawer_item_bg_selected));
            // Icons follow position: 0, 1 and 2 each have their own, and every later position,
            // e.g. 3 or 5, gets the map icon.
            switch (position) {
                case 0: viewHolder.mIcon.setImageResource(R.drawable.ic_promocje_pressed);
                    break;
                case 1: viewHolder.mIcon.setImageResource(R.drawable.ic_oferta_pressed);
                    break;
                case 2: viewHolder.mIcon.setImageResource(R.drawable.ic_stylizacje_pressed);
                    break;
                default: viewHolder.mIcon.setImageResource(R.drawable.ic_mapa_sklepow_pressed);
            }
        } else {
            // Unselected rows get a state selector background and selector icons, so a recycled
            // row loses the selected colour and pressed icon.
            viewHolder.mContainer.setBackgroundDrawable(
                    mContext.getResources().getDrawable(R.drawable.drawer_bg_selector));
            switch (position) {
                case 0: viewHolder.mIcon.setImageResource(R.drawable.drawer_campaign_selector);
                    break;
                case 1: viewHolder.mIcon.setImageResource(R.drawable.drawer_offer_selector);
                    break;
                case 2: viewHolder.mIcon.setImageResource(R.drawable.drawer_stylizations_selector);
                    break;
                default: viewHolder.mIcon.setImageResource(R.drawable.drawer_map_selector);
            }
        }
        // Marks the text as selected so that a state list on the text can style the chosen row.
        viewHolder.mText.setSelected(mSelectedItem == position);
        viewHolder.mText.setText(mDrawerOptions[position]);

        return convertView;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.mSelectedItem = selectedItem;
    }

    static class ViewHolder {
        @InjectView(R.id.listitem_drawer_container)
        View mContainer;
        @InjectView(R.id.listitem_drawer_icon)
        ImageView mIcon;
        @InjectView(R.id.listitem_drawer_text)
        TextView mText;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
