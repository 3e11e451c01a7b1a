/*
 * Provides a ChannelListener whose init, resume, pause, register and payment hooks are all empty,
 * so subclasses such as GdtListener override only the events they handle.
 */
package norredor.internal.core.channel.base;

import android.app.Activity;
import android.content.Context;

import norredor.internal.core.channel.ChannelListener;
import norredor.internal.core.channel.ChannelParams;

/**
 * 空实现
 */
public class ChannelListenerAdapter implements ChannelListener {

    @Override
    public void init(Context context, ChannelParams channelParams) {

    }

    @Override
    public void onResume(Activity activity, ChannelParams channelParams) {

    }

    @Override
    public void onRegister(ChannelParams channelParams) {

    }

    @Override
    public void onPause(Activity activity, ChannelParams channelParams) {

    }

    @Override
    public void onPaySuccess(ChannelParams channelParams) {

    }


}
