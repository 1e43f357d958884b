// Stand-in for the OneSignal 3.x SDK (not served here): only the init builder this app calls. It keeps
// the chosen settings and sends nothing.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribeWhenDisabled;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            this.unsubscribeWhenDisabled = unsubscribe;
            return this;
        }

        public void init() {
            // Only logs, whereas the real init starts OneSignal with these settings and registers
            // the device.
            Log.i("OneSignal", "init: in focus " + displayOption + ", unsubscribe when disabled " + unsubscribeWhenDisabled);
        }
    }
}
