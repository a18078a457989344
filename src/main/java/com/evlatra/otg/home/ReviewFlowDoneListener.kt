package com.evlatra.otg.home

import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

/**
 * [OnCompleteListener] that ignores the completed task.
 */
internal object ReviewFlowDoneListener : OnCompleteListener<Void> {
    /**
     * Both success and failure are ignored; nothing runs on completion.
     */
    override fun onComplete(task: Task<Void>) {

    }
}
