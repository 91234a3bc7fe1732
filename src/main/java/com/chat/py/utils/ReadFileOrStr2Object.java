/*
 * Loads .properties and XML resources from the classpath and parses XML text into dom4j Documents.
 * Resource names resolve through Class.getResourceAsStream, so they are relative to this class's
 * package unless they start with "/". Caught errors are printed and turned into a null return, so
 * callers must null-check the result.
 */
package com.chat.py.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.io.SAXReader;

/**
 * 读取properties和xml文件的工具类.
 * 
 * 
 */
public class ReadFileOrStr2Object {

	/**
	 * 读取properties文件.传入文件名返回properties对象
	 * 
	 */
	public static Properties readProperties(String fileName) {
		Properties prop;
		String fName = fileName;	// 目标properties文件名
		if (fName == null) {
			new Exception("文件名不能为空！").printStackTrace();
			prop = null;
		} else {
			prop = new Properties();
			// The check is case-sensitive, so "client_config" and "client_config.properties" both
			// load client_config.properties.
			if(!fName.endsWith(".properties")){
				fName += ".properties";
			}
			InputStream in = ReadFileOrStr2Object.class.getResourceAsStream(fName);
			try {
				// getResourceAsStream returns null for an absent resource, and throwing here sends
				// that case to the same catch that returns null.
				if (in == null) {
					throw new IOException(fName);
				}
				prop.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				prop = null;
			}
		}
		return prop;
	}

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~ xml ~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	/**
	 * 读取xml文件,并返回document对象.(传入文件名,可带相对路径)
	 * 
	 */
	public static org.dom4j.Document readXMLFile2Document(String fileName) {
		Document document;
		// A null name returns null without printing anything, unlike readProperties.
		if (fileName == null) {
			document = null;
		} else {
			String fName = checkXMLFileName(fileName);	// 目标xml文件名
			InputStream inStream = null;
			try {
				SAXReader reader = new SAXReader();
				inStream = ReadFileOrStr2Object.class.getResourceAsStream(fName);
				document = reader.read(inStream);
			} catch (org.dom4j.DocumentException e) {
				e.printStackTrace();
				document = null;
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return document;
	}

	/**
	 * 读取xml字符串是否正确,调用该方法返回document对象.
	 * 
	 */
	public static Document readXMLStr2Document(String xml) {
		Document doc;
		try {
			doc = DocumentHelper.parseText(xml);
		} catch (DocumentException e) {
			e.printStackTrace();
			doc = null;
		}
		return doc;
	}

	/**
	 * 验证xml文件名是否正确.传入文件名.返回正确的文件名.
	 * 
	 */
	private static String checkXMLFileName(String fileName) {
		String fName = fileName;
		// This check ignores case, so "a.XML" stays unchanged while "a" becomes "a.xml".
		if(!fName.toLowerCase().endsWith(".xml")){
			fName +=".xml";
		}
		return fName;
	}

}
