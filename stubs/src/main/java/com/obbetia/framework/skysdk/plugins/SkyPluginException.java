// Stand-in for the host SDK's plugin error.
package com.obbetia.framework.skysdk.plugins;

public class SkyPluginException extends Exception {
}
