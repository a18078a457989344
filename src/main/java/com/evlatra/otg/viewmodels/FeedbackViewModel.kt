package com.evlatra.otg.viewmodels

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evlatra.otg.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

/** The feedback form. Send posts it, form-encoded, to the address in R.string.feedback_url. */
class FeedbackViewModel(application: Application) : AndroidViewModel(application) {
    val name: LiveData<String> = MutableLiveData(application.getString(R.string.feedback_name))
    val email: LiveData<String> = MutableLiveData(application.getString(R.string.feedback_email))
    val sn: LiveData<String> = MutableLiveData(application.getString(R.string.feedback_sn))
    val message: LiveData<String> = MutableLiveData(application.getString(R.string.feedback_message))
    val hint: LiveData<String> = MutableLiveData(application.getString(R.string.feedback_required))
    val send: LiveData<String> = MutableLiveData(application.getString(R.string.feedback_send))

    val snText = ObservableField<String>("")
    val emailText = ObservableField<String>("")
    val messageEditText = ObservableField<String>("")
    val sendEnable = ObservableField<Boolean>(false)
    val progress = ObservableInt(View.GONE)

    var ISO: String = Locale.getDefault().country
    var REGION: String = Locale.getDefault().displayCountry
    private var nameText = ""

    fun afterNameChanged(s: Editable) {
        nameText = s.toString()
        updateSendEnable()
    }

    fun afterEmailChanged(s: Editable) {
        emailText.set(s.toString())
        updateSendEnable()
    }

    fun afterSNChanged(s: Editable) {
        snText.set(s.toString())
        updateSendEnable()
    }

    fun afterMessageChanged(s: Editable) {
        messageEditText.set(s.toString())
        updateSendEnable()
    }

    private fun updateSendEnable() {
        sendEnable.set(progress.get() != View.VISIBLE && nameText.isNotBlank() && !messageEditText.get().isNullOrBlank()
                && !emailText.get().isNullOrEmpty() && isEmailValid(emailText.get()) && isSnValid(snText.get()))
    }

    fun onSendClick() {
        updateSendEnable()
        if (sendEnable.get() != true) return
        progress.set(View.VISIBLE)
        sendEnable.set(false)
        val app = getApplication<Application>()
        val form = listOf("name" to nameText, "email" to emailText.get(), "sn" to snText.get(),
            "message" to messageEditText.get(), "iso" to ISO, "region" to REGION)
            .joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value ?: "", "UTF-8") }
        Thread {
            val sent = try {
                val connection = URL(app.getString(R.string.feedback_url)).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                val code = try {
                    connection.outputStream.use { it.write(form.toByteArray()) }
                    connection.responseCode
                } finally {
                    connection.disconnect()
                }
                code in 200..299
            } catch (e: IOException) {
                false
            }
            Handler(Looper.getMainLooper()).post {
                progress.set(View.GONE)
                if (sent) messageEditText.set("")
                updateSendEnable()
                Toast.makeText(app, if (sent) R.string.feedback_sent else R.string.error, Toast.LENGTH_LONG).show()
            }
        }.start()
    }

    companion object {
        /** An empty address is not marked; send stays off until a valid one is typed. */
        fun isEmailValid(email: String?): Boolean = email.isNullOrEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches()

        /** The serial number may be left out; when given it is letters and digits only. */
        fun isSnValid(sn: String?): Boolean = sn.isNullOrEmpty() || sn.all { it.isLetterOrDigit() && it.code < 128 }
    }
}
