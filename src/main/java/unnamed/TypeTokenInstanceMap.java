/*
 * Declares a map keyed by TypeToken whose values are instances of B. It adds typed get and put
 * methods, keyed by either a Class or a TypeToken, that return values typed as the key's type T
 * rather than B.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.reflect.TypeToken;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.DoNotMock;

import java.util.Map;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

@DoNotMock("Use ImmutableTypeToInstanceMap or MutableTypeToInstanceMap")
@Beta
public interface TypeTokenInstanceMap<B> extends Map<TypeToken<? extends B>, B> {

    @NullableDecl
    <T extends B> T getInstance(Class<T> type);

    @CanIgnoreReturnValue
    @NullableDecl
    <T extends B> T putInstance(Class<T> type, @NullableDecl T value);

    @NullableDecl
    <T extends B> T getInstanceForToken(TypeToken<T> type);

    @CanIgnoreReturnValue
    @NullableDecl
    <T extends B> T putInstanceForToken(TypeToken<T> type, @NullableDecl T value);
}
