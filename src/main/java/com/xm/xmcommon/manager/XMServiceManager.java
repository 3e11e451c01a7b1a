/*
 * Lazily created, process-wide registry that modules use to exchange callbacks. Listeners for
 * oaid, device-id, Google id and attribution results are appended to copy-on-write lists, while
 * single slots hold a log data provider, a moke callback and an attribution listener. The add
 * methods drop null, and the getters hand out the live lists. Since the fields are public, any
 * code can also replace a list or slot directly.
 */
package com.xm.xmcommon.manager;

import com.xm.xmcommon.business.moke.IXMMokeCallBack;
import com.xm.xmcommon.interfaces.IAttributionInfoCallback;
import com.xm.xmcommon.interfaces.IAttributionInfoListener;
import com.xm.xmcommon.interfaces.IGoogleIdCallback;
import com.xm.xmcommon.interfaces.IOaidCallback;
import com.xm.xmcommon.interfaces.ISmDeviceIdCallback;
import com.xm.xmcommon.interfaces.IXMLogDataProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用于各个模块通过注册实现回调
 * <p>
 */
public class XMServiceManager {
    /**
     * volatile is needed by the double-checked locking below, so that a thread which sees a
     * non-null reference also sees the fully constructed instance.
     */
    public static volatile XMServiceManager mInstance;

    public static XMServiceManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two racing threads from each creating an instance.
        if (mInstance == null) {
            synchronized (XMServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new XMServiceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * oaid回调监听
     */
    public CopyOnWriteArrayList<IOaidCallback> oaidCallbackList = new CopyOnWriteArrayList<>();
    /**
     * 数美id回调监听
     */
    public CopyOnWriteArrayList<ISmDeviceIdCallback> smDeviceIdCallbackList = new CopyOnWriteArrayList<>();
    /**
     * googleId回调监听
     */
    public CopyOnWriteArrayList<IGoogleIdCallback> googleIdCallbackList = new CopyOnWriteArrayList<>();
    /**
     * 安装参数回调监听
     */
    public CopyOnWriteArrayList<IAttributionInfoCallback> attributionInfoCallbackList = new CopyOnWriteArrayList<>();

    /**
     * 埋点数据提供者
     */
    public IXMLogDataProvider xmLogDataProvider;

    /**
     * moke回调
     */
    public IXMMokeCallBack xmMokeCallBack;
    /**
     * 归因信息监听
     */
    public IAttributionInfoListener attributionInfoListener;

    /**
     * Returns the live list, not a copy. Iterating it walks a snapshot, so callbacks added during
     * a pass are only seen on the next pass.
     */
    public List<IOaidCallback> getOaidCallbackList() {
        return oaidCallbackList;
    }

    public List<ISmDeviceIdCallback> getSmDeviceIdCallbackList() {
        return smDeviceIdCallbackList;
    }

    /**
     * Null is ignored, but duplicates are not checked, so adding the same callback twice makes it
     * appear twice in the list.
     */
    public void addOaidCallback(IOaidCallback callback) {
        if (callback == null) {
            return;
        }
        oaidCallbackList.add(callback);
    }

    public void addDeviceIdCallback(ISmDeviceIdCallback callback) {
        if (callback == null) {
            return;
        }
        smDeviceIdCallbackList.add(callback);
    }

    public IXMLogDataProvider getXmLogDataProvider() {
        return xmLogDataProvider;
    }

    /**
     * Replaces any earlier provider, and passing null clears the slot; the same holds for the
     * other setters.
     */
    public void setXmLogDataProvider(IXMLogDataProvider xmLogDataProvider) {
        this.xmLogDataProvider = xmLogDataProvider;
    }

    public IXMMokeCallBack getXmMokeCallBack() {
        return xmMokeCallBack;
    }

    public void setXmMokeCallBack(IXMMokeCallBack xmMokeCallBack) {
        this.xmMokeCallBack = xmMokeCallBack;
    }

    public List<IGoogleIdCallback> getGoogleIdCallbackList() {
        return googleIdCallbackList;
    }

    public void addGoogleIdCallback(IGoogleIdCallback callback) {
        if (callback == null) {
            return;
        }
        googleIdCallbackList.add(callback);
    }

    public List<IAttributionInfoCallback> getAttributionInfoCallbackList() {
        return attributionInfoCallbackList;
    }

    /**
     * Follows the same rules as the other add methods: null is skipped and duplicates are kept.
     */
    public void addAttributionInfoCallback(IAttributionInfoCallback callback) {
        if (callback == null) {
            return;
        }
        attributionInfoCallbackList.add(callback);

    }

    public IAttributionInfoListener getAttributionInfoListener() {
        return attributionInfoListener;
    }

    public void setAttributionInfoListener(IAttributionInfoListener attributionInfoListener) {
        this.attributionInfoListener = attributionInfoListener;
    }
}
