/*
 * Common operations each wrapper returned by SdkFactory implements: setup, purchase and
 * registration reports, and Activity resume and pause, all taking ChannelParams.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_final;

import android.app.Activity;
import android.content.Context;

public interface ChannelSdk {

    void init(Context context, ChannelParams params);

    void purchase(ChannelParams params);

    void register(ChannelParams params);

    void onResume(Activity ctx, ChannelParams params);

    void onPause(Activity ctx, ChannelParams params);

}
