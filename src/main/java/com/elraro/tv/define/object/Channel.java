package com.elraro.tv.define.object;

/**
 * A channel of a live source. Two channels are equal when id and source are equal.
 */
public class Channel extends SkyTvObject {
	private static final long serialVersionUID = 1L;

	public enum CHANNEL_TYPE {
		TV, RADIO
	}

	/** Platform number of the channel. */
	public int index;
	/** Number shown to and dialled by the user. */
	public int mapindex;
	public int service_id;
	public Source source;
	public boolean bSkip = false;
	public boolean invalid = false;
	public CHANNEL_TYPE type = CHANNEL_TYPE.TV;
	public String icon;
	/** Text matched by the channel searcher; never null. */
	public String search_key_word = "";
	/** Platform object attached to the channel; not sent over IPC. */
	private transient Object object;

	public Channel() {
	}

	public Channel(String name) {
		this(name, name);
	}

	public Channel(String id, String name) {
		super(id, name == null ? "" : name);
		this.search_key_word = this.name;
	}

	public String getDisplayName() {
		return name;
	}

	public void setObject(Object obj) {
		this.object = obj;
	}

	public <T> T getObject(Class<T> clazz) {
		return clazz.isInstance(object) ? clazz.cast(object) : null;
	}

	@Override
	public void afterDeserialize() {
		if (name == null) {
			name = "";
		}
		if (search_key_word == null) {
			search_key_word = name;
		}
		if (source != null) {
			source.afterDeserialize();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Channel)) {
			return false;
		}
		Channel c = (Channel) o;
		return (id == null ? c.id == null : id.equals(c.id))
				&& (source == null ? c.source == null : source.equals(c.source));
	}

	@Override
	public int hashCode() {
		return (id == null ? 0 : id.hashCode()) * 31 + (source == null ? 0 : source.hashCode());
	}

	@Override
	public String toString() {
		return "Channel[" + id + "," + name + "," + source + "]";
	}
}
