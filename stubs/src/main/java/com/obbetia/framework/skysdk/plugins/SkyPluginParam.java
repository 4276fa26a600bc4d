// Stand-in for the host SDK's plugin parameter holder (no member is read by the code).
package com.obbetia.framework.skysdk.plugins;

public class SkyPluginParam {
}
