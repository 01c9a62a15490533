/*
 * Mutable m3u8 task record with the same fields as M3u8DoneInfoBean plus an Int taskState; as a
 * data class, its equality compares every constructor field.
 */
package com.bramenia.eprendre.base.utils

data class M3u8DownloadingInfoBean(
    var id: Int= 0,
    var taskId:String?=null,
    var taskName:String?= null,
    var taskPoster:String?= null,
    var taskState:Int = 0,
    var taskSize:Int = 0,
    var fileSize:Int = 0,
    var taskData:String?= null,
    var channelType:Int = 0,
    var watchPosition:Long= 0,
    var watchDuration:Long= 0,
    var sort:Int = 0,
    var channelId:Int=0
)
