package com.braladex.tools.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** Shows a 0-3 rating as three dots, the first {@code rating} of them filled. */
public class RatingView extends View {
    public static final int MAX_RATING = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rating;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = Math.max(0, Math.min(MAX_RATING, rating));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w / (2f * MAX_RATING), h / 2f) * 0.8f;
        for (int i = 0; i < MAX_RATING; i++) {
            paint.setColor(i < rating ? 0xff43a047 : 0xffbdbdbd);
            float cx = getPaddingLeft() + w * (2 * i + 1) / (2f * MAX_RATING);
            canvas.drawCircle(cx, getPaddingTop() + h / 2f, r, paint);
        }
    }
}
