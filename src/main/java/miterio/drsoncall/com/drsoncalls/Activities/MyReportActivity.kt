/*
 * Lists the signed-in user's reports and lets them open one as a zoomable image overlay. onCreate
 * creates the progress dialog before the first fetch. It then attaches a MyReportsAdapter whose
 * click listener looks up the tapped row in the latest response held in myReportApi.
 * fetchMyReports is the single loading path: it runs at creation and again whenever
 * AddReportActivity returns. Only a status-200 reply with data replaces myReportApi and refreshes
 * the adapter, and a row tap shows the overlay container while the close button hides it.
 */
package miterio.drsoncall.com.drsoncalls.Activities

import am.appwise.components.ni.NoInternetDialog
import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler
import com.quickblox.chat.model.QBChatDialog
import miterio.drsoncall.com.drsoncalls.Adapters.MyReportsAdapter
import miterio.drsoncall.com.drsoncalls.Apis.ApiClient
import miterio.drsoncall.com.drsoncalls.Apis.ApiInterface
import miterio.drsoncall.com.drsoncalls.Apis.MyReportApi.MyReportApi
import miterio.drsoncall.com.drsoncalls.Fragments.ChatFragment
import miterio.drsoncall.com.drsoncalls.Helper.SharedPicasso
import miterio.drsoncall.com.drsoncalls.Helper.SharedPreferencesHandler
import miterio.drsoncall.com.drsoncalls.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.appcompat.app.AppCompatActivity

class MyReportActivity : AppCompatActivity() {

    var pd: ProgressDialog? = null
    private var recyclerView: RecyclerView? = null
    private var mAdapter: MyReportsAdapter? = null
    /**
     * Starts as an empty response object and is replaced only by a successful fetch; row clicks
     * index into its patient_reports, so it must stay the same object that was last handed to the
     * adapter.
     */
    private var myReportApi = MyReportApi()

    private var notificationList: ArrayList<QBChatDialog>? = null
    private var listener: ChatFragment.OnFragmentInteractionListener? = null
    /**
     * Overlay that row taps make visible and the close button hides again.
     */
    var imageContainerMyreport:ConstraintLayout? = null
    var imageView:ImageView? = null

    var noInternetDialog: NoInternetDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_report)
        supportActionBar?.title = "My Report"
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true);
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // The no-internet dialog created here is released in onDestroy.
        internetHandler()
        recyclerView = findViewById(R.id.recyclerviewMyReports)
        imageContainerMyreport = findViewById(R.id.imageContainerMyreport)
        imageView = findViewById(R.id.imageViewMyReport)

        closeButtonAction()
        // Must run before fetchMyReports, because fetchMyReports calls pd?.show() and would show
        // nothing while pd is still null.
        manageProgressDialog()
        fetchMyReports()
        val layoutManager = LinearLayoutManager(this)
        recyclerView?.setLayoutManager(layoutManager)

        val listener = object : ChatFragment.RecyclerViewClickListener {
            override fun onClick(view: View, position: Int) {
                System.out.println("is it working fine")
                Toast.makeText(
                    applicationContext,
                    "Position $position", Toast.LENGTH_SHORT
                ).show();
                imageContainerMyreport?.visibility = View.VISIBLE

                // The position maps straight into patient_reports of the last accepted response;
                // e.g. tapping the third row loads patient_reports[2].report_file into the overlay
                // image.
                SharedPicasso.getInstance(applicationContext).load(myReportApi.data.patient_reports[position].report_file)
                    .into(imageView)
                // A new pinch-to-zoom handler is attached on every tap, replacing the image view's
                // previous touch listener.
                imageView?.setOnTouchListener(ImageMatrixTouchHandler(view.context));
            }
        }
        mAdapter = MyReportsAdapter(listener)
        recyclerView?.adapter = mAdapter
    }
    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd!!.setMessage("Please wait...")
    }

    fun internetHandler() {
        // Build the no-internet dialog for this activity
        noInternetDialog = NoInternetDialog.Builder(this).build()
    }
    fun closeButtonAction() {
        val button: ImageButton = findViewById(R.id.imageButtonCloseAddReport)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                imageContainerMyreport?.visibility = View.GONE
            }
        })
    }
    /**
     * Home, enabled by setDisplayHomeAsUpEnabled in onCreate, goes back; the plus item from the
     * inflated plusbutton menu opens AddReportActivity with request code 1.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.getItemId()) {
            android.R.id.home -> {
                onBackPressed();
                true
            }
            R.id.plusbutton ->{
                val intent = Intent(this@MyReportActivity, AddReportActivity::class.java)
                startActivityForResult( intent, 1 )
                return true

            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Refetches for any request code and any result code, including a cancelled add, so a report
     * added in AddReportActivity appears without restarting this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fetchMyReports()
    }
    override fun onResume() {
        super.onResume()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.plusbutton, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Shows the wait dialog, sends the stored user id to get_my_reports and handles the reply
     * asynchronously; the dialog is dismissed on both response and failure.
     */
    fun fetchMyReports() {
        pd?.show()
        val userId = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val call: Call<MyReportApi> = apiService.get_my_reports(userId)
        call.enqueue(object : Callback<MyReportApi> {

            override fun onResponse(call: Call<MyReportApi>, response: Response<MyReportApi>) {
                System.out.println("Success here")
                pd?.dismiss()
                // A null body, a status other than 200 or null data leaves myReportApi and the
                // adapter untouched, so the previous list stays on screen.
                response.body()?.let {
                    if (response.body()?.status == 200) {
                        System.out.println("this data here")
                        response.body()?.data?.let {
                            // Replacing the field before updateData keeps click positions and
                            // adapter rows drawn from the same response.
                            myReportApi = response.body()!!
                            mAdapter?.updateData(myReportApi)
                        }

                    }
                }
            }

            override fun onFailure(call: Call<MyReportApi>, t: Throwable) {
                pd?.dismiss()
                System.out.println("Error occureed")
                // Network or parsing failures are only logged, and the current list is kept.
                Log.e(TAG, t.toString())
            }

        })
    }
    override fun onDestroy() {
        super.onDestroy()

        // Dismiss dialog when activity destroyed
        noInternetDialog?.onDestroy()
    }



}
