/*
 * Sorts DTV channels into five fixed categories (all, CCTV, HD, satellite, radio) plus bouquet
 * categories read from the set-top box database, and serves each category as a full or paged list.
 * The constructor builds the fixed categories, loads bouquet names and their service ids, adds one
 * category per bouquet, and then prepares an empty cache. getChannelCategory must run before
 * either list getter, because it refills the cache those getters read and writes child_count on
 * the shared Category objects it returns. The single instance is built on the first getInstance
 * call, and later calls ignore the context they pass.
 */
package com.elraro.tv.service.dtv.categoryepg;

import android.content.Context;

import com.skyworthdigital.stb.RegionControl;
import com.skyworthdigital.stb.dataprovider.databasemanager.BqtdesManager;
import com.skyworthdigital.stb.dataprovider.databasemanager.BqtsvdesManager;
import com.skyworthdigital.stb.dataprovider.databaseprovider.BqtdesEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.BqtsvdesEntity;
import com.elraro.tv.define.object.Category;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.epg.i.ICategoryEPG;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvCache;

import java.util.ArrayList;
import java.util.List;

/**
 * DTV分类EPG实现类
 *
 */
public class DtvCategoryEPG implements ICategoryEPG {
    private static DtvCategoryEPG instance = null;

    /**
     * Each entry is matched as a substring of the trimmed, lower-cased channel name, so entries
     * must be lower case; "CCTV-5高清" matches both this array and HD_SYMBOL, and one channel can
     * land in several categories.
     */
    private static final String[] CCTV_SYMBOL = {"cctv","中央","央视"};
    private static final String[] STARTV_SYMBOL = {"卫视"};
    private static final String[] HD_SYMBOL = {"hd","高清","5+","新视觉","3d", "dox"};

    /**
     * Prefix for bouquet category ids and cache keys, so a bouquet named "X" gets the id and key
     * "DTV_CATEGORY_X".
     */
    private final String DTVCATEGORY = "DTV_CATEGORY_";
    private Category allCategory;           // 所有频道分类
    private Category cctvCategory;          // CCTV频道分类
    private Category hdCategory;            // HD频道分类
    private Category starTvCategory;        // 卫视频道分类
    private Category radioCategory;         // 广播分类，对应Category的id为DEFAULT_CATEGORY_RADIO

    /**
     * Maps a bouquet name to the service ids listed for it. initDtvCategorylist fills it and
     * checkServiceId reads it.
     */
    private SkyTvCache<String, List<Integer>> streamCategory = new SkyTvCache<String, List<Integer>>();
    private List<String> dtvCategoryName = null;
    private SkyTvCache<String, List<Channel>> cache = new SkyTvCache<String, List<Channel>>();  // 缓存,Category的id为key，值为Channel的集合
    private List<Category> defaultCategoryList = null;
    private Context mContext = null;
    /**
     * Counts the fixed categories at the head of defaultCategoryList. checkServiceId adds it to i
     * to reach bouquet category i, which holds only while bouquet categories are appended in
     * dtvCategoryName order.
     */
    private int mDefaultNum = 0;

    public DtvCategoryEPG(Context context) {
        mContext = context;

        /********** 创建默认的Category ********/
        allCategory = Category.create(Category.CATEGORY_ENUM.ALL);
        cctvCategory = Category.create(Category.CATEGORY_ENUM.CCTV);
        hdCategory = Category.create(Category.CATEGORY_ENUM.HD);
        starTvCategory = Category.create(Category.CATEGORY_ENUM.STAR_TV);
        radioCategory = new Category("DEFAULT_CATEGORY_RADIO", "广播", null);

        defaultCategoryList = new ArrayList<Category>();
        defaultCategoryList.add(allCategory);
        defaultCategoryList.add(cctvCategory);
        defaultCategoryList.add(hdCategory);
        defaultCategoryList.add(starTvCategory);
        defaultCategoryList.add(radioCategory);
        mDefaultNum += 5;

        // Must run before the loop below and before initCache, since both read dtvCategoryName.
        initDtvCategorylist();

        /********* 创建DTV的Category ********/
        if(dtvCategoryName != null) {
            for(int i = 0; i < dtvCategoryName.size(); i++) {
                String strName = dtvCategoryName.get(i);
                // Only the display name is cut to two characters ("专业频道" becomes "专业"), while the
                // id keeps the full name so it still matches the cache key.
                if(strName.length() > 2) {
                    strName = strName.substring(0,2);
                }
                Category cat = new Category(DTVCATEGORY + dtvCategoryName.get(i), strName,null);
                defaultCategoryList.add(cat);
            }
        }
        initCache();
    }

