/*
 * Callback pair for asynchronous results; the one-argument overloads pass a null JiePassObject, so
 * implementations must accept null there.
 */
package com.evsafen.ui.handler;

import com.evsafen.ui.util.JiePassObject;

public abstract class JieResponse {

    public abstract void onSuccess(Object data, JiePassObject passObject);

    public abstract void onFailure(String message, JiePassObject passObject);

    public void onSuccess(Object data) {
        onSuccess(data, null);
    }

    public void onFailure(String message) {
        onFailure(message, null);
    }

}
