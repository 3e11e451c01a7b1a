// Stand-in for TapCommon's inter-component service registry: services are found and called by reflection.
package com.tds.common.isc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A service class named IscXxxService is registered under the name "Xxx" (IscTapLoginService is
 * "TapLogin"). Its public methods are called by name with the given arguments; static methods
 * directly, instance methods on one instance made with the no-arg constructor. Every failure,
 * an unknown service included, is an IscException.
 */
public final class IscServiceManager {

    private static final Map<String, Class<?>> SERVICES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private IscServiceManager() {
    }

    public static void register(Class<?> serviceClass) {
        String name = serviceClass.getSimpleName();
        if (name.startsWith("Isc")) {
            name = name.substring(3);
        }
        if (name.endsWith("Service")) {
            name = name.substring(0, name.length() - "Service".length());
        }
        SERVICES.put(name, serviceClass);
    }

    public static Service service(String name) {
        return new Service(name);
    }

    public static final class Service {
        private final String name;

        Service(String name) {
            this.name = name;
        }

        public ServiceMethod method(String methodName) {
            return new ServiceMethod(name, methodName);
        }
    }

    public static final class ServiceMethod {
        private final String serviceName;
        private final String methodName;

        ServiceMethod(String serviceName, String methodName) {
            this.serviceName = serviceName;
            this.methodName = methodName;
        }

        public Object call(Object... args) throws IscException {
            Class<?> serviceClass = SERVICES.get(serviceName);
            if (serviceClass == null) {
                throw new IscException("service " + serviceName + " is not registered");
            }
            Method method = findMethod(serviceClass, args);
            if (method == null) {
                throw new IscException("service " + serviceName + " has no method " + methodName);
            }
            try {
                Object target = Modifier.isStatic(method.getModifiers()) ? null : instanceOf(serviceClass);
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw new IscException(serviceName + "." + methodName + " failed: " + e.getCause(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IscException(serviceName + "." + methodName + " failed: " + e, e);
            }
        }

        private Method findMethod(Class<?> serviceClass, Object[] args) {
            for (Method method : serviceClass.getMethods()) {
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                    return method;
                }
            }
            return null;
        }
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = box(types[i]);
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static synchronized Object instanceOf(Class<?> serviceClass) throws ReflectiveOperationException {
        Object instance = INSTANCES.get(serviceClass);
        if (instance == null) {
            instance = serviceClass.getDeclaredConstructor().newInstance();
            INSTANCES.put(serviceClass, instance);
        }
        return instance;
    }
}
