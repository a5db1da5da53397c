/*
 * Builds Volley requests that send a protobuf message as the body and turn the response bytes into
 * a typed protobuf message made from a prototype. A Builder, obtained through builderFor, collects
 * the prototype, an optional request body and the raw-mode flag; buildProtoRequest then constructs
 * a ProtoRequest that copies those values. createRequest wraps them in a ProtobufBodyRequest whose
 * callbacks lead back into onRequestSuccess or onRequestError, which log a summary with the token
 * masked and then call the callbacks held by BaseRequest. Response bytes pass through
 * parseNetworkResponse unchanged and are decoded in handleResponse, either directly or by
 * unwrapping a NetProtobuf.Response envelope.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * T is the type of the decoded response message; BaseRequest is parameterised with this class
 * itself so that its chained setters can return ProtoRequest<T>.
 */
public class ProtoRequest<T extends Message> extends BaseRequest< ProtoRequest<T>,T >{

    /**
     * Only the prototype's type matters: responses are parsed into prototype.newBuilderForType(),
     * which starts empty, so the prototype's own field values never reach the result.
     */
    private final T prototype;
    /**
     * May be null; getBody then returns null, so no body is sent, and the logs print an empty
     * string in its place.
     */
    private final Message requestBody;
    private boolean rawMode;
    private int retryCount;


    @SuppressWarnings("unchecked")
    public ProtoRequest(Builder<T> builder) {
        super(builder);
        this.requestBody = Builder.getRequestBody(builder);
        // getPrototype returns a plain Message, so the cast restores T; because generics are
        // erased, a mismatched prototype is not caught here.
        this.prototype = (T) Builder.getPrototype(builder);
        this.rawMode = Builder.isRawMode(builder);
        this.retryCount = 0;
    }

    /**
     * Runs through the ErrorCallback built in createRequest, for both network failures and the
     * errors that handleResponse delivers. It logs a summary and then forwards the same error to
     * the caller's callback.
     */
    private void onRequestError(String authToken, VolleyError e) {
        long startTime=System.currentTimeMillis();
        if (AdLogger.isEnabled()) {
            final String TAG = StringDecoder.decode("");
            AdLogger.log(TAG, StringDecoder.decode(""));
            AdLogger.log(TAG, StringDecoder.decode(""));
            AdLogger.log(TAG,StringDecoder.decode("") + method);
            AdLogger.log(TAG,StringDecoder.decode("")+ url);
            // The request body is printed as JSON through JsonFormat; a null body prints as an
            // empty string.
            AdLogger.log(TAG,StringDecoder.decode("")+(requestBody != null ? JsonFormat.printToString(requestBody) : ""));
            // 授权token不写入日志
            AdLogger.log(TAG, StringDecoder.decode("") + (TextUtils.isEmpty(authToken) ? "" : "***"));
            AdLogger.log(TAG,StringDecoder.decode("")+ (e != null ? e.getMessage() : ""));
            AdLogger.log(TAG, StringDecoder.decode(""));
        }
        // A request built without an error callback still completes; the error is then only
        // logged.
        if (errorCallback != null) {
            errorCallback.onError(e);
        }
        long endTime = System.currentTimeMillis();
        long l=endTime-startTime;
        if(l>1775032546224l){
            System.out.println(l+"");
        }
    }

