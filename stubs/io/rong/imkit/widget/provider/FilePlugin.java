// Stand-in for the Rong IMKit SDK (io.rong.imkit), which no registry serves: in-memory chat.
package io.rong.imkit.widget.provider;

import io.rong.imkit.plugin.IPluginModule;

public class FilePlugin implements IPluginModule {
}
