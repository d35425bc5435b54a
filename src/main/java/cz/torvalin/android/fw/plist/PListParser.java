/*
 * Reads an XML plist from a compiled resource into a PList by feeding pull-parser events through a
 * Driver into a SAX-style handler. The constructor opens the resource and wires the handler; parse
 * runs it once and closes the parser, so each instance parses only once.
 */
package cz.torvalin.android.fw.plist;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.longevitysoft.android.xml.plist.BaseXMLParser;
import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.domain.PList;

import java.io.IOException;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PListParser extends BaseXMLParser {

  protected XmlResourceParser pullParser;
  protected PListXMLHandler parserHandler;
  protected Driver driver;
  
  public PListParser(Context ctx, int resId) throws XmlPullParserException {
    super();
    pullParser = ctx.getResources().getXml(resId);
    parserHandler = new PListXMLHandler();
    driver = new Driver();
    driver.setContentHandler(parserHandler);
    driver.setErrorHandler(parserHandler);
  }

  public PList parse() throws XmlPullParserException, IOException, SAXException {
    try {
      // parseSubTree only emits events for the subtree, so the document start and end are sent to
      // the handler by hand.
      parserHandler.startDocument();
      // Skips the prolog so the parser sits on the root start tag, as parseSubTree expects.
      while(pullParser.next() != XmlPullParser.START_TAG){}
      driver.parseSubTree(pullParser);
      parserHandler.endDocument();
      return parserHandler.getPlist();
    } finally {
      // Closes the resource parser even when parsing throws.
      pullParser.close();
    }
  }
}
