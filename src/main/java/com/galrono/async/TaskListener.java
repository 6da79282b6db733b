/*
 * Callback with a start hook and a result hook that carries a typed value and an error string.
 */
package com.galrono.async;

public interface TaskListener<T> {

    public void onStart();

    public void onResult(T result, String error);
}
