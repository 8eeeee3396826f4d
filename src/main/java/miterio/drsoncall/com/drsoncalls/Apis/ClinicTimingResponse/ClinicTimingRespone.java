/*
 * Holds the clinic details reply: a status and a data object with the clinic's name, city,
 * address, phone, opening hours text and list of services. Gson fills the private fields by their
 * serialized names, and callers read them through the getters.
 */
package miterio.drsoncall.com.drsoncalls.Apis.ClinicTimingResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClinicTimingRespone {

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

        @SerializedName("first_name")
        private String first_name;

        @SerializedName("city")
        private String city;

        @SerializedName("address")
        private String address;

        @SerializedName("phone")
        private String phone;

        /**
         * This can arrive blank; LandingTest shows that the landing screen then falls back to a
         * fixed hours text.
         */
        @SerializedName("clinic_timing")
        private String clinic_timing;

        /**
         * This can be an empty list, which LandingTest shows hides the services spinner.
         */
        @SerializedName("clinic_services")
        private List<ClinicService> clinic_services;

        public String getFirst_name() {
            return first_name;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getClinic_timing() {
            return clinic_timing;
        }

        public List<ClinicService> getClinic_services() {
            return clinic_services;
        }
    }

    /**
     * One offered service; only its name is read.
     */
    public static class ClinicService {

        @SerializedName("service_name")
        private String service_name;

        public String getService_name() {
            return service_name;
        }
    }

}
