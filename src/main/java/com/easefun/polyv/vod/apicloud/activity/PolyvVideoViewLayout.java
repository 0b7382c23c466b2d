/*
 * A RelativeLayout with no added behaviour, whose two constructors let it be created in code or
 * inflated from XML.
 */
package com.easefun.polyv.vod.apicloud.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PolyvVideoViewLayout extends RelativeLayout {

	public PolyvVideoViewLayout(Context context) {
		super(context);
	}

	public PolyvVideoViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
