/*
 * Lets a view report whether it can currently be pulled down or pulled up.
 */
package com.dramerio.xview.xrefreshlistview;

public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
