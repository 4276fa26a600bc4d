/*
 * Stores the source used when restoring channels, and opens the deleted-channel view only when the
 * left EPG data reports deleted channels. Otherwise it shows the deleteinfo toast.
 */
package com.elraro.tv.logic.channeledit;

import com.elraro.tv.R;
import com.elraro.tv.SkyLauncher;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.service.epg.SkyLeftEPGDataGet;
import com.elraro.tv.ui.leftepg.SkyEPGData;
import com.elraro.tv.ui.util.SkyTVTosatView;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.List;

public class SkyTVHaveDeleteChannelUtils {

	private Source currentSource = null;
	private static SkyTVHaveDeleteChannelUtils mInstance = null;

	public static SkyTVHaveDeleteChannelUtils getInstance() {

		if (mInstance == null) {
			mInstance = new SkyTVHaveDeleteChannelUtils();
		}
		return mInstance;

	}

	/**
	 * 
	 * @param source
	 *            恢复频道时操作的source
	 */
	public void initCurSource(Source source) {
		currentSource = source;

	}

	public void showDeletedChannelListView() {
		List<SkyEPGData> uiChannelItemList = SkyLeftEPGDataGet.getInstance().getDeleteChannelBySQ();
		SkyTVDebug.debug(">>>showDeleteChannelListView getDeleteChannelBySQ size:" + uiChannelItemList.size());
		// With an empty list, the toast replaces the view, so the deleted-channel view is never
		// opened with nothing in it.
		if (uiChannelItemList.size() == 0) {
			SkyTVTosatView.getInstance(SkyLauncher.getInstance()).showTVToastView(R.string.deleteinfo);
		} else {
			ExternalApi.getInstance().openEPGActivityApi.startShowChannelDeletedView();
		}

	}

	/**
	 * The private constructor leaves getInstance as the only way to obtain the shared instance.
	 */
	private SkyTVHaveDeleteChannelUtils() {

	}
}
