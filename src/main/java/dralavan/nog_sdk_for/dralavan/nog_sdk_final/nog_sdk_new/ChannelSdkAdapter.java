/*
 * Implements every ChannelSdk hook as a no-op, so callers may call any hook on any channel, and a
 * subclass overrides only what it reports.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_final.nog_sdk_new;

import android.app.Activity;
import android.content.Context;

import dralavan.nog_sdk_for.dralavan.nog_sdk_final.ChannelParams;
import dralavan.nog_sdk_for.dralavan.nog_sdk_final.ChannelSdk;

/**
 * A ChannelSdk that reports nothing: the choice when no ad channel is configured, and the base of
 * the channel SDKs, which override only the events they report.
 */
public class ChannelSdkAdapter implements ChannelSdk {

    @Override
    public void init(Context context, ChannelParams params) {
    }

    @Override
    public void purchase(ChannelParams params) {
    }

    @Override
    public void register(ChannelParams params) {
    }

    /**
     * The lifecycle hooks get the Activity as well as the params, so a subclass can look at how
     * the activity was started, as GdtSdk does.
     */
    @Override
    public void onResume(Activity ctx, ChannelParams params) {
    }

    @Override
    public void onPause(Activity ctx, ChannelParams params) {
    }
}
