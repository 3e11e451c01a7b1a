package norredor.internal.core.channel.base;

import norredor.internal.core.channel.ChannelListener;

/**
 *
 * 空实现
 */
public class EmptyChannelListener extends ChannelListenerAdapter implements ChannelListener {
}
