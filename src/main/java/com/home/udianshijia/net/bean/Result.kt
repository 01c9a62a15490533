package com.home.udianshijia.net.bean

/**
 * The server's reply envelope, also used for the comic plug-in's results. Gson fills it through
 * the no-argument constructor that the defaults give; code 200 means success.
 */
class Result<T>(
    var status: String? = null,
    var code: Int = 0,
    var data: T? = null,
    var msg: String? = null,
    var total: Int = 0
) {
    fun success(data: T): Result<T> {
        status = "success"
        code = 200
        this.data = data
        msg = "success"
        return this
    }

    fun fail(msg: String): Result<T> {
        status = "error"
        code = 400
        data = null
        this.msg = msg
        return this
    }
}
