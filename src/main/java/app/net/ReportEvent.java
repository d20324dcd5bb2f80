/*
 * Wraps one attempt's report so ReportManager.post can log it.
 */
package app.net;

public class ReportEvent {
    public final RequestReport report;

    public ReportEvent(RequestReport report) {
        this.report = report;
    }
}
