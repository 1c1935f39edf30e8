/*
 * A LinearLayout whose touch interception is set by a flag. While the flag is true, which is the
 * default, it takes every touch for itself. After setIntercept(false), touches pass down to its
 * children.
 */
package com.dramerio.xview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 自定义线性布局，获得布局拦截点击事件标志.
 */
public class DefineLinearLayout extends LinearLayout {
	public DefineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DefineLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
   private boolean isIntercept = true;
   public void setIntercept(boolean isIntercept) {
      this.isIntercept = isIntercept;
   }
   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Returning true sends the rest of the gesture to this layout's own onTouchEvent.
      return isIntercept;
   }
}
