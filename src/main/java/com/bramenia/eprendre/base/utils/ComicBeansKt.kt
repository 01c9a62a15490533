/*
 * Builds ids by hashing the current time in milliseconds joined with a random number below
 * 1,000,000.
 */
@file:JvmName("ComicBeansKt")

package com.bramenia.eprendre.base.utils

import kotlin.math.absoluteValue

fun generateUniqueId(): Long {
    val timestamp = System.currentTimeMillis()
    val random = (Math.random() * 1000000).toInt()
    val uniqueString = "$timestamp-$random"
    // Converting to Long before absoluteValue keeps even an Int.MIN_VALUE hash non-negative.
    return uniqueString.hashCode().toLong().absoluteValue
}
