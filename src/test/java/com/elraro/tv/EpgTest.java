/*
 * Runs the TV's channel, switching and guide commands from end to end. The helpers send IPC
 * commands through the shared test base (send, is, waitUntil, waitForCmd) and drive the launcher
 * with keys, hot-key broadcasts and touch events. They then read back the current channel, the
 * channel lists and the texts on screen. Each test first makes DVBC or ATV current and searches
 * only when the list is short, so it works whether or not an earlier test already filled the list.
 * Time moves through pass, which advances the shadow SystemClock in 20 ms steps so that delayed
 * switches fire without real waiting. The delete test restores the list in its finally block.
 */
package com.elraro.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.tv.api.epg.EPGApiParamsEpgBookProgramme;
import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByCategoryByPage;
import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByChannel;
import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByChannelRet;
import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByPage;
import com.elraro.tv.api.epg.EPGApiParamsGetEpgEvent;
import com.elraro.tv.api.epg.EPGApiParamsGetEpgEventByPage;
import com.elraro.tv.api.epg.EPGApiParamsOnGetChannelList;
import com.elraro.tv.api.epg.EPGApiParamsOnGetEPGEventFromNow;
import com.elraro.tv.define.object.Category;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.logicapi.LogicApiForUI;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.utils.EPGLoader;
import com.elraro.tv.ui.view.popup.floatui.EPGFloatUI;
import com.elraro.tv.utils.SkyTvUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Channel lists, switching, the programme guide and the EPG screens, on the stand-ins' DVBC and ATV data. */
public class EpgTest extends TvTest {
	/** Runs the TV for ms of its clock (faster than real time): the delayed switch tasks wait on SystemClock. */
	void pass(long ms) {
		// The loop works in whole 20 ms steps, so a length that is not a multiple of 20 rounds up:
		// pass(30) advances 40 ms, and pass(1600) makes 80 steps.
		for (long t = 0; t < ms; t += 20) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			// After each advance the TV idles briefly, so tasks that just became due run before
			// the clock moves again.
			tv.idleFor(5);
		}
	}

	Channel cur() throws Exception {
		return send("TV_CMD_SYSTEM_GET_CURRENTCHANNEL", null, Channel.class);
	}

	@SuppressWarnings("unchecked")
	List<Channel> list(Source s) throws Exception {
		// The raw List from send is returned unchecked. It includes the placeholder entries
		// (invalid, id "-2") as well as real channels.
		return send("TV_CMD_EPG_GET_CHANNELLIST", s, List.class);
	}

	List<String> ids(List<?> l) {
		List<String> r = new ArrayList<String>();
		for (Object o : l) {
			// Each item is mapped by its type. A Channel gives its id, and a Category gives its
			// name followed by its child count, so a category "x" with 4 children gives "x4".
			// Anything else is cast to Programme, so any other type throws ClassCastException.
			r.add(o instanceof Channel ? ((Channel) o).id : o instanceof Category ? ((Category) o).name + ((Category) o).child_count : ((Programme) o).name);
		}
		return r;
	}

	/** source current and searched; with a channel id, that channel playing */
	void on(Source s, int size, String searchCmd, String play) throws Exception {
		// The source is switched only when it is not already current. The wait also needs
		// ISSWITCHSOURCE to be false, so later commands do not land in the middle of a switch.
		if (!s.equals(send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class))) {
			send("TV_CMD_SYSTEM_SWITCHSOURCE", s, Boolean.class);
			waitUntil(s.id + " current", () -> s.equals(send("TV_CMD_SYSTEM_GET_CURRENTSOURCE", null, Source.class)) && !is("TV_CMD_SYSTEM_ISSWITCHSOURCE"));
		}
		// With no search command, only the source is made current, and the list size is not
		// checked.
		if (searchCmd == null) {
			return;
		}
		// A search runs only when the list is short, so size 0 never searches. A list longer than
		// size still fails the assertEquals below.
		if (list(s).size() < size) {
			send(searchCmd, null, Boolean.class);
			// This waits for both the channel count and the end of the search thread, so the
			// search's closing steps do not overlap the rest of the test.
			waitUntil("the search's channels", () -> list(s).size() >= size && !searchThreadRuns());
			DvbcTest.searchPopupsGone(); // a popup shown for the search is hidden after its end
		}
		assertEquals(size, list(s).size());
		// A null play leaves whichever channel is already playing.
		if (play != null && !play.equals(cur().id)) {
			// ch looks only in the DVBC list, so the play id is resolved there whatever source s
			// is.
			send("TV_CMD_SYSTEM_SWITCHCHANNEL", ch(play), Boolean.class);
			waitFor(play);
		}
	}

	void dvbc(String play) throws Exception {
		// The expected six entries count the two placeholders; see the list asserted in
		// channelListsPagesCategoriesAndBinding.
		on(Source.DVBC(), 6, "TV_CMD_DVBC_START_AUTOSEARCH", play);
	}

	Channel ch(String id) throws Exception {
		for (Channel c : list(Source.DVBC())) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		// The result is null when no entry has the id. For "-2" the first placeholder is returned.
		return null;
	}

	void waitFor(String id) throws Exception {
		waitUntil("channel " + id + " playing", () -> id.equals(cur().id));
		// Once the channel plays, this also waits for any switch still running, so the recheck
		// below catches a later switch that moved away.
		waitNoSwitch();
		assertEquals(id, cur().id);
	}

	/** the texts a person sees: in the EPG popup, or (epg false) anywhere on the launcher */
	List<String> screen(boolean epg) {
		List<String> r = new ArrayList<String>();
		// The flag starts as !epg. With epg false every shown text counts; with epg true, only
		// texts under a view whose class name starts with EPGFloatUI's name, which takes in its
		// inner classes too.
		texts(tv.launcher.getWindow().getDecorView(), !epg, r);
		return r;
	}

	void texts(View v, boolean in, List<String> r) {
		// A hidden view cuts off its whole subtree, so texts in a closed popup are never
		// collected.
		if (!v.isShown()) {
			return;
		}
		in |= v.getClass().getName().startsWith(EPGFloatUI.class.getName());
		if (in && v instanceof TextView && ((TextView) v).getText().length() > 0) {
			r.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), in, r);
		}
	}

	void key(int code) {
		tv.key(code);
		// Each key is followed by 200 ms of the TV's clock, which gives the launcher time to act
		// on it.
		pass(200);
	}

	/** the remote's hot key, through the Instrumentation the launcher registered its receiver with (one per JUnit test) */
	void hotKey(int code) {
		// Shadow.extract gives the Robolectric shadow of the launcher's Instrumentation. Its
		// sendBroadcast delivers to receivers registered through that instance.
		Object in = Shadow.extract(ReflectionHelpers.getField(tv.launcher, "mInstrumentation"));
		// The key code travels in the "specialKey" extra of a broadcast with the hot-key action.
		ReflectionHelpers.callInstanceMethod(in, "sendBroadcast", ClassParameter.from(Intent.class, new Intent("com.android.sky.SendHotKey").putExtra("specialKey", code)),
				ClassParameter.from(Context.class, tv.launcher));
		pass(100);
	}

	@Test
	public void atvSearchFillsTheListAndTellsTheEpgListener() throws Exception {
		// This only makes ATV current: with a null search command, no search runs and the list is
		// not checked.
		on(Source.ATV(), 0, null, null);
		send("TV_CMD_EPG_REGISTER_EPG_LISTENER", null, Boolean.class);
		send("TV_CMD_ATV_START_AUTOSEARCH", null, Boolean.class);
		// The update must be told for the ATV source itself, as the next assertion checks.
		waitForCmd("TV_CMD_EPG_ON_EPG_UPDATE");
		assertEquals(Source.ATV(), SkyTvUtils.toObject(tv.client.last.get("TV_CMD_EPG_ON_EPG_UPDATE"), Source.class));
		List<Channel> l = list(Source.ATV());
		assertEquals(5, l.size());
		assertEquals("Analog One", l.get(0).name);
		assertEquals(3, l.get(2).mapindex);
		send("TV_CMD_EPG_UNREGISTER_EPG_LISTENER", null, Boolean.class);
		waitUntil("the scan's popup hidden after its end", () -> AtvTest.popup().isEmpty() && !searchThreadRuns());
		waitNoSwitch(); // the scan's end switches to the first station
		// KEYCODE_3 picks the entry whose user number is 3, which the test expects to be City
		// Channel. The switch happens only after the 1600 ms wait.
		key(KeyEvent.KEYCODE_3);
		pass(1600);
		waitUntil("City Channel playing", () -> "City Channel".equals(cur().name)); // the switch runs on a worker thread
		assertEquals("City Channel", cur().name);
	}

	@Test
	public void channelUpDownAndHotKeysStepOverPlaceholdersWithTheBanner() throws Exception {
		dvbc("1");
		key(KeyEvent.KEYCODE_DPAD_UP);
		waitUntil("the banner of C-Two", () -> screen(false).containsAll(List.of("2", "C-Two"))); // the launcher takes keys on a worker thread
		assertTrue(screen(false).toString(), screen(false).containsAll(List.of("2", "C-Two")));
		waitFor("2");
		// Hot key code 166 moves on from channel 2 to 4, the next TV entry in list order (-2, 1,
		// 2, 4, -2, 3).
		hotKey(166);
		waitFor("4");
		hotKey(166); // past the radio part and both placeholders, back to the first TV channel
		waitFor("1");
		// Down from 1 skips the leading placeholder and wraps past the radio entry and the second
		// placeholder, landing on 4.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		waitFor("4");
	}

	@Test
	public void numberKeyAndBackSwitchChannels() throws Exception {
		dvbc("1");
		key(KeyEvent.KEYCODE_3);
		waitUntil("the number typed", () -> screen(false).contains("3")); // it shows for about 1.5 s of the clock, then the switch
		assertTrue(screen(false).toString(), screen(false).contains("3"));
		pass(1600);
		waitFor("4"); // C-News has user number 3
		key(KeyEvent.KEYCODE_BACK);
		waitFor("1");
		key(KeyEvent.KEYCODE_9); // no channel 9
		pass(1600);
		// Typing a number that no channel has leaves the current channel unchanged once the delay
		// has passed.
		assertEquals("1", cur().id);
	}

	@Test
	public void touchSwipeStepsOverPlaceholders() throws Exception {
		dvbc("4");
		// A rightward swipe from 4 lands on 1, past the placeholder, the radio entry and the wrap;
		// a leftward swipe comes back to 4.
		swipe(200);
		waitFor("1");
		swipe(-200);
		waitFor("4");
	}

	void swipe(int dx) {
		long t = SystemClock.uptimeMillis();
		// Both events share one down time. The up comes 100 ms later, dx pixels to the side on the
		// same row, which makes a purely horizontal swipe.
		tv.launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 800, 500, 0));
		tv.launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 800 + dx, 500, 0));
		pass(200);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void channelListsPagesCategoriesAndBinding() throws Exception {
		dvbc(null);
		List<Channel> l = list(Source.DVBC());
		assertEquals(List.of("-2", "1", "2", "4", "-2", "3"), ids(l));
		assertTrue(l.get(0).invalid && l.get(0).bSkip && l.get(4).invalid);
		// mapindex starts again at 0 at the second placeholder, so the radio entry after it is
		// numbered 1.
		assertEquals(List.of(0, 1, 2, 3, 0, 1), List.of(l.get(0).mapindex, l.get(1).mapindex, l.get(2).mapindex, l.get(3).mapindex, l.get(4).mapindex, l.get(5).mapindex));
		assertEquals(Channel.CHANNEL_TYPE.RADIO, l.get(5).type);
		assertTrue(list(Source.getSourceByName("HDMI@0")).isEmpty());
		// Page 1 with size 2 covers indexes 2 and 3, which are "2" and "4". Page 5 would start at
		// index 10, past the six entries, so it is empty.
		assertEquals(List.of("2", "4"), ids(send("TV_CMD_EPG_GET_CHANNELLIST_BY_PAGE", new EPGApiParamsGetChannelListByPage(Source.DVBC(), 1, 2), List.class)));
		assertTrue(send("TV_CMD_EPG_GET_CHANNELLIST_BY_PAGE", new EPGApiParamsGetChannelListByPage(Source.DVBC(), 5, 2), List.class).isEmpty());
		// With page size 4, channel "3" sits at index 5, so it is on page 5 / 4 = 1, which holds
		// indexes 4 and 5.
		EPGApiParamsGetChannelListByChannelRet page = send("TV_CMD_EPG_GET_CHANNELLIST_BY_CHANNEL", new EPGApiParamsGetChannelListByChannel(Source.DVBC(), 4, ch("3")), EPGApiParamsGetChannelListByChannelRet.class);
		assertEquals(1, page.page);
		assertEquals(List.of("-2", "3"), ids(page.list));
		assertTrue(send("TV_CMD_EPG_HASEPG", Source.DVBC(), Boolean.class));
		assertFalse(send("TV_CMD_EPG_HASEPG", Source.getSourceByName("HDMI@0"), Boolean.class));
		List<Category> cats = send("TV_CMD_EPG_GET_CHANNEL_CATEGORY", null, List.class);
		assertTrue(ids(cats).toString(), cats.size() >= 2);
		// The first category, read as page 0 with size 10, lists every real channel.
		List<Channel> all = send("TV_CMD_EPG_GET_CHANNELLIST_BY_CATEGORY", new EPGApiParamsGetChannelListByCategoryByPage(cats.get(0), 0, 10), List.class);
		assertEquals(List.of("1", "2", "4", "3"), ids(all)); // placeholders left out
		assertEquals("C-Two", send("TV_CMD_EPG_GET_BINDCHANNEL", new Channel("2", ""), Channel.class).name);
		assertNull(send("TV_CMD_EPG_GET_BINDCHANNEL", new Channel("99", ""), Channel.class));
		byte[] body = SkyTvUtils.toBytes(new Programme("7", "x"));
		// The attention command answers with the same bytes it was sent.
		assertEquals(new String(body), new String(tv.send("TV_CMD_EPG_ATTENTION_PROGRAMME", body)));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void programmeGuideOfAChannel() throws Exception {
		dvbc(null);
		Channel c1 = ch("1");
		List<TvTime> days = send("TV_CMD_EPG_GET_TIMEEVENT", c1, List.class);
		assertEquals(7, days.size());
		// The seven days start today.
		assertTrue(days.get(0).sameday(new TvTime()));
		assertEquals(List.of("Morning News", "Film", "Sport"), ids(send("TV_CMD_EPG_GET_EPGEVENT", new EPGApiParamsGetEpgEvent(c1, new TvTime()), List.class)));
		// Page 1 with size 2 of today's three programmes holds only the third.
		assertEquals(List.of("Sport"), ids(send("TV_CMD_EPG_GET_EPGEVENT_BY_PAGE", new EPGApiParamsGetEpgEventByPage(c1, new TvTime(), 1, 2), List.class)));
		// The from-now list gives two of today's three programmes, starting with the live one.
		assertEquals(List.of("Morning News", "Film"), ids(send("TV_CMD_EPG_GET_EPGEVENTFROMNOW", c1, List.class)));
		assertEquals("Morning News", send("TV_CMD_EPG_GET_LIVEEPG", c1, Programme.class).name);
		// Two days ahead has no programmes.
		assertTrue(send("TV_CMD_EPG_GET_EPGEVENT", new EPGApiParamsGetEpgEvent(c1, new TvTime().nextDay().nextDay()), List.class).isEmpty());
	}

	@Test
	public void asyncLoadsAnswerThroughTheListener() throws Exception {
		dvbc(null);
		send("TV_CMD_EPG_REGISTER_EPG_ASYNCLOADLISTENER", null, Boolean.class);
		// The async call answers "true" at once. Its results come back later as ON_ASYNC commands.
		assertEquals("true", new String(tv.send("TV_CMD_EPG_ASYNC_GET_CHANNELLIST", SkyTvUtils.toBytes(Source.DVBC()))));
		tv.send("TV_CMD_EPG_ASYNC_GET_EPGEVENTFROMNOW", SkyTvUtils.toBytes(ch("2")));
		waitForCmd("TV_CMD_EPG_ON_ASYNC_GET_CHANNELLIST");
		waitForCmd("TV_CMD_EPG_ON_ASYNC_GET_EPGEVENTFROMNOW");
		EPGApiParamsOnGetChannelList chs = SkyTvUtils.toObject(tv.client.last.get("TV_CMD_EPG_ON_ASYNC_GET_CHANNELLIST"), EPGApiParamsOnGetChannelList.class);
		// The six entries include both placeholders.
		assertEquals(6, chs.list.size());
		EPGApiParamsOnGetEPGEventFromNow now = SkyTvUtils.toObject(tv.client.last.get("TV_CMD_EPG_ON_ASYNC_GET_EPGEVENTFROMNOW"), EPGApiParamsOnGetEPGEventFromNow.class);
		assertEquals(List.of("Cartoons", "Documentary"), ids(now.list));
		send("TV_CMD_EPG_UNREGISTER_EPG_ASYNCLOADLISTENER", null, Boolean.class);
	}

	@Test
	public void bookedProgrammeFiresWhenDueAndNotWhenDeleted() throws Exception {
		dvbc(null);
		send("TV_CMD_EPG_REGISTER_BOOK_LISTENER", null, Boolean.class);
		// "Soon" falls due in 800 ms and "Later" in 1000 ms. "Later" is deleted before it is due.
		EPGApiParamsEpgBookProgramme kept = book("Soon", 800), dropped = book("Later", 1000);
		assertEquals("true", new String(tv.send("TV_CMD_EPG_DEL_BOOKPROGRAMMER", SkyTvUtils.toBytes(dropped))));
		waitForCmd("TV_CMD_EPG_ON_BOOKPROGRAMMER_CALLBACK");
		tv.idleFor(500); // the deleted one, due 200 ms later, does not come
		List<?> due = SkyTvUtils.toObject(tv.client.last.get("TV_CMD_EPG_ON_BOOKPROGRAMMER_CALLBACK"), List.class);
		assertEquals(1, due.size());
		assertEquals(kept.programme.name, ((EPGApiParamsEpgBookProgramme) due.get(0)).programme.name);
		// Exactly one booking callback arrives, so the deleted booking never fires one of its own.
		assertEquals(1, tv.client.received.stream().filter("TV_CMD_EPG_ON_BOOKPROGRAMMER_CALLBACK"::equals).count());
		send("TV_CMD_EPG_UNREGISTER_BOOK_LISTENER", null, Boolean.class);
	}

	EPGApiParamsEpgBookProgramme book(String name, long in) throws Exception {
		Programme p = new Programme(name, name);
		// Due times use System.currentTimeMillis, the wall clock, not the shadow SystemClock that
		// pass advances.
		p.startTime = new TvTime(System.currentTimeMillis() + in);
		p.endTime = new TvTime(System.currentTimeMillis() + in + 60000);
		EPGApiParamsEpgBookProgramme b = new EPGApiParamsEpgBookProgramme(ch("2"), p);
		assertEquals("true", new String(tv.send("TV_CMD_EPG_ADD_BOOKPROGRAMMER", SkyTvUtils.toBytes(b))));
		return b;
	}

	@Test
	public void epgScreenShowsChannelsDaysAndProgrammesAndPlays() throws Exception {
		dvbc("1");
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		// the guide's lists are loaded on threads: each is waited for before the next key
		waitUntil("the guide's channels", () -> screen(true).containsAll(List.of("C-One", "C-Two", "C-News", "C-Radio")));
		assertTrue(screen(true).toString(), screen(true).containsAll(List.of("C-One", "C-Two", "C-News", "C-Radio")));
		assertFalse(screen(true).contains("default0Channel"));
		key(KeyEvent.KEYCODE_DPAD_RIGHT); // the days of C-One
		// The expected count is the four channel names, C-One's seven days and two other texts.
		waitUntil("the days of C-One", () -> screen(true).size() == 4 + 1 + 7 + 1);
		assertEquals(4 + 1 + 7 + 1, screen(true).size());
		key(KeyEvent.KEYCODE_DPAD_RIGHT); // today's programmes
		waitUntil("today's programmes", () -> screen(true).containsAll(List.of("Morning News", "Film", "Sport")));
		assertTrue(screen(true).containsAll(List.of("Morning News", "Film", "Sport")));
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		waitUntil("the programmes gone", () -> !screen(true).contains("Film"));
		assertFalse(screen(true).contains("Film"));
		// Down moves focus from C-One to C-Two, which CENTER then plays.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER); // plays C-Two
		waitFor("2");
		key(KeyEvent.KEYCODE_BACK);
		waitUntil("the guide closed", () -> screen(true).isEmpty());
		assertTrue(screen(true).isEmpty());
	}

	@Test
	public void channelSearcherFindsAChannelByNumber() throws Exception {
		dvbc("1");
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitUntil("the guide's channels", () -> screen(true).contains("C-One"));
		key(KeyEvent.KEYCODE_2);
		// The searcher shows entries as number, dot, name; only the channel with number 2 is left.
		waitUntil("the channel found by its number", () -> screen(true).contains("2.C-Two") && !screen(true).contains("1.C-One"));
		List<String> s = screen(true);
		assertTrue(s.toString(), s.contains("2.C-Two") && !s.contains("1.C-One"));
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("2");
		key(KeyEvent.KEYCODE_BACK);
		waitUntil("the guide closed", () -> screen(true).isEmpty());
		assertTrue(screen(true).isEmpty());
	}

	@Test
	public void favouriteAddedIsListedBack() throws Exception {
		dvbc("2");
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitUntil("the guide's channels", () -> screen(true).contains("C-One"));
		key(KeyEvent.KEYCODE_MENU); // favourite: the focused (playing) channel
		key(KeyEvent.KEYCODE_DPAD_LEFT); // live relation list
		key(KeyEvent.KEYCODE_DPAD_LEFT); // favourites list
		waitUntil("the favourites list", () -> screen(true).contains("C-Two") && !screen(true).contains("C-One"));
		List<String> s = screen(true);
		assertTrue(s.toString(), s.contains("C-Two") && !s.contains("C-One"));
		key(KeyEvent.KEYCODE_BACK);
	}

	@Test
	public void deletedChannelIsGoneAndLaterOnesRenumbered() throws Exception {
		dvbc("2");
		pass(1500); // the signal's PLAY after the switch closes any dialog showing (it hides the search guide)
		try {
			LogicApiForUI.getInstance().getDVBCLogicApi().showDeleteChannelDialog(); // the TV menu's "delete channel"
			pass(100);
			// The dialog's texts are joined because the channel name sits inside a longer
			// sentence.
			waitUntil("the delete dialog", () -> String.join(" ", screen(false)).contains("C-Two"));
			assertTrue(screen(false).toString(), String.join(" ", screen(false)).contains("C-Two"));
			key(KeyEvent.KEYCODE_DPAD_CENTER); // OK
			waitUntil("the channel deleted", () -> list(Source.DVBC()).size() == 5);
			// Only C-Two is gone. C-News moves down from mapindex 3 to 2, as the next assertion
			// shows.
			assertEquals(List.of("-2", "1", "4", "-2", "3"), ids(list(Source.DVBC())));
			assertEquals(2, ch("4").mapindex);
			// Deleting the channel that is playing moves playback on to 4.
			waitFor("4");
		} finally {
			// Clearing the edit values and the loader's cached DVBC list brings back all six
			// entries for later tests, which the assertion after the finally block checks.
			ExternalApi.getInstance().epgApi.cleanChannelEditValues(Source.DVBC());
			EPGLoader.getInstance().clear(Source.DVBC());
		}
		assertEquals(6, list(Source.DVBC()).size());
	}
}
