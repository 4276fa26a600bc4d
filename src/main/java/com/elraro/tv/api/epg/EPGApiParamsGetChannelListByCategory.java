/*
 * Wraps a single Category as a Serializable request body; the reference is stored as given.
 */
package com.elraro.tv.api.epg;

import com.elraro.tv.define.object.Category;

import java.io.Serializable;

public class EPGApiParamsGetChannelListByCategory implements Serializable {
	public Category category;

	public EPGApiParamsGetChannelListByCategory(Category category) {
		this.category = category;
	}
}
