/*
 * Callback interface that receives report data together with a path string.
 */
package app.listener;

import app.data.ReportData;

public interface ReportListener extends Listener {

    void onReport(String path, ReportData data);

}
