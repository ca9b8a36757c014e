/*
 * Feeds a grid of OurApp entries, each shown as an icon and a name set in Roboto Medium. The
 * constructor keeps the caller's list itself as apps, so later changes the caller makes to it
 * appear once the adapter is notified. It also copies the same entries into allApps at
 * construction.
 */
package com.obbevel.apk_app_share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridOurAppsAdapter extends BaseAdapter {
    Context context;
    ArrayList<OurApp> apps;
    ArrayList<OurApp> allApps;

    private FontManager mFontManager;


    public GridOurAppsAdapter(ArrayList<OurApp> apps, Context context) {
        this.apps = apps;
        this.allApps = new ArrayList<>();
        // apps must not be null, because addAll throws NullPointerException on a null argument.
        this.allApps.addAll(apps);

        this.context = context;
        // Also replaces FontManager's shared AssetManager with this context's.
        mFontManager = FontManager.getInstance(context.getAssets());
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public OurApp getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position within apps.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.our_apps_grid_item, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.iv_app_photo = (ImageView) view.findViewById(R.id.iv_app_photo);
            viewHolder.tv_app_name = (TextView) view.findViewById(R.id.tv_app_name);
            // The typeface is set only when a view is inflated, and recycled views keep it; each
            // inflation loads the font file again through getFont.
            viewHolder.tv_app_name.setTypeface(mFontManager.getFont(FontManager.ROBOTO_MEDIUM));

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        OurApp appItem = getItem(i);
        viewHolder.iv_app_photo.setImageDrawable(appItem.getIcon());
        viewHolder.tv_app_name.setText(appItem.app_name);
        return view;
    }

    static class ViewHolder {
        ImageView iv_app_photo;
        TextView tv_app_name;
    }

}
