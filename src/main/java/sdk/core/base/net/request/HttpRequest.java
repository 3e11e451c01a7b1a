/*
 * Marker type for request executors; it declares no methods.
 */
package sdk.core.base.net.request;

public interface HttpRequest {

}
