/*
 * Packs EPG column contents and channel-search word lists into UI data objects and hands them to
 * the popup manager. Each EPG call picks the data type from the column enum through getType,
 * copies the supplied items into a new EPGUIData and sets the same command target. showEPGUiList
 * also fills in paging and focus, updateEPGUiList sets those fields to -1, and appendEPGUiList
 * sends only current items. Channel-search data is passed to show and then to updata within one
 * call.
 */
package com.elraro.tv.ui.forlogic;

import com.elraro.tv.define.object.SkyTvObject;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.ui.uidata.SearchViewData;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;
import com.elraro.tv.framework.ui.uidata.epg.EPGUIData;
import com.elraro.tv.framework.ui.uidata.epg.EPGUIData.EPGUIItemData;
import com.elraro.tv.ui.view.popup.SkyTVPopupUIManager;

import java.util.List;

public class EPGUI implements ISkyTvEPGUI {

    /**
     * Shared instance, created by the first getInstance call and returned by every later one.
     */
    private static EPGUI instance;
    
    public EPGUI() {

    }
    
    public static EPGUI getInstance() {
        if (instance == null) {
            instance = new EPGUI();
        }
        return instance;
    }
    
    /**
     * Null item lists are skipped, so a caller may pass only some of the previous, current and
     * next pages; the paging, total and focus values are copied without checks.
     */
    @Override
    public <T> void showEPGUiList(SkyTvObject parent, List<EPGUIItemData<T>> prevList, List<EPGUIItemData<T>> currentList, List<EPGUIItemData<T>> nextList, int currentPageIndex, int totalPageSize, int total, int focusIndex, EPGUITYPE ui, String title,boolean enableLeftArrow,boolean enableRightArrow) {
        String type = getType(ui);
        
        EPGUIData<T> uidata = new EPGUIData<T>(type);
        if(prevList != null) {
            for(EPGUIItemData<T> t : prevList) {
                uidata.addPrevItemData(t);
            }
        }
        if(currentList != null) {
            for(EPGUIItemData<T> t : currentList) {
                uidata.addCurrentItemData(t);
            }
        }
        if(nextList != null) {
            for(EPGUIItemData<T> t : nextList) {
                uidata.addNextItemData(t);
            }
        }
        uidata.title = title;
        uidata.parentTvObject = parent;
        uidata.focusItemIndex = focusIndex;
        uidata.total = total;
        uidata.currentPageIndex = currentPageIndex;
        uidata.totolPageSize = totalPageSize;
        uidata.setCmd("", "", "com.obbetia.colorful.uilogic/com.obbetia.service.scenceservice.TVScenceService");;
        
        uidata.leftArrow_visible = enableLeftArrow;
        uidata.rightArrow_visible = enableRightArrow;
        
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().show(uidata);
        }
    }

    /**
     * Sends a refresh whose focus, total, page index and page count are set to -1 instead of real
     * values; the title and arrow flags are left unset.
     */
    @Override
    public <T> void updateEPGUiList(SkyTvObject parent, List<EPGUIItemData<T>> prevList, List<EPGUIItemData<T>> currentList, List<EPGUIItemData<T>> nextList, EPGUITYPE ui) {
        String type = getType(ui);
        EPGUIData<T> uidata = new EPGUIData<T>(type);
        if(prevList != null) {
            for(EPGUIItemData<T> t : prevList) {
                uidata.addPrevItemData(t);
            }
        }
        if(currentList != null) {
            for(EPGUIItemData<T> t : currentList) {
                uidata.addCurrentItemData(t);
            }
        }
        if(nextList != null) {
            for(EPGUIItemData<T> t : nextList) {
                uidata.addNextItemData(t);
            }
        }
        uidata.parentTvObject = parent;
        uidata.focusItemIndex = -1;
        uidata.total = -1;
        uidata.currentPageIndex = -1;
        uidata.totolPageSize = -1;
        uidata.setCmd("", "", "com.obbetia.colorful.uilogic/com.obbetia.service.scenceservice.TVScenceService");;
        
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().updata(uidata);
        }
    }
        
    /**
     * Adds the given items only as current items; with a null list, the update carries no items at
     * all.
     */
    @Override
    public <T> void appendEPGUiList(List<EPGUIItemData<T>> list, EPGUITYPE ui) {
        String type = getType(ui);
        
        EPGUIData<T> uidata = new EPGUIData<T>(type);
        if(list != null) {
            for(EPGUIItemData<T> t : list) {
                uidata.addCurrentItemData(t);
            }
        }
        uidata.setCmd("", "", "com.obbetia.colorful.uilogic/com.obbetia.service.scenceservice.TVScenceService");;
        
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().updata(uidata);
        }
    }

    /**
     * Hides the column popup with an item-less EPGUIData of that column's type.
     */
    @Override
    public void hideEPGUiList(EPGUITYPE ui) {
        String type = getType(ui);
        
        EPGUIData<Object> uidata = new EPGUIData<Object>(type);
        uidata.setCmd("", "", "com.obbetia.colorful.uilogic/com.obbetia.service.scenceservice.TVScenceService");;
        
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().hide(uidata);
        }
    }

    /**
     * Maps the column enum to its data type constant. Any other value falls back to the first
     * column, and a null argument throws NullPointerException from the switch.
     */
    private String getType(EPGUITYPE ui) {
        String type;
        switch(ui) {
            case FIRST_COL:
                type = TvUIDataTypeDef.TYPE_TV_EPG_FIRST_COLUMN;
                break;
            case SECOND_COL:
                type = TvUIDataTypeDef.TYPE_TV_EPG_SECOND_COLUMN;
                break;
            case THIRD_COL:
                type = TvUIDataTypeDef.TYPE_TV_EPG_THIRD_COLUMN;
                break;
            default:
                type = TvUIDataTypeDef.TYPE_TV_EPG_FIRST_COLUMN;
                break;
        }
        
        return type;
    }

	/**
	 * Only an ATV source changes the view data, setting the inside type to 2; other sources keep
	 * the default. A null source throws before anything is shown.
	 */
	@SuppressWarnings("incomplete-switch")
	@Override
	public void showChannelSearcher(List<String> strings, Source source) {
		SearchViewData searchdata = new SearchViewData(strings);
		
		switch(source.getSourceNameEnum()){
			case ATV:
				searchdata.setInsideType(2);
				break;
		}
		if (SkyTVPopupUIManager.getInstance() != null) {
			SkyTVPopupUIManager.getInstance().show(searchdata);
			SkyTVPopupUIManager.getInstance().updata(searchdata);
		}
	}

	/**
	 * Sends a new word list to the searcher as an update only, without calling show.
	 */
	@Override
	public void updateChannelSearcher(List<String> strings) {
		SearchViewData searchdata = new SearchViewData(strings);
		if (SkyTVPopupUIManager.getInstance() != null) {
			SkyTVPopupUIManager.getInstance().updata(searchdata);
		}
	}

	@Override
	public void hideChannelSearcher() {
		

	}

}
