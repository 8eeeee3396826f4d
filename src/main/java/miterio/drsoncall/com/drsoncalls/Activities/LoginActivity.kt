/*
 * Signs a user in by email and password and, on success, stores the returned user id and moves on
 * to the reports screen. The button calls login, which checks the fields locally, shows the
 * progress dialog and sends the login request. Each callback dismisses the dialog before it acts.
 */
package miterio.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import miterio.drsoncall.com.drsoncalls.Apis.ApiClient
import miterio.drsoncall.com.drsoncalls.Apis.ApiInterface
import miterio.drsoncall.com.drsoncalls.Apis.LoginApi.LoginApi
import miterio.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import miterio.drsoncall.com.drsoncalls.R

class LoginActivity : AppCompatActivity() {
    var email: EditText? = null
    var password: EditText? = null
    var pd: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        supportActionBar?.title = "Login"
        email = findViewById(R.id.editTextEmail)
        password = findViewById(R.id.editTextPassword)
        pd = ProgressDialog(this)
        pd!!.setMessage("Please wait...")
        val button: Button = findViewById(R.id.buttonLogin)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                login()
            }
        })
    }

    fun login() {
        // Only the email is trimmed, so an email of only spaces counts as empty while the password
        // is sent exactly as typed.
        val emailText = email?.text.toString().trim()
        val passwordText = password?.text.toString()
        // An empty field stops here with a toast, and no request is sent.
        if (emailText == "" || passwordText == "") {
            Toast.makeText(this, "Please enter email and password.", Toast.LENGTH_SHORT).show()
            return
        }
        pd?.show()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        apiService.login(emailText, passwordText).enqueue(object : Callback<LoginApi> {
            override fun onResponse(call: Call<LoginApi>, response: Response<LoginApi>) {
                pd?.dismiss()
                val body = response.body()
                if (body != null && body.status == 200) {
                    // The saved user id is what AddReportActivity later sends with uploads.
                    SharedPreferencesHandler.saveString(this@LoginActivity,
                        SharedPreferencesHandler.KEY_USER_ID, body.data.user_id)
                    startActivity(Intent(this@LoginActivity, MyReportActivity::class.java))
                    // Finishing removes the login screen, so going back from the reports screen
                    // does not return to it.
                    finish()
                } else {
                    // Shows the server's message, such as a wrong-password text, or a fixed
                    // fallback when no body was parsed.
                    Toast.makeText(this@LoginActivity, body?.message ?: "Error occured", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<LoginApi>, t: Throwable) {
                pd?.dismiss()
                Toast.makeText(this@LoginActivity, "Error occured", Toast.LENGTH_SHORT).show()
                Log.e(TAG, t.toString())
            }
        })
    }
}
