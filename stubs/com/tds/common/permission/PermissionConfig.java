// Stand-in for TapCommon's PermissionConfig: texts of the "open settings" prompt after a lasting denial.
package com.tds.common.permission;

public class PermissionConfig {

    public final String title;
    public final String message;
    public final String positiveLabel;

    public PermissionConfig(String title, String message, String positiveLabel) {
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
    }
}
