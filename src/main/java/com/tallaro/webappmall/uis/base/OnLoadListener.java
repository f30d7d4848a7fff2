package com.tallaro.webappmall.uis.base;

/**
 * Result of a model load: exactly one of the three methods is called per request.
 */
public interface OnLoadListener<T> {
    void onSuccess(T entity);

    void onError(String code, String err);

    void networkError();
}
