/*
 * Holds the string keys that name kinds of UI data sent to popup views. A float UI decides whether
 * a command is its own by comparing TvUIData.getType() with one of these values through
 * String.equals, so matching is exact and case-sensitive. The DTV channel, manual-search and
 * NIT-search float UIs read their keys from here.
 */
package com.elraro.tv.ui.view.popup;

/**
 * Keys are grouped loosely by screen: menus and online content first, then network setup, assorted
 * overlays and account data, then TV tuning and search, then ads and other views.
 */
public class UIDataTypeDef {
	public static String TYPE_MENU_COMPOSITE = "menucompositetype";

	public static String TYPE_MENU_SWITCH = "menuswitchtype";

	public static String TYPE_MENU_RANGE = "menurangetype";

	public static String TYPE_MENU_PICKER = "menupickertype";

	public static String TYPE_MENU_DIALOG = "menudialog";

	public static String TYPE_COUNTDOWN = "countdown";

	public static String TYPE_ONLINE_TOP_CONTENT = "online_top_content";

	public static String TYPE_ONLINE_LIST_SOURCE = "online_list_source";

	public static String TYPE_ONLINE_MOVIE_TITLEBAR = "online_movie_titlebar";

	public static String TYPE_ONLINE_MOVIE_CONTENT = "online_movie_content";

	public static String TYPE_ONLINE_MOVIE_RECOMMEND = "online_movie_recommend";

	/**
	 * The value drops the online_movie prefix that the field name carries, so senders must use
	 * "back_or_show" itself, not a string built from the name.
	 */
	public static String TYPE_ONLINE_MOVIE_BACK_OR_SHOW = "back_or_show";

	public static String TYPE_LOCAL_TITLEBAR = "local_titlebar";

	public static String TYPE_LOCAL_CONTENT = "local_content";

	public static String TYPE_RELEVANT_CONTENT = "relevant_content";

	public static String TYPE_LEFTLIST = "leftlistdata";

	public static String TYPE_ONLINE_MOVIE_TITLE = "online_movie_title";

	public static String TYPE_SEARCH_TYPE = "seach_type";
	
	public static String TYPE_ONLINE_MOVIE = "onlinemovie";
	
	public static String TYPE_TOAST_FOCUS = "toast_focus"; 

	// ////////////////////////////////////////////////////网络界面相关的
	public static String TYPE_NET_WIFI_SELECT = "net_wifi_select";

	/**
	 * The network screens share the net_ prefix in their values, which keeps them apart from the
	 * menu and TV keys around them.
	 */
	public static String TYPE_NET_SHOW_NETINFO = "net_show_netinfo";

	public static String TYPE_NET_IP_SETTING = "net_ip_setting";

	public static String TYPE_NET_DIALOG_VIEW = "net_dialog_view";

	public static String TYPE_NET_INPUT_WIFI_PWD = "net_input_wifi_pwd";

	public static String TYPE_NET_OTHER_WIFI = "net_other_wifi";

	public static String TYPE_NET_WIFI_HOT = "net_wifi_hot";

    public static String TYPE_WEBVIEW = "sky_webview";
    public static String TYPE_SIDE_KEY_TIP = "side_key_tip";
    public static String TYPE_DIAMOND_KEY_TIP = "diamond_key_tip";
    public static String TYPE_LOGIN_DIALOG_DATA = "login_dialog";
    public static String TYPE_COLOR_DEPTH_DATA = "color_depth"; 
    public static String TYPE_LOCATION_DATA = "location_data"; 
    public static String TYPE_PLAYSTATUS_DATA = "player_statusdata";
	
    // MiniLoading
    public static String TYPE_MINILOADING = "miniloading";
    
    /**
     * The value carries a test_ prefix that the field name lacks, and matching is on the value.
     */
    public static String TYPE_EPGLIST = "test_epglist";
 
    public static String TYPE_LOADINGDIALOG = "common_loading";
    
