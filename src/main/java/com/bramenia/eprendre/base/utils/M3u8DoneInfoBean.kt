/*
 * Mutable m3u8 task record with sizes, channel fields, a sort key and watch progress; every field
 * defaults to zero or null.
 */
package com.bramenia.eprendre.base.utils

data class M3u8DoneInfoBean(
    var id: Int= 0,
    var taskId:String?= null,
    var taskData:String?= null,
    var taskName:String?= null,
    var taskPoster:String?= null,
    var taskSize:Int = 0,
    var fileSize:Int = 0,
    var channelType:Int = 0,
    var watchPosition:Long = 0,
    var watchDuration:Long = 0,
    var sort:Int=0,
    var channelId:Int=0
)
