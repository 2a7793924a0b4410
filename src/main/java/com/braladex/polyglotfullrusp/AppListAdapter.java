/*
 * Fills a fixed list of app rows, each with an icon, a title, a description and an ad label, for
 * another language app chosen by row position. The row count depends on the program locale: two
 * rows unless the locale is DictionaryKey.Rus, otherwise five. Row views are recycled through a
 * holder stored in each view's tag. The ad label for each row is shown or hidden on every bind,
 * depending on whether that row's package is installed on the device.
 */
package com.braladex.polyglotfullrusp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ads.AdHelper;
import com.braladex.polyglot1rusp.R;
import app.lesson.IconLoader;
import app.lesson.ThemeHelper;
import grammar.DictionaryKey;

class AppListAdapter extends BaseAdapter {
	@Override
	public int getCount() {
		// When the locale is not Rus, only positions 0 and 1 reach getView. With Rus, all five
		// switch cases from 0 to 4 are used.
		return Program.getLocale() != DictionaryKey.Rus ? 2 : 5;
	}

	/**
	 * Items carry no data and no id, so getView identifies a row only by its position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        AppViewHolder viewHolder;
        // A new view is inflated, and its four child views are looked up, only when there is no
        // recycled view. A recycled view returns the holder that was stored in its tag, which
        // avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_item, parent, false);
            viewHolder = new AppViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.icon);
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.desc = convertView.findViewById(R.id.desc);
            viewHolder.adLabel = convertView.findViewById(R.id.ad_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder) convertView.getTag();
        }

        // Positions must stay within the range that getCount returns. The switch has no default,
        // so a row for any other position would keep whatever its recycled view showed before.
        switch (position) {
            case 0:
                viewHolder.icon.setImageResource(R.drawable.spanish_words);
                viewHolder.title.setText(context.getString(R.string.app_spanish_words_name));
                viewHolder.desc.setText(context.getString(R.string.app_spanish_words_desc));
                updateAdVisibility(context, viewHolder.adLabel, "com.braladex.spanishwords");
                break;
            case 1:
                viewHolder.icon.setImageResource(R.drawable.ic_german);
                viewHolder.title.setText(R.string.app_german_name);
                viewHolder.desc.setText(R.string.app_german_desc);
                updateAdVisibility(context, viewHolder.adLabel, "com.braladex.polyglotgerman.lite");
                break;
            case 2:
                viewHolder.icon.setImageResource(R.drawable.polyglot_base);
                viewHolder.title.setText(R.string.app_english_name);
                viewHolder.desc.setText(R.string.app_english_desc);
                updateAdVisibility(context, viewHolder.adLabel, "com.braladex.poliglot");
                break;
            case 3:
                viewHolder.icon.setImageResource(R.drawable.italian);
                viewHolder.title.setText(context.getString(R.string.app_italian_name));
                viewHolder.desc.setText(context.getString(R.string.app_italian_desc));
                updateAdVisibility(context, viewHolder.adLabel, "com.axiommobile.polyglotitalian");
                break;
            case 4:
                viewHolder.icon.setImageResource(R.drawable.ic_french);
                viewHolder.title.setText(context.getString(R.string.app_french_name));
                viewHolder.desc.setText(context.getString(R.string.app_french_desc));
                updateAdVisibility(context, viewHolder.adLabel, "com.braladex.polyglotfrench");
                break;
        }
        return convertView;
    }

    /**
     * Caches the four child views of one inflated app_item row.
     */
    static class AppViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;
        TextView adLabel;
    }

    /**
     * The label is set on every bind because views are recycled, and a label hidden for one row
     * must not stay hidden when the view is reused for another row. GONE also removes the label's
     * space from the layout. When the label is shown, its background is tinted with the current
     * theme's theme_color_200.
     */
    private void updateAdVisibility(Context context, TextView adLabelView, String packageName) {
        if (AdHelper.isAppInstalled(context, packageName)) {
            adLabelView.setVisibility(View.GONE);
        } else {
            adLabelView.setVisibility(View.VISIBLE);
            adLabelView.setBackgroundDrawable(IconLoader.getTintedDrawable(context, R.drawable.ad_background, ThemeHelper.themeAttrColor(context, R.attr.theme_color_200)));
        }
    }
}
