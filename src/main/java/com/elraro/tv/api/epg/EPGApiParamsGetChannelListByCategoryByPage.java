/*
 * Holds a Category plus a page number and page size as a Serializable request; nothing here checks
 * that page or page_size is positive.
 */
package com.elraro.tv.api.epg;

import com.elraro.tv.define.object.Category;

import java.io.Serializable;

public class EPGApiParamsGetChannelListByCategoryByPage implements Serializable {
	public Category category;
	public int page;
	public int page_size;

	public EPGApiParamsGetChannelListByCategoryByPage(Category category, int page, int page_size) {
		this.category = category;
		this.page = page;
		this.page_size = page_size;
	}
}
