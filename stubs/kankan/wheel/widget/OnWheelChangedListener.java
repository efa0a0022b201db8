// Small replacement of the kankan android-wheel library (not served by Maven Central): told when a wheel's item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
