/*
 * Runs NewsHandler over a feed string with a namespace-aware SAX reader and returns the handler's
 * News list in feed order. Parse errors propagate as exceptions.
 */
package com.belvarex.list;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** Parses a feed with NewsHandler the way android.util.Xml.parse does (namespace-aware SAX), whose native parser Robolectric lacks. */
public class Feeds {

	public static ArrayList<Newsbean> parse(String feed) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Without namespace awareness localName may be empty, and NewsHandler would then match no
		// element.
		factory.setNamespaceAware(true);
		NewsHandler handler = new NewsHandler();
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(feed)));
		return handler.News;
	}
}
