/*
 * Builds and sends a protobuf request over OkHttp and turns the reply into a typed message for the
 * caller's callbacks. A Builder collects a request message, a response prototype and two flags,
 * and the constructor copies them into final fields. execute leads to sendRequest, which wraps the
 * stored callbacks through buildListeners so debug logs are written before they run, posts the
 * serialized request, and on reply either parses the whole body as the response type or first
 * unwraps a NetProtobuf.Response envelope and checks its code. Parsing happens on the OkHttp
 * callback thread, while the success callback is handed to ThreadUtils2.runInBackground.
 * createRequest packs the same settings into a Volley request instead.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Request typed by the protobuf reply message T; responseType serves only as a prototype whose
 * builder parses reply bytes, while requestMessage is what gets serialized into the body.
 */
@SuppressWarnings("all")
public class ProtoRequest2<T extends Message> extends BaseRequest<ProtoRequest2<T>, T> {

    /**
     * Prototype of the reply type, taken from Builder.message; parseAndPost calls
     * newBuilderForType on it, so a null here fails at parse time once a success callback is
     * present.
     */
    private final T responseType;
    /**
     * Body sent to the server, taken from Builder.extraMessage via setExtraMessage; serialized
     * with toByteArray in sendRequest and printed as JSON in debug logs.
     */
    private final Message requestMessage;
    /**
     * Copied from the builder's retryable flag (enableRetry). When true, onResponse parses the
     * whole HTTP body as T; when false, it first parses a NetProtobuf.Response envelope and passes
     * its data on only when the code is 0.
     */
    private final boolean syncDispatch;
    /**
     * Copied from the builder's cacheable flag (enableCache). When true, sendRequest leaves out
     * the header that carries the buildBody result.
     */
    private final boolean customHeaders;

    /**
     * Reads the builder through its static accessors; the fields are final, so setters called on
     * the builder afterwards do not change this request.
     */
    public ProtoRequest2(Builder<T> builder) {
        super(builder);
        requestMessage = Builder.getExtraMessage(builder);
        responseType = (T) Builder.getMessage(builder);
        syncDispatch = Builder.isRetryable(builder);
        customHeaders = Builder.isCacheable(builder);
    }

    /**
     * Called from the OkHttp callback; delegates to parseAndPost, so a malformed payload surfaces
     * here as InvalidProtocolBufferException before the success callback is scheduled.
     */
    public static void dispatchBytes(final ProtoRequest2 request,
                                     final ApiCallbacks2.SuccessCallback successCallback,
                                     final ByteString bytes
    ) throws InvalidProtocolBufferException {
        // Wall-clock timing around the work; the span is printed only when it exceeds the fixed
        // threshold.
        long startTime = System.currentTimeMillis();
        request.parseAndPost(successCallback, bytes);
        long endTime = System.currentTimeMillis();
        long spanTime = endTime - startTime;
        if (spanTime > 1775032546221L){
            String s = spanTime + "";
            System.out.println(s);
        }
    }

    /**
     * Starts a builder with no RequestQueue and records message as the response prototype; the
     * request body still has to be given through setExtraMessage, and buildRequest rejects a
     * missing url.
     */
    public static <T extends Message> Builder<T> createBuilder(final Context context,
                                                               final T message) {
        long startTime = System.currentTimeMillis();
        // Raw-typed builder so applyMessage, which works on raw types, can hand it back as
        // Builder<T> through an unchecked conversion.
        Builder<Message> Message = new Builder<>(context, null);
        Builder<T> apply = Builder.applyMessage(Message, message);
        long endTime = System.currentTimeMillis();
        long spanTime = endTime - startTime;
        if (spanTime > 1775032546221L){
            String s = spanTime + "";
            System.out.println(s);
        }
        return apply;
    }

