package com.wellara.gaia.network;

/**
 * A loaded value with the state of the load: LOADING while the request runs (data holds what is
 * cached, if anything), SUCCESS with the fresh value, or ERROR with the message and the cached
 * value.
 */
public final class NetworkResponse<T> {

    public final Status status;
    public final T data;
    public final String message;

    private NetworkResponse(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> NetworkResponse<T> success(T data) {
        return new NetworkResponse<>(Status.SUCCESS, data, null);
    }

    public static <T> NetworkResponse<T> error(String message, T data) {
        return new NetworkResponse<>(Status.ERROR, data, message);
    }

    public static <T> NetworkResponse<T> loading(T data) {
        return new NetworkResponse<>(Status.LOADING, data, null);
    }
}
