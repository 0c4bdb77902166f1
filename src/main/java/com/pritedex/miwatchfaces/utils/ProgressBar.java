package com.pritedex.miwatchfaces.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spinner that PrivacyActivity shows until its page has loaded.
 */
public class ProgressBar extends android.widget.ProgressBar {
    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