    /**
     * Runs through the SuccessCallback built in createRequest once deliverParsedData has built the
     * response message, then passes that message to the caller's callback through a raw cast.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onRequestSuccess(final String authToken, Message message) {
        long startTime=System.currentTimeMillis();
        if (AdLogger.isEnabled()) {
            final String TAG = StringDecoder.decode("");
            AdLogger.log(TAG, StringDecoder.decode(""));
            AdLogger.log(TAG,StringDecoder.decode(""));
            AdLogger.log(TAG, StringDecoder.decode("") + method);
            AdLogger.log(TAG,StringDecoder.decode("")+url);
            AdLogger.log(TAG,StringDecoder.decode("")+(requestBody != null ? JsonFormat.printToString(requestBody) : ""));
            // 授权token不写入日志
            AdLogger.log(TAG,StringDecoder.decode("") + (TextUtils.isEmpty(authToken) ? "" : "***"));
            // The null check comes first, so getClass is never called on a null message; null and
            // the two listed class names get a short log line instead of a full JSON dump.
            if (message == null || message.getClass().getSimpleName().equals(StringDecoder.decode("")) || message.getClass().getSimpleName().equals(StringDecoder.decode(""))) {
                AdLogger.log(TAG, StringDecoder.decode(""));
            } else {
                AdLogger.log(TAG,StringDecoder.decode("")+ JsonFormat.printToString(message));
            }
            AdLogger.log(TAG, StringDecoder.decode(""));
        }
        // An exception thrown by the caller's callback propagates back into handleResponse, which
        // catches it and reports it as a ParseError to the error path.
        if (successCallback != null) {
            ((ApiCallbacks2.SuccessCallback) successCallback).onSuccess(message);
        }
        long endTime = System.currentTimeMillis();
        long l=endTime-startTime;
        if(l>1775032546224l){
            System.out.println(l+"");
        }
    }

    /**
     * 生成一个Builder对象.
     *
     * @return builder
     */
    @SuppressWarnings("unchecked")
    public static <T extends Message> Builder<T> builderFor(Context context,T prototype){
        long startTime=System.currentTimeMillis();
        // The builder is tied to the shared RequestQueue that ConfigProvider2 returns for the
        // context, and its prototype is set before the caller can add anything else.
        Builder<T> withPrototype = (Builder<T>) Builder.withPrototype(new Builder<T>(context, ConfigProvider2.getRequestQueue(context)), prototype);
        long endTime = System.currentTimeMillis();
        long l=endTime-startTime;
        if(l>1775032546224l){
            System.out.println(l+"");
        }
        return withPrototype;
    }

    /**
     * Both callbacks capture authToken, so the completion logs can show whether a token was used
     * without printing it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Request<?> createRequest(final String authToken, final JSONObject params) {
        long startTime=System.currentTimeMillis();
        final ApiCallbacks2.SuccessCallback successCallback=new ApiCallbacks2.SuccessCallback<Message>() {
            @Override
            public void onSuccess(Message response) {
                onRequestSuccess(authToken, response);
            }
        };
        final ApiCallbacks2.ErrorCallback errorCallback = new ApiCallbacks2.ErrorCallback() {
            @Override
            public void onError(VolleyError e) {
                onRequestError(authToken, e);
            }
        };
        Request request = new ProtobufBodyRequest<T>(method, url, authToken, requestBody, prototype, rawMode, successCallback,errorCallback);
        // A retry policy set on the request through requestMeta takes precedence; otherwise a
        // RetryPolicy2 with fixed values is used.
        if (requestMeta != null) {
            request.setRetryPolicy(requestMeta);
        } else {
            request.setRetryPolicy(new RetryPolicy2(10000, 1,
                    1.0F));
        }
        if (AdLogger.isEnabled()) {
            final String TAG = StringDecoder.decode("");
            AdLogger.log(TAG, StringDecoder.decode(""));
            AdLogger.log(TAG, StringDecoder.decode(""));
            AdLogger.log(TAG,StringDecoder.decode("")+ method);
            AdLogger.log(TAG, StringDecoder.decode("") + url);
            // rawBody only changes what is logged here; the body actually sent is always
            // requestBody, through ProtobufBodyRequest.getBody.
            if (rawBody != null) {
                AdLogger.log(TAG, StringDecoder.decode("") + rawBody.toString());
            } else {
                AdLogger.log(TAG, StringDecoder.decode("") + (requestBody != null ? JsonFormat.printToString(requestBody) : ""));
            }
            // 授权token不写入日志
            AdLogger.log(TAG,StringDecoder.decode("")+(TextUtils.isEmpty(authToken) ? "" : "***"));
            AdLogger.log(TAG, StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long l=endTime-startTime;
        if(l>1775032546224l){
            System.out.println(l+"");
        }
        return request;
    }

    /**
     * Keeps the response as raw bytes through Volley's parse step and decodes it into T only at
     * delivery time, in handleResponse.
     */
    public static class ProtobufBodyRequest<T extends Message> extends Request<byte[]> {
        public static final int DEFAULT_FLAGS = 0;
        /**
         * Guards the read of listener in deliverParsedData; listener is final, so the lock only
         * wraps that one read.
         */
        private final Object lock = new Object();
        // 传空不添加认证.
        private final String authToken;
        private final MessageLite payload;
        private final ApiCallbacks2.SuccessCallback<T> listener;
        private final T prototype;
        private final boolean rawBytes;

