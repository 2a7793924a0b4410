/*
 * Single-row list adapter whose only row invites the user to rate the app, with a white star icon
 * and white title and description text.
 */
package com.braladex.polyglotfullrusp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braladex.polyglot1rusp.R;

import app.lesson.IconLoader;

public class SystemListAdapter extends BaseAdapter {
    SystemListAdapter() {}

    @Override
    public int getCount() {
        // Fixed at one row; `getView` fills only position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View res;
        if (convertView == null) {
            res = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.icon = res.findViewById(R.id.icon);
            vh.title = res.findViewById(R.id.title);
            vh.desc = res.findViewById(R.id.desc);
            res.setTag(vh);
        } else {
            res = convertView;
        }
        ViewHolder vh = (ViewHolder)res.getTag();
        // Colors are ARGB: the title is opaque white and the description is white at alpha 0x99,
        // about 60% opacity.
        vh.title.setTextColor(0xffffffff);
        vh.desc.setTextColor(0x99ffffff);
        if (position == 0) {
            vh.icon.setImageDrawable(IconLoader.getTintedDrawable(parent.getContext(), R.drawable.ic_menu_star, -1));
            vh.title.setText(R.string.rate_title);
            vh.desc.setText(R.string.rate_text);
        }
        return res;
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;
    }

}
