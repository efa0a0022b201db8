// Small replacement of the kankan android-wheel library (not served by Maven Central): the items a WheelView shows.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
