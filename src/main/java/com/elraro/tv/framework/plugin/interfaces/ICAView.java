package com.elraro.tv.framework.plugin.interfaces;

/**
 * Views of the conditional-access (CA) UI.
 */
public interface ICAView {
	enum CaViewType {
		CA_VIEW_OSD, CA_VIEW_MAIL, CA_VIEW_FINGERPRINT, CA_VIEW_CARD_INFO
	}
}
