/*
 * One promo code in a lookup reply: its id, its type, its amount and its status, all kept as
 * strings.
 */
package miterio.drsoncall.com.drsoncalls.Apis.PromoCodes;

import com.google.gson.annotations.SerializedName;

public class PromoCodeApiResponse {

    @SerializedName("code_id")
    private String code_id;

    @SerializedName("type_of_code")
    private String type_of_code;

    @SerializedName("amount")
    private String amount;

    /**
     * This is a string here, unlike the int status of the reply that wraps these codes.
     */
    @SerializedName("status")
    private String status;

    public String getCode_id() {
        return code_id;
    }

    public String getType_of_code() {
        return type_of_code;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

}
