/*
 * Declares an interface that has no methods.
 */
package com.elraro.tv.ui.forlogic;

public interface ISkyTvDTVUI {
}
