/*
 * List adapter for one lesson's page, showing one row per dictionary of lesson `lessonNumber`
 * between two fixed rows. Row 0 starts or continues the lesson and shows its rating. Middle rows
 * show each dictionary's title, subtitle and progress percent. The last row links to the lesson
 * description. Recycled rows are reset on every bind because any row type can reuse another's
 * view.
 */
package com.braladex.polyglotfullrusp;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braladex.polyglot1rusp.R;

import app.lesson.IconLoader;
import app.lesson.LessonData;
import app.lesson.ThemeHelper;
import grammar.DictionaryKey;

import java.util.List;
import java.util.Locale;

public class LessonListAdapter extends BaseAdapter {

    private static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;
        TextView ratingValue;
    }

    private List<LessonData.Dictionary> lessons;
    /**
     * Lesson number passed to `Program.getLessonRating` for the header row.
     */
    private int lessonNumber;

    public LessonListAdapter(List<LessonData.Dictionary> lessons, int lessonNumber) {
        this.lessons = lessons;
        this.lessonNumber = lessonNumber;
    }

    @Override
    public int getCount() {
        // Outside the Russian locale only the header and description rows exist, so dictionaries
        // are never listed. With the Russian locale and three dictionaries the count is 5: row 0
        // header, rows 1 to 3 dictionaries, row 4 description.
        if (Program.getLocale() != DictionaryKey.Rus)
            return 2;
        return (lessons == null ? 0 : lessons.size()) + 2;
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
        // The background is cleared every time, because a recycled view may still carry the circle
        // background set for the description row.
        holder.icon.setBackgroundDrawable(null);
        if (position == 0) {
            float lessonRating = Program.getLessonRating(lessonNumber);
            // A rating of at least 4.5 counts as finished, matching the threshold used for lesson
            // ratings elsewhere.
            int color = lessonRating >= 4.5F ? R.attr.theme_color_circle_finished : R.attr.theme_color_circle_current;
            holder.icon.setImageDrawable(IconLoader.getTintedDrawable(context, R.drawable.circle, ThemeHelper.themeAttrColor(context, color)));
            holder.ratingValue.setVisibility(View.VISIBLE);
            holder.ratingValue.setText(String.format(Locale.ENGLISH, "%3.1f", lessonRating));
            holder.ratingValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.m_title_text_size));
            // Any rating above 0 means the lesson was already started, so the row offers to
            // continue.
            holder.title.setText(lessonRating > 0 ? R.string.continue_lesson : R.string.start_lesson);
        }
        else if (position == getCount()-1) {
            // last item: link to description
            holder.icon.setBackgroundDrawable(IconLoader.getTintedDrawable(context, R.drawable.circle, ThemeHelper.themeAttrColor(context, R.attr.colorPrimary)));
            holder.icon.setImageDrawable(IconLoader.getTintedDrawable(context, R.drawable.menu_help, -1));
            holder.ratingValue.setVisibility(View.INVISIBLE);
            holder.title.setText(R.string.lesson_description);
        }
        else {
            // ordinal item
            LessonData.Dictionary item = lessons.get(position - 1);
            float percent = item.getProgress();
            // Progress is a percentage, so a dictionary is finished at 100 or more.
            int color = percent >= 100 ? R.attr.theme_color_circle_finished : R.attr.theme_color_circle_current;
            holder.icon.setImageDrawable(IconLoader.getTintedDrawable(context, R.drawable.circle, ThemeHelper.themeAttrColor(context, color)));
            holder.ratingValue.setVisibility(View.VISIBLE);
            // Shown rounded to a whole number with a percent sign; 66.7 shows as "67%".
            holder.ratingValue.setText(String.format(Locale.ENGLISH, "%.0f%%", percent));
            // The text is set to 80% of the header size, which leaves room for the percent sign.
            holder.ratingValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.m_title_text_size) * 0.8f);
            holder.title.setText(item.title);
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(item.subtitle);
            // Returns early because only this branch shows the description; the other two fall
            // through and hide it.
            return res;
        }
        holder.desc.setVisibility(View.GONE);
        return res;
    }

}
