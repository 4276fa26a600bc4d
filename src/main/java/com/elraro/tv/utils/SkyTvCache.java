package com.elraro.tv.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * An insertion-ordered key/value cache; keys are compared with equals. getList() is the live
 * value list, which callers may sort in place: lookups by key are not affected by its order.
 */
public class SkyTvCache<K, V> {
	private List<K> keys = new ArrayList<K>();
	/** Values in key order, for lookups. */
	private List<V> byKey = new ArrayList<V>();
	/** The live value list handed out by getList(). */
	private List<V> values = new ArrayList<V>();

	public synchronized void add(K key, V value) {
		int i = keys.indexOf(key);
		if (i >= 0) {
			V old = byKey.set(i, value);
			int j = indexOfSame(old);
			if (j >= 0) {
				values.set(j, value);
			} else {
				values.add(value);
			}
		} else {
			keys.add(key);
			byKey.add(value);
			values.add(value);
		}
	}

	public synchronized V get(K key) {
		int i = keys.indexOf(key);
		return i >= 0 ? byKey.get(i) : null;
	}

	public synchronized V remove(K key) {
		int i = keys.indexOf(key);
		if (i < 0) {
			return null;
		}
		keys.remove(i);
		V old = byKey.remove(i);
		int j = indexOfSame(old);
		if (j >= 0) {
			values.remove(j);
		}
		return old;
	}

	public synchronized boolean contains(K key) {
		return keys.contains(key);
	}

	public synchronized void clear() {
		// new lists, so lists handed out earlier stay as they were
		keys = new ArrayList<K>();
		byKey = new ArrayList<V>();
		values = new ArrayList<V>();
	}

	/** The live value list, in insertion order unless a caller re-sorted it. */
	public synchronized List<V> getList() {
		return values;
	}

	/** A copy of the keys in insertion order. */
	public synchronized List<K> getKeyList() {
		return new ArrayList<K>(keys);
	}

	private int indexOfSame(V v) {
		for (int j = 0; j < values.size(); j++) {
			if (values.get(j) == v) {
				return j;
			}
		}
		return -1;
	}
}
