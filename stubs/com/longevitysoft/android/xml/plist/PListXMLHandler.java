/*
 * Small working replacement for the longevitysoft Android plist parser, which no registry serves.
 */
package com.longevitysoft.android.xml.plist;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.Integer;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.longevitysoft.android.xml.plist.domain.Real;

import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds a PList from plist, array, dict, key, string, integer and real elements.
 */
public class PListXMLHandler extends DefaultHandler {

    private final Deque<PListObject> containers = new ArrayDeque<PListObject>();
    private final StringBuilder text = new StringBuilder();
    private String key;
    private PListObject root;
    private PList plist;

    @Override
    public void startDocument() throws SAXException {
        containers.clear();
        key = null;
        root = null;
        plist = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        text.setLength(0);
        if ("array".equals(localName)) {
            Array array = new Array();
            add(array);
            containers.push(array);
        } else if ("dict".equals(localName)) {
            Dict dict = new Dict();
            add(dict);
            containers.push(dict);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String value = text.toString().trim();
        text.setLength(0);
        if ("array".equals(localName) || "dict".equals(localName)) {
            containers.pop();
        } else if ("key".equals(localName)) {
            key = value;
        } else if ("string".equals(localName)) {
            add(new com.longevitysoft.android.xml.plist.domain.String(value));
        } else if ("integer".equals(localName)) {
            add(new Integer(value));
        } else if ("real".equals(localName)) {
            add(new Real(value));
        }
    }

    @Override
    public void endDocument() throws SAXException {
        plist = new PList(root);
    }

    public PList getPlist() {
        return plist;
    }

    private void add(PListObject object) {
        PListObject parent = containers.peek();
        if (parent == null) {
            root = object;
        } else if (parent instanceof Array) {
            ((Array) parent).add(object);
        } else {
            ((Dict) parent).putConfig(key, object);
        }
    }
}
