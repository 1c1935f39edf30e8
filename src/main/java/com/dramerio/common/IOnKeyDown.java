/*
 * Callback contract for handling an Android key-down event and returning a boolean result.
 */
package com.dramerio.common;

import android.view.KeyEvent;

public interface IOnKeyDown {
	boolean onKeyDown(int keyCode, KeyEvent event);
}
