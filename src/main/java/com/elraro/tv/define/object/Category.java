package com.elraro.tv.define.object;

/**
 * A channel category of the category EPG.
 */
public class Category extends SkyTvObject {
	private static final long serialVersionUID = 1L;

	public enum CATEGORY_ENUM {
		ALL, CCTV, HD, STAR_TV
	}

	public int child_count;
	/** Extra text (icon or description); may be null. */
	public String extra;

	public Category() {
	}

	public Category(String id, String name, String extra) {
		super(id, name);
		this.extra = extra;
	}

	/** The fixed default category; its id is "DEFAULT_CATEGORY_" + the enum name. */
	public static Category create(CATEGORY_ENUM e) {
		return new Category("DEFAULT_CATEGORY_" + e.name(), e.name(), null);
	}
}