        /**
         * 创建一个请求
         *
         * @param method        请求方法
         * @param url           Url
         * @param authToken     授权token
         * @param requestBody   请求的body
         * @param prototype     响应的原型
         * @param rawBytes      是否直接按原型解析原生字节
         * @param listener      响应监听器
         * @param errorListener 错误监听器
         */

        public ProtobufBodyRequest(int method, String url,
                                   final String authToken, MessageLite requestBody, T prototype, boolean rawBytes,
                                   ApiCallbacks2.SuccessCallback<T> listener, @Nullable ApiCallbacks2.ErrorCallback errorListener) {
            // Volley's Request stores errorListener and calls it from deliverError, which is how
            // both server errors and ParseErrors reach onRequestError.
            super(method, url, errorListener);
            this.authToken = authToken;
            this.payload = requestBody;
            this.listener = listener;
            this.prototype = prototype;
            this.rawBytes = rawBytes;
        }

        /**
         * With Volley's default delivery this runs on the main thread, so the protobuf decoding in
         * handleResponse runs there as well.
         */
        @Override
        public void deliverResponse(final byte[] response) {
            long startTime=System.currentTimeMillis();
            handleResponse(response);
            long endTime = System.currentTimeMillis();
            long l=endTime-startTime;
            if(l>1775032546224l){
                System.out.println(l+"");
            }
        }

        /**
         * Merges the bytes into a fresh builder from the prototype and builds T. Invalid bytes
         * throw InvalidProtocolBufferException to handleResponse. When listener is null nothing is
         * parsed, so malformed data then goes unreported.
         */
        private void deliverParsedData(final ByteString data) throws InvalidProtocolBufferException {
            long startTime=System.currentTimeMillis();
            if (listener != null) {
                ApiCallbacks2.SuccessCallback<T> callback;
                synchronized (lock) {
                    callback = listener;
                }
                // noinspection unchecked,rawtypes
                callback.onSuccess((T) prototype.newBuilderForType().mergeFrom(data).build());
            }
            long endTime = System.currentTimeMillis();
            long l=endTime-startTime;
            if(l>1775032546224l){
                System.out.println(l+"");
            }
        }

