/*
 * Holds a report list reply, used both for listing a user's reports and after an upload. It has a
 * status and a data object wrapping the reports, each with a name and a file value.
 */
package miterio.drsoncall.com.drsoncalls.Apis.MyReportApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyReportApi {

    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * This can be null when the reply omits it, and MyReportsAdapter then shows no rows.
         */
        @SerializedName("patient_reports")
        private List<PatientReport> patient_reports;

        public List<PatientReport> getPatient_reports() {
            return patient_reports;
        }
    }

    public static class PatientReport {

        @SerializedName("report_name")
        private String report_name;

        @SerializedName("report_file")
        private String report_file;

        public String getReport_name() {
            return report_name;
        }

        public String getReport_file() {
            return report_file;
        }
    }

}
