/*
 * Supplies the plugin buttons for the chat input panel, chosen by conversation type. Every
 * conversation gets image sending. Private one-to-one chats also get audio call, video call and
 * file plugins.
 */
package net.allerex.zaomeng.compoent_basic.rong.setting;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：自定义消息发送面板
 */
public class MyExtensionModule extends DefaultExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
            // A new list is built on each call, so no plugin list is shared between conversations.
            List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
            pluginModules.add(new ImagePlugin());
          // A null conversationType would throw NullPointerException here, because equals is
          // called on it.
          if(conversationType.equals(Conversation.ConversationType.PRIVATE)) {
              pluginModules.add(new AudioPlugin());
              pluginModules.add(new VideoPlugin());
              pluginModules.add(new FilePlugin());
          }
            return pluginModules;

    }
}
