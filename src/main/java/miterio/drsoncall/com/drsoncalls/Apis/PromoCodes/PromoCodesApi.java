/*
 * Holds a promo code lookup reply: a status and the list of codes found, which Gson leaves null
 * when the reply has no data.
 */
package miterio.drsoncall.com.drsoncalls.Apis.PromoCodes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoCodesApi {

    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private List<PromoCodeApiResponse> data;

    public int getStatus() {
        return status;
    }

    public List<PromoCodeApiResponse> getData() {
        return data;
    }

}
