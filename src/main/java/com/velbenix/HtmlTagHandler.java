/*
 * Rewrites HTML before Html.fromHtml parses it, then turns lists, links and tables into spans on
 * the growing Editable as it is called for each unknown tag during the parse. overrideTags must
 * run first on the same instance: it queues the HTML of each outermost table and prefixes list and
 * link tags. handleTag keeps stacks of open lists and items, the table depth and the last link
 * start, and marks each range when its end tag arrives. Table spans are copied from prototypes,
 * and link spans look up their listener only when clicked.
 */
package com.velbenix;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.URLSpan;
import android.view.View;

import lombok.Setter;

import org.xml.sax.Attributes;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles lists, links and tables for {@link HtmlFormatter}.
 */
class HtmlTagHandler {
    // Html.fromHtml handles these tags itself unless they are renamed.
    private static final String PREFIX = "velbenix_";
    /**
     * The lookahead leaves tags whose names only begin with these untouched, such as link or abbr.
     * The optional slash carries end tags along, so </li> becomes </velbenix_li.
     */
    private static final Pattern OWN_TAGS = Pattern.compile("<(/?)(ul|ol|li|a)(?=[\\s/>])");
    /**
     * Case-insensitive, and it runs to the tag's closing >, so the match end lies just past the
     * whole tag.
     */
    private static final Pattern TABLE_TAGS = Pattern.compile("(?i)<(/?)table(?=[\\s/>])[^>]*>");

    @Setter private ClickableTableSpan clickableTableSpan;
    @Setter private DrawTableLinkSpan drawTableLinkSpan;
    @Setter private HtmlFormatter.TagClickListenerProvider onClickATagListenerProvider;
    @Setter private float listIndentPx;

    /**
     * Holds the HTML of each outermost table in document order. overrideTags fills it, and one
     * entry is taken per closing outermost table, so both passes must meet the tables in the same
     * order.
     */
    private final Deque<String> tables = new ArrayDeque<>();
    /**
     * A stack, so a nested list's numbering leaves its parent's count alone.
     */
    private final Deque<int[]> lists = new ArrayDeque<>(); // {start, next number or 0 when bulleted}
    /**
     * Start offsets of the open li items.
     */
    private final Deque<Integer> items = new ArrayDeque<>();
    /**
     * tableDepth counts open table tags so that only the outermost table is replaced; linkStart
     * and href belong to the most recent a tag.
     */
    private int tableDepth, tableStart, linkStart;
    private String href;

    /**
     * Null HTML is treated as empty, which gives just <body>.
     */
    String overrideTags(String html) {
        html = html == null ? "" : html;
        Matcher matcher = TABLE_TAGS.matcher(html);
        int depth = 0;
        int start = 0;
        while (matcher.find()) {
            if (matcher.group(1).isEmpty()) {
                // Only the outermost opening tag sets start. For
                // <table>…</table><TABLE>…<table>…</table></TABLE>, start is 0 and then 25, so the
                // two entries are the first 25 characters and the rest.
                start = depth++ == 0 ? matcher.start() : start;
            } else if (depth > 0 && --depth == 0) {
                // A close tag at depth 0 is skipped, and a table that is never closed adds
                // nothing.
                tables.add(html.substring(start, matcher.end()));
            }
        }
        // TagSoup puts an unknown tag that comes first right under html, then ignores its end tag.
        return "<body>" + OWN_TAGS.matcher(html).replaceAll("<$1" + PREFIX + "$2");
    }

    void handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
        switch (tag) {
            case PREFIX + "ul":
            case PREFIX + "ol":
                // startLine runs on both the opening and the closing tag, so a list begins and
                // ends on its own line.
                startLine(output);
                if (opening) {
                    // An ol starts counting at 1; 0 marks a bulleted list.
                    lists.push(new int[] {output.length(), tag.endsWith("ol") ? 1 : 0});
                } else {
                    // The margin covers the whole list, nested lists included; the indent is
                    // truncated to whole pixels.
                    setSpan(output, new LeadingMarginSpan.Standard((int) listIndentPx), lists.pop()[0]);
                }
                break;
            case PREFIX + "li":
                // Because this runs before the span is set, an item's range includes its newline:
                // a first item "a" gets 0-2.
                startLine(output);
                int[] list = lists.peek();
                // An li outside any list is treated as bulleted.
                boolean numbered = list != null && list[1] > 0;
                if (opening) {
                    items.push(output.length());
                    // The number is inserted as text, so numbered items need no span, and setSpan
                    // skips the null.
                    output.append(numbered ? list[1]++ + ". " : "");
                } else {
                    setSpan(output, numbered ? null : new BulletSpan(), items.pop());
                }
                break;
            case PREFIX + "a":
                if (opening) {
                    // A nested a overwrites the outer a's start and href; an a without href gets
                    // no span.
                    linkStart = output.length();
                    href = attributes.getValue("href");
                } else if (href != null) {
                    setSpan(output, new ATagSpan(href), linkStart);
                }
                break;
            case "table":
                // tableDepth++ runs on every opening tag, but only the first level starts a new
                // line and records where the table begins.
                if (opening && tableDepth++ == 0) {
                    startLine(output);
                    tableStart = output.length();
                } else if (!opening && --tableDepth == 0) {
                    // poll gives null if no HTML was queued.
                    endTable(output, tables.poll());
                }
                break;
            default:
        }
    }

    /**
     * With both prototypes set, the table's whole rendered text becomes one object replacement
     * character carrying fresh copies of both spans; otherwise the text stays. Fresh copies matter
     * because setting a span object that is already on the Editable moves it, so reusing one would
     * strip it from earlier tables.
     */
    private void endTable(Editable output, String tableHtml) {
        if (clickableTableSpan != null && drawTableLinkSpan != null) {
            output.replace(tableStart, output.length(), "\uFFFC");
            ClickableTableSpan clickable = clickableTableSpan.newInstance();
            clickable.tableHtml = tableHtml;
            setSpan(output, clickable, tableStart);
            setSpan(output, drawTableLinkSpan.newInstance(), tableStart);
        }
        // Text after the table starts on a new line.
        startLine(output);
    }

    /**
     * Adds a newline only when there is text and it doesn't already end with one, so the output
     * never starts with a blank line and consecutive tags don't stack newlines.
     */
    private static void startLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }

    /**
     * Covers start up to the current end. Null spans are skipped, and the exclusive flags keep
     * text inserted at either edge outside the span.
     */
    private static void setSpan(Editable output, Object span, int start) {
        if (span != null) {
            output.setSpan(span, start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    // Asks the provider for the listener on each click; with none, opens the URL.
    private class ATagSpan extends URLSpan {
        ATagSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            // The listener is read at click time, so one supplied after formatting still takes
            // effect.
            OnClickATagListener listener = onClickATagListenerProvider == null
                    ? null : onClickATagListenerProvider.provideTagClickListener();
            if (listener == null) {
                super.onClick(widget);
            } else {
                // getURL is the href taken from the a tag.
                listener.onClick(widget, getURL());
            }
        }
    }
}
