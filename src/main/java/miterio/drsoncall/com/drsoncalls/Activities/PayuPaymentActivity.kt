/*
 * Takes a user through paying for a service with the PayUmoney SDK, with an optional promo code
 * discount. Service details arrive as intent extras and fill the price label. The submit button
 * then takes one of two paths: it settles a zero fee directly, or it asks the server for a payment
 * hash, launches the PayUmoney flow and reports completion to the server once that flow returns a
 * result. Chat payments (service type "2") use their own completion endpoint, and the user must
 * first accept a no-refund notice. Fields such as service_fees, applied_promo_code and payuHashApi
 * are shared across asynchronous callbacks, so each step relies on the earlier ones having filled
 * them.
 */
package miterio.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.payumoney.core.PayUmoneySdkInitializer
import com.payumoney.core.entity.TransactionResponse
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import miterio.drsoncall.com.drsoncalls.Apis.ApiClient
import miterio.drsoncall.com.drsoncalls.Apis.ApiInterface
import miterio.drsoncall.com.drsoncalls.Apis.CallApis.PaymentCompletionApi
import miterio.drsoncall.com.drsoncalls.Apis.ChatApis.ChatAmountCall
import miterio.drsoncall.com.drsoncalls.Apis.ChatApis.ChatApptCall
import miterio.drsoncall.com.drsoncalls.Apis.PayuHashApi.PayuHashApi
import miterio.drsoncall.com.drsoncalls.Apis.PromoCodes.EditPromoCodeApi
import miterio.drsoncall.com.drsoncalls.Apis.PromoCodes.PromoCodeApiResponse
import miterio.drsoncall.com.drsoncalls.Apis.PromoCodes.PromoCodesApi
import miterio.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import miterio.drsoncall.com.drsoncalls.R

/**
 * Expects the extras service_fees, service_type, service_name, app_id and doc_id, and optionally
 * currency_code and extendCall; a caller that passes extendCall true gets result code 5 after a
 * successful appointment payment.
 */
class PayuPaymentActivity : AppCompatActivity() {

    var priceTextView : TextView? = null
    var textViewServiceDesc : TextView? = null
    var editTextPromoCode : EditText? = null
    var applyPromo : Button? = null
    var clickButton : Button? = null
    /**
     * Shared progress dialog, built in manageProgressDialog before any request; each request shows
     * it and dismisses it in both callbacks.
     */
    var pd: ProgressDialog? = null
    var noInternetDialog: NoInternetDialog? = null
    /**
     * Read from the launching intent; when true, closing the success alert sets result code 5
     * before finishing.
     */
    var extendCall=false
    /**
     * Remaining chat credits as text, filled by fetchChatAmount; chatPaymentCompletionApi parses
     * it and adds 300, so it stays empty until that request succeeds.
     */
    var chatRemainingCredits = ""
    /**
     * Set once the user accepts the no-refund notice; until then a chat submit only shows that
     * notice.
     */
    var chatFeePopup: Boolean = false

    /**
     * First qualifying entry from the last fetchPromoCodes lookup, or null when none is active.
     */
    var promoCode : PromoCodeApiResponse? = null
    /**
     * Code actually applied to the price; editPromoCodeStatus reports only this one, and
     * removePromoCode clears it.
     */
    var promoCodeApplied : PromoCodeApiResponse? = null
    /**
     * Current price as text, lowered in place by applyPromoCode and sent to the hash and
     * appointment completion calls.
     */
    var service_fees : String? = ""
    /**
     * Price before any discount, kept so removing a code can restore it.
     */
    var service_fees_original : String? = ""
    var service_type: String? = ""
    var service_name: String? = ""
    var app_id: String? = ""
    var doc_id: String? = ""
    /**
     * Stays null when the extra is absent, and the labels then show USD.
     */
    var currency_code: String? = null

    /**
     * Server reply holding the hash and every PayU parameter; fetchHash replaces it, and
     * startPayuFlow and both completion calls read it.
     */
    var payuHashApi = PayuHashApi()
    /**
     * Sent to generateHash; switched to CHAT when the service type is 2.
     */
    var payment_type : String = "APPOINTMENT"
    /**
     * code_id of the applied promo code, or empty when none is applied; passed to the hash and
     * completion APIs.
     */
    var applied_promo_code = ""

