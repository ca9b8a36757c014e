/*
 * Feeds a grid of AppInfo entries, each showing an icon, a name, a size and a translucent overlay
 * while the entry is checked, and supports name filtering and removal by package. Two lists are
 * kept. allApps holds everything passed to changeList, and apps holds the shown subset that
 * getCount, getItem and getView read. filter rebuilds apps from allApps, deleteApp removes from
 * both lists, and changeList refills both from the given list. getMainList and getList return the
 * live lists rather than copies.
 */
package com.obbevel.apk_app_share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class GridAppsAdapter extends BaseAdapter {
    Context context;
    /**
     * The shown subset, which can be smaller than allApps after filter.
     */
    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * The full list, used as the source every time filter runs.
     */
    ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
    private final FontManager mFontManager;

    public GridAppsAdapter(Context context) {
        this.context = context;
        // Also replaces FontManager's shared AssetManager with this context's.
        mFontManager = FontManager.getInstance(context.getAssets());
    }

    /**
     * Both lists are cleared even when apps is null, so null empties the grid. Any earlier filter
     * is dropped, because apps becomes the full list again.
     */
    public void changeList(ArrayList<AppInfo> apps) {
        this.apps.clear();
        this.allApps.clear();
        if (apps != null){
            this.apps.addAll(apps);
            this.allApps.addAll(apps);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public AppInfo getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so the same app gets a different id after filtering.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.apps_grid_item, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.iv_app_photo = (ImageView) view.findViewById(R.id.iv_app_photo);
            viewHolder.tv_app_name = (TextView) view.findViewById(R.id.tv_app_name);
            viewHolder.tv_app_size = (TextView) view.findViewById(R.id.tv_app_size);
            viewHolder.ll_active = (LinearLayout) view.findViewById(R.id.ll_active);
            viewHolder.ll_item = (RelativeLayout) view.findViewById(R.id.ll_item);
            // Drawable alpha runs from 0 to 255, so 40 is about 16% opaque and lets the item show
            // through the overlay.
            viewHolder.ll_active.getBackground().setAlpha(40);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AppInfo appItem = getItem(i);
        // Sizes the overlay to cover the item container. getWidth and getHeight return 0 until the
        // container has been laid out, as with a freshly inflated view.
        ViewGroup.LayoutParams layoutParams = viewHolder.ll_active.getLayoutParams();
        layoutParams.width = viewHolder.ll_item.getWidth();
        layoutParams.height = viewHolder.ll_item.getHeight();
        viewHolder.ll_active.setLayoutParams(layoutParams);
        // When the item is null, a recycled view keeps whatever it showed before.
        if (appItem != null) {
            viewHolder.iv_app_photo.setImageDrawable(appItem.getIcon());
            viewHolder.tv_app_name.setText(appItem.app_name);
            // Removes every space from the formatted size, so a result such as "1.2 MB" would show
            // as "1.2MB".
            viewHolder.tv_app_size.setText(Utils.getReadableFileSize(appItem.getSize()).replace(" ", ""));
            viewHolder.ll_active.setVisibility(View.VISIBLE);
            // Visibility is set on every bind, so a recycled view never keeps another row's
            // checked state.
            if (appItem.isChecked()){
                viewHolder.ll_active.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_active.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }


    static class ViewHolder {
        ImageView iv_app_photo;
        TextView tv_app_name;
        TextView tv_app_size;
        LinearLayout ll_active;
        RelativeLayout ll_item;
    }


    /**
     * Matches a case-insensitive substring of the app name; for example, "cam" matches "Camera".
     * Matches keep their order from allApps. Null or empty text restores the full list.
     */
    public void filter(String searchText) {

        apps.clear();
        if (TextUtils.isEmpty(searchText)) {
            apps.addAll(allApps);
        } else {
            for (AppInfo appInfo : allApps) {
                if (appInfo.getApp_name().toLowerCase().contains(searchText.toLowerCase()))
                    apps.add(appInfo);
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<AppInfo> getMainList() {
        return allApps;
    }

    public ArrayList<AppInfo> getList() {
        return apps;
    }

    /**
     * Removes only the first entry with a matching package from each list. notifyDataSetChanged
     * runs only when apps held a match, because allApps is not displayed directly.
     */
    public void deleteApp(String pkgName) {
        Iterator<AppInfo> iterator = apps.iterator();
        while (iterator.hasNext()){
            AppInfo appInfo = iterator.next();
            if (appInfo.getPkgName().equals(pkgName)){
                iterator.remove();
                notifyDataSetChanged();
                break;
            }
        }

        iterator = allApps.iterator();
        while (iterator.hasNext()){
            AppInfo appInfo = iterator.next();
            if (appInfo.getPkgName().equals(pkgName)){
                iterator.remove();
                break;
            }
        }
    }
}
