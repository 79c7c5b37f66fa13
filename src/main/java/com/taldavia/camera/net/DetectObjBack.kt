/*
 * Receives one recognition request's outcome on the UI thread: the parsed answer, or the text of
 * the exception.
 */
package com.taldavia.camera.net

abstract class DetectObjBack<T> {
    /** The parsed answer; an API error answer arrives here too, with its result missing. */
    abstract fun onSuccess(data: T?)

    abstract fun onFail(failMsg: String?)
}
