// Stands in for the Play Store's in-app review service: answers Play Core's review request with the review's confirmation intent.
package com.evlatra.otg.stubs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Parcel

/** The binder Play Core binds for com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE; its confirmation intent is [ACTION] for the caller's package. */
class StandInReviewService(private val context: Context) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != 2) return super.onTransact(code, data, reply, flags)
        // requestInAppReview(String packageName, Bundle version, IInAppReviewServiceCallback callback), one way.
        data.enforceInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService")
        val caller = data.readString()!!
        if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data)
        val callback = data.readStrongBinder()
        val review = PendingIntent.getActivity(context, 0, Intent(ACTION).putExtra(Intent.EXTRA_PACKAGE_NAME, caller), PendingIntent.FLAG_IMMUTABLE)
        // callback.onGetLaunchReviewFlowInfo(Bundle), one way.
        val answer = Parcel.obtain()
        try {
            answer.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback")
            answer.writeInt(1)
            Bundle().apply { putParcelable("confirmation_intent", review) }.writeToParcel(answer, 0)
            callback.transact(2, answer, null, FLAG_ONEWAY)
        } finally {
            answer.recycle()
        }
        return true
    }

    companion object {
        const val ACTION = "com.evlatra.otg.stubs.REVIEW"
    }
}
