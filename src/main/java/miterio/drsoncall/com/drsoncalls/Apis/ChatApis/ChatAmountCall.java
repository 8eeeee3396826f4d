/*
 * Holds the reply to the chat credit lookup: a status and a data object whose only field is the
 * remaining credits, kept as a string. getData returns null when the reply has no data.
 */
package miterio.drsoncall.com.drsoncalls.Apis.ChatApis;

import com.google.gson.annotations.SerializedName;

public class ChatAmountCall {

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

        @SerializedName("remaining_credits")
        private String remaining_credits;

        public String getRemaining_credits() {
            return remaining_credits;
        }
    }

}
