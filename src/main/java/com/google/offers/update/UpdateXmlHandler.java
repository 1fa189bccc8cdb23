/*
 * SAX handler that copies the text of known elements of the update response into a shared
 * UpdateInfo, then logs the fields when the document ends. Text collected between a start tag and
 * its end tag becomes the field value, matched by local name.
 */
package com.google.offers.update;

import com.google.offers.Debug;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class UpdateXmlHandler extends DefaultHandler{
	
	UpdateHandler.UpdateInfo info = null;
	/**
	 * Cleared at every start tag and appended to by characters, which the parser may call several
	 * times for one element.
	 */
	StringBuffer text = new StringBuffer();
	
	private final String  resultCodeTag = "resultCode";
	private final String  versionTag = "version";
	private final String  downUrlTag = "downurl";
	private final String  flagTag = "flag";
	private final String  tipsTag = "tips";
	private final String  domainTag = "domain";
	private final String  serverTag = "server";

	UpdateXmlHandler(UpdateHandler.UpdateInfo info) {
		this.info = info;
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		text.append(ch, start, length);	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
		Debug.log("downurl = "+info.downUrl);
		Debug.log("version = "+info.version);
		Debug.log("tips = "+info.tips);
		Debug.log("flag = "+info.flag);
		Debug.log("domain = "+info.domain);
		Debug.log("server = "+info.server);
	}

	@Override
	public final void endElement(String uri, String localName, String name)
			throws SAXException {
		   super.endElement(uri, localName, name);
		   // resultCode is only parsed; non-numeric text throws NumberFormatException, which
		   // aborts the parse.
		   if (localName.equals(resultCodeTag)) {
				int result = Integer.parseInt(text.toString());
				if (result != 0) {
				}
			}else if (localName.equals(versionTag)){
				// Local names depend on the namespace-aware factory in Updater, and the match is
				// case-sensitive, so "downurl" must be lowercase.
				info.version = text.toString();
			}else if (localName.equals(downUrlTag)){
				info.downUrl = text.toString();
			}else if (localName.equals(flagTag)){
				info.flag = text.toString();
			}else if (localName.equals(tipsTag)){
				info.tips = text.toString();
			}else if (localName.equals(domainTag)){
				info.domain = text.toString();
			}else if (localName.equals(serverTag)){
				info.server = text.toString();
			}
	}

	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		text.delete(0, text.length());
	}
}
