/*
 * Wraps a list of ComputeEvent; the list starts empty, so events can be added without a null
 * check.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import java.util.ArrayList;
import java.util.List;

/**
 * Several value events sent in one request (/sdk/api/event/batch/e1).
 */
public class BatchComputeEvent {
    public List<ComputeEvent> events = new ArrayList<>();
}
