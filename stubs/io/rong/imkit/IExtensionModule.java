// Stand-in for the Rong IMKit SDK (io.rong.imkit), which no registry serves: in-memory chat.
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * A source of input-panel plugins.
 */
public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
