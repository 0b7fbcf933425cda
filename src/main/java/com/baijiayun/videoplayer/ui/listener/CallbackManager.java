/*
 * Holds one process-wide SignModel consumer behind a lazily created singleton. The instance is
 * built when the holder class is first initialized, on the first getInstance call. Setting a
 * consumer replaces the previous one, and setting null clears it.
 */
package com.baijiayun.videoplayer.ui.listener;

import androidx.core.util.Consumer;

import com.baijiayun.videoplayer.ui.bean.SignModel;

public class CallbackManager {

    private Consumer<SignModel> signModelConsumer;

    public static CallbackManager getInstance() {
        return CallbackManagerHolder.INSTANCE;
    }

    public Consumer<SignModel> getSignModelConsumer() {
        return signModelConsumer;
    }

    public void setSignConfigListener(Consumer<SignModel> signModelConsumer) {
        this.signModelConsumer = signModelConsumer;
    }

    private CallbackManager() {
    }

    private static class CallbackManagerHolder {
        private static final CallbackManager INSTANCE = new CallbackManager();
    }

}
