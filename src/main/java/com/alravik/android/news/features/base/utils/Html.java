/*
 * Wraps the platform converter so a custom handler sees every element. A hook element is put
 * before the source, and the platform hands that unknown tag to HookInstaller. HookInstaller swaps
 * the XMLReader's content handler for a ForwardingHandler that wraps the original one. From then
 * on each element goes first to the platform's handler and then to the custom handler. While an
 * opening element is being handled, its attributes can be read through attributesOf.
 */
package com.alravik.android.news.features.base.utils;

import android.text.Editable;
import android.text.Spanned;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * HTML to Spanned conversion on top of the platform parser. A custom {@link TagHandler} sees
 * every tag of the source (opening and closing), not only the tags the platform does not know,
 * after the platform has handled the tag itself.
 */
public final class Html {

    /** Called for every tag of the parsed source. */
    public interface TagHandler {
        void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader);
    }

    /**
     * Not a tag the platform handles, so it reaches HookInstaller. ForwardingHandler keeps it away
     * from the custom handler.
     */
    private static final String HOOK_TAG = "customtaghandlerhook";
    /**
     * Keyed by reader, so parses running on different threads each see their own attributes. Weak
     * keys let a finished reader be collected, and the map is shared, so every access locks it.
     */
    private static final Map<XMLReader, Attributes> CURRENT_ATTRIBUTES = new WeakHashMap<>();

    private Html() {
    }

    public static Spanned fromHtml(String source, int flags) {
        // A null source is converted as empty text.
        return android.text.Html.fromHtml(source == null ? "" : source, flags);
    }

    public static Spanned fromHtmlWithCustomTagHandler(String source, int flags, TagHandler tagHandler) {
        // The empty hook goes first so the swap happens before any real content. Tags placed
        // before it would reach only the platform.
        String html = "<" + HOOK_TAG + "></" + HOOK_TAG + ">" + (source == null ? "" : source);
        return android.text.Html.fromHtml(html, flags, null, new HookInstaller(tagHandler));
    }

    /** The attributes of the element being opened, while a custom tag handler runs. */
    static Attributes attributesOf(XMLReader reader) {
        // Returns null outside an opening-element callback, for example while a closing tag is
        // handled.
        synchronized (CURRENT_ATTRIBUTES) {
            return CURRENT_ATTRIBUTES.get(reader);
        }
    }

    /** Installs a content handler that forwards every element to the custom handler. */
    private static final class HookInstaller implements android.text.Html.TagHandler {
        private final TagHandler tagHandler;
        /**
         * Makes sure only one wrapper is installed. Later hook tags still reach this method
         * through the delegate, and a second wrapper would forward each element twice.
         */
        private boolean installed;

        HookInstaller(TagHandler tagHandler) {
            this.tagHandler = tagHandler;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (!installed && opening && HOOK_TAG.equalsIgnoreCase(tag)) {
                installed = true;
                // The reader's current handler is the platform's converter. Keeping it as the
                // delegate lets normal conversion go on.
                xmlReader.setContentHandler(new ForwardingHandler(xmlReader.getContentHandler(), tagHandler, output, xmlReader));
            }
        }
    }

    private static final class ForwardingHandler implements ContentHandler {
        private final ContentHandler delegate;
        private final TagHandler tagHandler;
        private final Editable output;
        private final XMLReader reader;

        ForwardingHandler(ContentHandler delegate, TagHandler tagHandler, Editable output, XMLReader reader) {
            this.delegate = delegate;
            this.tagHandler = tagHandler;
            this.output = output;
            this.reader = reader;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            // The delegate runs first, so the output already holds the platform's result for this
            // tag when the custom handler runs.
            delegate.startElement(uri, localName, qName, atts);
            if (!HOOK_TAG.equalsIgnoreCase(localName)) {
                synchronized (CURRENT_ATTRIBUTES) {
                    // The attributes are published only for the length of the callback. By the SAX
                    // contract they are valid only during startElement.
                    CURRENT_ATTRIBUTES.put(reader, atts);
                }
                tagHandler.handleTag(true, localName, output, reader);
                synchronized (CURRENT_ATTRIBUTES) {
                    CURRENT_ATTRIBUTES.remove(reader);
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // No attributes are published for closing tags.
            delegate.endElement(uri, localName, qName);
            if (!HOOK_TAG.equalsIgnoreCase(localName)) {
                tagHandler.handleTag(false, localName, output, reader);
            }
        }

        @Override
        public void setDocumentLocator(Locator locator) {
            // These methods pass straight through, so the platform receives the full SAX stream
            // unchanged.
            delegate.setDocumentLocator(locator);
        }

        @Override
        public void startDocument() throws SAXException {
            delegate.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            delegate.endDocument();
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            delegate.startPrefixMapping(prefix, uri);
        }

        @Override
        public void endPrefixMapping(String prefix) throws SAXException {
            delegate.endPrefixMapping(prefix);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            delegate.characters(ch, start, length);
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            delegate.ignorableWhitespace(ch, start, length);
        }

        @Override
        public void processingInstruction(String target, String data) throws SAXException {
            delegate.processingInstruction(target, data);
        }

        @Override
        public void skippedEntity(String name) throws SAXException {
            delegate.skippedEntity(name);
        }
    }
}
