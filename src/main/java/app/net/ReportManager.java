package app.net;

import android.util.Log;

/** Writes each attempt's report to the log (tag "app.net.report"). */
final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    static ReportManager getInstance() {
        return INSTANCE;
    }

    void post(ReportEvent event) {
        RequestReport r = event.report;
        // One info line per attempt: key, address, then the report's toString().
        Log.i("app.net.report", r.key + " " + r.address + " " + r);
    }
}
