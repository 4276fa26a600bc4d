package com.elraro.tv.define.object;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A point in time (ms since the epoch). Two TvTimes are equal when they fall on the same calendar
 * day, so lists of days can be matched against "today".
 */
public class TvTime extends SkyTvObject {
	private static final long serialVersionUID = 1L;

	public long timestamp;
	public int index;

	public TvTime() {
		this(System.currentTimeMillis());
	}

	public TvTime(long ms) {
		this.timestamp = ms;
		this.id = String.valueOf(ms);
		this.name = formatToString("yyyy-MM-dd");
	}

	private Calendar cal() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timestamp);
		return c;
	}

	/** The same time of day, one day later. */
	public TvTime nextDay() {
		Calendar c = cal();
		c.add(Calendar.DAY_OF_MONTH, 1);
		return new TvTime(c.getTimeInMillis());
	}

	public int getYear() {
		return cal().get(Calendar.YEAR);
	}

	/** 1 = January. */
	public int getMonth() {
		return cal().get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return cal().get(Calendar.DAY_OF_MONTH);
	}

	/** 1 = Sunday ... 7 = Saturday. */
	public int getDayOfWeek() {
		return cal().get(Calendar.DAY_OF_WEEK);
	}

	public String formatToString(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(timestamp));
	}

	public boolean sameday(TvTime t) {
		return t != null && getYear() == t.getYear() && cal().get(Calendar.DAY_OF_YEAR) == t.cal().get(Calendar.DAY_OF_YEAR);
	}

	public boolean before(TvTime t) {
		return timestamp < t.timestamp;
	}

	public boolean after(TvTime t) {
		return timestamp > t.timestamp;
	}

	/** 00:00:00.000 of this day. */
	public TvTime getStartTimeOfTheDay() {
		Calendar c = cal();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return new TvTime(c.getTimeInMillis());
	}

	/** 23:59:59.999 of this day. */
	public TvTime getEndTimeOfTheDay() {
		Calendar c = cal();
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return new TvTime(c.getTimeInMillis());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TvTime && sameday((TvTime) o);
	}

	@Override
	public int hashCode() {
		return getYear() * 400 + cal().get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public String toString() {
		return formatToString("yyyy-MM-dd HH:mm:ss");
	}
}