    /**
     * The dialogs are built before any request so the callbacks can show and dismiss pd.
     * configureTextView fills the fields that the click handlers and promo logic read later. The
     * second submitButtonAction call only sets the same listener again. fetchChatAmount starts
     * loading credits at once, so they can be ready before a chat payment completes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payu_payment)
        supportActionBar?.setTitle("Payment")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        internetHandler()
        manageProgressDialog()
        submitButtonAction()
        configureTextView()
        submitButtonAction()
        promoCode()
        fetchChatAmount()

    }

    /**
     * Creates the shared progress dialog without showing it.
     */
    fun manageProgressDialog() {
        pd = ProgressDialog(this@PayuPaymentActivity)
        pd!!.setMessage("Please wait...")
    }

    /**
     * Builds the NoInternetDialog, which onDestroy releases.
     */
    fun internetHandler() {
        noInternetDialog = NoInternetDialog.Builder(this@PayuPaymentActivity).build();
    }

    /**
     * Copies the intent extras into fields and writes the price label for service types 1, 2 and
     * 99; any other type leaves the label as laid out. Each value passes through toString on a
     * nullable result, so a missing extra becomes the text "null" rather than null. For example,
     * fee "20", type "2" and no currency give "USD 20 = 300 credits" and set payment_type to CHAT.
     */
    fun configureTextView() {
        priceTextView = findViewById(R.id.textViewPrice)
        textViewServiceDesc = findViewById(R.id.textViewServiceDesc)

        service_fees = intent.extras?.get("service_fees").toString()
        // Saved before any discount so removePromoCode can restore it.
        service_fees_original = service_fees
        service_type = intent.extras?.get("service_type").toString()
        service_name = intent.extras?.get("service_name").toString()
        app_id = intent.extras?.get("app_id").toString()
        doc_id = intent.extras?.get("doc_id").toString()
        if (intent.hasExtra("currency_code")){
            currency_code = intent.extras?.get("currency_code").toString()
        }

        if (intent.hasExtra("extendCall"))
            extendCall = intent.extras?.get("extendCall") as Boolean


        if (service_type.equals("1")) {
            if (priceTextView!=null)
                priceTextView!!.text =
                    (currency_code ?: "USD") + " " + service_fees + " = 15 minutes"
        }else if (service_type.equals("2")) {
            if (priceTextView!=null)
                priceTextView!!.text =
                    (currency_code ?: "USD") + " " + service_fees + " = 300 credits"
            if (textViewServiceDesc!=null)
                textViewServiceDesc!!.text = "Your service with Lakeside Health Center will cost"
            payment_type = "CHAT"
        }else if (service_type.equals("99")) {
            if (priceTextView!=null)
                priceTextView!!.text =
                    (currency_code ?: "USD") + " " + service_fees + " = 15 minutes"
        }


    }

