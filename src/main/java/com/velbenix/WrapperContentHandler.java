/*
 * Supplies the attributes that Android's Html.TagHandler never receives, by sitting between the
 * XML reader and Html's own content handler. The first handleTag call splices it in. After that,
 * each element start is recorded and then forwarded, and all other events pass straight through.
 */
package com.velbenix;

import android.text.Editable;
import android.text.Html;

import lombok.RequiredArgsConstructor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Steps in before Html's content handler to give {@link HtmlTagHandler} each tag's attributes.
 */
@RequiredArgsConstructor
class WrapperContentHandler extends XMLFilterImpl implements Html.TagHandler {
    private final HtmlTagHandler htmlTagHandler;
    private Attributes attributes;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The check keeps the splice to a single time; a second splice would make this filter its
        // own downstream handler.
        if (getContentHandler() == null) {
            setContentHandler(xmlReader.getContentHandler());
            xmlReader.setContentHandler(this);
        }
        // On an end tag, attributes still hold those of the latest start element.
        htmlTagHandler.handleTag(opening, tag, output, attributes);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        attributes = atts;
        super.startElement(uri, localName, qName, atts);
    }
}
