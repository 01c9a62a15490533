/*
 * Wraps a reply as code, message and payload; the companion factories fill in default codes.
 */
package com.bramenia.eprendre.base.utils

data class ResultNet(var code: Int, var msg: String, var data: Any?) {
    companion object {
        fun success(data: Any?): ResultNet {
            // Defaults to code 200 and the message "success".
            return success(200, "success", data)
        }

        fun success(code: Int, msg: String, data: Any?): ResultNet {
            return ResultNet(code, msg, data)
        }

        fun fail(msg: String): ResultNet {
            // Uses code 400 and carries no data.
            return fail(400, msg, null)
        }

        fun fail(code: Int, msg: String, data: Any?): ResultNet {
            return ResultNet(code, msg, data)
        }
    }
}
