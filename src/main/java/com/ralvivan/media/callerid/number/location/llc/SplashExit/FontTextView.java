package com.ralvivan.media.callerid.number.location.llc.SplashExit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView used by the exit screen's layout. No font is named anywhere, so none is set.
 */
public class FontTextView extends AppCompatTextView {

    /**
     * Only the attribute-set constructor exists, the one layout inflation calls.
     */
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
