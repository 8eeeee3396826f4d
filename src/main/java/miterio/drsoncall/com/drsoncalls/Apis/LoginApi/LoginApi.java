/*
 * Holds the login reply: a status, a message the login screen shows on failure, and a data object
 * whose user id is stored on success. getData returns null when the reply lacks data.
 */
package miterio.drsoncall.com.drsoncalls.Apis.LoginApi;

import com.google.gson.annotations.SerializedName;

public class LoginApi {

    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("user_id")
        private String user_id;

        public String getUser_id() {
            return user_id;
        }
    }

}
