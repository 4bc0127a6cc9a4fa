/*
 * Holds app-wide helpers that the screens call: the gateway built on first use, the status-bar
 * colour, a GPS-off dialog, an error toast chosen by the type of exception, image loading and
 * phone calls. The gateway parses JSON with Gson and returns RxJava 2 Observables. It reads
 * MyApplication.context, so it can be used only after the Application's onCreate has run.
 */
package com.jaltavik.twsel_parent.model.usecases

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.widget.ImageView
import android.widget.Toast

import com.jaltavik.twsel_parent.R
import com.jaltavik.twsel_parent.datalayer.apidata.ServerGateway
import com.jaltavik.twsel_parent.model.helper.MyApplication
import com.squareup.picasso.Picasso

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.io.IOException

/** The one ServerGateway of the app, made on first use against the server_url setting. */
val servergetway: ServerGateway by lazy {
    // by lazy runs this builder only once, on the first read, and the default lazy mode is
    // synchronized, so threads that first read it at the same time share one instance.
    Retrofit.Builder()
            .baseUrl(MyApplication.context.getString(R.string.server_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ServerGateway::class.java)
}

/** Paints the status bar in the app's dark primary colour. */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun changecolor(activity: Activity) {
    activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark)
}

/** Tells that GPS is off and offers the location settings. */
fun buildAlertMessageNoGps(activity: Activity) {
    // The dialog can't be cancelled, so the user must pick a button. The positive button opens the
    // system location settings, which MainScreenTest checks.
    AlertDialog.Builder(activity)
            .setMessage("خدمة تحديد الموقع (GPS) غير مفعلة، هل تريد تفعيلها؟")
            .setCancelable(false)
            .setPositiveButton("نعم") { _, _ ->
                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton("لا") { dialog, _ -> dialog.cancel() }
            .show()
}

/** A message for a failed request: no connection, a server error, or anything else. */
fun showToastBasedOnThrowable(context: Context?, throwable: Throwable?) {
    // An HttpException means the server answered with an error code, which the text shows, for
    // example 404 for an unknown id. An IOException means no answer came back.
    val message = when (throwable) {
        is HttpException -> "حدث خطأ في الخادم (${throwable.code()})"
        is IOException -> "تأكد من اتصالك بالانترنت"
        else -> "حدث خطأ حاول مرة اخري"
    }
    // A null context is passed on to Toast as it stands.
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun loudImage(context: Context?, imageView: ImageView, url: String?) {
    // A blank or null url is handed to Picasso as null, never as an empty path.
    Picasso.with(context).load(if (url.isNullOrEmpty()) null else url).into(imageView)
}

fun makeCall(context: Context, phone: String) {
    // ACTION_CALL dials at once, without showing the dialer first; ParentJobsTest expects, for
    // example, tel:0555000100.
    context.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
}
