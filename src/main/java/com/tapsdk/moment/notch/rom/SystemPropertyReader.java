/*
 * Reads Android system properties by reflection on android.os.SystemProperties. The singleton's
 * constructor resolves the class and its static get(String) method once and stores the Method in a
 * static field. getProperty then invokes it and turns every failure into an empty string, so
 * callers only test for emptiness.
 */
package com.tapsdk.moment.notch.rom;

import android.util.Log;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    private static final String TAG = "c";
    private static SystemPropertyReader instance = null;
    /**
     * Stays null if the class or the method was not found; getProperty then returns "" for every
     * key.
     */
    private static Method getMethod = null;

    public static SystemPropertyReader getInstance() {
        if (null == instance) {
            synchronized (SystemPropertyReader.class) {
                if (null == instance) {
                    instance = new SystemPropertyReader();
                }
            }
        }
        return instance;
    }

    private SystemPropertyReader() {
        // Lookup failures are logged, not thrown, so construction itself does not fail.
        Class<?> classType = loadClassSafely("android.os.SystemProperties");
        getMethod = findGetMethod(classType);
    }

    private Class loadClassSafely(String className) {
        Class<?> classType = null;
        try {
            // try with app class loader
            classType = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
            try {
                // try with system class loader
                classType = ClassLoader.getSystemClassLoader().loadClass(
                        className);
            } catch (ClassNotFoundException e1) {
                Log.e(TAG, e1.getMessage());
            }
        }
        return classType;
    }

    private Method findGetMethod(Class<?> cls) {
        Method getMethod = null;
        if (null != cls) {
            try {
                // get is static, which is why getProperty invokes it with a null receiver.
                getMethod = cls.getMethod("get", String.class);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return getMethod;
    }

    /**
     * 获取系统属性值
     */
    public final String getProperty(String key) {
        // A null key returns "" without touching reflection.
        if (null == key) {
            return "";
        }

        String propVal = "";
        try {
            propVal = (getMethod != null) ? (String) getMethod.invoke(null, key)
                    : "";

            if (null != propVal) {
                // Example: a stored value " 1 " comes back as "1", so MiuiNotchProvider's
                // equals("1") test also matches padded values.
                propVal = propVal.trim();
            } else {
                propVal = "";
            }
        } catch (Exception e) {
            propVal = "";
        }
        return propVal;
    }
}
