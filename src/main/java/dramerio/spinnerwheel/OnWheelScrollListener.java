/*
 * Callbacks for when a wheel starts and stops scrolling.
 */
package dramerio.spinnerwheel;

public interface OnWheelScrollListener {

    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
