/*
 * The enum carries no values; each constant only selects a branch of the sender.
 */
package com.eldafen.nog_sdk.net;

/**
 * How HttpRequestImpl sends a request. GET, POST and DELETE send the signed params; POST_RAW,
 * PUT and PUT_RAW send the prebuilt body as it is; UPLOAD sends the file as a multipart part.
 */
public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_RAW,
    DELETE,
    UPLOAD
}
