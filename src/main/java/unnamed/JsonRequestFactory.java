/*
 * Builds Volley JSON requests from settings gathered by a nested Builder, and routes each reply or
 * error to the listeners the Builder stored. The Builder passes most settings straight to a
 * wrapped ApiRequestSender.Builder, which the constructor hands to the superclass. It keeps the
 * two JSON success listeners itself, and the constructor copies them into final fields.
 * createRequest makes a JsonRequest2 whose callbacks reach onRequestSuccess or onRequestError.
 * onRequestSuccess feeds the inherited responseListener, which the constructor sets to a callback
 * that calls both stored listeners. buildParams caches the body it builds, so the first listener
 * can later be given the request body instead of the reply.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Factory that is used to create a valid Request that performs a HTTP request and passes the data
 * of the reply out to the callback handlers.
 */
public final class JsonRequestFactory extends ApiRequestSender {

    /**
     * Holds the listener given to Builder.setResponseListener; the response callback hands it the
     * server's reply JSON.
     */
    private final ApiCallbacks2.SuccessCallback<JSONObject> successListener;
    /**
     * Holds the listener given to Builder.setSuccessListener; the response callback hands it
     * cachedBody, not the reply.
     */
    private final ApiCallbacks2.SuccessCallback<JSONObject> errorListener2;
    /**
     * Written only by buildParams, so it stays null until buildParams has run at least once.
     */
    private JSONObject cachedBody;

