package com.fenvenor.yhdc;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * A layout frame that a late server answer left from the previous test can run while Robolectric
 * sets up the next one, when there is no application yet; ImmersionBar's keyboard listener then
 * fails on the missing display. This shadow (robolectric.properties) skips it only then.
 */
@Implements(className = "com.gyf.immersionbar.FitsKeyboard", isInAndroidSdk = false)
public class BetweenTestsFitsKeyboard {
    @RealObject
    Object real;

    @Implementation
    public void onGlobalLayout() {
        if (RuntimeEnvironment.getApplication() != null) {
            reflector(FitsKeyboardReflector.class, real).onGlobalLayout();
        }
    }

    @ForType(className = "com.gyf.immersionbar.FitsKeyboard")
    interface FitsKeyboardReflector {
        @Direct
        void onGlobalLayout();
    }
}
