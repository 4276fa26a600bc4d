/*
 * Serves as the abstract base for the three-column left EPG list. Subclasses implement show, hide,
 * and paging and key handling for each column. The final requestPage and onKeyDown route each call
 * by its column type string to the matching hook, and return false for any other type. Protected
 * helpers turn channels, dates and programmes into EPG UI items that pair display text with the
 * object and an index.
 */
package com.elraro.tv.logic.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;
import com.elraro.tv.framework.ui.uidata.epg.EPGUIData;
import com.elraro.tv.logic.utils.UILogicUtil;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

public abstract class EPGLeftList
{

    /**
     * 检查是否需要联网。
     */
    public boolean needNetConnect()
    {
        // By default no network is needed; subclasses can override this.
        return false;
    }

    public abstract boolean show();

    public final boolean requestPage(String type, int page)
    {
        boolean isHandle = false;
        // type must not be null, because equals is called on it before any branch is chosen.
        if (type.equals(TvUIDataTypeDef.TYPE_TV_EPG_FIRST_COLUMN))
        {
            isHandle = requestFirstColumePage(page);
        } else if (type.equals(TvUIDataTypeDef.TYPE_TV_EPG_SECOND_COLUMN))
        {
            isHandle = requestSecondColumePage(page);
        } else if (type.equals(TvUIDataTypeDef.TYPE_TV_EPG_THIRD_COLUMN))
        {
            isHandle = requestThirdColumePage(page);
        }
        
        return isHandle;
    }

    protected abstract boolean requestFirstColumePage(int page);

    protected abstract boolean requestSecondColumePage(int page);

    protected abstract boolean requestThirdColumePage(int page);

    public final boolean onKeyDown(String type, int keyCode, Object object)
    {
        boolean isHandle = false;
        if (type.equals(TvUIDataTypeDef.TYPE_TV_EPG_FIRST_COLUMN))
        {
            isHandle = onKeyDownFirstColume(keyCode, object);
        } else if (type.equals(TvUIDataTypeDef.TYPE_TV_EPG_SECOND_COLUMN))
        {
            isHandle = onKeyDownSecondColume(keyCode, object);
        } else if (type.equals(TvUIDataTypeDef.TYPE_TV_EPG_THIRD_COLUMN))
        {
            isHandle = onKeyDownThirdColume(keyCode, object);
        }

        return isHandle;
    }

    protected abstract boolean onKeyDownFirstColume(int keyCode, Object object);

    protected abstract boolean onKeyDownSecondColume(int keyCode, Object object);

    protected abstract boolean onKeyDownThirdColume(int keyCode, Object object);

    public abstract boolean hide();

    /**
     * Each item's index is the channel's position in showChannelList, or -1 if it is absent there,
     * as List.indexOf returns.
     */
    protected final List<EPGUIData.EPGUIItemData<Channel>> convertChannelList2EPGUIItemList(List<Channel> showChannelList, List<Channel> list)
    {
        List<EPGUIData.EPGUIItemData<Channel>> ret = new ArrayList<EPGUIData.EPGUIItemData<Channel>>();
        EPGUIData.EPGUIItemData<Channel> d;
        for (Channel ch : list)
        {
            d = new EPGUIData.EPGUIItemData<Channel>(ch.name, ch);
            d.index = showChannelList.indexOf(ch);
            ret.add(d);
        }

        return ret;
    }

    protected final List<EPGUIData.EPGUIItemData<TvTime>> convertTimeList2EPGUIItemList(List<TvTime> list)
    {
    	TvTime today = new TvTime();
    	// Dates equal to today or tomorrow get their own labels; the others are labelled by
    	// weekday.
    	TvTime tomorrow = today.nextDay();
        List<EPGUIData.EPGUIItemData<TvTime>> ret = new ArrayList<EPGUIData.EPGUIItemData<TvTime>>();
        EPGUIData.EPGUIItemData<TvTime> d;
        for (TvTime tm : list)
        {
        	if(tm.equals(today)) {
                d = new EPGUIData.EPGUIItemData<TvTime>(UILogicUtil.getInstance().getTextByKey("TV_STRING_EPG_TIME_TODAY"), tm);
        	} else if(tm.equals(tomorrow)) {
        		d = new EPGUIData.EPGUIItemData<TvTime>(UILogicUtil.getInstance().getTextByKey("TV_STRING_EPG_TIME_TOMORROW"), tm);
        	} else {
                int dayOfWeek = tm.getDayOfWeek();
        		SkyTVDebug.debug(tm.formatToString("MM-dd") + "  !@!@!@!@!@!@!@ dayOfWeek:" + dayOfWeek);
        		// The switch maps 1 to Sunday through 7 to Saturday, and any other value falls
        		// back to the date as "MM-dd".
        		switch(dayOfWeek) {
        		case 1:
            		d = new EPGUIData.EPGUIItemData<TvTime>(UILogicUtil.getInstance().getTextByKey("TV_STRING_EPG_TIME_SUNDAY"), tm);
        			break;
        		case 2:
            		d = new EPGUIData.EPGUIItemData<TvTime>(UILogicUtil.getInstance().getTextByKey("TV_STRING_EPG_TIME_MONDAY"), tm);
        			break;
        		case 3:
            		d = new EPGUIData.EPGUIItemData<TvTime>(UILogicUtil.getInstance().getTextByKey("TV_STRING_EPG_TIME_TUESDAY"), tm);
        			break;
        		case 4:
            		d = new EPGUIData.EPGUIItemData<TvTime>(UILogicUtil.getInstance().getTextByKey("TV_STRING_EPG_TIME_WEDNESDAY"), tm);
        			break;
        		case 5:
            		d = new EPGUIData.EPGUIItemData<TvTime>(UILogicUtil.getInstance().getTextByKey("TV_STRING_EPG_TIME_THURSDAY"), tm);
        			break;
        		case 6:
            		d = new EPGUIData.EPGUIItemData<TvTime>(UILogicUtil.getInstance().getTextByKey("TV_STRING_EPG_TIME_FRIDAY"), tm);
        			break;
        		case 7:
            		d = new EPGUIData.EPGUIItemData<TvTime>(UILogicUtil.getInstance().getTextByKey("TV_STRING_EPG_TIME_SATURDAY"), tm);
        			break;
    			default:
            		d = new EPGUIData.EPGUIItemData<TvTime>(tm.formatToString("MM-dd"), tm);
        		}
        	}
            // The index comes from the TvTime itself, not from its position in the list.
            d.index = tm.index;
            ret.add(d);
        }

        return ret;
    }

    protected final List<EPGUIData.EPGUIItemData<Programme>> convertProgrammeList2EPGUIItemList(List<Programme> list)
    {
        List<EPGUIData.EPGUIItemData<Programme>> ret = new ArrayList<EPGUIData.EPGUIItemData<Programme>>();
        EPGUIData.EPGUIItemData<Programme> d;
        for (Programme pro : list)
        {
            d = new EPGUIData.EPGUIItemData<Programme>(pro.name, pro);
            // As with dates, the programme's own index is used rather than its position in the
            // list.
            d.index = pro.index;
            ret.add(d);
        }

        return ret;
    }

    public static final int PAGE_SIZE = 9;
    protected Boolean bShow = false;
}