	public static String TYPE_MINI_TOAST = "minitoast"; 
    public static String TYPE_SHORTCUT_VOICE = "shortcut_voice";
    
    

    public static String TYPE_LOGIN_DATA = "login_data";
    
    public static String TYPE_REGISTER_DATA = "register_data";
    
    public static String TYPE_LOCALNAME_DATA = "localname_data";
    
    public static String TYPE_HOSTINFO_DATA = "hostinfo_data";
    
    public static String TYPE_PUSH_MESSAGE = "push_message";
    
    public static String TYPE_USER_COLLECT = "user_data_collect";
    
    public static String TYPE_USER_RECORD = "user_data_record";
	
	
	public static String TYPE_LEFTLIST_POPVIEW = "left_list_pop";
	
    
    // VoiceViewData
    public static String TYPE_VOICE_VIEW_DATA = "voiceviewdata";
    
	/**
	 * These three values repeat their field names exactly, unlike most keys here, which are
	 * lower-case; under equals, "TYPE_TV_EPG_FIRST_COLUMN" does not equal
	 * "type_tv_epg_first_column".
	 */
	public static String TYPE_TV_EPG_FIRST_COLUMN = "TYPE_TV_EPG_FIRST_COLUMN";
    public static String TYPE_TV_EPG_SECOND_COLUMN = "TYPE_TV_EPG_SECOND_COLUMN";
    public static String TYPE_TV_EPG_THIRD_COLUMN = "TYPE_TV_EPG_THIRD_COLUMN";
    public static String TYPE_TV_SCREENDISPLAY = "tv_screendisplay";
    public static String TYPE_TV_DTV_SCREENDISPLAY = "tv_dtv_screendisplay";
    public static String TYPE_TV_ATV_CHANNEL_SEARCH="tv_atv_channel_search";
    /**
     * DTVNitSearchFloatUI claims only data whose type equals this value, "tv_dvbc_nitsearch".
     */
    public static String TYPE_TV_DVBC_NITSEARCH = "tv_dvbc_nitsearch";
	public static String TYPE_TV_DVBC_FREQUENCY_POINT = "tv_dvbc_frequency_point";
	/**
	 * The name says DTV but the value has a tv_dvbc_ prefix; DTVManualSearchFloatUI matches on
	 * this value and casts the data to DTVManualSearchConfigData.
	 */
	public static String TYPE_TV_DTV_MANUAL_SEARCH_CONFIG = "tv_dvbc_manual_search_config";
	/**
	 * DTVChannelSearchFloatUI matches this value and casts to DTVChannelSearchUIData, the same
	 * data class that the NIT search uses under its own key.
	 */
	public static String TYPE_TV_DTV_CHANNEL_SEARCH = "tv_dvbc_channel_search";
	public static String TYPE_TV_DTV_CA_SETTING = "tv_dtv_ca_setting";
	
	//广告
    public static String TYPE_AD_DATA = "advertisement_data";
    public static String TYPE_MUTE_DATA = "nofocus_mute_data";
    public static String TYPE_NOFOCUS_DATA = "nofocus_view_data";
    public static String TYPE_SEARCHVIEW = "searchtype";
    /**
     * Fields that start with Type_ rather than TYPE_ are read the same way; only the value matters
     * for matching.
     */
    public static String Type_4KLINE = "drawlinefor4k";
    public static String Type_TVINFO_DATA = "tvinfo";
    public static String TYPE_STR_INFO_LIST = "strinfolist";
    public static String TYPE_AP_MODE_UI = "apmode_ui";
    public static String TYPE_BOOT_OPTIONS="boot_options_ui";
    //键盘快捷操作界面
    public static String TYPE_KEYBOARD_SHORTCUT_UI = "type_keyboard_shortcut_ui";
	public static String TYPE_CLOSETV_COUNTTIME_FOROLED = "close_tv_count_time_foroled";
	
	
}
