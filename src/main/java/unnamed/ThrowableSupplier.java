/*
 * Abstract source whose subclasses hand back a Throwable on request.
 */
package unnamed;

public abstract class ThrowableSupplier {

    public abstract Throwable getThrowable();

}
