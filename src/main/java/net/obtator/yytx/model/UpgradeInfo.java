package net.obtator.yytx.model;

/**
 * checkversion.json: model is the newest versionCode, url the APK to download.
 */
public class UpgradeInfo {

    /**
     * model is an int versionCode, not a model name, so compare it as a number.
     */
    private int model;
    private String version;
    private String url;

    public int getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
