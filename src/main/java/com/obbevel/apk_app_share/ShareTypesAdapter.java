/*
 * Lays out each string of types as one text row in the platform's simple_list_item_1 layout, which
 * takes the row text from the string itself.
 */
package com.obbevel.apk_app_share;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of the share type picker, one text row per share type.
 */
public class ShareTypesAdapter extends ArrayAdapter<String> {

    public ShareTypesAdapter(ArrayList<String> types, Context context) {
        super(context, android.R.layout.simple_list_item_1, types);
    }
}
