/*
 * Callback that receives a wheel and the index of the item clicked on it.
 */
package dramerio.spinnerwheel;

public interface OnWheelClickedListener {

    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
