package unnamed;

/** Finds the implementation registered for a service type (through {@link ServiceLocator}); null when there is none. */
public final class ClassNameResolver {
    private ClassNameResolver() {
    }

    public static <T> T resolve(Class<T> type) {
        return ServiceLocator.get(type);
    }
}
