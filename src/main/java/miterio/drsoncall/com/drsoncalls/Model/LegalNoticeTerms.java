/*
 * Gson-mapped page record with a status, content and name, exposed only through read-only getters.
 */
package miterio.drsoncall.com.drsoncalls.Model;

import com.google.gson.annotations.SerializedName;

public class LegalNoticeTerms {

    @SerializedName("page_status")
    private float page_status;

    /**
     * The JSON key page_content binds to this longer-named field; a missing key leaves it null and
     * page_status at 0.
     */
    @SerializedName("page_content")
    private String page_content_terms_of_services;

    @SerializedName("page_name")
    private String page_name;

    public float getPage_status() {
        return page_status;
    }

    public String getPage_content_terms_of_services() {
        return page_content_terms_of_services;
    }

    public String getPage_name() {
        return page_name;
    }

}
