/*
 * Processes input by handing it to a DefaultStage converter together with a JsonReader loader,
 * timing each call.
 */
package unnamed;

import org.json.JSONObject;

public class TimedJsonProcessor implements Lookup {
    private final Converter<JSONObject> converter;
    private final Loader<JSONObject> loader;

    public TimedJsonProcessor() {
        this.converter = new DefaultStage(8);
        this.loader = new JsonReader();
    }

    @Override
    public Object process(Object data) {
        long start = System.currentTimeMillis();
        // The converter receives the loader on every call, so both are created once in the
        // constructor and shared.
        Object result = this.converter.convert(data, this.loader);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1_775_032_546_422L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
}
