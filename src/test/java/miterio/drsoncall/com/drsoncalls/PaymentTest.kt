/*
 * Exercises the payment screen against the test server: price lines, promo codes, an appointment
 * paid through PayU and chat payments that add credits. open starts the screen with a fee, a
 * service type and an optional currency. It then waits until the chat credit lookup has returned
 * 100. Server data is read back to check a code's stored status, the recorded payments and the
 * user's credits. payThroughPayU answers the started payment flow with a successful transaction.
 */
package miterio.drsoncall.com.drsoncalls

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.payumoney.core.entity.TransactionResponse
import com.payumoney.sdkui.ui.utils.CheckoutActivity
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager
import miterio.drsoncall.com.drsoncalls.Activities.PayuPaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class PaymentTest : ServerTest() {
    private val payments = server.data.getAsJsonArray("payments")

    private fun open(fees: String, type: String, currency: String? = null): PayuPaymentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PayuPaymentActivity::class.java)
            .putExtra("service_fees", fees).putExtra("service_type", type).putExtra("service_name", "Consultation")
            .putExtra("app_id", "11").putExtra("doc_id", "3").putExtra("extendCall", true)
        if (currency != null) intent.putExtra("currency_code", currency)
        val activity = Robolectric.buildActivity(PayuPaymentActivity::class.java, intent).setup().get()
        waitUntil { activity.chatRemainingCredits == "100" }
        return activity
    }

    private fun PayuPaymentActivity.price() = findViewById<TextView>(R.id.textViewPrice).text.toString()

    private fun PayuPaymentActivity.applyCode(code: String) {
        findViewById<EditText>(R.id.editTextPromoCode).setText(code)
        findViewById<View>(R.id.buttonApply).performClick()
    }

    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun message() = alert().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Codes are read by id, so id 1 is the first entry of the server's promo codes.
     */
    private fun codeStatus(codeId: Int) = server.data.getAsJsonArray("promo_codes")[codeId - 1].asJsonObject["status"].asString

    private fun credits() = server.data.getAsJsonArray("users")[0].asJsonObject["remaining_credits"].asString

    /** Submits and answers the PayU flow with the payment's own transaction, as PayU does on success. */
    private fun PayuPaymentActivity.payThroughPayU() {
        findViewById<View>(R.id.buttonSubmit3).performClick()
        waitUntil { shadowOf(this).peekNextStartedActivityForResult() != null }
        // Uses the txnid from generateHash so the recorded payment can be matched to it.
        val payuResponse = """{"result": {"txnid": "${payuHashApi.data.txnid}", "mihpayid": "4039937"}}"""
        val success = TransactionResponse(TransactionResponse.TransactionStatus.SUCCESSFUL, payuResponse, "Paid", null)
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, success))
    }

    @Test
    fun priceLinesAndChatCredits() {
        // Service type 1 gives minutes, and USD is used when no currency is passed: a fee of 100
        // shows as USD 100 = 15 minutes.
        assertEquals("USD 100 = 15 minutes", open("100", "1").price())
        val chat = open("50", "2")
        // Service type 2 is chat, where a fee of 50 buys 300 credits.
        assertEquals("USD 50 = 300 credits", chat.price())
        assertEquals("Your service with Lakeside Health Center will cost",
            chat.findViewById<TextView>(R.id.textViewServiceDesc).text)
        // Type 99 with INR still shows minutes, in the currency passed.
        assertEquals("INR 100 = 15 minutes", open("100", "99", "INR").price())
    }

    @Test
    fun promoCodeRules() {
        val activity = open("100", "1")
        // An empty code is rejected locally with a toast.
        activity.applyCode("")
        assertEquals("Please enter promo code.", ShadowToast.getTextOfLatestToast())
        activity.applyCode("NOPE")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Promo code not found" }
        activity.applyCode("USED")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Promo code not active anymore" }
        activity.applyCode("SAVE10") // an amount off
        // SAVE10 takes 10 off a fee of 100, giving 90, and applying it sets the code's stored
        // status to 2.
        waitUntil { activity.price() == "USD 90 = 15 minutes" && codeStatus(1) == "2" }
        activity.findViewById<View>(R.id.buttonApply).performClick() // Remove
        // Removing the code restores the full fee of 100.
        assertEquals("USD 100 = 15 minutes", activity.price())

        val decimal = open("25.5", "1")
        decimal.applyCode("HALF") // a percentage, status "2" still applies
        // HALF takes 25.5 to 12.75.
        waitUntil { decimal.price() == "USD 12.75 = 15 minutes" }

        val free = open("50", "2")
        free.applyCode("FREE") // fee 0: the chat is paid at once, with no hash fetched
        waitUntil { free.isFinishing }
        // 100 credits left plus 300 bought gives 400.
        assertEquals("400", credits())
    }

    @Test
    fun appointmentPaidThroughPayU() {
        val activity = open("100", "1")
        activity.applyCode("SAVE10")
        waitUntil { activity.price() == "USD 90 = 15 minutes" }
        activity.payThroughPayU()
        // After payment, code 1 has stored status 3 and exactly one payment exists.
        waitUntil { payments.size() == 1 && codeStatus(1) == "3" }
        val payment = payments[0].asJsonObject
        // The recorded amount is the discounted 90, with the same txnid.
        assertEquals("90" to activity.payuHashApi.data.txnid, payment["amount"].asString to payment["txnid"].asString)
        assertEquals("Payment successful.", message())
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { activity.isFinishing }
        // Closing the success dialog finishes the screen with result code 5.
        assertEquals(5, shadowOf(activity).resultCode)
    }

    @Test
    fun checkoutStandInAnswersUnpaid() {
        val activity = open("100", "1")
        activity.findViewById<View>(R.id.buttonSubmit3).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val flow = shadowOf(activity).nextStartedActivityForResult.intent
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java, flow).setup().get()
        // The checkout screen's own result is passed back unchanged, and the payment screen
        // reports it as failed with nothing recorded.
        shadowOf(activity).receiveResult(flow, shadowOf(checkout).resultCode, shadowOf(checkout).resultIntent)
        assertEquals("Payment failed.", message())
        assertEquals(0, payments.size())
    }

    @Test
    fun chatPaymentAddsCredits() {
        val declined = open("50", "2")
        declined.findViewById<View>(R.id.buttonSubmit3).performClick()
        assertEquals("Chat fees will not be refunded, do you want to proceed to make payment?", message())
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick() // "Not now."
        waitUntil { declined.isFinishing }

        val activity = open("50", "2")
        activity.findViewById<View>(R.id.buttonSubmit3).performClick()
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // "Make Payment."
        // chatFeePopup must be set before the flow is answered.
        waitUntil { activity.chatFeePopup }
        activity.payThroughPayU()
        waitUntil { activity.isFinishing }
        // 50 buys 300 credits, added to the 100 left, for 400.
        assertEquals("400", credits())
    }
}
