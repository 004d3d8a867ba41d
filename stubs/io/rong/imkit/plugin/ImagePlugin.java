// Stand-in for the Rong IMKit SDK (io.rong.imkit), which no registry serves: in-memory chat.
package io.rong.imkit.plugin;

public class ImagePlugin implements IPluginModule {
}
