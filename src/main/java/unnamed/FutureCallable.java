/*
 * Like Callable but asynchronous: call() returns a ResultFuture for the value and may throw.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;

@ElementTypesAreNonnullByDefault
@Beta
@GwtCompatible
public interface FutureCallable<V> {

  ResultFuture<V> call() throws Exception;
}
