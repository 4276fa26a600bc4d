// Stand-in for the host SDK's XML helper; the JDK parser does the work.
package com.obbetia.framework.skysdk.properties;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class SkyXmlHelper {
	/** Parses the file; on any failure returns an empty document (never null). */
	public static Document createDocFromFile(String path) {
		DocumentBuilder b;
		try {
			b = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		try {
			return b.parse(new File(path));
		} catch (Exception e) {
			e.printStackTrace();
			return b.newDocument();
		}
	}
}
