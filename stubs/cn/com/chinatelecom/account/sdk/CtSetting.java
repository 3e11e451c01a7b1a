// Stand-in for China Telecom's one-click login SDK (cn.com.chinatelecom.account.sdk), which no
// public registry serves: request options for CtAuth.requestPreLogin (timeouts).
package cn.com.chinatelecom.account.sdk;

public class CtSetting {
    public int connTimeout = 5000;
    public int readTimeout = 5000;
}
