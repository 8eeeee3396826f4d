/*
 * Holds only the status code of a recorded appointment payment, filled by Gson from the reply.
 */
package miterio.drsoncall.com.drsoncalls.Apis.CallApis;

import com.google.gson.annotations.SerializedName;

public class PaymentCompletionApi {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

}
