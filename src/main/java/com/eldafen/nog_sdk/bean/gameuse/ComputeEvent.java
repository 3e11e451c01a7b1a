/*
 * eventTime is stamped when the object is constructed, so an event built early and sent later
 * keeps its creation time; params starts as an empty map.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import java.util.HashMap;
import java.util.Map;

/**
 * An event carrying a value the server adds up (/sdk/api/event/e1). uid, channelId and version are
 * added by the SDK when it is sent.
 */
public class ComputeEvent {
    public String eventId;
    public long value;
    public Map<String, String> params = new HashMap<>();
    /** Milliseconds since the epoch. */
    public long eventTime = System.currentTimeMillis();
}
