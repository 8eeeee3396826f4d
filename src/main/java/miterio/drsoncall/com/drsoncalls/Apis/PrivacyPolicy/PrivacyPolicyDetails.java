/*
 * Holds one legal page as Gson reads it: its name, its text and a numeric status.
 */
package miterio.drsoncall.com.drsoncalls.Apis.PrivacyPolicy;

import com.google.gson.annotations.SerializedName;

/** The privacy statement page of the legal notice, shaped like LegalNoticeTerms. */
public class PrivacyPolicyDetails {

    /**
     * This is a float, so a JSON 1 reads as 1.0f, and a missing key leaves it at 0.
     */
    @SerializedName("page_status")
    private float page_status;

    @SerializedName("page_content")
    private String page_content;

    @SerializedName("page_name")
    private String page_name;

    public float getPage_status() {
        return page_status;
    }

    public String getPage_content() {
        return page_content;
    }

    public String getPage_name() {
        return page_name;
    }

}
