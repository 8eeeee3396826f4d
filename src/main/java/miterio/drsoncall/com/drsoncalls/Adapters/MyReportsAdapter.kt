/*
 * Shows one text row per patient report and passes row clicks to a listener with the row's
 * position. updateData replaces the whole list from a report reply and redraws every row.
 */
package miterio.drsoncall.com.drsoncalls.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import miterio.drsoncall.com.drsoncalls.Apis.MyReportApi.MyReportApi
import miterio.drsoncall.com.drsoncalls.Fragments.ChatFragment
import miterio.drsoncall.com.drsoncalls.R

class MyReportsAdapter(private val listener: ChatFragment.RecyclerViewClickListener) :
    RecyclerView.Adapter<MyReportsAdapter.ViewHolder>() {

    private var reports: List<MyReportApi.PatientReport> = ArrayList()

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    fun updateData(myReportApi: MyReportApi) {
        // A null report list becomes an empty one, so getItemCount then returns zero.
        reports = myReportApi.data.patient_reports ?: ArrayList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_report, parent, false)
        // The row layout's root must itself be a TextView, or this cast throws.
        return ViewHolder(view as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = reports[position].report_name
        holder.name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // adapterPosition is read at click time, so it matches the row's current place in
                // the list.
                listener.onClick(v, holder.adapterPosition)
            }
        })
    }

    override fun getItemCount(): Int = reports.size
}
