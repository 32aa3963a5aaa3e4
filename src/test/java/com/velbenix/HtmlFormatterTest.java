/*
 * Checks HtmlFormatter.formatHtml through both its long form and its builder. Each result is
 * rendered as its text followed by every span's class, range and, for leading margins, the margin.
 * calls records, in order, table clicks (their HTML), drawn link text and clicked hrefs. format
 * supplies both table spans or neither, an indent of 12 and no link listener.
 */
package com.velbenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtmlFormatterTest {
    private final List<String> calls = new ArrayList<>();
    private final Html.ImageGetter images = source -> new ColorDrawable();

    /**
     * Each click records the HTML that the handler stored in this copy.
     */
    private class TableSpan extends ClickableTableSpan {
        @Override
        public ClickableTableSpan newInstance() {
            return new TableSpan();
        }

        @Override
        public void onClick(View widget) {
            calls.add(getTableHtml());
        }
    }

    private static String spans(Spanned text) {
        String out = text.toString();
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            out += "|" + span.getClass().getSimpleName() + text.getSpanStart(span) + "-" + text.getSpanEnd(span)
                    + (span instanceof LeadingMarginSpan ? " " + ((LeadingMarginSpan) span).getLeadingMargin(true) : "");
        }
        return out;
    }

    private Spanned format(String html, boolean tables, boolean removeTrailingWhiteSpace) {
        return HtmlFormatter.formatHtml(html, images, tables ? new TableSpan() : null,
                tables ? new DrawTableLinkSpan("[t]") : null, null, 12, removeTrailingWhiteSpace);
    }

    @Test
    public void ordinaryHtmlIsWhatHtmlGives() {
        String html = "<b>B</b><p>T <img src=\"a.png\"></p>";
        // Without list, link or table tags, the result matches Html.fromHtml's. With trimming, the
        // text ends at the image's character, which spans 5-6.
        assertEquals(spans(Html.fromHtml(html, images, null)), spans(format(html, false, false)));
        assertEquals("B\n\nT \uFFFC|StyleSpan0-1|ImageSpan5-6", spans(format(html, false, true)));
        // Null HTML gives empty text.
        assertEquals("", format(null, false, true).toString());
    }

    @Test
    public void listsAreBulletedNumberedAndIndented() {
        // The first item "a" with its newline gets bullet 0-2. Item "b" holds the ordered list, so
        // its bullet runs 2-14. The ol's items are numbered as text and get no span, and its
        // margin of 12 covers 4-14 inside the ul's 0-14.
        assertEquals("a\nb\n1. c\n2. d\ne|BulletSpan0-2 10|Standard4-14 12|BulletSpan2-14 10|Standard0-14 12",
                spans(format("<ul><li>a</li><li>b<ol><li>c</li><li>d</li></ol></li></ul>e", false, false)));
    }

    @Test
    public void linkClickAsksForTheListenerThen() {
        HtmlFormatterBuilder builder = new HtmlFormatterBuilder().setHtml("<a href=\"https://a.org/\">a</a> b");
        Spanned text = HtmlFormatter.formatHtml(builder);
        ClickableSpan link = text.getSpans(0, 1, ClickableSpan.class)[0];
        Application context = RuntimeEnvironment.getApplication();
        // With no listener, the click opens the URL as an activity, which is read back below from
        // the shadow application.
        link.onClick(new View(context));
        // The listener is set after formatting and still receives the second click, so the span
        // looks it up on each click; a null widget is fine because this listener ignores it.
        builder.setOnClickATagListener((widget, href) -> calls.add(href));
        link.onClick(null);
        assertEquals("a b|ATagSpan0-1", spans(text));
        assertEquals("https://a.org/", shadowOf(context).getNextStartedActivity().getDataString());
        assertEquals(List.of("https://a.org/"), calls);
    }

    @Test
    public void eachTableGetsItsOwnSpans() {
        String tables = "<table><td>a</td></table><TABLE><td>b<table><td>c</td></table></TABLE>";
        // Without the spans, tables render as their text, with the nested c run in after b.
        assertEquals("a\nbc\n", format(tables, false, false).toString());
        Spanned text = format(tables, true, false);
        // Each outermost table becomes one replacement character, at 0 and at 2, with its own pair
        // of spans; the nested table adds none.
        assertEquals("\uFFFC\n\uFFFC\n|TableSpan0-1|DrawTableLinkSpan0-1|TableSpan2-3|DrawTableLinkSpan2-3", spans(text));
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String drawn, float x, float y, Paint paint) {
                calls.add(drawn);
            }
        };
        for (int at = 0; at < 3; at += 2) {
            text.getSpans(at, at, TableSpan.class)[0].onClick(null);
            text.getSpans(at, at, DrawTableLinkSpan.class)[0].draw(canvas, text, at, at + 1, 0, 0, 0, 0, new Paint());
        }
        // Each table's click gives its own HTML: the first 25 characters for the first table, and
        // for the second the rest, including the nested table and the upper-case tags as written.
        assertEquals(List.of(tables.substring(0, 25), "[t]", tables.substring(25), "[t]"), calls);
    }

    @Test
    public void builderGivesWhatTheLongFormGives() {
        String html = "<ul><li>a <img src=\"a.png\"></ul><table><td>t</table><p>b";
        // Unclosed li, table and p tags, an image, a table and trimming must come out identical
        // both ways.
        assertEquals(spans(format(html, true, true)), spans(HtmlFormatter.formatHtml(new HtmlFormatterBuilder().setHtml(html)
                .setImageGetter(images).setClickableTableSpan(new TableSpan())
                .setDrawTableLinkSpan(new DrawTableLinkSpan("[t]")).setIndent(12).setRemoveTrailingWhiteSpace(true))));
    }
}
