/*
 * The hooks an ad channel receives, each with the shared ChannelParams; init takes a Context,
 * while resume and pause take the Activity whose lifecycle they follow.
 */
package norredor.internal.core.channel;

import android.app.Activity;
import android.content.Context;

/**
 * An advertising channel's reporting hooks: start, app lifecycle, registration and payment.
 */
public interface ChannelListener {
    void init(Context context, ChannelParams channelParams);

    void onResume(Activity activity, ChannelParams channelParams);

    void onRegister(ChannelParams channelParams);

    void onPause(Activity activity, ChannelParams channelParams);

    void onPaySuccess(ChannelParams channelParams);
}
