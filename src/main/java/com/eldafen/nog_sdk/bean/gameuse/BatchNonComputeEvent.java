/*
 * Wraps a list of NonComputeEvent; the list starts empty, so events can be added without a null
 * check.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import java.util.ArrayList;
import java.util.List;

/**
 * Several counted events sent in one request (/sdk/api/event/batch/e0).
 */
public class BatchNonComputeEvent {
    public List<NonComputeEvent> events = new ArrayList<>();
}
