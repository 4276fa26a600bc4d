package com.elraro.tv.framework.epg.i;

import com.elraro.tv.define.object.Category;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;

import java.util.List;

/**
 * Channel categories of one source (all, CCTV, HD, ...). Pages are 0-based.
 */
public interface ICategoryEPG {
	List<Category> getChannelCategory(Source source, List<Channel> channels);

	List<Channel> getChannelListByCategory(Source source, Category category, int page, int page_size);

	List<Channel> getChannelListByCategory(Source source, Category category);
}