    public JsonRequestFactory(Builder builder) {
        super(Builder.getQueue(builder));

        this.successListener = Builder.getBody(builder);
        this.errorListener2 = Builder.getSuccessListener(builder);
        // Replaces the inherited responseListener, so every successful reply that reaches
        // onRequestSuccess ends up here.
        this.responseListener = new ApiCallbacks2.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject s) {
				// Each method takes a start time and prints the elapsed milliseconds only when
				// they exceed a fixed threshold; this does not change the result.
				long timestamp = System.currentTimeMillis();  //获取开始时间   
    
				if (getSuccessListener(JsonRequestFactory.this) != null) {
					// Runs first, and receives the body cached by the latest buildParams call,
					// which is null if buildParams never ran.
					getSuccessListener(JsonRequestFactory.this).onSuccess(getCachedBody(JsonRequestFactory.this));
				}
                if (getErrorListener(JsonRequestFactory.this) != null) {
                    // Runs second, and receives the reply object unchanged; each listener is
                    // skipped when null.
                    getErrorListener(JsonRequestFactory.this).onSuccess(s);
                }
				
				long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
				if(timestamp2 > 1775032543334L) {
					System.out.println(timestamp2 +"");
				}
            }
        };
    }

    /**
     * Gets Volley errors through the lambda built in createRequest; tag is the one that
     * createRequest captured for that request.
     */
    private void onRequestError(String tag,VolleyError error) {
		long timestamp = System.currentTimeMillis();  //获取开始时间	

	
        // -------------------------------------------------------
        // output stuff, if debug mode is enabled
        if (DebugLog.isEnabled()) {
            // Logging only happens when DebugLog is enabled; a null params or error logs an empty
            // suffix instead of throwing.
            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode(""));
            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode(""));

            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode("") + method);
            // output url
            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode("") + url);
            // output parameters, if any
            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode("") + (params != null ? (params.toString()) : ""));

			DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode("") + tag);		
            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode("") + (error != null ? (error.getMessage()) : ""));
            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode(""));
        }
        if (errorListener != null) {
            // Forwards the error only if the inherited errorListener is set; a null error is still
            // passed on.
            errorListener.onError(error);
        }
				
		
		long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
		if(timestamp2 > 1775032543334L) {
			System.out.println(timestamp2 +"");
		}
    }

    /**
     * Static accessor the anonymous callback uses to reach the field that holds the
     * setResponseListener listener.
     */
    public static ApiCallbacks2.SuccessCallback getErrorListener(JsonRequestFactory factory) {
		long timestamp = System.currentTimeMillis();  //获取开始时间   

		ApiCallbacks2.SuccessCallback<JSONObject> listener = factory.successListener;

		long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
		if(timestamp2 > 1775032543334L) {
			System.out.println(timestamp2 +"");
		}

		return listener;
    }

    /**
     * Returns the body last stored by buildParams, or null before the first call.
     */
    public static JSONObject getCachedBody(JsonRequestFactory factory) {
		long timestamp = System.currentTimeMillis();  //获取开始时间   

		JSONObject body = factory.cachedBody;

		long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
		if(timestamp2 > 1775032543334L) {
			System.out.println(timestamp2 +"");
		}

		return body;
    }

    /**
     * Returns the field that holds the setSuccessListener listener, which the response callback
     * calls first.
     */
    public static ApiCallbacks2.SuccessCallback getSuccessListener(JsonRequestFactory factory) {
		long timestamp = System.currentTimeMillis();  //获取开始时间   

		ApiCallbacks2.SuccessCallback<JSONObject> listener = factory.errorListener2;

		long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
		if(timestamp2 > 1775032543334L) {
			System.out.println(timestamp2 +"");
		}

		return listener;
    }

    /**
     * Makes a new request for each call; the tag is captured in both lambdas so that the log and
     * error output can name it.
     */
    @Override
    public Request<?> createRequest(final String tag, JSONObject body) {
		long timestamp = System.currentTimeMillis();  //获取开始时间	


        // The success lambda leads to onRequestSuccess and on to the listeners; method, url and
        // flags are the inherited values set through the Builder.
        Request<JSONObject> request = new JsonRequest2(method, url, body, tag,
                //this invokes onRequestSuccess
                response -> JsonRequestFactory.this.onRequestSuccess(tag, response),
                //this invokes onRequestError
                error -> JsonRequestFactory.this.onRequestError(tag, error), flags);

        // check retry values
        // if not set, set it to default
        if (retryPolicy != null) {
            // A policy set through Builder.setErrorListener is shared by every request this
            // factory creates.
            request.setRetryPolicy(retryPolicy);
        } else {
            // With no policy set, each request gets its own new RetryPolicy2(30000, 0, 1.0F).
            request.setRetryPolicy(new RetryPolicy2(30000, 0, 1.0F));
        }
        // -------------------------------------------------------
        // output request details
        DebugLog.log(StringCodec.decode(""),
                StringCodec.decode(""));
        // Unlike the callbacks, this request logging is not gated by DebugLog.isEnabled.
        DebugLog.log(StringCodec.decode(""),
                StringCodec.decode(""));

        DebugLog.log(StringCodec.decode(""),
                StringCodec.decode("") + method);
        // output url
        DebugLog.log(StringCodec.decode(""),
                StringCodec.decode("") + url);
        // output parameters, if any
        if (paramArray != null) {
            // When a JSON array is set it is logged in place of params, even if params is also
            // set.
            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode("") + paramArray.toString());
        } else {
            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode("") + (params != null ? (params.toString()) : ""));
        }
		DebugLog.log(StringCodec.decode(""),
                StringCodec.decode("") + tag);
        DebugLog.log(StringCodec.decode(""),
                StringCodec.decode(""));

		long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
		if(timestamp2 > 1775032543334L) {
			System.out.println(timestamp2 +"");
		}

	
        return request;
    }

    /**
     * Overrides the superclass build so the result is kept for the success callback; each call
     * overwrites the previous cache.
     */
    @Override
    public JSONObject buildParams() {
		long timestamp = System.currentTimeMillis();  //获取开始时间   
    
		cachedBody = super.buildParams();
		
		
		long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
		if(timestamp2 > 1775032543334L) {
			System.out.println(timestamp2 +"");
		}

		
		return cachedBody;
	
	
    }

    /**
     * Logs the reply when debug mode is on, then passes it to responseListener.
     */
    private void onRequestSuccess(String tag,JSONObject response) {
		long timestamp = System.currentTimeMillis();  //获取开始时间	

	
        // -------------------------------------------------------
        // output stuff, if debug mode is enabled
        if (DebugLog.isEnabled()) {
            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode(""));
            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode(""));

            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode("") + method);
            // output url
            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode("") + url);
            // output parameters, if any
            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode("") + (params != null ? (params.toString()) : ""));

			DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode("") + tag);				
			DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode("") + (response != null ? (response.toString()) : ""));
            DebugLog.log(StringCodec.decode(""),
                    StringCodec.decode(""));
        }

        if (responseListener != null) {
            // Usually the fan-out callback made in the constructor, so both stored listeners run
            // for this response.
            responseListener.onSuccess(response);
        }
		
				
		long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
		if(timestamp2 > 1775032543334L) {
			System.out.println(timestamp2 +"");
		}

    }

    /**
     * Collects settings before build; the two JSON listeners stay here, and everything else goes
     * to the wrapped sender builder.
     */
    public static class Builder {

        /**
         * The wrapped builder that is handed to the superclass constructor in build.
         */
        private final ApiRequestSender.Builder queue;
        private ApiCallbacks2.SuccessCallback<JSONObject> successListener;
        /**
         * Holds the callback from setResponseListener, despite its name.
         */
        private ApiCallbacks2.SuccessCallback<JSONObject> body;


        /**
         * The context is used only to create the wrapped sender builder.
         */
        public Builder(Context context) {
            this.queue = ApiRequestSender.newBuilder(context);
        }

        /**
         * Static accessors like this one let the JsonRequestFactory constructor read the Builder's
         * private fields.
         */
        public static ApiRequestSender.Builder getQueue(Builder builder) {
            long timestamp = System.currentTimeMillis();  //获取开始时间   
    
			ApiRequestSender.Builder requestFactory3 = builder.queue;
			
			
			long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
			if(timestamp2 > 1775032543334L) {
				System.out.println(timestamp2 +"");
			}
			
			return requestFactory3;
           
        }

        public static ApiCallbacks2.SuccessCallback getSuccessListener(Builder builder) {
           
			long timestamp = System.currentTimeMillis();  //获取开始时间   
    
			ApiCallbacks2.SuccessCallback<JSONObject> requestFactory3 = builder.successListener;
			
			
			long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
			if(timestamp2 > 1775032543334L) {
				System.out.println(timestamp2 +"");
			}
			
			return requestFactory3;


		}

        public static ApiCallbacks2.SuccessCallback getBody(Builder builder) {
           
			long timestamp = System.currentTimeMillis();  //获取开始时间   
    
			ApiCallbacks2.SuccessCallback<JSONObject> requestFactory3 = builder.body;
			
			
			long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
			if(timestamp2 > 1775032543334L) {
				System.out.println(timestamp2 +"");
			}
			
			return requestFactory3;
           

			
			
		}

        /**
         * Passes the error callback to the wrapped builder; onRequestError calls it through the
         * inherited errorListener.
         */
        public Builder setQueue(ApiCallbacks2.ErrorCallback requestFactory) {
            long timestamp = System.currentTimeMillis();  //获取开始时间   
    
			queue.setErrorListener(requestFactory);
			
			
			long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
			if(timestamp2 > 1775032543334L) {
				System.out.println(timestamp2 +"");
			}
			
			return this;
           


        }

        /**
         * The value goes to setFlags, which createRequest passes to JsonRequest2 as its flags
         * argument.
         */
        public Builder setTimeout(int timeout) {
            long timestamp = System.currentTimeMillis();  //获取开始时间   
    
			queue.setFlags(timeout);

			
			long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
			if(timestamp2 > 1775032543334L) {
				System.out.println(timestamp2 +"");
			}
			
			return this;

           
        }

        /**
         * Passes count to the wrapped builder's setMethod.
         */
        public Builder setRetryCount(int count) {
            long timestamp = System.currentTimeMillis();  //获取开始时间   
    
			queue.setMethod(count);
			
			
			long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
			if(timestamp2 > 1775032543334L) {
				System.out.println(timestamp2 +"");
			}
			
			return this;
         
        }

        /**
         * Stored here rather than in the wrapped builder; the built factory calls it with the
         * cached request body.
         */
        public Builder setSuccessListener(ApiCallbacks2.SuccessCallback<JSONObject> listener) {
           
			long timestamp = System.currentTimeMillis();  //获取开始时间   
    
			successListener = listener;
			
			
			long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
			if(timestamp2 > 1775032543334L) {
				System.out.println(timestamp2 +"");
			}
			
			return this;
        }

        /**
         * Passes the policy to the wrapped builder, so createRequest uses it instead of the
         * default.
         */
        public Builder setErrorListener(RetryPolicy2 listener) {
            long timestamp = System.currentTimeMillis();  //获取开始时间   
    
			queue.setRetryPolicy(listener);
			
			
			long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
			if(timestamp2 > 1775032543334L) {
				System.out.println(timestamp2 +"");
			}
			
			return this;
          

        }

        /**
         * Passed to setParamArray; createRequest logs it ahead of params.
         */
        public Builder setJsonArray(JSONArray body) {
            long timestamp = System.currentTimeMillis();  //获取开始时间   
    
			queue.setParamArray(body);

			
			long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
			if(timestamp2 > 1775032543334L) {
				System.out.println(timestamp2 +"");
			}
			
			return this;
        }

        /**
         * Passes the value to the wrapped builder's setUrl, which createRequest reads as the
         * request url.
         */
        public Builder setTag(String tag) {
            long timestamp = System.currentTimeMillis();  //获取开始时间   
    
			queue.setUrl(tag);
			
			long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
			if(timestamp2 > 1775032543334L) {
				System.out.println(timestamp2 +"");
			}
			
			return this;


        }

        /**
         * Passes the object to setParams, the source that buildParams and the params logging read.
         */
        public Builder setBody(JSONObject body) {
           
			long timestamp = System.currentTimeMillis();  //获取开始时间   
    
			queue.setParams(body);
			
			long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
			if(timestamp2 > 1775032543334L) {
				System.out.println(timestamp2 +"");
			}
			
			return this;
        }

        /**
         * This listener gets the raw reply JSON on success.
         */
        public Builder setResponseListener(ApiCallbacks2.SuccessCallback<JSONObject> bodyListener) {
           
			long timestamp = System.currentTimeMillis();  //获取开始时间   
    
			this.body = bodyListener;
			
			long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
			if(timestamp2 > 1775032543334L) {
				System.out.println(timestamp2 +"");
			}
			
			return this;
        }

        /**
         * Set listeners before calling this, because the constructor copies both listener
         * references at build time, and later setter calls do not affect the built factory.
         */
        public JsonRequestFactory build() {
           
			long timestamp = System.currentTimeMillis();  //获取开始时间   
    
			JsonRequestFactory requestFactory3 = new JsonRequestFactory(this);
			
			
			long timestamp2 = System.currentTimeMillis() - timestamp;  //获取结束时间   
			if(timestamp2 > 1775032543334L) {
				System.out.println(timestamp2 +"");
			}
			
			return requestFactory3;
           
        }
    }
}
