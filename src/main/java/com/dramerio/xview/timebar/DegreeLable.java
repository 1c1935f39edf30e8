/*
 * Time-scale tick: each show call repositions a child line and label from this node's box and then
 * draws them. The line runs at x from 5 pixels below the top to 5 pixels above the bottom.
 */
package com.dramerio.xview.timebar;

import android.graphics.Canvas;

public class DegreeLable extends CSpirit {

  private int index = -1;
  /**
   * Assigned in init, which CNode's constructor calls; these fields have no initializers, so those
   * objects are kept.
   */
  private DegreeLine degreeLine;
  private DegreeText degreeText;

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  @Override protected void init() {
    super.init();
    degreeLine = new DegreeLine();
    degreeText = new DegreeText();
  }

  @Override public void show(Canvas canvas) {
    degreeLine.setX(getX());
    degreeLine.setX2(getX());
    degreeLine.setY(getY() + 5);
    degreeLine.setY2(getY() + getHeight() - 5);
    degreeLine.show(canvas);
    degreeText.setX(getX() - getWidth() / 2);
    degreeText.setY(getY() + getHeight());
    degreeText.setTextSize(22);
    degreeText.setWidth(getWidth());
    degreeText.setText(String.format("%02d", index) + ":00");
    degreeText.show(canvas);
  }

  public void show(Canvas canvas, boolean needTxt, int shortSpace) {
    degreeLine.setX(getX());
    degreeLine.setX2(getX());
    degreeLine.setY(getY() + 5);
    degreeLine.setY2(getY() + getHeight() - 5);
    degreeLine.show(canvas);
    if(needTxt) {
      degreeText.setX(getX() + getWidth() + 3);
      degreeText.setY(getY() + getHeight() - 30);
      degreeText.setTextSize(22);
      degreeText.setWidth(getWidth());
      // The label sits 3 pixels right of the box and shows index divided by shortSpace as whole
      // hours, so index 14 with shortSpace 2 shows 07:00; shortSpace must be nonzero.
      degreeText.setText(String.format("%02d", index / shortSpace) + ":00");
      degreeText.show(canvas);
    }
  }

  public void showLine(Canvas canvas) {
    degreeLine.setX(getX());
    degreeLine.setX2(getX());
    degreeLine.setY(getY() + 5);
    degreeLine.setY2(getY() + getHeight() - 5);
    degreeLine.show(canvas);
  }
}
