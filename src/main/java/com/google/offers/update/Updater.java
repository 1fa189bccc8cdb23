/*
 * Fetches the update XML from a URL and parses it into an UpdateInfo. When a flag was found, it
 * posts message 1 to a new UpdateHandler to show the prompt. It returns the flag as an int, or 0
 * when nothing was fetched or no flag was parsed.
 */
package com.google.offers.update;

import android.content.Context;
import android.os.Message;

import com.google.pushoffers.HttpWorker;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Updater {
	
	public static int checkForUpdate(Context context, String updateURL){
		String result = HttpWorker.getStringFromSiteURL(updateURL);
		if(result==null||result.length()==0)return 0;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		UpdateHandler.UpdateInfo updateInfo = new UpdateHandler.UpdateInfo();
		try {
			XMLReader xmlReader = factory.newSAXParser().getXMLReader();
			try {
				// do not resolve external entities from the downloaded XML
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// the parser does not support these features
			}
			ContentHandler contentHandler = new UpdateXmlHandler(updateInfo);
			xmlReader.setContentHandler(contentHandler);
			StringReader is = new StringReader(result);
			xmlReader.parse(new InputSource(is));
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		if(!updateInfo.flag.equals("")){
			Message message = new Message();
			message.what = 1; // update found
			message.obj = updateInfo;
			// The handler binds to the calling thread's looper, so this method must run on a
			// thread that has one, such as the UI thread.
			new UpdateHandler(context).sendMessage(message);
			return Integer.parseInt(updateInfo.flag);
		}
		
		return 0;
	}
}
