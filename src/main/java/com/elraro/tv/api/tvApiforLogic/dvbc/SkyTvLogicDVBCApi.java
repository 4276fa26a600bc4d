/*
 * Exposes DVBC operations as methods of a SkyTvApi subclass: auto, manual and NIT channel
 * searches, CA operator and card queries, sound and subtitle settings, frequency setup, mail, and
 * per-channel skip flags. Most methods get the singleton SkyTvLogicCmdHandler, ask it for its DVBC
 * function map, and forward the call. Some first pack their arguments into a DVBCApiParams object.
 * Any exception along the way is printed and swallowed, so the caller gets a default value
 * instead: false, null, 0, an empty string or a fixed enum constant, depending on the method.
 */
package com.elraro.tv.api.tvApiforLogic.dvbc;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.api.dvbc.DVBCApiParamsCASettingSubMenu;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvChannelInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvMailContext;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvRegionInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.api.dvbc.DVBCApiParamsProcessManualSearch;
import com.elraro.tv.api.dvbc.DVBCApiParamsSetSkipChannel;
import com.elraro.tv.api.dvbc.DVBCAutoSearchListener;
import com.elraro.tv.api.dvbc.DVBCManualSearchListener;
import com.elraro.tv.api.dvbc.DVBCNitSearchListener;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.framework.api.SkyTvApi;
import com.elraro.tv.framework.plugin.interfaces.ICAView;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.service.SkyTvLogicCmdHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields, so every call goes back through SkyTvLogicCmdHandler.getInstance(). The
 * listener given to the constructor is only handed to the superclass.
 */
public class SkyTvLogicDVBCApi extends SkyTvApi {

    public SkyTvLogicDVBCApi(SkyApplication.SkyCmdConnectorListener listener) {
        super(listener);
    }

