package com.evlatra.otg.singleview.video

import android.annotation.SuppressLint

object PlayerUtils {
    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     */
    @SuppressLint("DefaultLocale")
    fun milliSecondsToTimer(milliseconds: Long): String {
        var finalTimerString = ""

        // Convert total duration into time
        val hours = (milliseconds / (1000 * 60 * 60)).toInt()
        val minutes = (milliseconds % (1000 * 60 * 60)).toInt() / (1000 * 60)
        val seconds = ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000).toInt()
        // Add hours if there
        if (hours > 0) {
            // Hours appear only when non-zero and are not padded: 3,725,000 ms gives "1:02:05",
            // while 125,000 ms gives "02:05".
            finalTimerString = "$hours:"
        }

        finalTimerString = finalTimerString + String.format("%02d:%02d", minutes, seconds)

        // return timer string
        return finalTimerString
    }

    /**
     * Unlike the overload above, the hour field is written whenever asked for, even as 0: 125,000
     * ms gives "0:02:05".
     */
    @SuppressLint("DefaultLocale")
    fun milliSecondsToTimer(milliseconds: Long, hasHour: Boolean): String {
        var finalTimerString = ""

        // Convert total duration into time
        val hours = (milliseconds / (1000 * 60 * 60)).toInt()
        val minutes = (milliseconds % (1000 * 60 * 60)).toInt() / (1000 * 60)
        val seconds = ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000).toInt()
        // Add hours if requested
        if (hasHour) {
            finalTimerString = "$hours:"
        }

        finalTimerString = finalTimerString + String.format("%02d:%02d", minutes, seconds)

        // return timer string
        return finalTimerString
    }

    /**
     * Function to get Progress percentage
     * @param currentDuration
     * @param totalDuration
     */
    fun getProgressPercentage(currentDuration: Long, totalDuration: Long): Int {
        var percentage: Double
        // The scale is 0..1000, not percent, and both values are cut to whole seconds: 90,500 of
        // 181,000 ms gives 90 / 181 × 1000 = 497.
        val currentSeconds = currentDuration / 1000
        val totalSeconds = totalDuration / 1000

        // calculating percentage
        percentage = (currentSeconds.toDouble()) / (totalSeconds).toDouble() * 1000

        // return percentage
        return percentage.toInt()
    }

    /**
     * Function to change progress to timer
     * @param progress      -
     * @param totalDuration returns current duration in milliseconds
     */
    fun progressToTimer(progress: Long, totalDuration: Long): Int {
        val currentDuration: Int
        val doubleProgress = progress.toDouble() / 1000
        // This is the inverse of getProgressPercentage, and the result is rounded down to a whole
        // second.
        val totalSecond = totalDuration / 1000
        currentDuration = (doubleProgress * totalSecond).toInt()

        // return current duration in milliseconds
        return currentDuration * 1000
    }
}
