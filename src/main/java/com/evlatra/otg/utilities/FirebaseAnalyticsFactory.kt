/*
 * Reports screens and events to Firebase Analytics, with fixed string labels grouped by kind in
 * the nested objects. Building an instance fetches the FirebaseAnalytics client from the
 * MainApplication instance, so that instance must already exist. sendCurrentScreen records a
 * screen name for an activity. sendEvent logs an event whose name and parameter values are
 * supplied by the caller.
 */
package com.evlatra.otg.utilities

import android.app.Activity
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsFactory {
    object Action {
        val PERMISSION_OTG = "PerOTG"
        val PERMISSION_SD = "PerSD"
        val SECURITY = "Security"
        val OTGMODELNAME = "OTG_Model_Name"
        val BACKUP = "Backup"
        val RATING = "Rating"
        val COPY = "Copy"
        val MOVE = "Move"
        val ENCRYPT = "Encrypt"
        val DECRYPT = "Decrypt"
        val SHARE = "Share"
        val INFORMATION = "Information"
        val SYSTEM_TEXT_SCALE = "System_Text_Scale"
        val FILE_EXTENSION = "FileExtension"

        val IMAGE = "Image"
        val VIDEO = "Video"
        val MUSIC = "Music"
        val DOCUMENT = "Document"

        val PHOTO_EVENT = "PhotoEvent"
        val VIDEO_EVENT = "VideoEvent"
        val MUSIC_EVENT = "MusicEvent"
    }

    object View {
        val LOCAL_BROWSER = "Local Browser"
        val LOCAL_IMAGE_BROWSER = "Local Image Browser"
        val LOCAL_VIDEO_BROWSER = "Local Video Browser"
        val LOCAL_MUSIC_BROWSER = "Local Music Browser"
        val LOCAL_DOC_BROWSER = "Local Doc Browser"
        val SD_BROWSER = "SD Browser"
        val SD_IMAGE_BROWSER = "SD Image Browser"
        val SD_VIDEO_BROWSER = "SD Video Browser"
        val SD_MUSIC_BROWSER = "SD Music Browser"
        val SD_DOC_BROWSER = "SD Doc Browser"
        val OTG_BROWSER = "OTG Browser"
        val OTG_IMAGE_BROWSER = "OTG Image Browser"
        val OTG_VIDEO_BROWSER = "OTG Video Browser"
        val OTG_MUSIC_BROWSER = "OTG Music Browser"
        val OTG_DOC_BROWSER = "OTG Doc Browser"
        val HOME = "Home"
        val BACKUP = "Backup"
        val RECENT = "Recent"
        val SETTINGS = "Settings"
        val ABOUT = "About"
        val EULA = "EULA"
        val OPEN_SOURCESTATEMENT = "Open Source Statement"
        val FEEDBACK = "Feedback"
        val HELP = "Help"
        val LOCK = "Lock"
        val UNLOCK = "Unlock"
        val INFORMATION = "Information"
    }

    object Event {
        val SUCCESS = "Success"
        val FAIL = "Fail"

        val LOCAL = "Local"
        val SD = "SD"
        val OTG = "OTG"

        val HOME = "Home"
        val LOCK = "Lock"
        val LOCK_BIO = "Lock_Bio"
        val UNLOCK = "Unlock"
        val REMOVE_PASSWORD = "RemovePassword"
        /**
         * Properties are initialized in declaration order, so these joined labels must stay below
         * the parts they use; LOCK_HOME becomes "Lock_Home".
         */
        val LOCK_HOME = LOCK + "_" + HOME
        val LOCK_BIO_HOME = LOCK_BIO + "_" + HOME
        val UNLOCK_HOME = UNLOCK + "_" + HOME
        val REMOVE_PASSWORD_HOME = REMOVE_PASSWORD + "_" + HOME

        val GOOD = "Good"
        val SOSO = "Soso"
        val BAD = "Bad"

        val LOCAL_TO_LOCAL = "Local to Local"
        val LOCAL_TO_SD = "Local to SD"
        val LOCAL_TO_OTG = "Local to OTG"
        val SD_TO_LOCAL = "SD to Local"
        val SD_TO_SD = "SD to SD"
        val SD_TO_OTG = "SD to OTG"
        val OTG_TO_LOCAL = "OTG to Local"
        val OTG_TO_SD = "OTG to SD"
        val OTG_TO_OTG = "OTG to OTG"

        /**
         * LOCAL_TAB is "Local_Tab" and LOCAL_FOLDER is "Local_Folder"; the SD and OTG pairs follow
         * the same pattern.
         */
        val LOCAL_TAB = LOCAL + "_Tab"
        val LOCAL_FOLDER = LOCAL + "_Folder"

        val SD_TAB = SD + "_Tab"
        val SD_FOLDER = SD + "_Folder"

        val OTG_TAB = OTG + "_Tab"
        val OTG_FOLDER = OTG + "_Folder"

        val SHARE = "Share"
        val COPY = "Copy"
        val DELETE = "Delete"
        val INFORMATION = "Information"
    }

    /**
     * Holds a reference to this object, so getInstance hands back the instance it is called on;
     * every constructor call still makes a separate factory with its own client lookup.
     */
    private val mFirebaseAnalyticsFactory = this
    /**
     * JvmName exposes this getter to Java as instance(), and each read goes through the
     * synchronized getInstance.
     */
    @get:JvmName("instance") val instance get() = getInstance()
    /**
     * The not-null assertion throws during construction if MainApplication.getInstance() returns
     * null.
     */
    private val mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainApplication.getInstance()!!)

    /**
     * Locks on this instance, although the body only reads a field that is set once.
     */
    @Synchronized
    fun getInstance(): FirebaseAnalyticsFactory {
        return mFirebaseAnalyticsFactory
    }

    fun sendCurrentScreen(activity: Activity, viewName: String) {
        // Passing null as the class override lets Firebase use the activity's own class name.
        mFirebaseAnalytics.setCurrentScreen(activity, viewName, null /* class override */)
    }

    /**
     * The first argument becomes the event name. For example, sendEvent("Home", "Copy", "3") logs
     * "Home" with content "Copy" and index "3". A null count is stored as a null "index" value.
     */
    fun sendEvent(fragment: String, action: String, count: String?) {
        val bundle = Bundle()
        bundle.putString("content", action)
        bundle.putString("index", count)
        mFirebaseAnalytics.logEvent(fragment, bundle)
    }
}
