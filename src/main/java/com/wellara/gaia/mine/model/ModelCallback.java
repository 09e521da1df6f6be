package com.wellara.gaia.mine.model;

/**
 * Receives the model a user-info request brought back.
 */
public interface ModelCallback<T> {
    void onResult(T model);
}
