package app.net;

import android.app.Application;

final class DeviceInfo {
    static final String SDK_VERSION = "1.0";

    private DeviceInfo() {
    }

    /** The app's id (its process name, the package name); "" outside an app, where nothing is reported. */
    static String getAppId() {
        String name = Application.getProcessName();
        return name == null ? "" : name;
    }

    static String getSdkVersion() {
        return SDK_VERSION;
    }
}
