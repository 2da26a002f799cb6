/*
 * Result contract for ApiCall: onSuccess receives the body of a 2xx reply, and onFailure receives
 * a network error or an HTTP status error.
 */
package com.telrinia.deqsaalmacen.Api;

public interface ApiCallback {
    void onSuccess(String responseBody);
    void onFailure(Exception e);
}
