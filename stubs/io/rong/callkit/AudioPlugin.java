// Stand-in for the Rong CallKit SDK (io.rong.callkit), which no registry serves: a plain input-panel plugin.
package io.rong.callkit;

import io.rong.imkit.plugin.IPluginModule;

public class AudioPlugin implements IPluginModule {
}
