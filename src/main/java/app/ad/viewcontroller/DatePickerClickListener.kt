/*
 * Opens a date picker on click and writes the chosen date into the EditText as yyyy-MM-dd. Year,
 * month and day are saved into fields a, b and c of b(activity), the same fields that seed the
 * dialog's starting date, so the picker reopens on the last choice. The dialog is kept in
 * activity.o and titled from the required info.
 */
package app.ad.viewcontroller

import android.app.DatePickerDialog
import android.view.View
import android.widget.EditText
import app.ad.info.RequiredInfo
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import java.text.SimpleDateFormat
import java.util.Locale

internal class DatePickerClickListener(private val activity: DraraTixRequiredInformationActivity, private val text: EditText, private val requiredInfo: RequiredInfo) : View.OnClickListener {
    override fun onClick(view: View) {
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            DraraTixRequiredInformationActivity.a(activity).clear()
            // monthOfYear arrives zero-based from DatePickerDialog, so a pick in the third month
            // comes in as 2 and is formatted as 03.
            DraraTixRequiredInformationActivity.a(activity)[year, monthOfYear] = dayOfMonth
            val date = DraraTixRequiredInformationActivity.a(activity).time
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            text.setText(sdf.format(date))
            DraraTixRequiredInformationActivity.b(activity).a = year
            DraraTixRequiredInformationActivity.b(activity).b = monthOfYear
            DraraTixRequiredInformationActivity.b(activity).c = dayOfMonth
        }
        val daListener = DraraTixRequiredInformationActivity.b(dateSetListener)
        val d = DatePickerDialog(activity, daListener, DraraTixRequiredInformationActivity.b(activity).a, DraraTixRequiredInformationActivity.b(activity).b, DraraTixRequiredInformationActivity.b(activity).c)
        activity.o = d
        d.setTitle(requiredInfo.title)
        if (!activity.isFinishing()) {
            d.show()
        }
        val window = d.getWindow()!!
        val decorView = window.decorView
        decorView.getViewTreeObserver().addOnWindowAttachListener(DatePickerWindowListener(daListener))
    }
}
