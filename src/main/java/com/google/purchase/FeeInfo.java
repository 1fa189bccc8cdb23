/*
 * Loads a fee list from an XML asset and keeps its values for lookup by price. loadXmlFile reads
 * the asset into one string and runs a SAX parse with this object as content handler. Each
 * element's text collects in a shared buffer that is cleared at every element start, and each
 * element end stores that text in a matching field. The end of a feeinfo element commits the
 * current price, code and description into two maps keyed by price.
 */
package com.google.purchase;

import android.content.Context;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Parses the fee list XML: appid, appkey, company, Tel, flag and
 * feeinfo entries (desc, price, code), keyed by price.
 */
public class FeeInfo extends DefaultHandler{

	final String TAG_APPID = "appid";
	final String TAG_APPKEY = "appkey";
	final String TAG_COMPANY = "company";
	final String TAG_TEL = "Tel";
	
	/**
	 * Values of the feeinfo entry being parsed. They are not reset between entries, so an entry
	 * without its own price, code or desc reuses the previous entry's value.
	 */
	String mCurrentCode;
	String mCurrentDesc;
	int mCurrentPrice;
	
	final String TAG_FEEINFO = "feeinfo";
	final String TAG_DESC = "desc";
	final String TAG_PRICE = "price";
	final String TAG_CODE = "code";
	final String TAG_FLAG = "flag";
	
	/**
	 * Both maps share the price keys. A later feeinfo with an already seen price overwrites the
	 * earlier code and description.
	 */
	SparseArray<String> mPriceMap;
	SparseArray<String> mDescMap;
	
	String mAppId;
	String mAppKey;
	String mCompany;
	String mTel;
	String mFlag;
	
	
	/**
	 * Holds only the text read since the last element start, so each end tag sees just its own
	 * element's text.
	 */
	StringBuffer sb = new StringBuffer();
	
	public FeeInfo(){
		mPriceMap = new SparseArray<String>();
		mDescMap = new SparseArray<String>();
	}
	
	
	/**
	 * Counts distinct prices, not feeinfo elements, since duplicate prices collapse to one entry.
	 */
	public int getFeeNumber(){
		return mPriceMap.size();
	}

	

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// Clearing here drops whitespace between tags, so an end tag gets only its own content.
		sb.delete(0, sb.length());

	}
	
	
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if (localName.equals(TAG_FEEINFO)) {
			mPriceMap.put(mCurrentPrice, mCurrentCode);
			mDescMap.put(mCurrentPrice, mCurrentDesc);
		}else if(localName.equals(TAG_APPID)){
			mAppId = sb.toString().trim();
		}else if(localName.equals(TAG_APPKEY)){
			mAppKey = sb.toString().trim();
		}else if(localName.equals(TAG_COMPANY)){
			mCompany = sb.toString().trim();
		}else if(localName.equals(TAG_TEL)){
			mTel = sb.toString().trim();
		}else if(localName.equals(TAG_DESC)){
			mCurrentDesc = sb.toString().trim();
		}else if(localName.equals(TAG_PRICE)){
			// Unlike the other fields this text is not trimmed, so whitespace around the number
			// makes parseInt throw; the exception ends the parse inside loadXmlFile, keeping
			// entries already committed.
			mCurrentPrice = Integer.parseInt(sb.toString());
		}else if(localName.equals(TAG_CODE)){
			mCurrentCode = sb.toString().trim();
		}else if(localName.equals(TAG_FLAG)){
			mFlag = sb.toString().trim();
		}

		
	}
	
	
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		
		sb.append(ch, start, length);
	}
	

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	} 
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	/**
	 * Unknown prices give an empty string, not null.
	 */
	public String getFeeCodeByPrice(int price){
		return mPriceMap.get(price, "");
	}
	
	public String getFeeDescByPrice(int price){
		return mDescMap.get(price, "");
	}
	
	public int getPriceByIndex(int index){
		// SparseArray keeps keys in ascending order, so with prices 100, 200 and 500, index 0
		// gives 100 and index 2 gives 500.
		return mPriceMap.keyAt(index);
	}
	
	 // Returns null on a read error, an empty string if the asset cannot be opened.
	 public String getStringFromAssetsFile(Context context, String fileName) 
	 { 
	      String result = null; 
	     StringBuilder builder = new StringBuilder(); 
	     try { 
	          InputStream in = context.getAssets().open(fileName); 
	          if (in == null) { 
	              return result; 
	          } 
	          InputStreamReader inputStreamReader = new InputStreamReader(in); 
	          BufferedReader reader = new BufferedReader(inputStreamReader); 
	          try { 
	              while (reader.ready()) { 
	                  // readLine drops line breaks, so the lines are joined with no separator;
	                  // this still parses because XML treats line breaks between tags as
	                  // whitespace.
	                  builder.append(reader.readLine()); 
	              } 
	              reader.close(); 
	          } catch (IOException e) { 
	              return result; 
	          } 
	      } catch (IOException e) { 
	          e.printStackTrace(); 
	      } 
	     result = builder.toString(); 
	     return result; 
	   } 	
	 
	 
	 public int loadXmlFile(Context context, String fileName){
		 String xmlString = getStringFromAssetsFile(context, fileName);
		 // Only a null read result gives -1; a parse failure is printed and still returns 0, with
		 // whatever was stored before the failure kept.
		 if(xmlString == null){
			 return -1;
		 }
		 SAXParserFactory factory = SAXParserFactory.newInstance();
		 factory.setNamespaceAware(true);
		 try {
			XMLReader xr = factory.newSAXParser().getXMLReader();
			// Do not resolve external entities; ignored where the parser lacks the feature
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			xr.setContentHandler(this);
			xr.parse(new InputSource(new StringReader(xmlString)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		 return 0;
	 }

	public String getmAppId() {
		return mAppId;
	}
	public void setmAppId(String mAppId) {
		this.mAppId = mAppId;
	}
	public String getmAppKey() {
		return mAppKey;
	}
	public void setmAppKey(String mAppKey) {
		this.mAppKey = mAppKey;
	}
	public String getmCompany() {
		return mCompany;
	}

	public String getmTel() {
		return mTel;
	}

	public String getFlag() {
		return mFlag;
	}

}
