/*
 * Subclasses decide what a click does; the tag handler gives each table its own copy via
 * newInstance and fills tableHtml.
 */
package com.velbenix;

import android.text.style.ClickableSpan;

import lombok.Getter;

/**
 * A clickable span in a table's place, with that table's HTML.
 */
public abstract class ClickableTableSpan extends ClickableSpan {
    @Getter String tableHtml;

    /** @return a new span for another table. */
    public abstract ClickableTableSpan newInstance();
}