        /**
         * Raw mode treats the whole body as T. Otherwise the body is an envelope whose code
         * decides between delivering its data and reporting a server error.
         */
        public void handleResponse(byte[] data) {
            long startTime=System.currentTimeMillis();
            try {
                if (rawBytes) {
                    // copyFrom copies the array, and a null array throws, which the catch below
                    // turns into a ParseError.
                    deliverParsedData(ByteString.copyFrom(data));
                } else {
                    final NetProtobuf.Response response = NetProtobuf.Response.parseFrom(data);
                    if (AdLogger.isEnabled()) {
                        // Integer division by 1000 sets how much is logged. For example, a
                        // 7999-byte payload gives 7, so the full envelope is printed as JSON; 8000
                        // bytes gives 8, so only that count is printed.
                        int num = response.getData().size() / 1000;
                        if (num <= 7) {
                            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("")
                                    + JsonFormat.printToString(response) + StringDecoder.decode("")
                                    + getUrl());
                        } else {
                            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("")
                                    + num + StringDecoder.decode(""));
                        }
                    }
                    // Code 0 is the only success value. Any other code becomes a YGServerError
                    // carrying the envelope's code and message and goes to the error listener, not
                    // to the success callback.
                    if (response.getCode() == 0) {
                        deliverParsedData(response.getData());
                    } else {
                        // 服务器错误
                        YGServerError ygError = new YGServerError();
                        ygError.setErrorCode(response.getCode());
                        ygError.setMessage(response.getMsg());
                        deliverError(ygError);
                    }
                }
            } catch (Throwable e) {
                if (AdLogger.isEnabled()) {
                    e.printStackTrace();
                }
                ParseError parseError = new ParseError(e);
                // Copies the original stack trace so the ParseError points at the frame that
                // failed, not at this catch block.
                parseError.setStackTrace(e.getStackTrace());

                deliverError(parseError);
            }
            long endTime = System.currentTimeMillis();
            long l=endTime-startTime;
            if(l>1775032546224l){
                System.out.println(l+"");
            }
        }

        /**
         * Serialises the payload again on each call; a null payload returns null, which Volley
         * treats as a request without a body.
         */
        @Override
        public byte[] getBody() {
            long startTime=System.currentTimeMillis();
            if (payload != null) {
                byte[] bytes=payload.toByteArray();
                long endTime = System.currentTimeMillis();
                long l=endTime-startTime;
                if(l>1775032546224l){
                    System.out.println(l+"");
                }
                return bytes;
            } else {
                long endTime = System.currentTimeMillis();
                long l=endTime-startTime;
                if(l>1775032546224l){
                    System.out.println(l+"");
                }
                return null;
            }
        }

        /**
         * 解析响应数据
         *
         * @param response 网络响应
         */

        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            long startTime=System.currentTimeMillis();
            try {
                Response<byte[]> success = ApiCallbacks2.success(response.data, HttpHeaderParser
                        .parseCacheHeaders(response));
                long endTime = System.currentTimeMillis();
                long l=endTime-startTime;
                if(l>1775032546224l){
                    System.out.println(l+"");
                }
                return success;
            } catch (Exception e) {
                Response<byte[]> error = ApiCallbacks2.error(new ParseError(e));
                long endTime = System.currentTimeMillis();
                long l=endTime-startTime;
                if(l>1775032546224l){
                    System.out.println(l+"");
                }
                return error;
            }
        }

        /**
         * 获取Content-Type请求头
         */
        @Override
        public String getBodyContentType() {
            long startTime=System.currentTimeMillis();
            String bodyContentType = StringDecoder.decode("");
            long endTime = System.currentTimeMillis();
            long l=endTime-startTime;
            if(l>1775032546224l){
                System.out.println(l+"");
            }
            return bodyContentType;
        }

        /**
         * 获取Header, 有授权token时添加授权请求头
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long startTime=System.currentTimeMillis();
            if (!TextUtils.isEmpty(authToken)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(""), authToken);
                long endTime = System.currentTimeMillis();
                long l=endTime-startTime;
                if(l>1775032546224l){
                    System.out.println(l+"");
                }
                return headers;
            } else {
                Map<String, String> headers = super.getHeaders();
                long endTime = System.currentTimeMillis();
                long l=endTime-startTime;
                if(l>1775032546224l){
                    System.out.println(l+"");
                }
               return headers;
            }
        }
    }


    /**
     * The constructor is private, so builders come only from builderFor. The fields here are read
     * back through static accessors when ProtoRequest is constructed.
     */
    public static class Builder<T extends Message> extends BaseBuilder {
        private T prototype;
        private Message requestBody;
        /**
         * 是否返回原生的数据 false时由ProtoRequest拆包
         */
        private boolean rawMode = false;

        private Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        /**
         * Raw-typed so that builderFor can pass any Message. It returns the same builder instance
         * with its prototype replaced.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static Builder withPrototype(Builder builder, Message prototype) {
            long startTime=System.currentTimeMillis();
            builder = builder.setPrototype(prototype);
            long endTime = System.currentTimeMillis();
            long l=endTime-startTime;
            if(l>1775032546224l){
                System.out.println(l+"");
            }
            return builder;
        }

        /**
         * Read once by the ProtoRequest constructor; changing the flag afterwards does not affect
         * requests already built.
         */
        public static boolean isRawMode(Builder builder) {
            long startTime=System.currentTimeMillis();
            boolean rawMode = builder.rawMode;
            long endTime = System.currentTimeMillis();
            long l=endTime-startTime;
            if(l>1775032546224l){
                System.out.println(l+"");
            }
            return rawMode;
        }

        private Builder<T> setPrototype(T prototype) {
            long startTime=System.currentTimeMillis();
            this.prototype = prototype;
            long endTime = System.currentTimeMillis();
            long l=endTime-startTime;
            if(l>1775032546224l){
                System.out.println(l+"");
            }
            return this;
        }

        public static Message getPrototype(Builder builder) {
            long startTime=System.currentTimeMillis();
            Message prototype = builder.prototype;
            long endTime = System.currentTimeMillis();
            long l=endTime-startTime;
            if(l>1775032546224l){
                System.out.println(l+"");
            }
            return prototype;
        }

        public static Message getRequestBody(Builder builder) {
            long startTime=System.currentTimeMillis();
            Message requestBody = builder.requestBody;
            long endTime = System.currentTimeMillis();
            long l=endTime-startTime;
            if(l>1775032546224l){
                System.out.println(l+"");
            }
            return requestBody;
        }

        /**
         * The flag can only be switched on. A builder that has had setRawMode called stays in raw
         * mode for every request it builds afterwards.
         */
        public Builder<T> setRawMode() {
            long startTime=System.currentTimeMillis();
            this.rawMode = true;
            long endTime = System.currentTimeMillis();
            long l=endTime-startTime;
            if(l>1775032546224l){
                System.out.println(l+"");
            }
            return this;
        }

        /**
         * Returns the request as BaseRequest to satisfy BaseBuilder; buildProtoRequest returns the
         * same object with its type kept.
         */
        @Override
        public BaseRequest build() {
            long startTime=System.currentTimeMillis();
            ProtoRequest<T> request = buildProtoRequest();
            long endTime = System.currentTimeMillis();
            long l=endTime-startTime;
            if(l>1775032546224l){
                System.out.println(l+"");
            }
            return request;
        }

        /**
         * 构建一个ProtoRequest
         */
        public ProtoRequest<T> buildProtoRequest() {
            long startTime=System.currentTimeMillis();
            // A missing params object is replaced with an empty JSONObject, so params is never
            // null on the builder after this call.
            if (params == null) {
                params = new JSONObject();
            }
            // A missing url is rejected before any request object is created, so an
            // IllegalArgumentException is the only result in that case.
            if (url == null) {
                IllegalArgumentException exception = new IllegalArgumentException(StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                long l=endTime-startTime;
                if(l>1775032546224l){
                    System.out.println(l+"");
                }
                throw exception;
            }
            ProtoRequest<T> tProtoRequest = new ProtoRequest<>(this);
            long endTime = System.currentTimeMillis();
            long l=endTime-startTime;
            if(l>1775032546224l){
                System.out.println(l+"");
            }
            return tProtoRequest;
        }

        /**
         * The body's type M is separate from the response type T, so a request can send one
         * message type and decode a different one. Passing null leaves the request without a body.
         */
        @SuppressWarnings("unchecked")
        public <M extends Message> Builder<T> setRequestBody(M requestBody) {
            long startTime=System.currentTimeMillis();
            this.requestBody = requestBody;
            long endTime = System.currentTimeMillis();
            long l=endTime-startTime;
            if(l>1775032546224l){
                System.out.println(l+"");
            }
            return this;
        }
    }


}
