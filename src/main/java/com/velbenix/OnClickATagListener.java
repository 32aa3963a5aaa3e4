package com.velbenix;

import android.view.View;

/**
 * Called on a click on a link in the formatted text.
 */
public interface OnClickATagListener {
    /** @param href the link's href. */
    void onClick(View widget, String href);
}
