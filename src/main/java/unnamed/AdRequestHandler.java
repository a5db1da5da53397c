package unnamed;

/** Marks the class the SDK config names ({@code getServiceClass()}) as the one that serves ad requests. */
public interface AdRequestHandler {
}
