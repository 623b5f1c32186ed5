/*
 * Declares a getter and setter pair for an IUpdate callback held by the implementing class.
 */
package com.braridex.rainbowpages.ui.components;

import com.braridex.rainbowpages.ui.service.IUpdate;

public interface ICallbackSupport {
    public IUpdate getUpdaterCallback();

    public void setUpdaterCallback(IUpdate updaterCallback);
}
