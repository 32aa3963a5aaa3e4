/*
 * Holds every argument of the builder form of formatHtml. Each setter returns the builder so calls
 * chain, and any field left unset stays null, zero or false.
 */
package com.velbenix;

import android.text.Html;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * The values of {@link HtmlFormatter#formatHtml(HtmlFormatterBuilder)}, with chained setters.
 */
@Getter
@Setter
@Accessors(chain = true)
public class HtmlFormatterBuilder {
    private String html;
    private Html.ImageGetter imageGetter;
    private ClickableTableSpan clickableTableSpan;
    private DrawTableLinkSpan drawTableLinkSpan;
    private OnClickATagListener onClickATagListener;
    private float indent;
    private boolean removeTrailingWhiteSpace;
}
