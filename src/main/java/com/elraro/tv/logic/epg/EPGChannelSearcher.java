/*
 * Builds a lookup of a source's channels keyed by display labels of the form "mapindex.name",
 * shows those labels in the searcher UI, filters them as the user types, and maps a chosen label
 * back to its channel. show must run first, because search and selectChannel read the two caches
 * it fills: searchMap maps each label to its channel, and keyMap maps each channel back to its
 * label. The methods are synchronized on the instance, so a rebuild and a lookup cannot
 * interleave.
 */
package com.elraro.tv.logic.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.logic.utils.EPGLoader;
import com.elraro.tv.logic.utils.UILogicUtil;
import com.elraro.tv.ui.forlogic.EPGUI;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvCache;

import java.util.ArrayList;
import java.util.List;

public class EPGChannelSearcher
{
    private static EPGChannelSearcher instance = null;
    /**
     * These digits are the prefixes isStartWithNumber tests for.
     */
    private static final String[] NUMBER = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

    public static EPGChannelSearcher getInstance()
    {
        if (instance == null)
        {
            instance = new EPGChannelSearcher();
        }
        return instance;
    }

    private SkyTvCache<String, Channel> searchMap = new SkyTvCache<String, Channel>();
    private SkyTvCache<Channel, String> keyMap = new SkyTvCache<Channel, String>();

    public synchronized void show(Source source)
    {

        List<Channel> searchList = EPGLoader.getInstance().getChannelList(source);

        switch (source.getSourceNameEnum())
        {
        case DTMB:
        case DVBC:
        case IPLIVE:
            // Digital and IP sources list only channels with a mapindex above zero, while ATV
            // lists every channel. Other sources leave the caches untouched and show nothing.
            searchMap.clear();
            keyMap.clear();
            for (Channel ch : searchList)
            {
                if (ch.mapindex > 0)
                {
                    String key = getStrings(ch);
                    searchMap.add(key, ch);
                    keyMap.add(ch, key);
                }
            }
            EPGUI.getInstance().showChannelSearcher(searchMap.getKeyList(), source);
            break;
        case ATV:
            searchMap.clear();
            keyMap.clear();
            for (Channel ch : searchList)
            {
                String key = getStrings(ch);
                searchMap.add(key, ch);
                keyMap.add(ch, key);
            }
            EPGUI.getInstance().showChannelSearcher(searchMap.getKeyList(), source);
            break;
        default:
            break;
        }
    }

    public synchronized void search(String key)
    {
        List<String> strings = new ArrayList<String>();
        // A key that starts with a digit matches by mapindex prefix, so "1" matches channels 1, 12
        // and 105. Any other key is matched as a substring of search_key_word.
        if (isStartWithNumber(key))
        {
            for (Channel ch : searchMap.getList())
            {
                String index = String.valueOf(ch.mapindex);
                if (index.startsWith(key))
                {
                    strings.add(keyMap.get(ch));
                }
            }
        } else
        {
            for (Channel ch : searchMap.getList())
            {
            	SkyTVDebug.debug("<><><><><><><>search_key_word:" + ch.search_key_word + "     key:" + key);
                if (ch.search_key_word.contains(key))
                {
                    strings.add(keyMap.get(ch));
                }
            }
        }

        // The UI receives the matching labels in the order searchMap returns its channels.
        EPGUI.getInstance().updateChannelSearcher(strings);
    }

    public synchronized Channel selectChannel(String key)
    {
        // The key is expected to be one of the labels built by show.
        return searchMap.get(key);
    }

    private String getStrings(Channel channel)
    {
        String ret = "";

        switch (channel.source.getSourceNameEnum())
        {
        case DTMB:
        case DVBC:
        case IPLIVE:
            // For example, mapindex 12 with the name "News" gives "12.News".
            ret = channel.mapindex + "." + channel.name;
            break;
        case ATV:
            // ATV channels have their number repeated after the localized ATV text, so channel 3
            // becomes "3." followed by that text and "3".
            ret = channel.mapindex + "." + UILogicUtil.getInstance().getTextByKey("TV_STRING_ATV_CHANNEL") + channel.mapindex;
            break;
        default:
            // Any other source yields an empty label.
            break;
        }

        return ret;
    }

    private boolean isStartWithNumber(String key)
    {
        boolean z = false;

        // An empty key matches no digit and returns false, so search takes the keyword branch,
        // where contains("") is true for every channel.
        for (String num : NUMBER)
        {
            if (key.startsWith(num))
            {
                z = true;
                break;
            }
        }
        return z;
    }
}
