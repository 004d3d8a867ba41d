// Stand-in for the Rong IMKit SDK (io.rong.imkit), which no registry serves: in-memory chat.
package io.rong.imkit.plugin;

/**
 * One entry of the chat input panel.
 */
public interface IPluginModule {
}
