/*
 * Declares the server endpoints that Retrofit turns into calls against the base URL chosen by
 * ApiClient. Each call's reply is converted by Gson into its response type. All but one send
 * form-encoded POST fields named as they appear on the wire, and every value, amounts included, is
 * passed as a string. Callers enqueue the returned Call and read the parsed body in their
 * callbacks.
 */
package miterio.drsoncall.com.drsoncalls.Apis;

import miterio.drsoncall.com.drsoncalls.Apis.CallApis.PaymentCompletionApi;
import miterio.drsoncall.com.drsoncalls.Apis.ChatApis.ChatAmountCall;
import miterio.drsoncall.com.drsoncalls.Apis.ChatApis.ChatApptCall;
import miterio.drsoncall.com.drsoncalls.Apis.ClinicTimingResponse.ClinicTimingRespone;
import miterio.drsoncall.com.drsoncalls.Apis.LoginApi.LoginApi;
import miterio.drsoncall.com.drsoncalls.Apis.MyReportApi.MyReportApi;
import miterio.drsoncall.com.drsoncalls.Apis.PayuHashApi.PayuHashApi;
import miterio.drsoncall.com.drsoncalls.Apis.PromoCodes.EditPromoCodeApi;
import miterio.drsoncall.com.drsoncalls.Apis.PromoCodes.PromoCodesApi;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * The clinic id selects which clinic's details, opening hours and services come back.
     */
    @FormUrlEncoded
    @POST("clinic_timing")
    Call<ClinicTimingRespone> clinic_timing(@Field("clinic_id") String clinic_id);

    /**
     * On success the reply carries the user id that the app keeps for later requests.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginApi> login(@Field("email") String email, @Field("password") String password);

    /**
     * Returns the report list for the given user.
     */
    @FormUrlEncoded
    @POST("get_my_reports")
    Call<MyReportApi> get_my_reports(@Field("user_id") String user_id);

    /** The picked file is the request body; the answer is the user's reports with the new one. */
    @POST("upload_report")
    Call<MyReportApi> upload_report(@Query("user_id") String user_id, @Query("report_name") String report_name,
                                    @Body RequestBody file);

    /**
     * The reply holds the user's remaining chat credits as a string.
     */
    @FormUrlEncoded
    @POST("chat_amount_call")
    Call<ChatAmountCall> chat_amount_call(@Field("user_id") String user_id);

    /**
     * Looks a promo code up for a user; the reply is a list of matching codes.
     */
    @FormUrlEncoded
    @POST("get_promocodes")
    Call<PromoCodesApi> get_promocodes(@Field("promo_code") String promo_code, @Field("user_id") String user_id);

    /**
     * Changes a code's stored status for the user; the date travels as plain text.
     */
    @FormUrlEncoded
    @POST("edit_promo_code_status")
    Call<EditPromoCodeApi> edit_promo_code_status(@Field("user_id") String user_id, @Field("code_id") String code_id,
                                                  @Field("status") String status, @Field("date") String date);

    /**
     * The reply supplies the hash, transaction id and other values the payment flow needs before
     * it starts.
     */
    @FormUrlEncoded
    @POST("generateHash")
    Call<PayuHashApi> generateHash(@Field("app_id") String app_id, @Field("user_id") String user_id,
                                   @Field("promo_code") String promo_code, @Field("amount") String amount,
                                   @Field("payment_type") String payment_type);

    /**
     * Records a finished appointment payment. PaymentTest checks that the stored txnid equals the
     * one generateHash returned.
     */
    @FormUrlEncoded
    @POST("payment_completion_api_payu")
    Call<PaymentCompletionApi> payment_completion_api_payu(
            @Field("app_id") String app_id, @Field("doc_id") String doc_id, @Field("user_id") String user_id,
            @Field("service_type") String service_type, @Field("service_name") String service_name,
            @Field("amount") String amount, @Field("message") String message,
            @Field("promo_code") String promo_code, @Field("txnid") String txnid,
            @Field("mihpayid") String mihpayid, @Field("hash") String hash, @Field("payment_status") String payment_status);

    /**
     * Records a chat payment with the credits bought and the credits left. PaymentTest expects 100
     * left plus 300 bought to give 400.
     */
    @FormUrlEncoded
    @POST("chat_payment_completion_payu")
    Call<ChatApptCall> chat_payment_completion_payu(
            @Field("user_id") String user_id, @Field("credits") String credits,
            @Field("remaining_credits") String remaining_credits, @Field("service_type") String service_type,
            @Field("minutes") String minutes, @Field("service_name") String service_name,
            @Field("promo_code") String promo_code, @Field("message") String message,
            @Field("txnid") String txnid, @Field("mihpayid") String mihpayid, @Field("hash") String hash,
            @Field("payment_status") String payment_status);

}
