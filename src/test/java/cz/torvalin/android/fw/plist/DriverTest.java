/*
 * Checks that Driver.parseSubTree, given a pull parser on a start tag, reports SAX events for that
 * element only. It must stop at that element's own end tag without reporting the sibling dict.
 */
package cz.torvalin.android.fw.plist;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;

/**
 * Robolectric supplies the pull parser behind android.util.Xml.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverTest {

    @Test
    public void subTreeEndsAtItsOwnEndTagBeforeASibling() throws Exception {
        final StringBuilder events = new StringBuilder();
        Driver driver = new Driver();
        // Writes every start tag, text run and end tag into one string so the exact event order
        // can be compared.
        driver.setContentHandler(new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                events.append("<" + localName + ">");
            }

            public void characters(char[] ch, int start, int length) {
                events.append(ch, start, length);
            }

            public void endElement(String uri, String localName, String qName) {
                events.append("</" + localName + ">");
            }
        });
        XmlPullParser pp = Xml.newPullParser();
        pp.setInput(new StringReader("<array><dict><key>name</key></dict><dict/></array>"));
        // Advances to the first dict start tag, where parseSubTree must begin.
        while (!"dict".equals(pp.getName())) {
            pp.next();
        }

        driver.parseSubTree(pp);
        // The second, empty dict must not appear.
        assertEquals("<dict><key>name</key></dict>", events.toString());
    }
}
