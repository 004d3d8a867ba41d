// Stand-in for the Rong IM SDK (io.rong.imlib), which no registry serves: in-memory chat.
package io.rong.imlib.model;

/**
 * Body of a message; each kind is tagged with MessageTag.
 */
public abstract class MessageContent {
}