    /**
     * 获得一个DtvCategoryEPG对象
     *
     * @return 返回一个DtvCategoryEPG
     */
    public static DtvCategoryEPG getInstance(Context context) {
        if (instance == null)
            instance = new DtvCategoryEPG(context);
        return instance;
    }

    @Override
    public List<Category> getChannelCategory(Source source, List<Channel> channels) {
        // Starts from empty lists so repeated calls do not add channels twice.
        initCache();
        for (Channel channel : channels) {
            //CCTV
            if (checkSymbol(channel, CCTV_SYMBOL))
                cache.get(cctvCategory.id).add(channel);

            //HD
            if (checkSymbol(channel, HD_SYMBOL))
                cache.get(hdCategory.id).add(channel);

            //STARTV
            if (checkSymbol(channel, STARTV_SYMBOL))
                cache.get(starTvCategory.id).add(channel);

            //RADIO
            if (channel.type == Channel.CHANNEL_TYPE.RADIO)
                cache.get(radioCategory.id).add(channel);

            //ALL
            cache.get(allCategory.id).add(channel);
        }

        // Bouquet matching runs after the fixed pass and sets the bouquet child_count values
        // itself, so only the five fixed counts are set below.
        checkServiceId(channels);

        /*********** 设置频道的个数 ****************/
        allCategory.child_count = cache.get(allCategory.id).size();
        cctvCategory.child_count = cache.get(cctvCategory.id).size();
        hdCategory.child_count = cache.get(hdCategory.id).size();
        starTvCategory.child_count = cache.get(starTvCategory.id).size();
        radioCategory.child_count = cache.get(radioCategory.id).size();

        return defaultCategoryList;
    }

    @Override
    public List<Channel> getChannelListByCategory(Source source, Category category, int page, int page_size) {
        List<Channel> ret = null;
        List<Channel> list = cache.get(category.id);


        SkyTVDebug.debug("langlang "+category.id);

        if(list != null)
            SkyTVDebug.debug("langlang "+list.size());


        // An unknown category id or an empty category yields null rather than an empty list.
        if(list == null || list.size() == 0)
            return ret;

        ret = new ArrayList<Channel>();

        // Pages start at zero. With 25 channels and page_size 10, page 2 gives start 20 and end
        // 30, which is past the size, so items 20–24 come back; page 3 starts at 30 and gives an
        // empty list.
        int start = page * page_size;
        int end = start + page_size;

        if (start < list.size()) {
            if (end < list.size()) {
                ret.addAll(list.subList(start, end));
            }
            else {
                ret.addAll(list.subList(start, list.size()));
            }
        }
        return ret;
    }

    @Override
    public List<Channel> getChannelListByCategory(Source source,Category category) {
        List<Channel> ret = null;

        List<Channel> list = cache.get(category.id);

        SkyTVDebug.debug("langlang "+category.id);

        if(list != null)
            SkyTVDebug.debug("langlang "+list.size());

        if(list == null || list.size() == 0)
            return ret;

        ret = new ArrayList<Channel>();

        // Copies the whole cached list, so callers cannot change the cache through the result.
        int start = 0;
        int end = list.size();

        ret.addAll(list.subList(start, end));

        return ret;
    }

