/*
 * Wraps a call so its outcome arrives through three LiveData channels: data, state and error. Each
 * observe method creates its channel on first use and returns this, so registrations can be
 * chained before enqueue(). enqueue() sets LOADING, starts the call, and hands success or failure
 * to the injected executor, which publishes SUCCESS with the body or ERROR with a NetworkError.
 * bindLifecycle ties the call to an owner: on destroy it cancels the call and drops all three
 * channels, so any later result finds them null and publishes nothing.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.net.UnknownHostException;
import java.util.concurrent.Executor;

import unnamed.NetworkCall;
import unnamed.RetrofitCall;
import unnamed.RetrofitCallback;
import unnamed.RetrofitResponse;
import unnamed.StringDecoder;

public class EnqueueCallImpl<T> implements NetworkCall<T> {

    public final RetrofitCall<T> call;

    /**
     * Runs handleSuccess and handleFailure; both call setValue, which LiveData requires on the
     * main thread, so this executor must post to it.
     */
    private final Executor executor;

    /**
     * Each channel stays null until an observe method for it runs and is nulled again by reset();
     * publishing skips null channels.
     */
    public MutableLiveData<NetworkError> errorLiveData;
    public MutableLiveData<NetworkState> stateLiveData;
    public MutableLiveData<T> dataLiveData;

    public EnqueueCallImpl(Executor executor, RetrofitCall<T> call) {
        this.executor = executor;
        this.call = call;
    }

    public static Executor getExecutor(EnqueueCallImpl impl) {
        return impl.executor;
    }

    @Override
    public NetworkCall<T> observeDataForever(@NonNull Observer<T> observer) {
        // A channel created only after a result was published starts empty, because the result was
        // never set on it.
        if (dataLiveData == null) dataLiveData = new MutableLiveData<>();
        dataLiveData.observeForever(observer);
        return this;
    }

    @Override
    public NetworkCall<T> observeData(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        if (dataLiveData == null) dataLiveData = new MutableLiveData<>();
        dataLiveData.observe(owner, observer);
        return this;
    }

    @Override
    public NetworkCall<T> observeStateForever(@NonNull NetworkObserver<NetworkState> observer) {
        if (stateLiveData == null) stateLiveData = new MutableLiveData<>();
        stateLiveData.observeForever(observer);
        return this;
    }

    @Override
    public NetworkCall<T> observeState(@NonNull LifecycleOwner owner,
                                    @NonNull NetworkObserver<NetworkState> observer) {
        if (stateLiveData == null) stateLiveData = new MutableLiveData<>();
        stateLiveData.observe(owner, observer);
        return this;
    }

    @Override
    public NetworkCall<T> observeErrorForever(@NonNull Observer<NetworkError> observer) {
        if (errorLiveData == null) errorLiveData = new MutableLiveData<>();
        errorLiveData.observeForever(observer);
        return this;
    }

    @Override
    public NetworkCall<T> observeError(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer) {
        if (errorLiveData == null) errorLiveData = new MutableLiveData<>();
        errorLiveData.observe(owner, observer);
        return this;
    }

    @Override
    public void enqueue() {
        // LOADING is set on the calling thread before the request starts, so state observers must
        // already be registered and enqueue() itself must be called on the main thread.
        if (stateLiveData != null) stateLiveData.setValue(NetworkState.LOADING);
        call.enqueue(new RetrofitCallback<T>() {
            @Override
            public void onResponse(RetrofitCall<T> call, RetrofitResponse<T> response) {
                T body = response.body();
                // 判断请求成功并且响应体不为null
                if (response.isSuccessful() && body != null) {
                    executor.execute(() -> handleSuccess(body));
                } else {
                    // 请求不成功或响应体为null，统一作为错误处理
                    NetworkError e = new NetworkError(StringDecoder.decode(""));
                    // The HTTP status travels with the error; errors built from a transport
                    // exception keep the default code 0, which lets observers tell the two apart.
                    e.setCode(response.code());
                    // Reusing onFailure gives both failure kinds one executor hop and one
                    // error-mapping path.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(RetrofitCall<T> call, Throwable t) {
                executor.execute(() -> handleFailure(t));
            }

            private void handleSuccess(Object body) {
                // State is set before data, so state observers see SUCCESS before data observers
                // get the body.
                if (stateLiveData != null) stateLiveData.setValue(NetworkState.SUCCESS);
                if (dataLiveData != null) dataLiveData.setValue((T) body);
            }

            private void handleFailure(Throwable t) {
                if (stateLiveData != null) stateLiveData.setValue(NetworkState.ERROR);
                if (errorLiveData != null) {
                    // An existing NetworkError passes through with its code, an unknown host
                    // becomes a fixed-message error, and any other throwable is wrapped as the
                    // cause.
                    if (t instanceof NetworkError) {
                        errorLiveData.setValue((NetworkError)t);
                    } else if (t instanceof UnknownHostException) {
                        errorLiveData.setValue(new NetworkError(StringDecoder.decode("")));
                    } else {
                        errorLiveData.setValue(new NetworkError(t));
                    }
                }
            }
        });
    }

    @Override
    public NetworkCall<T> bindLifecycle(@NonNull LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source,
                                       @NonNull Lifecycle.Event event) {
                // Only ON_DESTROY triggers cleanup; the observer removes itself first so it cannot
                // run again for this owner.
                if (event  == Lifecycle.Event.ON_DESTROY) {
                    lifecycleOwner.getLifecycle().removeObserver(this);
                    reset();
                }
            }
        });
        return this;
    }

    /**
     * After this, every publish step finds null channels and drops its value; observers must
     * register again to use this object.
     */
    public void reset() {
        call.cancel();
        dataLiveData = null;
        errorLiveData = null;
        stateLiveData = null;
    }
}
