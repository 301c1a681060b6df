/* Stand-in for android-wheel's kankan.wheel.widget.WheelView (not served by any registry): a wheel of
 * five visible rows; dragging it a row's height up or down turns it by one item, wrapping round when
 * cyclic, and each change of the current item is told to the changing listeners. */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private ArrayWheelAdapter<?> adapter;
	private boolean cyclic;
	private int currentItem;
	private float lastY;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(),
				getResources().getDisplayMetrics()));
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		// With no adapter set this throws, and when the wheel is not cyclic an index out of range
		// is clamped to the first or last item and reported as a change; android-wheel's WheelView
		// instead returns without changing anything in both of these cases.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : listeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int row = Math.max(1, getHeight() / VISIBLE_ITEMS);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
			int rows = (int) ((lastY - event.getY()) / row);
			lastY -= rows * row;
			setCurrentItem(currentItem + rows);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int row = getHeight() / VISIBLE_ITEMS, count = adapter == null ? 0 : adapter.getItemsCount();
		for (int i = -VISIBLE_ITEMS / 2; count > 0 && i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (cyclic || (index >= 0 && index < count)) {
				paint.setAlpha(i == 0 ? 255 : 120);
				canvas.drawText(adapter.getItemText((index % count + count) % count).toString(), getWidth() / 2,
						(i + VISIBLE_ITEMS / 2) * row + (row + paint.getTextSize()) / 2, paint);
			}
		}
		canvas.drawLine(0, row * 2, getWidth(), row * 2, paint);
		canvas.drawLine(0, row * 3, getWidth(), row * 3, paint);
	}
}
