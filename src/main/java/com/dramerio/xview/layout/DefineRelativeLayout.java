/*
 * A RelativeLayout whose touch interception is set by a flag. While the flag is true, which is the
 * default, every touch is kept from its children. Calling setIntercept(false) lets events reach
 * them normally.
 */
package com.dramerio.xview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 自定义相对布局，获得布局拦截点击事件标志.
 */
public class DefineRelativeLayout extends RelativeLayout {
   public DefineRelativeLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   public DefineRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }
   private boolean isIntercept = true;
   public void setIntercept(boolean isIntercept) {
      this.isIntercept = isIntercept;
   }
   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // The value is read on each event, so a change takes effect with the next touch.
      return isIntercept;
   }
}
