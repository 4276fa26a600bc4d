/*
 * Paging helpers shared by the EPG lists: they slice a list into fixed-size pages, count pages and
 * locate an element. Slicing uses List.subList, so results are views backed by the source list. An
 * out-of-range page yields a new empty list instead of an exception.
 */
package com.elraro.tv.logic.epg;

import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

public class EPGUtils {


	public static <T> List<T> getPageByPageIndex(List<T> list, int pageindex, int page_size) {
		List<T> l = null;
		int start = pageindex * page_size;
		// end is clamped to list.size(). For example, 20 items with page size 9 at page 2 give
		// start 18 and end 20, so two items. A page starting past the end throws inside subList
		// and falls back to an empty list.
		int end = start + page_size < list.size() ? start + page_size : list.size();
		try {
			l = list.subList(start, end);
		} catch (Exception e) {
			e.printStackTrace();
			l = new ArrayList<T>();
		}
		return l;
	}




	public static <T> List<T> getCurrentList(List<T> list, int currentPageIndex, int page_size) {
		List<T> l = null;
		int start = currentPageIndex * page_size;
		int end = start + page_size < list.size() ? start + page_size : list.size();
		try {
			l = list.subList(start, end);
		} catch (Exception e) {
			e.printStackTrace();
			l = new ArrayList<T>();
		}

		return l;
	}



	public static <T> List<T> getNextList(List<T> list, int currentPageIndex, int page_size) {
		List<T> l = null;
		int start = (currentPageIndex  + 1) * page_size;
		int end = start + page_size < list.size() ? start + page_size : list.size();
		SkyTVDebug.debug("$$$$$$$$$$$$$$$$$$$$$$$getNextList currentPageIndex:" + currentPageIndex + "  page_size:" + page_size + "      start:" + start + "    end:" + end + "    list.size():" + list.size());
		try {
			l = list.subList(start, end);
		} catch (Exception e) {
			e.printStackTrace();
			l = new ArrayList<T>();
		}

		return l;
	}



	public static <T> List<T> getPrevList(List<T> list, int currentPageIndex, int page_size) {
		List<T> l = null;
		// end is not clamped here. For page 0, start is -9, so subList throws and an empty list is
		// returned; this is how the first page gets no previous page.
		int start = (currentPageIndex  - 1) * page_size;
		int end = start + page_size;
		try {
			l = list.subList(start, end);
		} catch (Exception e) {
			e.printStackTrace();
			l = new ArrayList<T>();
		}
		return l;
	}



	public static int getCurrentPageIndex(int size ,int index, int page_size) {
		// Converts a zero-based index into a one-based page number by ceiling division: with page
		// size 9, index 0 gives 1 and index 9 gives 2.
		int bindex = index + 1;

		int current_page = bindex / page_size;
		if(bindex % page_size != 0) {
			current_page++;
		}
		return current_page;
	}



	public static int getPageCount(int size, int single_size) {

		// Ceiling division: 20 items at 9 per page give 2, plus 1 for the remainder, so 3.
		// single_size must not be zero.
		int page_count = size / single_size;
		if(size % single_size != 0) {
			page_count++;
		}
		return page_count;
	}




	public static <T> int getCurrentIndex(List<T> list, T current) {
		// Returns -1 when current is absent, and also when a caught exception (such as a null
		// current on a non-empty list) ends the search.
		int index = -1;
		try {
			for(int i = 0; i < list.size(); i++) {
				if(current.equals(list.get(i))) {
					index = i;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return index;
	}


	public static <T> int getCurrentFoucsIndex(List<T> list, T current) {
		// Unlike getCurrentIndex, a missing element gives 0 so focus lands on the first item, and
		// a null current throws here.
		int index = 0;
		for(int i = 0; i < list.size(); i++ ) {
			if(current.equals(list.get(i))) {
				index = i;
				break;
			}
		}

		return index;
	}
}
