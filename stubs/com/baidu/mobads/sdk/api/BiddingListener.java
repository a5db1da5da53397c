// Stand-in for Baidu mobads' BiddingListener: the result of a bidding report.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean result, String msg, HashMap<String, Object> extra);
}