    /**
     * Wires the submit button, which picks one of three paths: the chat no-refund notice, direct
     * completion when nothing is owed, or the PayU gateway through fetchHash.
     */
    fun submitButtonAction() {
        clickButton = findViewById(R.id.buttonSubmit3)

        if (clickButton != null) {
            clickButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    // Chat payments stop here until the notice is accepted; accepting only sets
                    // the flag, so the user must press submit again.
                    if (!chatFeePopup&&service_type.equals("2",true)){
                        chatFeeNotrefunded()
                        return
                    }
                    // Only the exact text "0" skips the gateway, which is the value applyPromoCode
                    // writes when a code covers the whole fee; empty transaction ids are then
                    // sent.
                    if (service_fees.equals("0",true)){
                        if (service_type.equals("2",true)){
                            chatPaymentCompletionApi("","")
                        }else{
                            paymentCompletionApi("","")
                        }
                       return
                    }
                    fetchHash()
                }
            })
        }
    }

    /**
     * Shows the no-refund notice for chat. The negative button, labelled Make Payment., marks the
     * notice accepted, and the positive button, labelled Not now., closes this screen.
     */
    fun chatFeeNotrefunded() {

        // Initialize a new alert dialog
        val builder = AlertDialog.Builder(this@PayuPaymentActivity).create()

        // Set the alert dialog title
        builder.setTitle("Alert")


        // Display a message on alert dialog
        builder.setMessage("Chat fees will not be refunded, do you want to proceed to make payment?")

        // Set a click listener for alert dialog buttons
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, "Make Payment." , object :
            DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface, which: Int) {
                // User agreed to pay; the next submit goes ahead with the payment
                dialog.dismiss()
                if (!chatFeePopup)
                    chatFeePopup = true
            }
        })

        // Set the positive button click listener
        builder.setButton(DialogInterface.BUTTON_POSITIVE, "Not now." , object :
            DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface, which: Int) {
                // User declined, leave the payment screen
                dialog.dismiss()
                finish()
            }
        })

        builder.show()


    }

    /**
     * Handles the PayUmoney result. It reads only a successful return that carries data, and only
     * a SUCCESSFUL status leads to a completion call. The payuResponse is JSON whose result member
     * holds txnid and mihpayid, and these go to the chat or appointment completion call according
     * to the service type. Any other status shows Payment failed. and leaves the screen open.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode)
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            val transactionResponse =
                data.getParcelableExtra<Parcelable>(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE) as TransactionResponse

            println("transactionResponse = transactionResponse " + transactionResponse.message + " " +
                transactionResponse.payuResponse + " \n " + transactionResponse.transactionDetails)
            if (transactionResponse != null && transactionResponse.payuResponse != null) {
                if (transactionResponse.transactionStatus.equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                    println("TransactionResponse.TransactionStatus.SUCCESSFUL " +
                            TransactionResponse.TransactionStatus.SUCCESSFUL)
                    //Success Transaction
                    val payuResponse = transactionResponse.payuResponse

                    val mainObject = JSONObject(payuResponse)
                    // result is turned to text and parsed again, which works whether the member is
                    // a nested object or a JSON string.
                    val result = JSONObject(mainObject.get("result").toString())

                    println("payuResponse = payuResponse " + payuResponse + " " +
                            result.get("mihpayid")+" "+ result.get("txnid"))

                    println("merchantResponse = merchantResponse " + transactionResponse.transactionDetails)

                    if (service_type.equals("2",true)){
                        println("chat payment completion")
                        chatPaymentCompletionApi(result.get("txnid").toString(),result.get("mihpayid").toString())
                    }else{
                        paymentCompletionApi(result.get("txnid").toString(),result.get("mihpayid").toString())
                    }

                } else {
                    showAlert("Payment failed.",false)
                }
            } else {
                //Both objects are null
                Log.d("", "Both objects are null!")
            }
        }
    }

    /**
     * Records a chat purchase by adding 300 to the remaining credits and sending the new total;
     * for example, remaining credits "120" gives 420. The transaction id and hash sent are read
     * from payuHashApi. On status 200 the screen closes at once with no alert; any other outcome
     * only shows a toast.
     */
    fun chatPaymentCompletionApi(txnid: String, mihpayid: String) {
        pd?.show()
        // Needs chatRemainingCredits to hold a whole number, since Integer.parseInt throws on
        // anything else, including the empty start value.
        val updated_chat_credits = Integer.parseInt(chatRemainingCredits) + 300

            ApiClient.getClient().create(ApiInterface::class.java)
                .chat_payment_completion_payu(
                    SharedPreferencesHandler.getString(this,SharedPreferencesHandler.KEY_USER_ID),
                    "300",updated_chat_credits.toString(),"Chat","45","Chat",
                    applied_promo_code,"Payment complete.",payuHashApi.data?.txnid,mihpayid,
                    payuHashApi.data?.hash,"SUCCESS"
                )
                .enqueue(object : Callback<ChatApptCall> {
                    override fun onResponse(call: Call<ChatApptCall>, response: Response<ChatApptCall>) {
                        println("paymentCompletionApi Success here")
                        pd?.dismiss()
                        if (response.body() != null && response.body()!!.status == 200) {
                            finish()
                        }else{
                            Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                        }
                    }
                    override fun onFailure(call: Call<ChatApptCall>, t: Throwable) {
                        pd?.dismiss()
                        println("Error occureed here "+t.message)
                        Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                        Log.e(ContentValues.TAG, t.toString())
                    }
                })

    }

    /**
     * Records an appointment payment with the service details and the current, possibly
     * discounted, fee. On status 200 it first marks the applied promo code with status 3, then
     * shows Payment successful., whose Close button finishes the screen. Failures leave the screen
     * open with a toast.
     */
    fun paymentCompletionApi(txnid: String, mihpayid: String) {
        // Falls back to an empty hash when no gateway hash was fetched, as on the zero-fee path.
        val payuHash = if (payuHashApi.data?.hash!=null) payuHashApi.data.hash else ""
        pd?.show()
        ApiClient.getClient().create(ApiInterface::class.java)
            .payment_completion_api_payu(
                app_id,doc_id,
                SharedPreferencesHandler.getString(applicationContext,SharedPreferencesHandler.KEY_USER_ID),
                service_type,service_name,service_fees,"Payment complete.",
                applied_promo_code, txnid, mihpayid, payuHash,"SUCCESS")
            .enqueue(object : Callback<PaymentCompletionApi> {
                override fun onResponse(call: Call<PaymentCompletionApi>, response: Response<PaymentCompletionApi>) {
                    println("paymentCompletionApi Success here "+response+" "+response.message())
                    pd?.dismiss()
                    if (response.body() != null && response.body()!!.status == 200) {
                        println("moveToCallScreen this data here")
                        editPromoCodeStatus("3")
                        moveToCallScreen()
                    }else{
                        Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                    }
                }
                override fun onFailure(call: Call<PaymentCompletionApi>, t: Throwable) {
                    pd?.dismiss()
                    println("Error occureed")
                    Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }

    /**
     * Asks the server for a hash for this appointment, user, promo code, fee and payment type. On
     * status 200 the reply replaces payuHashApi before startPayuFlow reads it; any other reply or
     * a failure only shows a toast.
     */
    fun fetchHash() {

        pd?.show()

        val mApiService = ApiClient.getClient().create(ApiInterface::class.java)

        println("app_id = app_id "+ app_id+ " applied_promo_code "+applied_promo_code+" service_fees "+service_fees+" payment_type"+payment_type)

        mApiService.generateHash(app_id,
            SharedPreferencesHandler.getString(applicationContext,SharedPreferencesHandler.KEY_USER_ID),
            applied_promo_code, service_fees, payment_type).enqueue(object : Callback<PayuHashApi> {
            override fun onResponse(call: Call<PayuHashApi>, response: Response<PayuHashApi>) {
                println("Success here")
                pd?.dismiss()
                if (response.body() != null && response.body()!!.status == 200) {
                    println("this data here")
                    payuHashApi = response.body() as PayuHashApi
                    startPayuFlow()
                }else{
                    Toast.makeText(this@PayuPaymentActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onFailure(call: Call<PayuHashApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(ContentValues.TAG, t.toString())
            }
        })
    }

    /**
     * Builds the PayUmoney payment parameters entirely from the server reply, so the amount,
     * transaction id, key and merchant id all come from fetchHash and not from the local fee. The
     * same callBackUrl serves as both success and failure URL, and the user-defined fields are
     * empty. The merchant hash is set on the built parameters before the SDK flow starts, and the
     * SDK returns to onActivityResult with REQUEST_CODE_PAYMENT.
     */
    fun startPayuFlow() {

        var hash = payuHashApi.data.hash
        val callBackUrl = payuHashApi.data.callBackUrl
        val userPrice = payuHashApi.data.amount
        val merchantId = payuHashApi.data.merchant_id

        println("hash = hash $hash payuHashApi.data.callBackUrl $callBackUrl payuHashApi.data.amount "+
                "$userPrice payuHashApi.data.merchant_id $merchantId")
        println("payuHashApi.data.payumobile ${payuHashApi.data?.payumobile}")

        val builder = PayUmoneySdkInitializer.PaymentParam.Builder()

        val paymentParameters = builder
                .setAmount(payuHashApi.data.amount)
                .setTxnId(payuHashApi.data.txnid) //Transaction ID
                .setPhone(payuHashApi.data.payumobile) //User Phone number
                .setProductName(payuHashApi.data.pinfo) //Product Name or description
                .setFirstName(payuHashApi.data.fname) //User First name
                .setEmail(payuHashApi.data.payuEmail) // User Email ID
                .setsUrl(payuHashApi.data.callBackUrl) // Success URL (surl)
                .setfUrl(payuHashApi.data.callBackUrl) //Failure URL (furl)
                .setIsDebug(false) //true for test mode and false for production mode
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setKey(payuHashApi.data.key)
                .setMerchantId(payuHashApi.data.merchant_id).build()

        paymentParameters.setMerchantHash(hash)

        PayUmoneyFlowManager.startPayUMoneyFlow(paymentParameters, this@PayuPaymentActivity,
            R.style.AppTheme_default, true)

    }

    /**
     * Loads the user's remaining chat credits into chatRemainingCredits for
     * chatPaymentCompletionApi. It runs on every start whatever the service type and never shows
     * pd itself; a failure is only logged and leaves the field empty.
     */
    fun fetchChatAmount() {
        ApiClient.getClient().create(ApiInterface::class.java)
            .chat_amount_call(SharedPreferencesHandler.getString(this,SharedPreferencesHandler.KEY_USER_ID))
            .enqueue(object : Callback<ChatAmountCall> {
                override fun onResponse(call: Call<ChatAmountCall>, response: Response<ChatAmountCall>) {
                    println(" ChatActivity Success here")
                    pd?.dismiss()
                    if (response.body() != null && response.body()!!.status == 200) {
                        println("ChatActivity this data here "+ response.body()!!.data.remaining_credits+" "+
                                SharedPreferencesHandler.getString(this@PayuPaymentActivity,SharedPreferencesHandler.KEY_USER_ID))

                        if (response.body()!!.data!=null)
                            chatRemainingCredits = response.body()!!.data.remaining_credits

                    }else{
                        Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                    }
                }
                override fun onFailure(call: Call<ChatAmountCall>, t: Throwable) {
                    pd?.dismiss()
                    println("ChatActivity Error occureed")
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }

    /**
     * Wires the promo field and the Apply button, which toggles between applying and removing a
     * code. Editing the field hides submit, so payment cannot start on a code that was typed but
     * not applied. Pressing Apply, or Done on an empty field, shows submit again.
     */
    fun promoCode() {
        editTextPromoCode = findViewById(R.id.editTextPromoCode)
        applyPromo = findViewById(R.id.buttonApply)

        if (applyPromo != null) {
            applyPromo!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val code = editTextPromoCode?.text.toString()
                    if (clickButton != null) {
                        clickButton!!.visibility = View.VISIBLE
                    }
                    if (code == null || code.equals("", true)) {
                        Toast.makeText(this@PayuPaymentActivity, "Please enter promo code.", Toast.LENGTH_SHORT).show()
                    } else {
                        // The button label decides the action and is compared ignoring case, so
                        // the APPLY set after a failed lookup still means apply. The label becomes
                        // Remove before the lookup answers, and the failure paths set it back.
                        if (applyPromo?.text.toString().equals("apply",true)){
                            fetchPromoCodes(code)
                            if (applyPromo!=null) applyPromo?.text = "Remove"
                        }else{
                            if (applyPromo!=null) applyPromo?.text = "Apply"
                            // Cleared before removePromoCode restores the original fee, so later
                            // payments carry no code.
                            applied_promo_code = ""
                            removePromoCode()
                        }

                    }
                }
            })
        }

        if (editTextPromoCode != null) {
            editTextPromoCode!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                // Any edit hides submit; the Apply and Done handlers are where it reappears.
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    println("listner = onTextChanged ")
                    if (clickButton != null) {
                        clickButton!!.visibility = View.GONE
                    }
                }
                override fun afterTextChanged(editable: Editable) {
                    println("listner = afterTextChanged ")
                }
            })
        }

        if (editTextPromoCode != null) {
            editTextPromoCode!!.setOnEditorActionListener  { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (editTextPromoCode?.text.toString() == "") {
                        if (clickButton != null) {
                            clickButton!!.visibility = View.VISIBLE
                        }
                    }
                }
                // Returning false lets the keyboard handle Done as it normally would.
                false
            }
        }

    }

    /**
     * Looks up the typed code for this user and applies the first returned entry whose status is 1
     * or 2, then locks the field and records its code_id. If no entry qualifies, or the lookup
     * fails, the code is cleared and the button goes back to APPLY. An empty list shows Promo code
     * not found and, because promoCode stays null, the not-active message as well.
     */
    fun fetchPromoCodes(promo_code: String) {

        pd?.show()
        ApiClient.getClient().create(ApiInterface::class.java)
            .get_promocodes(promo_code, SharedPreferencesHandler.getString(applicationContext,
                SharedPreferencesHandler.KEY_USER_ID))
            .enqueue(object : Callback<PromoCodesApi> {
                override fun onResponse(call: Call<PromoCodesApi>, response: Response<PromoCodesApi>) {
                    println("Success here promocodes")
                    pd?.dismiss()
                    if (response.body() != null && response.body()!!.status == 200) {

                        if (response.body()!!.data.size==0) {
                            applied_promo_code = ""
                            Toast.makeText(this@PayuPaymentActivity, "Promo code not found", Toast.LENGTH_SHORT).show()
                        }
                        // Reset so a result from an earlier lookup cannot count as a match.
                        promoCode = null
                        for (data in response.body()!!.data){

                            if (data.status.equals("1",true)||data.status.equals("2",true)){
                                promoCode = data
                                applyPromoCode(data)
                                editTextPromoCode?.isEnabled = false
                                applied_promo_code = data.code_id
                                // Only the first qualifying entry is applied.
                                break
                            }
                        }
                        if (promoCode == null){
                            applied_promo_code = ""
                            applyPromo?.text = "APPLY"
                            Toast.makeText(this@PayuPaymentActivity, "Promo code not active anymore", Toast.LENGTH_SHORT).show()
                        }

                    }else{
                        applied_promo_code = ""
                        applyPromo?.text = "APPLY"
                        Toast.makeText(this@PayuPaymentActivity, "Promo code not found", Toast.LENGTH_SHORT).show()
                    }
                }
                override fun onFailure(call: Call<PromoCodesApi>, t: Throwable) {
                    applied_promo_code = ""
                    applyPromo?.text = "APPLY"
                    pd?.dismiss()
                    println("Error occureed promocodes")
                    Toast.makeText(this@PayuPaymentActivity, "Error occured", Toast.LENGTH_SHORT).show()
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }

    /**
     * Lowers service_fees by the code: type_of_code 1 subtracts a fixed amount and 2 subtracts a
     * percentage, while any other type leaves the fee unchanged but still marks the code as
     * applied. Whole-number fees use integer math, so 15% of 99 is 1485 / 100 = 14, which leaves
     * 85. A fee such as 499.5 uses float math instead. A result at or below zero sets the fee to
     * "0" and completes the payment at once, without the gateway.
     */
    fun applyPromoCode(data: PromoCodeApiResponse) {

        var serviceAmountInt = service_fees?.toIntOrNull()
        // Float parsing is tried only when the fee is not a whole number.
        var serviceAmountFloat = if (serviceAmountInt ==null) service_fees?.toFloatOrNull() else null

        if (serviceAmountInt!=null){
            if (data.type_of_code.equals("1"))
                // For example, a fee of 500 minus a fixed amount of 100 gives 400.
                serviceAmountInt -= Integer.parseInt(data.amount)
            else if (data.type_of_code.equals("2"))
                serviceAmountInt = serviceAmountInt - (Integer.parseInt(data.amount) * serviceAmountInt / 100)

            // The same as greater than zero: zero or a negative result means nothing is left to
            // pay.
            if (serviceAmountInt >= 0 && serviceAmountInt != 0)
                service_fees = serviceAmountInt.toString()
            else {
                service_fees = "0"
                if (service_type.equals("2",true)){
                    chatPaymentCompletionApi("","")
                }else{
                    paymentCompletionApi("","")
                }

            }


        }else{
            if (serviceAmountFloat!=null) {
                if (data.type_of_code.equals("1"))
                    serviceAmountFloat -= Integer.parseInt(data.amount)
                else if (data.type_of_code.equals("2"))
                    serviceAmountFloat = serviceAmountFloat - (Integer.parseInt(data.amount) * serviceAmountFloat / 100)

                if (!(serviceAmountFloat < 0) && serviceAmountFloat != 0f)
                    service_fees = serviceAmountFloat.toString() else {
                    service_fees = "0"
                    if (service_type.equals("2",true)){
                        chatPaymentCompletionApi("","")
                    }else{
                        paymentCompletionApi("","")
                    }
                }
            } else return
        }



        promoCodeApplied = data
        // For service types other than 1, 2 and 99 this dollar-prefixed text is the one that
        // stays, because the branches below overwrite it.
        priceTextView?.text = "$" + service_fees + " = 15 minutes"
        if (service_type.equals("1")) {

            priceTextView?.text = (currency_code ?: "USD") + " " + service_fees + " = 15 minutes"

        }else if (service_type.equals("2")) {

            priceTextView?.text = (currency_code ?: "USD") + " " + service_fees + " = 300 credits"
            textViewServiceDesc?.text = "Your service with Lakeside Health Center will cost"
            payment_type = "CHAT"
        }else if (service_type.equals("99")) {

            priceTextView?.text = (currency_code ?: "USD") + " " + service_fees + " = 15 minutes"
        }


        // Reports the code as applied (status 2); a completed appointment payment later reports
        // status 3.
        editPromoCodeStatus("2")

    }

    /**
     * Undoes a discount. It restores the saved fee, forgets the applied code and redraws the label
     * as configureTextView does, then clears and re-enables the field and shows submit. The server
     * is not told about the removal.
     */
    fun removePromoCode() {

        service_fees = service_fees_original
        promoCodeApplied = null

        if (service_type.equals("1")) {
            if (priceTextView!=null)
                priceTextView!!.text =
                    (currency_code ?: "USD") + " " + service_fees + " = 15 minutes"
        }else if (service_type.equals("2")) {
            if (priceTextView!=null)
                priceTextView!!.text =
                    (currency_code ?: "USD") + " " + service_fees + " = 300 credits"
            if (textViewServiceDesc!=null)
                textViewServiceDesc!!.text = "Your service with Lakeside Health Center will cost"
            payment_type = "CHAT"
        }else if (service_type.equals("99")) {
            if (priceTextView!=null)
                priceTextView!!.text = (currency_code ?: "USD") + " " +service_fees + " = 15 minutes"
        }

        // Clearing the text fires the watcher, which hides submit, so the button is shown again on
        // the next line.
        editTextPromoCode?.setText("")
        clickButton?.visibility = View.VISIBLE
        editTextPromoCode?.isEnabled = true

    }

    /**
     * Sends the applied code's id, the given status and today's date for this user, and does
     * nothing when no code is applied. The reply is only logged, so a failed update does not
     * change the payment flow.
     */
    fun editPromoCodeStatus(status: String) {
        if (promoCodeApplied == null)
            return
        println("promoCodeApplied id = ${promoCodeApplied?.code_id} ${todayDate()}")
        ApiClient.getClient().create(ApiInterface::class.java)
            .edit_promo_code_status(
                SharedPreferencesHandler.getString(applicationContext,SharedPreferencesHandler.KEY_USER_ID),
                promoCodeApplied?.code_id,status, todayDate())
            .enqueue(object : Callback<EditPromoCodeApi> {
                override fun onResponse(call: Call<EditPromoCodeApi>, response: Response<EditPromoCodeApi>) {
                    println("Success here editPromoCodeStatus${response.isSuccessful}")
                    println("Success here editPromoCodeStatus${response.raw().code()}")
                    println("Success here editPromoCodeStatus${response.body()?.status}")
                }
                override fun onFailure(call: Call<EditPromoCodeApi>, t: Throwable) {
                    println("Error occureed editPromoCodeStatus")
                    Log.e(ContentValues.TAG, t.toString())
                }
            })
    }

    /**
     * Formats the current date as zero-padded year-month-day, which is the form sent with promo
     * status updates.
     */
    fun todayDate(): String {
        val currentTime: Calendar = Calendar.getInstance()
        println("Current time => " + currentTime.getTime())
        val df = SimpleDateFormat("yyyy-MM-dd")
        val formattedDate: String = df.format(currentTime.getTime())
        println("=========> Date 2 => $formattedDate")
        return formattedDate
    }
    /**
     * Shows the success alert with dismiss set to true, so closing it finishes the screen.
     */
    fun moveToCallScreen() {
        showAlert("Payment successful.", true )
    }

    /**
     * Shows a one-button alert, or does nothing if the activity is already finishing, so no dialog
     * opens on a closing window. With dismiss true, Close finishes the screen and first sets
     * result code 5 when extendCall is set; with false, Close only dismisses the alert.
     */
    private fun showAlert(alert: String, dismiss: Boolean) {
        if (isFinishing){
            return
        }

        // Initialize a new alert dialog
        val builder = AlertDialog.Builder(this@PayuPaymentActivity).create()

        // Set the alert dialog title
        builder.setTitle("Alert")


        // Display a message on alert dialog
        builder.setMessage(alert)

        // Set a click listener for alert dialog buttons
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, "Close" , object :
            DialogInterface.OnClickListener{
            override fun onClick(di: DialogInterface?, which: Int) {
                // User closed the alert
                di?.dismiss()
                if (dismiss) {
                    if (extendCall) {
                        setResult(5)
                        finish()
                    }else
                        finish()
                }
            }
        })

        // Display the alert dialog on app interface
        builder.show()

    }

    /**
     * The action bar's up arrow behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Releases the NoInternetDialog built in internetHandler.
     */
    override fun onDestroy() {
        super.onDestroy()
        noInternetDialog?.onDestroy()
    }
}
