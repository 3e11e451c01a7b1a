/*
 * Receives the confirm choice of a prompt; cancel does nothing unless overridden.
 */
package com.eldafen.nog_sdk.callback;

public interface PromptCallback {

    void sure();

    default void cancel(){

    }
}
