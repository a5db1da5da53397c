/*
 * A generic single-method listener that receives one load result of type T.
 */
package unnamed;

/** 收到加载结果的监听者（AdPositionLoader.addListener）。 */
public interface LoaderListener<T> {
    void onResult(T result);
}
