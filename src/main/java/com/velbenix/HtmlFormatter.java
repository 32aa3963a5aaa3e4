package com.velbenix;

import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The class is utility for parsing html text with additional html tags provided by {@link HtmlTagHandler}.
 */
public class HtmlFormatter {

    /**
     * Static utility with no instances.
     */
    private HtmlFormatter() {
    }

    /**
     * Run {@link Html#fromHtml(String, Html.ImageGetter, Html.TagHandler)} with custom html tags parsing.
     *
     * @param htmlFormatterBuilder builder of HtmlFormatter.
     * @return result spanned object.
     */
    public static Spanned formatHtml(@NonNull HtmlFormatterBuilder htmlFormatterBuilder) {
        // The lambda defers the listener lookup, so the builder's getter runs when the provider is
        // invoked, not when formatting.
        return formatHtml(
                htmlFormatterBuilder.getHtml(),
                htmlFormatterBuilder.getImageGetter(),
                htmlFormatterBuilder.getClickableTableSpan(),
                htmlFormatterBuilder.getDrawTableLinkSpan(),
                () -> htmlFormatterBuilder.getOnClickATagListener(),
                htmlFormatterBuilder.getIndent(),
                htmlFormatterBuilder.isRemoveTrailingWhiteSpace()
        );
    }

    /**
     * Run {@link Html#fromHtml(String, Html.ImageGetter, Html.TagHandler)} with custom html tags parsing.
     *
     * @param html                     text with html tags.
     * @param imageGetter              a image getter for {@link Html#fromHtml(String, Html.ImageGetter, Html.TagHandler)}.
     * @param clickableTableSpan       a callback for clicking on the table.
     * @param drawTableLinkSpan        the instance of the class that draws a table.
     * @param onClickATagListener      a provider of the link click listener.
     * @param listIndentPx             a length of an indentation for bullet list tag in pixels.
     * @param removeTrailingWhiteSpace set true if you want to remove trailing '\n' symbols.
     * @return result spanned object.
     */
    public static Spanned formatHtml(@Nullable String html,
                                     Html.ImageGetter imageGetter,
                                     ClickableTableSpan clickableTableSpan,
                                     DrawTableLinkSpan drawTableLinkSpan,
                                     TagClickListenerProvider onClickATagListener,
                                     float listIndentPx,
                                     boolean removeTrailingWhiteSpace) {

        // A fresh handler per call keeps settings from leaking between calls.
        HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
        htmlTagHandler.setClickableTableSpan(clickableTableSpan);
        htmlTagHandler.setDrawTableLinkSpan(drawTableLinkSpan);
        htmlTagHandler.setOnClickATagListenerProvider(onClickATagListener);
        htmlTagHandler.setListIndentPx(listIndentPx);

        // Custom tags are rewritten before parsing so the wrapped handler can pick them up.
        String htmlWithAdditionalTags = htmlTagHandler.overrideTags(html);

        Spanned spanned;
        // Both branches parse the same way. They differ only in trimming trailing newlines.
        if (removeTrailingWhiteSpace) {
            spanned = removeHtmlBottomPadding(
                    Html.fromHtml(
                            htmlWithAdditionalTags,
                            imageGetter,
                            new WrapperContentHandler(htmlTagHandler)));
        } else {
            spanned = Html.fromHtml(
                    htmlWithAdditionalTags,
                    imageGetter,
                    new WrapperContentHandler(htmlTagHandler));
        }

        return spanned;
    }

    @Nullable
    private static Spanned removeHtmlBottomPadding(@Nullable Spanned text) {
        if (text == null) {
            return null;
        }

        // Drops every trailing '\n' one at a time, so "ab\n\n" becomes "ab" and text of only
        // newlines becomes empty. Spaces and other whitespace are kept.
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text = (Spanned) text.subSequence(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Supplies the link click listener on demand instead of as a fixed value.
     */
    interface TagClickListenerProvider {
        OnClickATagListener provideTagClickListener();
    }
}
