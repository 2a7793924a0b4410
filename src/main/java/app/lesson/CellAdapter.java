package app.lesson;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braladex.polyglot1rusp.R;

public class CellAdapter extends BaseAdapter {
	private byte[] states;
	private Drawable emptyDrawable;
	private Drawable todoDrawable;
	private Drawable doneDrawable;
	private Drawable currentDrawable;
	private int cellHeight;

	CellAdapter(Context context, int cellHeight) {
		doneDrawable = new ColorDrawable(context.getResources().getColor(R.color.cellDone));
		todoDrawable = new ColorDrawable(context.getResources().getColor(R.color.cellTodo));
		currentDrawable = new ColorDrawable(context.getResources().getColor(R.color.cellCurrent));
		emptyDrawable = new ColorDrawable(0xff999999);

		// Under the default theme all four colors are drawn at alpha 153 of 255, about 60%
		// opacity.
		if (ThemeHelper.isDefaultTheme(context)) {
			doneDrawable.setAlpha(153);
			todoDrawable.setAlpha(153);
			currentDrawable.setAlpha(153);
			emptyDrawable.setAlpha(153);
		}
		this.cellHeight = cellHeight;
	}

	public void setStates(byte[] states) {
		this.states = states;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (states == null)
			return 0;
		// The first byte is the header, so an array of length 5 shows 4 cells.
		return states.length - 1;
	}

	@Override
	public Object getItem(int position) {
		return ((states != null) && (states.length > position + 1)) ? states[position + 1] : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView v;
		// New cells take the full column width and the fixed cellHeight; recycled views already
		// carry these settings.
		if (convertView == null) {
			v = new ImageView(parent.getContext());
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
			v.setAdjustViewBounds(false);
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			v = (ImageView) convertView;
		}
		Drawable d = emptyDrawable;
		// Cell p reads states[p + 1]; e.g. with states {2, 1, 0}, position 0 is done and position
		// 1 is current because states[0] equals 1 + 1.
		if (states[position + 1] == 0) {
			d = todoDrawable;
		} else if (states[position + 1] == 1) {
			d = doneDrawable;
		}
		if (position + 1 == states[0])
			d = currentDrawable;
		v.setImageDrawable(d);
		return v;
	}

}
