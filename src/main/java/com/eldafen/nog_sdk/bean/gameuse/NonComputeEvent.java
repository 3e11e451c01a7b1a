/*
 * eventTime is stamped when the object is constructed, so an event built early and sent later
 * keeps its creation time; params starts as an empty map.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import java.util.HashMap;
import java.util.Map;

/**
 * An event that is only counted (/sdk/api/event/e0). uid, channelId and version are added by the
 * SDK when it is sent.
 */
public class NonComputeEvent {
    public String eventId;
    public Map<String, String> params = new HashMap<>();
    /** Milliseconds since the epoch. */
    public long eventTime = System.currentTimeMillis();
}