    /**
     * Success path behind the wrapper built in buildListeners: with debug logging on it writes the
     * elapsed time, HTTP method, url, request JSON, path and reply, then passes the reply to the
     * stored successCallback when one is set.
     */
    private void logSuccess(
            long startTime,
            String path,
            Message response
    ) {
        long startTime2 = System.currentTimeMillis();
        if (AdLogger.isDebug()) {
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + (SystemClock.elapsedRealtime() - startTime), 2);
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + method);
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + url);
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + path);
            // A null reply, or one whose simple class name matches either decoded name, gets a
            // fixed line instead of a JSON dump.
            if (response==null||(response.getClass().getSimpleName().equals(StringDecoder.decode(""))||response.getClass().getSimpleName().equals(StringDecoder.decode("")))){
                AdLogger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            }else {
                AdLogger.d(StringDecoder.decode(""),StringDecoder.decode("") + JsonFormat.printToString(response));
            }
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        // Runs on whichever thread invoked the wrapper; coming from parseAndPost, that is the
        // ThreadUtils2 background task.
        if (successCallback != null) {
            ((ApiCallbacks2.SuccessCallback) successCallback).onSuccess(response);
        }
        long endTime2 = System.currentTimeMillis();
        long spanTime2 = endTime2 - startTime2;
        if (spanTime2 > 1775032546221L){
            String s = spanTime2 + "";
            System.out.println(s);
        }
    }

    /**
     * Error counterpart of logSuccess; it logs the same fields plus the error message, empty when
     * error is null, and then forwards error, possibly null, to errorCallback.
     */
    private void logError(long startTime, String path, VolleyError error) {
        long startTime2 = System.currentTimeMillis();
        if (AdLogger.isDebug()) {
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + (SystemClock.elapsedRealtime() - startTime));
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + method);
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + url);
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + path);
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            AdLogger.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        if (errorCallback != null) {
            errorCallback.onError(error);
        }
        long endTime2 = System.currentTimeMillis();
        long spanTime2 = endTime2 - startTime2;
        if (spanTime2 > 1775032546221L){
            String s = spanTime2 + "";
            System.out.println(s);
        }
    }

    /**
     * Static read of syncDispatch, used by the anonymous OkHttp callback to choose between raw and
     * envelope parsing.
     */
    public static boolean isSyncDispatch(final ProtoRequest2 request) {
        long startTime = System.currentTimeMillis();
        boolean syncDispatch = request.syncDispatch;
        long endTime = System.currentTimeMillis();
        long spanTime = endTime - startTime;
        if (spanTime > 1775032546221L){
            String s = spanTime + "";
            System.out.println(s);
        }
        return syncDispatch;
    }

    /**
     * Parses bytes synchronously on the calling thread with responseType's builder, then schedules
     * onSuccess on a background thread. With a null callback the bytes are not parsed at all;
     * otherwise an InvalidProtocolBufferException propagates through dispatchBytes to onResponse,
     * which reports it as a failure.
     */
    private void parseAndPost(final ApiCallbacks2.SuccessCallback<T> successCallback,
                              final ByteString bytes
    ) throws InvalidProtocolBufferException {
        long startTime = System.currentTimeMillis();
        if (successCallback != null) {
            // mergeFrom on an empty ByteString yields the default instance of T rather than an
            // error.
            final Message message = responseType.newBuilderForType().mergeFrom(bytes).build();
            // The message is fully built before the hand-off, so the background task receives an
            // immutable protobuf result.
            ThreadUtils2.runInBackground(() -> {
                long startTime2 = System.currentTimeMillis();
                //noinspection unchecked
                ((ApiCallbacks2.SuccessCallback) successCallback).onSuccess(message);
                long endTime = System.currentTimeMillis();
                long spanTime = endTime - startTime2;
                if (spanTime > 1775032546221L){
                    String s = spanTime + "";
                    System.out.println(s);
                }
            });
        }
        long endTime = System.currentTimeMillis();
        long spanTime = endTime - startTime;
        if (spanTime > 1775032546221L){
            String s = spanTime + "";
            System.out.println(s);
        }
    }

    /**
     * Volley variant: packs the method, base url, the url argument, request message, response
     * prototype, sync flag and stored callbacks into a ProtobufBodyRequest; params is not used.
     * The raw stored callbacks go in, so buildListeners' logging does not apply.
     */
    @Override
    public Request<?> createRequest(final String url, JSONObject params) {
        long startTime = System.currentTimeMillis();
        ProtoRequest.ProtobufBodyRequest<T> protobufBodyRequest = new ProtoRequest.ProtobufBodyRequest<>(method, this.url,
                url, this.requestMessage, responseType, syncDispatch, successCallback, errorCallback);
        long endTime = System.currentTimeMillis();
        long spanTime = endTime - startTime;
        if (spanTime > 1775032546221L){
            String s = spanTime + "";
            System.out.println(s);
        }
        return protobufBodyRequest;
    }

    @Override
    public void execute() {
        long startTime = System.currentTimeMillis();
        // Looper.myLooper() is null on threads without a looper, so such worker threads take the
        // direct path.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread, sendRequest is handed to TaskExecutor.runOnMainThread rather
            // than run inline.
            TaskExecutor.runOnMainThread(this::sendRequest);
        } else {
            // Other threads call sendRequest directly; the network call itself stays asynchronous
            // through OkHttp enqueue.
            sendRequest();
        }
        long endTime = System.currentTimeMillis();
        long spanTime = endTime - startTime;
        if (spanTime > 1775032546221L){
            String s = spanTime + "";
            System.out.println(s);
        }
    }

    /**
     * Returns a success/error pair that route through logSuccess and logError, so replies
     * delivered via this pair are logged under debug before the stored callbacks run. Both share
     * one start timestamp and the url argument, which appears as the path in those logs.
     */
    public Pair<ApiCallbacks2.SuccessCallback<T>, ApiCallbacks2.ErrorCallback> buildListeners(
            String url, JSONObject requestParams
    ) {
        long startTime2 = System.currentTimeMillis();
        // Captured once so both lambdas measure from the same moment, on a clock that keeps
        // counting through wall-clock changes.
        final long startTime = SystemClock.elapsedRealtime();
        final String urlLambda = url;
        ApiCallbacks2.SuccessCallback successCallback = (ApiCallbacks2.SuccessCallback<Message>) response ->
                logSuccess(startTime, urlLambda, response);
        ApiCallbacks2.ErrorCallback errorCallback = error -> logError(startTime, urlLambda, error);
        if (AdLogger.isDebug()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode(""), 2);
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + method, 2);
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + this.url, 2);
            // When params from the base request is set it is logged; otherwise the request message
            // is printed as JSON, or an empty string if there is none.
            if (params != null) {
                AdLogger.log(StringDecoder.decode(""),
                        StringDecoder.decode("") + params.toString(), 2);
            } else {
                AdLogger.log(StringDecoder.decode(""),
                        StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""), 2);
            }
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + url, 2);
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode(""), 2);
        }
        // The raw-typed success lambda is widened to SuccessCallback<T> here; its body only passes
        // the reply on as Message, so any T fits.
        @SuppressWarnings("unchecked")
        Pair<ApiCallbacks2.SuccessCallback<T>, ApiCallbacks2.ErrorCallback> result = new Pair<>(successCallback, errorCallback);
        long endTime2 = System.currentTimeMillis();
        long spanTime2 = endTime2 - startTime2;
        if (spanTime2 > 1775032546221L){
            String s = spanTime2 + "";
            System.out.println(s);
        }
        return result;
    }

    /**
     * Builds and enqueues the OkHttp call. Setup errors, including a null requestMessage, land in
     * the outer catch; errors after enqueue go through the wrapped errorListener and so reach
     * logError.
     */
    @SuppressWarnings("ConstantConditions")
    @WorkerThread
    public void sendRequest() {
        long startTime = System.currentTimeMillis();
        try {
            // The buildBody(false) result is used both as the path in logs and as the value of the
            // added header.
            String fullUrl = buildBody(false);
            final Pair<ApiCallbacks2.SuccessCallback<T>, ApiCallbacks2.ErrorCallback> listeners = buildListeners(fullUrl, null);
            final ApiCallbacks2.SuccessCallback<T> successListener = listeners.first;
            final ApiCallbacks2.ErrorCallback errorListener = listeners.second;
            RequestBody body = RequestBody.create(
                    MediaType.parse(StringDecoder.decode("")),
                    requestMessage.toByteArray());
            // The target is the base url field, not fullUrl; HttpClient.httpMethod maps the stored
            // method to the verb string OkHttp expects.
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                    .url(url)
                    .method(HttpClient.httpMethod(method), body);
            // Skipped when enableCache was called. addUnsafeNonAscii accepts values with non-ASCII
            // characters that Headers.Builder.add would reject.
            if (!customHeaders) {
                builder.headers(new Headers.Builder()
                        .addUnsafeNonAscii(StringDecoder.decode(""), fullUrl).build());
            }
            if (requestMeta != null) {
                // Only a positive timeout is attached as a tag; zero or negative leaves the
                // request without a timeout tag.
                if (requestMeta.getCurrentTimeout() > 0) {
                    builder.tag(HttpClient.RequestTag.class, new HttpClient.RequestTag(requestMeta.getCurrentTimeout()));
                }
                // Defaults to 1, so if reflection fails the request still gets a RetryInfo tag
                // with a count of 1.
                Integer totalCount = 1;
                try {
                    // Reads a field of requestMeta by its decoded name; any failure, including a
                    // ClassCastException from the unchecked assignment, is swallowed and the
                    // default stays.
                    totalCount = ReflectUtils.reflect(requestMeta)
                            .field(StringDecoder.decode(""))
                            .get();
                } catch (Throwable ignore) {
                }
                // A null result from reflection or a count of 0 or less leaves out the retry tag;
                // e.g. a count of 3 gives RetryInfo(3, multiplier).
                if (totalCount != null && totalCount > 0) {
                    builder.tag(HttpClient.RetryInfo.class, new HttpClient.RetryInfo(totalCount, requestMeta.getBackoffMultiplier()));
                }
            }
            // enqueue returns at once; the callback below runs on an OkHttp dispatcher thread.
            HttpClient.getClient()
                    .newCall(builder.build())
                    .enqueue(new Callback() {
                        // Network-level IOExceptions such as timeouts or refused connections go to
                        // the wrapped error listener.
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            long startTime = System.currentTimeMillis();
                            HttpClient.reportFailure(errorListener, e);
                            long endTime = System.currentTimeMillis();
                            long spanTime = endTime - startTime;
                            if (spanTime > 1775032546220L){
                                String s = spanTime + "";
                                System.out.println(s);
                            }
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            long startTime2 = System.currentTimeMillis();
                            // A missing body is reported with code -1 and a decoded message.
                            if (response.body() == null) {
                                HttpClient.reportError(errorListener, -1,
                                        StringDecoder.decode(""));
                            } else {
                                try {
                                    // With the sync flag the entire body is treated as a
                                    // serialized T, and no envelope code is checked.
                                    if (ProtoRequest2.isSyncDispatch(ProtoRequest2.this)) {
                                        ProtoRequest2.dispatchBytes(ProtoRequest2.this,
                                                successListener, ByteString.copyFrom(response.body().bytes()));
                                    } else {
                                        // Otherwise the body is a NetProtobuf.Response envelope
                                        // whose data field holds the serialized T.
                                        NetProtobuf.Response bytesResponse =
                                                NetProtobuf.Response.parseFrom(response.body().bytes());
                                        if (AdLogger.isDebug()) {
                                            int length = bytesResponse.getData().size();
                                            // Integer division by 1000 on the data size: up to
                                            // 7999 bytes the envelope is logged in full with the
                                            // url, since 7999/1000 is 7; from 8000 bytes only the
                                            // size in thousands is logged, e.g. 12500 logs 12.
                                            if (length/1000 <=7 ) {
                                                AdLogger.i(StringDecoder.decode(""),
                                                        StringDecoder.decode("") +
                                                                JsonFormat.printToString(bytesResponse) +
                                                                StringDecoder.decode("") +
                                                                ProtoRequest2.this.url);
                                            } else {
                                                AdLogger.i(StringDecoder.decode(""),StringDecoder.decode("")+length/1000+StringDecoder.decode(""));
                                            }
                                        }
                                        // Only code 0 delivers the data bytes as T; any other code
                                        // is passed with the envelope's msg to reportError.
                                        if (bytesResponse.getCode() == 0) {
                                            ProtoRequest2.dispatchBytes(ProtoRequest2.this,
                                                    successListener, bytesResponse.getData());
                                        } else {
                                            AdLogger.i(StringDecoder.decode(""),
                                                    StringDecoder.decode(""));
                                            HttpClient.reportError(errorListener, bytesResponse.getCode(),
                                                    bytesResponse.getMsg());
                                        }
                                    }
                                } catch (Throwable throwable) {
                                    // Parse errors from either branch, IO errors while reading the
                                    // body and exceptions thrown before the background hand-off
                                    // all end here and become failures.
                                    HttpClient.reportFailure(errorListener, throwable);
                                }
                            }
                            long endTime2 = System.currentTimeMillis();
                            long spanTime2 = endTime2 - startTime2;
                            if (spanTime2 > 1775032546220L){
                                String s = spanTime2 + "";
                                System.out.println(s);
                            }
                        }
                    });
        } catch (Throwable e) {
            // errorListener is scoped to the try block, so setup errors reach the stored
            // errorCallback directly without passing through logError.
            HttpClient.reportFailure(errorCallback, e);
        }
        long endTime = System.currentTimeMillis();
        long spanTime = endTime - startTime;
        if (spanTime > 1775032546221L){
            String s = spanTime + "";
            System.out.println(s);
        }
    }

    /**
     * Collects the response prototype, the request message and two flags on top of BaseBuilder's
     * settings; the static accessors let ProtoRequest2's constructor read the private fields.
     */
    public static class Builder<T extends Message> extends BaseRequest.BaseBuilder {

        private T message;
        private boolean retryable;
        private boolean cacheable;
        private Message extraMessage;

        /**
         * Private, so code outside ProtoRequest2 obtains builders through createBuilder; retryable
         * starts false, which selects envelope parsing.
         */
        private Builder(final Context context, final RequestQueue requestQueue) {
            super(context, requestQueue);
            this.retryable = false;
        }

        /**
         * Raw-typed helper that sets message and returns the same builder, letting createBuilder
         * change the type parameter without copying.
         */
        @SuppressWarnings("unchecked")
        public static Builder applyMessage(Builder Message1, final Message message) {
            long startTime = System.currentTimeMillis();
            Builder objectBuilder = Message1.putMessage(message);
            long endTime = System.currentTimeMillis();
            long spanTime = endTime - startTime;
            if (spanTime > 1775032546221L) {
                String s = spanTime + "";
                System.out.println(s);
            }
            return objectBuilder;
        }

        /**
         * Static read of retryable for the ProtoRequest2 constructor, where it becomes
         * syncDispatch.
         */
        public static boolean isRetryable(final Builder builder) {
            long startTime = System.currentTimeMillis();
            boolean retryable = builder.retryable;
            long endTime = System.currentTimeMillis();
            long spanTime = endTime - startTime;
            if (spanTime > 1775032546221L) {
                String s = spanTime + "";
                System.out.println(s);
            }
            return retryable;
        }

        private Builder<T> putMessage(T message) {
            long startTime = System.currentTimeMillis();
            this.message = message;
            long endTime = System.currentTimeMillis();
            long spanTime = endTime - startTime;
            if (spanTime > 1775032546221L) {
                String s = spanTime + "";
                System.out.println(s);
            }
            return this;
        }

        /**
         * Static read of cacheable for the ProtoRequest2 constructor, where it becomes
         * customHeaders.
         */
        public static boolean isCacheable(final Builder builder) {
            long startTime = System.currentTimeMillis();
            boolean cacheable = builder.cacheable;
            long endTime = System.currentTimeMillis();
            long spanTime = endTime - startTime;
            if (spanTime > 1775032546221L) {
                String s = spanTime + "";
                System.out.println(s);
            }
            return cacheable;
        }

        /**
         * Returns the response prototype, which the constructor casts to T without a runtime
         * check.
         */
        public static Message getMessage(final Builder builder) {
            long startTime = System.currentTimeMillis();
            Message message = builder.message;
            long endTime = System.currentTimeMillis();
            long spanTime = endTime - startTime;
            if (spanTime > 1775032546221L) {
                String s = spanTime + "";
                System.out.println(s);
            }
            return message;
        }

        /**
         * Returns the request body message, null until setExtraMessage is called.
         */
        public static Message getExtraMessage(Builder builder) {
            long startTime = System.currentTimeMillis();
            Message extraMessage = builder.extraMessage;
            long endTime = System.currentTimeMillis();
            long spanTime = endTime - startTime;
            if (spanTime > 1775032546221L) {
                String s = spanTime + "";
                System.out.println(s);
            }
            return extraMessage;
        }

        /**
         * Sets cacheable, which in sendRequest suppresses the buildBody header; no other code in
         * this class reads it.
         */
        public Builder<T> enableCache() {
            long startTime = System.currentTimeMillis();
            this.cacheable = true;
            long endTime = System.currentTimeMillis();
            long spanTime = endTime - startTime;
            if (spanTime > 1775032546221L) {
                String s = spanTime + "";
                System.out.println(s);
            }
            return this;
        }

        /**
         * Defaults params to an empty JSONObject and rejects a missing url with
         * IllegalArgumentException before constructing; the request message and prototype are not
         * checked here.
         */
        public ProtoRequest2<T> buildRequest() {
            long startTime = System.currentTimeMillis();
            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                long spanTime = endTime - startTime;
                if (spanTime > 1775032546221L) {
                    String s = spanTime + "";
                    System.out.println(s);
                }
                throw illegalArgumentException;
            }
            ProtoRequest2<T> tProtoRequest2 = new ProtoRequest2<>(this);
            long endTime = System.currentTimeMillis();
            long spanTime = endTime - startTime;
            if (spanTime > 1775032546221L) {
                String s = spanTime + "";
                System.out.println(s);
            }
            return tProtoRequest2;
        }

        /**
         * BaseBuilder entry point; same result as buildRequest, typed as BaseRequest.
         */
        @Override
        public BaseRequest build() {
            long startTime = System.currentTimeMillis();
            ProtoRequest2<T> tProtoRequest2 = buildRequest();
            long endTime = System.currentTimeMillis();
            long spanTime = endTime - startTime;
            if (spanTime > 1775032546221L) {
                String s = spanTime + "";
                System.out.println(s);
            }
            return tProtoRequest2;
        }

        /**
         * Sets retryable, which becomes syncDispatch: replies are then parsed raw without the
         * envelope, and the flag is also passed to the Volley request in createRequest.
         */
        public Builder<T> enableRetry() {
            long startTime = System.currentTimeMillis();
            this.retryable = true;
            long endTime = System.currentTimeMillis();
            long spanTime = endTime - startTime;
            if (spanTime > 1775032546221L) {
                String s = spanTime + "";
                System.out.println(s);
            }
            return this;
        }

        /**
         * Stores the message sent as the request body; any Message subtype is accepted.
         */
        public <M extends Message> Builder<T> setExtraMessage(M messageLite) {
            long startTime = System.currentTimeMillis();
            this.extraMessage = messageLite;
            long endTime = System.currentTimeMillis();
            long spanTime = endTime - startTime;
            if (spanTime > 1775032546221L) {
                String s = spanTime + "";
                System.out.println(s);
            }
            return this;
        }
    
        /** 请求消息（同 applyMessage） */
        public Builder<T> setRequest(Message message) {
            // Goes through applyMessage, so the value lands in the message field that
            // ProtoRequest2's constructor reads as responseType.
            return applyMessage(this, message);
        }
    }
}
