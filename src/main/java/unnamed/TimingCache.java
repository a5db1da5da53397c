/*
 * Answers each lookup by passing the key and a ValueLoader to an LruCache2 built with 5, through
 * the Converter interface, and times the call.
 */
package unnamed;

public class TimingCache implements Lookup {

    private final Converter<Object> converter = new LruCache2(5);
    private final Loader<Object> loader = new ValueLoader();

    @Override
    public Object lookup(Object key) {
        long start = System.currentTimeMillis();
        Object result = converter.convert(key, loader);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546423L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
}
