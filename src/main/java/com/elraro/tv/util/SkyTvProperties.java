/*
 * Parses an XML configuration file into a name-to-value map and answers typed lookups on the
 * static mPropertyKeys map. loadConfig builds and returns a new map without writing to
 * mPropertyKeys, while getProperty, getIntConfig, getBoolProperty and getPropertyList all read
 * only mPropertyKeys.
 */
package com.elraro.tv.util;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.properties.SkyXmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SkyTvProperties {
	
    public static HashMap<String, String> mPropertyKeys = new HashMap<String, String>();
    
    public static HashMap<String, String> loadConfig(String configDocPath) {
        final String mNamekey = "name";
        final String mValueKey = "value";
        HashMap<String, String> mProperties = new HashMap<String, String>();
        
        // A null, blank or nonexistent path yields an empty map instead of an error.
        if (configDocPath == null || configDocPath.trim().length() == 0) {
            return mProperties;
        }
        File appconfigFile = new File(configDocPath);
        if (!appconfigFile.exists()) {
            return mProperties;
        }
        
        Document doc = SkyXmlHelper.createDocFromFile(configDocPath);
        // Skips leading text and comment nodes to reach the first element, whose children are the
        // entries; for example <item name="a" value="1"/> becomes a → "1".
        Node root = doc.getFirstChild();
        while (root != null
                && (root.getNodeName().equals("#text") || root.getNodeName().equals("#comment")))
            root = root.getNextSibling();
        if (root == null) {
            SkyLogger.e("lw", "Read " + configDocPath + " file error!");
            return mProperties;
        }

        NodeList items = root.getChildNodes();

        for (int i = 0; i < items.getLength(); i++) {
            Node item = items.item(i);

            if (item.getNodeName() == null) {
                continue;
            }
            // text and comment nodes are skipped
            if (item.getNodeName().equals("#text")) {
            } else if (item.getNodeName().equals("#comment")) {
            } else {
                // Elements without a name attribute are ignored, and a repeated name keeps the
                // value of its last occurrence because put overwrites.
                if (item.getAttributes().getNamedItem(mNamekey) == null) {
                    continue;
                }
                if (mProperties != null)
                    mProperties.put(item.getAttributes().getNamedItem(mNamekey)
                            .getNodeValue(), item.getAttributes()
                            .getNamedItem(mValueKey).getNodeValue());
            }
        }
        return mProperties;
    }
    
    public static String getProperty(String key) {
        if (mPropertyKeys.containsKey(key)) {
            return mPropertyKeys.get(key);
        }
        return null;
    }
    
    public static int getIntConfig(String key) {
        String value = getProperty(key);
        // A missing key gives 0, while a present non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if (value == null) {
            return 0;
        } else {
            return Integer.parseInt(value);
        }
    }
    
    public static boolean getBoolProperty(String key) {
        String value = getProperty(key);
        // Boolean.parseBoolean treats null and any text other than a case-insensitive "true" as
        // false.
        return Boolean.parseBoolean(value);
    }
    
    public static List<String> getPropertyList() {
        // Returns a copy of the key set, so changing the list does not affect mPropertyKeys.
        return new ArrayList<String>(mPropertyKeys.keySet());
    }
}
