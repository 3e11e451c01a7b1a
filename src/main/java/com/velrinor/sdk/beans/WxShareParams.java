/*
 * Base of the share parameter holders; each subclass adds the fields that one kind of WeChat share
 * needs.
 */
package com.velrinor.sdk.beans;

/**
 * Fields every WeChat share takes; thumbPath is a file path when it starts with '/', else an
 * asset path.
 */
public class WxShareParams {

    public String title;

    public String description;

    public String thumbPath;

    public int thumbSize;

    public int scene;
}
