package cz.torvalin.android.fw.plist;

import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.AttributesImpl;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Drives a SAX handler from a pull parser's elements and text, without the namespace calls
 * that a compiled XML resource's parser does not support.
 */
public class Driver {

  protected ContentHandler contentHandler;
  protected ErrorHandler errorHandler;

  public void setContentHandler(ContentHandler handler) {
    contentHandler = handler;
  }

  public void setErrorHandler(ErrorHandler handler) {
    errorHandler = handler;
  }

  /**
   * Hands the element the parser stands on, and all that it holds, to the content handler.
   */
  public void parseSubTree(XmlPullParser pp) throws SAXException, IOException {
    try {
      // The depth of the starting element; the loop stops when this element's end tag is reached
      // at this same depth.
      int depth = pp.getDepth();
      // The parser already stands on the start tag, so the first pass handles it before any call
      // to next().
      int type = XmlPullParser.START_TAG;
      do {
        if (type == XmlPullParser.START_TAG) {
          AttributesImpl attributes = new AttributesImpl();
          for (int i = 0; i < pp.getAttributeCount(); i++) {
            // The namespace URI is empty, and the local and qualified names are the same, because
            // no namespace calls are made on the parser.
            attributes.addAttribute("", pp.getAttributeName(i), pp.getAttributeName(i), "CDATA",
                pp.getAttributeValue(i));
          }
          contentHandler.startElement("", pp.getName(), pp.getName(), attributes);
        } else if (type == XmlPullParser.TEXT) {
          char[] text = pp.getText().toCharArray();
          contentHandler.characters(text, 0, text.length);
        } else if (type == XmlPullParser.END_TAG) {
          contentHandler.endElement("", pp.getName(), pp.getName());
          // The loop breaks before next(), so the parser is left on the subtree's own end tag.
          if (pp.getDepth() == depth) {
            break;
          }
        }
        type = pp.next();
      } while (pp.getDepth() >= depth && type != XmlPullParser.END_DOCUMENT);
    } catch (XmlPullParserException e) {
      // A pull-parser error goes to the error handler as a SAX fatal error and is thrown even if
      // the handler returns.
      SAXParseException ex = new SAXParseException(e.getMessage(), null, null,
          pp.getLineNumber(), pp.getColumnNumber(), e);
      errorHandler.fatalError(ex);
      throw ex;
    }
  }
}
