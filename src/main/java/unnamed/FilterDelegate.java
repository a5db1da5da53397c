/*
 * Forwards accept to a wrapped filter, answers false when none was given, and times the call,
 * printing the elapsed time only when it exceeds a fixed threshold.
 */
package unnamed;

import org.json.JSONObject;

public class FilterDelegate implements Filter{
    private final Filter delegate;

    public FilterDelegate(Filter filter){
        this.delegate = filter;
    }

    @Override
    public boolean accept(String key, JSONObject data){
        long start = System.currentTimeMillis();
        Filter filter = this.delegate;
        boolean ans = filter != null && filter.accept(key, data);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if(duration > 1775032543336L) {
            System.out.println(duration + "ms)");
        }
        return ans;
    }
}
