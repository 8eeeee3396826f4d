/*
 * Gson target for a legal-notice payload that pairs a privacy statement object with a
 * terms-of-service object; Gson fills both fields by reflection and leaves either null when its
 * key is absent.
 */
package miterio.drsoncall.com.drsoncalls.Model;

import com.google.gson.annotations.SerializedName;

import miterio.drsoncall.com.drsoncalls.Apis.PrivacyPolicy.PrivacyPolicyDetails;

public class LegalNoticeModelDetail {

    @SerializedName("privacy_statement")
    private PrivacyPolicyDetails privacy_statement;

    @SerializedName("terms_of_services")
    private LegalNoticeTerms terms_of_services;

    public PrivacyPolicyDetails getPrivacy_statement() {
        return privacy_statement;
    }


    public LegalNoticeTerms getTerms_of_services() {
        return terms_of_services;
    }


}
