/*
 * Holds only the status code of the reply to a promo code status change.
 */
package miterio.drsoncall.com.drsoncalls.Apis.PromoCodes;

import com.google.gson.annotations.SerializedName;

public class EditPromoCodeApi {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

}
