/*
 * Finds the first element, in document order, whose tag name equals the given name ignoring case,
 * and returns that element's text. It parses the XML string with a pull parser, stepping through
 * events until it reaches a match or the end of the document.
 */
package com.jalvotia.carpoolingapp.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XMLUtil {
	/**
	 * @param xml  xml数据
	 * @param nodeName 节点名称
	 * @return 返回节点内容
	 */
	public static String getElementContent(String xml,String nodeName) {
		// Null arguments give an empty string, while a missing tag or a parse error gives null, so
		// callers must handle both results.
		if (xml == null || nodeName == null)
			return "";
		XmlPullParser xp = Xml.newPullParser();
		InputStream inStream = new ByteArrayInputStream(xml.getBytes());
		try {
			xp.setInput(inStream, "UTF-8");
			int event = xp.getEventType();
			ArrayList<String> alist = new ArrayList<String>();
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					System.out.print("START====================");
					break;
				case XmlPullParser.START_TAG:
					String tag = xp.getName();
					if (nodeName.equalsIgnoreCase(tag)) {
						// nextText reads up to the matching end tag and throws if the element
						// holds child tags; the catch below turns that into a null result.
						String result = xp.nextText();
						return result;
					}
					break;
				case XmlPullParser.END_TAG:
					System.out.print("END====================");
					break;

				}

				event = xp.next();

			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