    /**
     * The result stays false unless the map's dvbcStartAutoSearch returns true without throwing.
     * The listener is passed through unchanged, so a false return cannot tell a refused start from
     * an exception.
     */
    public boolean startDVBCAutoSearch(DVBCAutoSearchListener autoSearchListener) {
        boolean result = false;
        try {
            result = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().dvbcStartAutoSearch(autoSearchListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Mirrors the start call. It returns false both when the map reports failure and when reaching
     * the map throws.
     */
    public boolean stopDVBCAutoSearch() {
        boolean result = false;
        try {
            result = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().dvbcStopAutoSearch();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The four numbers are wrapped in DVBCApiParamsProcessManualSearch in the order start, end,
     * rate, type, with no range check here. The constructor runs inside the try, so an exception
     * from it also ends in false.
     */
    public boolean startDVBCManualSearch(int startFrequency, int endFrequency, int rate,
            int type, DVBCManualSearchListener manualSearchListener) {
        boolean result = false;
        try {
            DVBCApiParamsProcessManualSearch params = new DVBCApiParamsProcessManualSearch(
                    startFrequency, endFrequency, rate, type);
            result = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic()
                    .dvbcStartManualSearch(params, manualSearchListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean processDVBCManualSearch() {
        return true;
    }

    /**
     * The stop call takes no arguments, so it relies on the map knowing which manual search is
     * running.
     */
    public boolean stopDVBCManualSearch() {
        boolean result = false;
        try {
            result = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().dvbcStopManualSearch();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Works like the auto search start, but sends the NIT listener to dvbcStartNitSearch.
     */
    public boolean startDVBCNitSearch(DVBCNitSearchListener nitSearchListener) {
        boolean result = false;
        try {
            result = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().dvbcStartNitSearch(nitSearchListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean processDVBCNitSearch() {
        return true;
    }

    /**
     * Returns false on an exception, the same as a refused stop.
     */
    public boolean stopDVBCNitSearch() {
        boolean result = false;
        try {
            result = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().dvbcStopNitSearch();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the lookup throws, so callers must check for null before iterating. The
     * location list is passed on as given.
     */
    public List<DVBCApiParamsDtvRegionInfo> getCaOperatorList(final List<String> location) {
        List<DVBCApiParamsDtvRegionInfo> ret = null;
        try {
            ret = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getCaOperatorList(location);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The index is forwarded without a bounds check. Any range rule lives in the map's
     * setCaOperator.
     */
    public boolean setCaOperator(final int index) {
        boolean result = false;
        try {
            result = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().setCaOperator(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The fallback of 0 looks the same as a real compensation of 0, so a caller cannot spot a
     * failure from the value alone.
     */
    public int getCurrentVolumeCompensation() {
        int result = 0;
        try {
            result = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getCurrentVolumeCompensation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the value unchanged and reports the map's boolean, or false on an exception.
     */
    public boolean setVolumeCompensation(final int value) {
        boolean result = false;
        try {
            result = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().setVolumeCompensation(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Gives back a null array, not an empty one, when the call fails.
     */
    public IDVBC.SoundType[] getSupportSoundTypes() {
        IDVBC.SoundType[] ret = null;
        try {
            ret = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getSupportSoundTypes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads through the map's getCurrentSoundTypes and returns its single value, or null on
     * failure.
     */
    public IDVBC.SoundType getCurrentSoundType() {
        IDVBC.SoundType ret=null;
        try {
           ret= SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getCurrentSoundTypes();
        } catch (Exception e) {
            e.printStackTrace();
            }
        
        return ret;
    }
    
    /**
     * The map's boolean, or false if it throws.
     */
    public boolean setSoundType(final IDVBC.SoundType type) {
        boolean result = false;
        try {
            result = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().setSoundType(type);
        } catch (Exception e) {
            e.printStackTrace();
            }
       
       return result;
    }
    
    /**
     * Forwards the trace enum as given, so a null argument reaches the map unchanged.
     */
    public boolean setSoundTrace(final IDVBC.SoundTrace trace) {
        boolean result = false;
        try {
            result = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().setSoundTrace(trace);
        } catch (Exception e) {
            e.printStackTrace();
            }
        return result;
    }
    
    /**
     * Returns null when the lookup throws.
     */
    public IDVBC.SoundTrace getCurrentSoundTrace() {
        IDVBC.SoundTrace ret =null;
        try {
            ret =SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getCurrentSoundTrace();
        } catch (Exception e) {
            e.printStackTrace();
            }
      
        return ret;
    }
    
    /**
     * Returns a list of DVBCApiParamsDtvSoundTrack, or null on failure.
     */
    public List<DVBCApiParamsDtvSoundTrack> getSupportSoundTraces() {
        List<DVBCApiParamsDtvSoundTrack> ret =null;
        try {
            ret = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getSupportSoundTraces();
       } catch (Exception e) {
           e.printStackTrace();
       }
        
        return ret;
    }

    /**
     * Unlike the other list getters, the failure result is not null. The empty ArrayList made
     * first is kept when getSubTitleTypes throws, because the assignment never runs. On success it
     * is replaced by the map's list, which may itself be null.
     */
    public List<IDVBC.DtvSubTitle> getSubtitleType() {
        List<IDVBC.DtvSubTitle> value = new ArrayList<IDVBC.DtvSubTitle>();
        try {
            value = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getSubTitleTypes();
      } catch (Exception e) {
          e.printStackTrace();
          }
      
      return value;
    }
    
    /**
     * Returns null on failure.
     */
    public IDVBC.DtvSubTitle getCurSubtitleType() {
        IDVBC.DtvSubTitle value =null;
        try {
            value =SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getCurrentSubtitleType();
    } catch (Exception e) {
        e.printStackTrace();
            }
       
        return value;
    }

    /**
     * Returns false on failure.
     */
    public boolean setSubtitleType(final IDVBC.DtvSubTitle type) {
        boolean result = false;
        try {
            result = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().setSubtitleType(type);
    } catch (Exception e) {
        e.printStackTrace();
            }
       
        return result;
    }

    /**
     * Returns a DVBCApiParamsDtvFrequencySetting, or null when the call throws.
     */
    public DVBCApiParamsDtvFrequencySetting getDtvFrequency() {
        DVBCApiParamsDtvFrequencySetting data=null;
        try {
            data = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getDtvFrequency();
        } catch (Exception e) {
            e.printStackTrace();
            }
          
        return data;
    }
    
    /**
     * The frequencies and the rate arrive as strings and are packed, in the order main, demand,
     * loader, rate, mode, into the same DVBCApiParamsDtvFrequencySetting type that getDtvFrequency
     * returns. No parsing or checking happens here.
     */
    public boolean setDtvFrequency(final String mainFrequency, final String demandFrequency, final String loaderFrequency, final String rate,
            final IDVBC.ModulationMode mode) {
        boolean result = false;
        try {
            DVBCApiParamsDtvFrequencySetting params = new DVBCApiParamsDtvFrequencySetting(mainFrequency,demandFrequency,loaderFrequency,rate,mode);
            result = SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().setDtvFrequency(params);
        } catch (Exception e) {
            e.printStackTrace();
            }
        
        return result;
    }
    
    /**
     * Returns null on failure.
     */
    public List<DVBCApiParamsDtvMailContext> getMailList() {
        List<DVBCApiParamsDtvMailContext> mailList =null;
        try {
            mailList=SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getMailList();
        } catch (Exception e) {
            e.printStackTrace();
            }
        
        return mailList;
    }
    
    public String getMailContext(final int index) {
        String mailContex=null;
        try {
            mailContex=SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getMailContext();
    } catch (Exception e) {
        e.printStackTrace();
            }
        
        return mailContex;
    }
    
    /**
     * Passes the index straight to the map's deleteMail. Any check on the index happens there.
     */
    public boolean deleteMail(final int index) {
        boolean result =false;
        try {
            result =SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().deleteMail(index);
        } catch (Exception e) {
            e.printStackTrace();
            }
        return result;
    }

    public boolean deleteAllMail() {
        return true;
    }
    
    /**
     * Forwards to the map's setSwitchChannelType. The getter below reads the value back through
     * getSwitchChannelType.
     */
    public boolean setSwitchChannelMode(final IDVBC.SwitchChannelType type) {
        boolean result =false;
        try {
            result =SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().setSwitchChannelType(type);
        } catch (Exception e) {
            e.printStackTrace();
            }
       
        return result;
    }
    
    /**
     * Returns null when the map call throws.
     */
    public IDVBC.SwitchChannelType getSwitchChannelMode() {
        IDVBC.SwitchChannelType type =null;
        try {
            type =SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getSwitchChannelType();
    } catch (Exception e) {
        e.printStackTrace();
            }
        
        return type;
    }
    
    /**
     * The map's boolean is returned as is, and becomes false if the call throws.
     */
    public boolean showDigitalDvbcInfo() {
        boolean result=false;
        try {
            result=SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().showDigitalDvbcInfo();
            } catch (Exception e) {
                e.printStackTrace();
                }
        
        return result;
    }
    
    /**
     * Reads through the map's getDtvIfnfo. Returns null on failure.
     */
    public DVBCApiParamsDtvInfo getDtvInfo() {
        DVBCApiParamsDtvInfo data=null;
        try {
            data=SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getDtvIfnfo();
            } catch (Exception e) {
                e.printStackTrace();
                }
        
        return data;
    }
    
    /**
     * Reads through the map's getChannelInfo. Returns null on failure.
     */
    public DVBCApiParamsDtvChannelInfo getDtvChannelInfo() {
        DVBCApiParamsDtvChannelInfo data=null;
        try {
            data=SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getChannelInfo();
        } catch (Exception e) {
            e.printStackTrace();
            }
       
        return data;
    }
    
    public boolean setDtvPlayerState(final IDVBC.DtvChannelType type) {
        return true;
    }
    
    /**
     * Nothing is queried here: the result is DTV_CHANNEL_TYPE_TV on every path.
     */
    public IDVBC.DtvChannelType getDtvPlayerState() {
        IDVBC.DtvChannelType type=null;
        try {
            type=IDVBC.DtvChannelType.DTV_CHANNEL_TYPE_TV;
        } catch (Exception e) {
            e.printStackTrace();
            type=IDVBC.DtvChannelType.DTV_CHANNEL_TYPE_TV;
        }
        return type;
    }
    
    /**
     * Starts as an empty string rather than null, so a failed call returns "" and callers need no
     * null check.
     */
    public String getCardBasicInfo() {
        String info="";
        try {
            info=SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getCardBasicInfo();
        } catch (Exception e) {
            e.printStackTrace();
            }
      
        return info;
    }
    
    /**
     * Returns false both when the map reports no card and when the call throws.
     */
    public boolean isInsertCaCard() {
        boolean result=false;
        try {
            result=SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().isInsertCaCard();
           } catch (Exception e) {
               e.printStackTrace();               
               }
        
        return result;
    }
    
    /**
     * Falls back to SKY_CONFIG_CA_NO instead of null, so callers can compare the result without a
     * null check.
     */
    public IDVBC.DtvCaType getCurCaType() {
        IDVBC.DtvCaType type=IDVBC.DtvCaType.SKY_CONFIG_CA_NO;
        try {
            type=SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getCurCaType();
        }
        catch(Exception e){
            e.printStackTrace();
        }
   return type;
    }

    public void showIrdetoProgramInfo() {
    }
    
    public void showIrdetoLoadOInfo() {
    }
    
    public void showDigitalCaMenu(final ICAView.CaViewType type) {
    }

    /**
     * Has no return value, so a failure shows up only as the printed stack trace.
     */
    public void showDvbcServiceMenu() {
        try {
            SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().showDvbcServiceMenu();
        } catch (Exception e) {
            e.printStackTrace();
            }
       
    }
    
    /**
     * Returns false if the map reports failure or the call throws.
     */
    public boolean showCaSetting() {
        boolean result=false;
        try {
            result=SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().showCaSetting();
        } catch (Exception e) {
           e.printStackTrace();
        }
       
        return result;
    }
    
    /**
     * Packs the view type and show flag into DVBCApiParamsCASettingSubMenu. As with the other void
     * calls, an exception is only printed.
     */
    public void showCaSettingSubMenu(final ICAView.CaViewType type, final boolean isShow) {
        try {
            DVBCApiParamsCASettingSubMenu params =new DVBCApiParamsCASettingSubMenu(type,isShow);
            SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().showCaSettingSubMenu(params);
    } catch (Exception e) {
        e.printStackTrace();
        }
        
    }

    /**
     * Wraps the channel and flag in DVBCApiParamsSetSkipChannel before forwarding. A throwing
     * constructor also yields false.
     */
    public boolean setSkipChannel(final Channel channel, final boolean value) {
        boolean result=false;
        try {
            DVBCApiParamsSetSkipChannel params=new DVBCApiParamsSetSkipChannel(channel,value);
            result=SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().setSkipChannel(params);
        } catch (Exception e) {
            e.printStackTrace();
            }
        return result;
    }
    
    /**
     * Returns false both for a channel that is not skipped and for a failed lookup, so the two
     * cases cannot be told apart.
     */
    public boolean getSkipChannel(final Channel channel) {
        boolean result=false;
        try {
            result=SkyTvLogicCmdHandler.getInstance().getDVBCApiFunctionMapForLogic().getSkipChannel(channel);
            } catch (Exception e) {
                e.printStackTrace();
                }
        
        return result;
    }
}
