// Stands in for the Kuaishou ad SDK's KSLoggerReporter (com.kwad.sdk): reports go to the log, not
// to the ad server.
package com.kwad.sdk.core.report;

import android.util.Log;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwai.adclient.kscommerciallogger.model.BusinessType;

/**
 * Monitoring reports of the ad SDK.
 */
public class KSLoggerReporter {

    /**
     * Where a report goes.
     */
    public enum ReportClient {
        RESPONE_MONITOR;

        public Reporter buildNormalApmReporter() {
            return new Reporter(this);
        }
    }

    /**
     * One report, filled in and then sent with report().
     */
    public static class Reporter {

        private final ReportClient client;
        private String category;
        private BusinessType businessType;
        private String errorName;
        private String errorMsg;

        Reporter(ReportClient client) {
            this.client = client;
        }

        public Reporter setCategory(String category) {
            this.category = category;
            return this;
        }

        public Reporter setAdTemplate(AdTemplate adTemplate) {
            return this;
        }

        public Reporter setBusinessType(BusinessType businessType) {
            this.businessType = businessType;
            return this;
        }

        public Reporter setError(String errorName, String errorMsg) {
            this.errorName = errorName;
            this.errorMsg = errorMsg;
            return this;
        }

        public void report() {
            Log.w("KSLoggerReporter", client + " " + category + " " + businessType + " "
                    + errorName + ": " + errorMsg);
        }
    }
}
