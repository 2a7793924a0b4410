/*
 * List adapter for the lesson overview, one row per `LessonItem`. Each row shows the item's title
 * and description, plus the rating and state of the matching lesson read from `Program`. The row's
 * circle is colored as locked, finished or current. Row views are recycled through a `ViewHolder`
 * kept in the view's tag.
 */
package com.braladex.polyglotfullrusp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.lesson.IconLoader;
import app.lesson.ThemeHelper;

import com.braladex.polyglot1rusp.R;

import java.util.ArrayList;
import java.util.Locale;

class LessonAdapter extends BaseAdapter {

    private ArrayList<LessonItem> lessons;

    LessonAdapter(ArrayList<LessonItem> lessons) {
        this.lessons = lessons;
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Context context = parent.getContext();
        View res;
        // Inflation and the `findViewById` lookups happen only when no recycled view is offered; a
        // reused view already carries its holder in its tag.
        if (view == null) {
            res = LayoutInflater.from(context).inflate(R.layout.lesson_list_item, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.icon = res.findViewById(R.id.icon);
            vh.title = res.findViewById(R.id.title);
            vh.desc = res.findViewById(R.id.desc);
            vh.ratingValue = res.findViewById(R.id.ratingValue);
            res.setTag(vh);
        } else {
            res = view;
        }
        ViewHolder holder = (ViewHolder)res.getTag();
        LessonItem li = lessons.get(position);
        holder.title.setText(li.title);
        holder.desc.setText(li.desc);
        // List positions start at 0 while lesson numbers start at 1, so row 0 shows lesson 1.
        holder.ratingValue.setText(String.format(Locale.ENGLISH, "%3.1f", Program.getLessonRating(position + 1)));
        int color;
        // State 0 (locked) uses the disabled color and hides the rating. A rating of 4.5 or more
        // counts as finished. Anything else is current. The rating is still set on locked rows but
        // kept invisible, holding the space in the layout.
        if (Program.getLessonState(position + 1) == 0) {
            color = ThemeHelper.themeAttrColor(context, R.attr.theme_color_circle_disabled);
            holder.ratingValue.setVisibility(View.INVISIBLE);
        } else if (Program.getLessonRating(position + 1) >= 4.5F) {
            color = ThemeHelper.themeAttrColor(context, R.attr.theme_color_circle_finished);
            holder.ratingValue.setVisibility(View.VISIBLE);
        } else {
            color = ThemeHelper.themeAttrColor(context, R.attr.theme_color_circle_current);
            holder.ratingValue.setVisibility(View.VISIBLE);
        }
        holder.icon.setImageDrawable(IconLoader.getTintedDrawable(context, R.drawable.circle, color));
        return res;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;
        TextView ratingValue;
    }
}