    private void initCache() {
        cache.clear();
        cache.add(allCategory.id, new ArrayList<Channel>());
        cache.add(cctvCategory.id, new ArrayList<Channel>());
        cache.add(hdCategory.id, new ArrayList<Channel>());
        cache.add(starTvCategory.id, new ArrayList<Channel>());
        cache.add(radioCategory.id, new ArrayList<Channel>());
        if(dtvCategoryName != null) {
            for(int i = 0; i < dtvCategoryName.size(); i++) {
                cache.add(DTVCATEGORY + dtvCategoryName.get(i), new ArrayList<Channel>());
            }
        }
    }

    private void checkServiceId(List<Channel> channels) {
        if(dtvCategoryName == null)
            return;

        // Channels are added in the order of the bouquet's service ids, and a service id listed
        // twice adds the matching channel twice.
        for(int i = 0; i < dtvCategoryName.size(); i++) {
            List<Integer> tempId = streamCategory.get(dtvCategoryName.get(i));
            if(tempId == null)
                continue;

            for(int j = 0; j < tempId.size(); j++) {
                for(Channel channel : channels) {
                    if(channel.service_id == tempId.get(j))
                        cache.get(DTVCATEGORY + dtvCategoryName.get(i)).add(channel);
                }
            }
            defaultCategoryList.get(mDefaultNum + i).child_count = cache.get(DTVCATEGORY + dtvCategoryName.get(i)).size();
        }
    }

    /**
     * 检测频道是否含有该标记
     *
     * @param channel       要检测的频道
     * @param symbolArray   要包含的标记
     * @return boolean      true/false
     */
    private boolean checkSymbol(Channel channel, String[] symbolArray) {
        // Lower-casing lets "HD" match "hd"; channel.name must not be null.
        String strTemp = channel.name.trim().toLowerCase();
        for (String symbol : symbolArray) {
            if (strTemp.contains(symbol))
                    return true;
        }
        return false;
    }

    private void initDtvCategorylist() {
        RegionControl mRegionControl = new RegionControl(mContext);
        mRegionControl.get();
        // Bouquets load only when class_flag is 1 after get(); otherwise dtvCategoryName stays
        // null and only the five fixed categories exist.
        if(RegionControl.class_flag == 1) {
            BqtdesManager mBqtdesManager= new BqtdesManager(mContext);
            List<BqtdesEntity> entityList = mBqtdesManager.getListAll();
            if(entityList == null) {
                SkyTVDebug.debug("langlang bqtdesList is null");
                return;
            }
            BqtsvdesManager mBqtsvdesManager = new BqtsvdesManager(mContext);
            dtvCategoryName = new ArrayList<String>();
            streamCategory.clear();
            for(int i = 0; i < entityList.size(); i++) {
                SkyTVDebug.debug("langlang entityList name = "+entityList.get(i).name);
                dtvCategoryName.add(entityList.get(i).name);
                List<BqtsvdesEntity> bqtsvdesList= mBqtsvdesManager.getListByBouquetId(entityList.get(i).bouquetid);
                if(bqtsvdesList == null) {
                    SkyTVDebug.debug("langlang bqtsvdesList is null");
                    // The bouquet name is already added at this point, so its category still
                    // appears, but checkServiceId skips it for lack of ids, and bouquets after it
                    // are not loaded.
                    return;
                }

                List<Integer> tempId = new ArrayList<Integer>();
                SkyTVDebug.debug("langlang bqtsvdesList.size() = "+bqtsvdesList.size());
                for(int j = 0; j < bqtsvdesList.size(); j++) {
                    tempId.add(bqtsvdesList.get(j).serviceid);
                }
                streamCategory.add(entityList.get(i).name, tempId);
            }
        }
    }

    /**
     * Prints the same two-character cut the constructor applies to bouquet names.
     */
    public static void main(String[] args) {
        String temp = "专业频道";
        System.out.println(temp.substring(0, 2));
    }
}
