/*
 * Holds a Source, a page number and a page size as a Serializable request. The fields are private
 * and have getters only, so the values cannot change after construction.
 */
package com.elraro.tv.api.epg;

import com.elraro.tv.define.object.Source;

import java.io.Serializable;

public class EPGApiParamsGetChannelListByPage implements Serializable {
	private Source source;
	private int page;
	private int pageSize;

	public EPGApiParamsGetChannelListByPage(Source source, int page, int pageSize) {
		this.source = source;
		this.page = page;
		this.pageSize = pageSize;
	}

	public Source getSource() {
		return source;
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}
}
