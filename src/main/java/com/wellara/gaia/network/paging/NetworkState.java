package com.wellara.gaia.network.paging;

import com.wellara.gaia.network.Status;

/**
 * Load state of a paged source: a status and, for errors, the message. States with equal status
 * and message are equal, so a state can be compared with a fresh one from the factories.
 */
public final class NetworkState {

    private final Status status;
    private final String msg;

    private NetworkState(Status status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public static NetworkState loading() {
        return new NetworkState(Status.LOADING, null);
    }

    public static NetworkState loaded() {
        return new NetworkState(Status.SUCCESS, null);
    }

    /**
     * Same state as loaded().
     */
    public static NetworkState success() {
        return loaded();
    }

    public static NetworkState error(String msg) {
        return new NetworkState(Status.ERROR, msg);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NetworkState)) {
            return false;
        }
        NetworkState other = (NetworkState) o;
        return status == other.status && (msg == null ? other.msg == null : msg.equals(other.msg));
    }

    @Override
    public int hashCode() {
        return 31 * status.hashCode() + (msg == null ? 0 : msg.hashCode());
    }

    /**
     * The same states under the names the paged sources use.
     */
    public static final class PagingStateFactory {

        private PagingStateFactory() {
        }

        public static NetworkState loading() {
            return NetworkState.loading();
        }

        public static NetworkState loaded() {
            return NetworkState.loaded();
        }

        public static NetworkState error(String msg) {
            return NetworkState.error(msg);
        }
    }
}
