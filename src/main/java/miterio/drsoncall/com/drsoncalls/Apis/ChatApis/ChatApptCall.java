/*
 * Holds only the status code of a recorded chat payment reply.
 */
package miterio.drsoncall.com.drsoncalls.Apis.ChatApis;

import com.google.gson.annotations.SerializedName;

public class ChatApptCall {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

}
