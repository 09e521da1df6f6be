/*
 * Three states a result can be in: succeeded, failed, or still loading.
 */
package com.wellara.gaia.network;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
