/*
 * SAX callbacks build one Newsbean per item element. startElement clears the text buffer and opens
 * a bean, characters collects text, and endElement stores the trimmed text in the matching field.
 * At the end of an item, endElement appends the bean to News. Elements outside an item, such as
 * the channel's own title, are ignored because item is null there.
 */
package com.belvarex.list;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

// Reads an RSS 2.0 feed; program items carry a youtube element with the video's id.
public class NewsHandler extends DefaultHandler {

	public ArrayList<Newsbean> News = new ArrayList<Newsbean>();
	private Newsbean item;
	private StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Cleared on every start tag, so a parent's text before a child element does not leak into
		// the child's value.
		text.setLength(0);
		// Matching uses localName, which is filled only when the parser is namespace-aware.
		if (localName.equals("item")) {
			item = new Newsbean();
		} else if (item != null && localName.equals("enclosure")) {
			// The enclosure carries its image as the url attribute, not as element text.
			item.image = attributes.getValue("url");
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The parser may call this several times for one element, so text is appended rather than
		// replaced.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (item == null) {
			return;
		}
		String value = text.toString().trim();
		if (localName.equals("item")) {
			News.add(item);
			item = null;
		} else if (localName.equals("title")) {
			item.title = value;
		} else if (localName.equals("description")) {
			item.description = value;
		} else if (localName.equals("pubDate")) {
			item.date = value;
		} else if (localName.equals("guid")) {
			item.threadId = value;
		} else if (localName.equals("youtube")) {
			item.youtube = value;
		}
	}
}
