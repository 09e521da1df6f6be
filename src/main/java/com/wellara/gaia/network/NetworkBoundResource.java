package com.wellara.gaia.network;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.wellara.gaia.network.response.ApiResponse;

import java.util.concurrent.Executor;

/**
 * A value kept in a local source and refreshed from the network. Built on the main thread: the
 * local value is loaded first and passed to shouldFetch. When it returns false the local value is
 * the result. Otherwise createCall runs; a successful response is saved by saveCallResult on the
 * executor and the result follows the local source again, while a failed response yields an
 * error carrying the local value.
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {

    private final Executor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MediatorLiveData<NetworkResponse<ResultType>> result = new MediatorLiveData<>();

    public NetworkBoundResource(Executor executor) {
        this.executor = executor;
        result.setValue(NetworkResponse.<ResultType>loading(null));
        final LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, new Observer<ResultType>() {
            @Override
            public void onChanged(ResultType data) {
                result.removeSource(dbSource);
                if (shouldFetch(data)) {
                    fetchFromNetwork(dbSource);
                } else {
                    followDb(dbSource);
                }
            }
        });
    }

    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        final LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // The local value is shown as loading until the response arrives.
        result.addSource(dbSource, new Observer<ResultType>() {
            @Override
            public void onChanged(ResultType newData) {
                result.setValue(NetworkResponse.loading(newData));
            }
        });
        result.addSource(apiResponse, new Observer<ApiResponse<RequestType>>() {
            @Override
            public void onChanged(final ApiResponse<RequestType> response) {
                result.removeSource(apiResponse);
                result.removeSource(dbSource);
                if (response.isSuccess()) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            saveCallResult(response.data);
                            // A fresh local source, so the saved value is what it emits.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    followDb(loadFromDb());
                                }
                            });
                        }
                    });
                } else {
                    result.addSource(dbSource, new Observer<ResultType>() {
                        @Override
                        public void onChanged(ResultType newData) {
                            result.setValue(NetworkResponse.error(response.errorMessage, newData));
                        }
                    });
                }
            }
        });
    }

    private void followDb(LiveData<ResultType> dbSource) {
        result.addSource(dbSource, new Observer<ResultType>() {
            @Override
            public void onChanged(ResultType newData) {
                result.setValue(NetworkResponse.success(newData));
            }
        });
    }

    public LiveData<NetworkResponse<ResultType>> asLiveData() {
        return result;
    }

    /**
     * Runs on the executor with the data of a successful response.
     */
    protected abstract void saveCallResult(RequestType item);

    /**
     * Given the first local value; true fetches from the network.
     */
    protected abstract boolean shouldFetch(ResultType data);

    @NonNull
    protected abstract LiveData<ResultType> loadFromDb();

    @NonNull
    protected abstract LiveData<ApiResponse<RequestType>> createCall();
}
