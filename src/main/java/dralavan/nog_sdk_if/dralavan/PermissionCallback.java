/*
 * Callback contract whose single method runs once every requested permission is granted.
 */
package dralavan.nog_sdk_if.dralavan;

public abstract class PermissionCallback {
    public abstract void onGranted();

}
