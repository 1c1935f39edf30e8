/*
 * Callback that receives a wheel with its old and new item indexes.
 */
package dramerio.spinnerwheel;

public interface OnWheelChangedListener {

    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
