// Stand-in for China Telecom's one-click login SDK (cn.com.chinatelecom.account.sdk): receives
// each answer as JSON text {"result": code, "msg": text, "data": {...}}.
package cn.com.chinatelecom.account.sdk;

public interface ResultListener {
    void onResult(String result);
}
