/*
 * Builds JSON bodies that carry a product id, plus order info for purchases. It posts them to two
 * fixed relative paths through the inherited post method, and replies go to the Volley listeners.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** The server requests of {@link InnerBuyManager}: a product's info and buying a product. */
public class BuyRequest extends AbstractConfigProvider {
    private static final String PATH_PRODUCT = "innerBuy/product";
    private static final String PATH_BUY = "innerBuy/buy";

    public BuyRequest(Context context) {
        super(context);
    }

    public void queryProduct(String productId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(PATH_PRODUCT, body(productId, null), listener, errorListener);
    }

    public void buy(String productId, String orderInfo, Response.Listener<JSONObject> listener,
                    Response.ErrorListener errorListener) {
        post(PATH_BUY, body(productId, orderInfo), listener, errorListener);
    }

    /**
     * When orderInfo is null it is left out of the body entirely, so a product query sends only
     * productId.
     */
    private static JSONObject body(String productId, String orderInfo) {
        JSONObject body = new JSONObject();
        try {
            body.put("productId", productId);
            if (orderInfo != null) {
                body.put("orderInfo", orderInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
