/*
 * Lets a signed-in user pick an image and upload it as a report. The choose button opens a content
 * picker. onActivityResult closes the screen when the pick is cancelled or empty; otherwise
 * uploadReport sends the file with the stored user id. On success the screen finishes with
 * RESULT_OK so the screen that opened it can reload. uploadReport shows the progress dialog and
 * both callbacks dismiss it.
 */
package miterio.drsoncall.com.drsoncalls.Activities

import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import miterio.drsoncall.com.drsoncalls.Apis.ApiClient
import miterio.drsoncall.com.drsoncalls.Apis.ApiInterface
import miterio.drsoncall.com.drsoncalls.Apis.MyReportApi.MyReportApi
import miterio.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import miterio.drsoncall.com.drsoncalls.R

class AddReportActivity : AppCompatActivity() {
    var pd: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_report)
        supportActionBar?.title = "Add Report"
        pd = ProgressDialog(this)
        pd!!.setMessage("Uploading...")
        val button: Button = findViewById(R.id.buttonChooseImage)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                // The request code is not checked on return, so any result reaching
                // onActivityResult is taken as this pick.
                startActivityForResult(intent, 1)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // No setResult runs here, so the caller receives the default cancelled result and nothing
        // is uploaded.
        if (resultCode != RESULT_OK || uri == null) {
            finish()
            return
        }
        uploadReport(uri)
    }

    fun uploadReport(uri: Uri) {
        val bytes = contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // A file Uri ending in x-ray.png gives the report name x-ray.png; "report" is used when
        // the Uri has no path segment.
        val name = uri.lastPathSegment ?: "report"
        pd?.show()
        ApiClient.getClient().create(ApiInterface::class.java)
            .upload_report(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID), name,
                RequestBody.create(MediaType.parse(contentResolver.getType(uri) ?: "image/*"), bytes))
            .enqueue(object : Callback<MyReportApi> {
                override fun onResponse(call: Call<MyReportApi>, response: Response<MyReportApi>) {
                    pd?.dismiss()
                    // Success needs a parsed body with status 200. A non-2xx reply has a null body
                    // and ends in the toast, which leaves the screen open for another pick.
                    if (response.body() != null && response.body()!!.status == 200) {
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        Toast.makeText(this@AddReportActivity, "Upload failed", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<MyReportApi>, t: Throwable) {
                    pd?.dismiss()
                    Toast.makeText(this@AddReportActivity, "Upload failed", Toast.LENGTH_SHORT).show()
                    Log.e(TAG, t.toString())
                }
            })
    }
}
