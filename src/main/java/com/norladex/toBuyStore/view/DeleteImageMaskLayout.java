/*
 * A RelativeLayout that only adds the XML constructor, passing the context and attributes straight
 * to the parent.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DeleteImageMaskLayout extends RelativeLayout {


  public DeleteImageMaskLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
