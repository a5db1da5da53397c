/*
 * Maps each service interface to one cached instance. get returns an instance that was registered
 * or made earlier. Otherwise create looks up the interface's name in IMPLEMENTATIONS and loads
 * that class by reflection. It tries a Context constructor first, then an Application constructor,
 * then a no-argument constructor, and get caches the result. The cache is only read and written
 * inside synchronized methods.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the implementation of a service interface: one registered, else the app's implementing class,
 * made once with its context constructor or no-argument constructor.
 */
public final class ServiceLocator {

    /**
     * The cache is keyed by interface class. register replaces any existing entry for the same
     * type.
     */
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    /**
     * Maps an interface name to the name of its implementing class. Both static blocks fill it, in
     * source order, when the class is initialised.
     */
    private static final Map<String, String> IMPLEMENTATIONS = new HashMap<>();

    static {
        IMPLEMENTATIONS.put("unnamed.DefaultContextSource", "unnamed.AppSdkProvider");
        IMPLEMENTATIONS.put("unnamed.UserService2", "unnamed.UserManager");
        IMPLEMENTATIONS.put("unnamed.UserService", "unnamed.AlipayHelper");
        IMPLEMENTATIONS.put("com.talratra.guang.base.services.function.FunctionInnerBuy", "unnamed.PurchaseManager");
    }

    private ServiceLocator() {
    }

    public static synchronized <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            // A null result is not cached, so every later get tries to create the instance again.
            service = create(type);
            if (service != null) {
                SERVICES.put(type, service);
            }
        }
        return (T) service;
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    private static Object create(Class<?> type) {
        String name = IMPLEMENTATIONS.get(type.getName());
        if (name != null) {
            try {
                Class<?> impl = Class.forName(name);
                try {
                    // Only a NoSuchMethodException moves on to the next constructor shape. Any
                    // other reflective failure goes straight to the outer catch.
                    return impl.getConstructor(android.content.Context.class).newInstance(AppSdk.getContext());
                } catch (NoSuchMethodException e) {
                    try {
                        return impl.getConstructor(android.app.Application.class).newInstance(AppSdk.getApplication());
                    } catch (NoSuchMethodException e2) {
                        return impl.getConstructor().newInstance();
                    }
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // A constructor that throws arrives here as InvocationTargetException, which is a
                // ReflectiveOperationException. It is logged, and lookup continues with the
                // fallback below.
                AdLogger.info("ServiceLocator", name + " unavailable: " + e);
            }
        }
        // DefaultContextSource alone has a fallback: an empty anonymous subclass.
        if (type == DefaultContextSource.class) {
            return new DefaultContextSource() {
            };
        }
        return null;
    }

    // WeChat pay (mode 1 of PurchaseManager.pay) goes to the pay SDK's channel, stood in under stubs/
    static {
        IMPLEMENTATIONS.put("unnamed.CodeService", "unnamed.UnpaidCodeService");
    }
}
