/*
 * Reads a style XML stream with an XML pull parser into an ordered map from each item's first
 * attribute value to that item's properties. Each recognised child tag's text is stored under a
 * key read from the app's string resources, not under the tag name, so consumers must look
 * properties up through the same resource ids. Parsing state lives in instance fields, so one
 * reader must not run two parses at once.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;

import com.zenlanor.strategy.ls.R;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullXMLReader {
	/**
	 * Tag names are matched literally and case-sensitively; any other tag, including the root
	 * element, falls through the chain and is ignored.
	 */
	private static String ITEM = "item", TYPE = "type", TEXTSIZE = "textsize",
			TEXTCOLOR = "textcolor", LEFT = "left", RIGHT = "right",
			TOP = "top", BOTTOM = "bottom", LINE = "line", ROW = "row",
			IMAGEID = "imageid", TEXT = "textcontent", WIDTH = "width",
			HEIGHT = "height";

	private Map<String, Map<String, Object>> styleMap = null;
	/**
	 * Item currently being filled and its key; both are set at an item start tag and stored at its
	 * end tag.
	 */
	private Map<String, Object> tempMap = null;
	private String tempKey = "";

	/**
	 * 解析样式xml，以item的第一个属性值为键
	 * 
	 * @param inStream
	 * @param myContext
	 * @return 解析出错时返回null
	 */
	public Map<String, Map<String, Object>> parse(InputStream inStream,
			Context myContext) {
		try {
			// 创建一个XmlPullParserFactory
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			// 通过XmlPullParserFactory来实例化一个XmlPullParser
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			// The input is decoded as UTF-8.
			xmlPullParser.setInput(inStream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = "";
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					styleMap = new LinkedHashMap<String, Map<String, Object>>();
					break;
				case XmlPullParser.START_TAG:
					nodeName = xmlPullParser.getName();
					if (nodeName.equals(ITEM)) {
						// The key is the attribute at index 0, whatever its name; an item with no
						// attributes throws, and the whole parse then returns null.
						tempKey = xmlPullParser.getAttributeValue(0);
						// A property tag that appears before the first item finds tempMap still
						// null, and the resulting exception makes parse return null.
						tempMap = new LinkedHashMap<String, Object>();
					} else if (nodeName.equals(TYPE))
						tempMap.put(myContext.getString(R.string.type),
								xmlPullParser.nextText());
					else if (nodeName.equals(TEXTSIZE))
						tempMap.put(myContext.getString(R.string.text_size),
								xmlPullParser.nextText());
					else if (nodeName.equals(TEXTCOLOR))
						tempMap.put(myContext.getString(R.string.text_color),
								xmlPullParser.nextText());
					else if (nodeName.equals(LINE))
						tempMap.put(myContext.getString(R.string.line),
								xmlPullParser.nextText());
					else if (nodeName.equals(ROW))
						tempMap.put(myContext.getString(R.string.row),
								xmlPullParser.nextText());
					else if (nodeName.equals(LEFT))
						tempMap.put(myContext.getString(R.string.left),
								xmlPullParser.nextText());
					else if (nodeName.equals(RIGHT))
						tempMap.put(myContext.getString(R.string.right),
								xmlPullParser.nextText());
					else if (nodeName.equals(TOP))
						tempMap.put(myContext.getString(R.string.top),
								xmlPullParser.nextText());
					else if (nodeName.equals(BOTTOM))
						tempMap.put(myContext.getString(R.string.bottom),
								xmlPullParser.nextText());
					else if (nodeName.equals(IMAGEID))
						tempMap.put(myContext.getString(R.string.image_id),
								xmlPullParser.nextText());
					else if (nodeName.equals(TEXT))
						tempMap.put(myContext.getString(R.string.text_text),
								xmlPullParser.nextText());
					else if (nodeName.equals(WIDTH))
						tempMap.put(myContext.getString(R.string.width),
								xmlPullParser.nextText());
					else if (nodeName.equals(HEIGHT))
						tempMap.put(myContext.getString(R.string.height),
								xmlPullParser.nextText());
					// nextText leaves the parser on the property's end tag, and the next() call
					// below steps past it, so the END_TAG case only ever sees item and container
					// end tags.
					break;
				case XmlPullParser.END_TAG:
					nodeName = xmlPullParser.getName();
					// A repeated key replaces the earlier properties but keeps the first position
					// in the LinkedHashMap; with two items keyed "title", the second item's values
					// win.
					if (nodeName.equals(ITEM))
						styleMap.put(tempKey, tempMap);
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or resource error discards the partial result.
			return null;
		}
		return styleMap;
	}
}
