/* Stand-in for android-wheel's kankan.wheel.widget.adapters.ArrayWheelAdapter (not served by any registry):
 * the items of a WheelView and their text size. */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
	private final T[] items;
	private int textSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		// A bad index throws; android-wheel gives null.
		return items[index].toString();
	}
}
