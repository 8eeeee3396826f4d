/*
 * Landing screen that loads one clinic's details, shows them, and offers a continue button to the
 * login screen. onCreate binds the views and creates the progress dialog before
 * fetchClinicDetails, whose callback writes into those views, so that order must hold. A
 * successful reply fills the text fields and stores the clinic address through
 * SharedPreferencesHandler. It also builds the services spinner with a header row. Failures are
 * only logged and leave the views as laid out.
 */
package miterio.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.app.AppCompatActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import miterio.drsoncall.com.drsoncalls.Apis.ApiClient
import miterio.drsoncall.com.drsoncalls.Apis.ApiInterface
import miterio.drsoncall.com.drsoncalls.Apis.ClinicTimingResponse.ClinicTimingRespone
import miterio.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import miterio.drsoncall.com.drsoncalls.R

class NewLanding : AppCompatActivity() {
    var clinic_name:TextView? = null
    var clinic_address:TextView? = null
    var clinic_city:TextView? = null
    var clinic_timing:TextView? = null
    var clinic_phone:TextView? = null
    var pd: ProgressDialog? = null
    var spinnerlayout: ConstraintLayout? = null
    var serviceList: Spinner? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_landing)
        getSupportActionBar()?.hide();
        manageProgressDialog()
        configSpinner()
        continueButtonAction()
        // configTextviews runs before fetchClinicDetails so the response callback finds bound text
        // views rather than nulls, which the safe calls would otherwise silently skip.
        configTextviews()
        fetchClinicDetails()
    }
    fun configSpinner() {
        serviceList = findViewById(R.id.spinner7)
        spinnerlayout = findViewById(R.id.spinnerlayout)
    }
    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd!!.setMessage("Loading...")
    }
    fun configTextviews() {
        clinic_name = findViewById(R.id.textView187)
        clinic_city = findViewById(R.id.textView189)
        clinic_address = findViewById(R.id.textView191)
        clinic_phone = findViewById(R.id.textView196)
        clinic_timing = findViewById(R.id.textView197)
    }
    fun continueButtonAction() {
        val button: Button = findViewById(R.id.buttonlanding)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@NewLanding, LoginActivity::class.java))
                // finish removes the landing screen from the back stack, so pressing back from
                // LoginActivity does not return here.
                finish()
            }
        })
    }
    fun fetchClinicDetails() {
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // The id sent is the CLINIC_ID value itself, not a string read from preferences.
        val call: Call<ClinicTimingRespone> = apiService.clinic_timing(SharedPreferencesHandler.CLINIC_ID)
        // The dialog is shown before enqueue and dismissed at the start of both callbacks.
        pd?.show()
        call.enqueue(object : Callback<ClinicTimingRespone> {

            override fun onResponse(
                call: Call<ClinicTimingRespone>,
                response: Response<ClinicTimingRespone>
            ) {
                System.out.println("Success here")
                pd?.dismiss()
                if (response.body() != null) {
                    if (response.body()!!.status == 200) {
                        System.out.println("this data here")
                        clinic_name?.setText(response.body()!!.data.first_name)
                        clinic_city?.setText(response.body()!!.data.city)
                        clinic_address?.setText(response.body()!!.data.address)
                        clinic_phone?.setText(response.body()!!.data.phone)
                        clinic_timing?.setText(response.body()!!.data.clinic_timing)
                        // The server value was already set above, and an empty or null timing is
                        // then overwritten; e.g. "" displays 10:00 AM - 9:00 PM.
                        if (response.body()!!.data.clinic_timing == "" || response.body()!!.data.clinic_timing == null) {
                            clinic_timing?.setText("10:00 AM - 9:00 PM")
                        }
                        // Saved as address, a space-comma separator and city, so address A and
                        // city C are stored as "A ,C".
                        SharedPreferencesHandler.saveString(
                            this@NewLanding,
                            SharedPreferencesHandler.CLINIC_ADDRESS,
                            response.body()!!.data.address + " ," + response.body()!!.data.city
                        )
                        // Position 0 is a fixed header, so service i from the response appears at
                        // spinner position i + 1.
                        val items = ArrayList<String>()
                        items.add("List of Services")
                        for (service in response.body()!!.data.clinic_services) {
                            items.add(service.service_name)
                        }
                        println("items1 = $items")
                        val dataAdapter1 =
                            object :
                                ArrayAdapter<String>(
                                    this@NewLanding,
                                    android.R.layout.simple_spinner_dropdown_item,
                                    items
                                ) {
                                // Every row, including the header, stays selectable.
                                override fun isEnabled(position: Int): Boolean {
                                    return true
                                }
                            }
                        // Size 1 means the response listed no services and only the header
                        // remains; the spinner and its layout are hidden but keep their space, and
                        // the adapter is still attached.
                        if (items.size == 1) {
                            spinnerlayout?.visibility = View.INVISIBLE
                            serviceList?.visibility = View.INVISIBLE
                        }
                        serviceList?.adapter = dataAdapter1
                    }
                }
            }

            override fun onFailure(call: Call<ClinicTimingRespone>, t: Throwable) {
                println("Error occureed")
                pd?.dismiss()
                Log.e(TAG, t.toString())
            }

        })
    }
}
