/*
 * Reads the API host and token from system properties when the object is first used, and rewrites
 * endpoint URLs onto the current host.
 */
package com.taldavia.camera.net

/**
 * Settings: camera.api.host points every endpoint, the cells' URLs too, at another host; camera.api.token
 * is the API's access token, of which none ships.
 */
object Url {
    const val HOST = "https://aip.baidubce.com"

    /**
     * Kept as a var so a test can point requests elsewhere and later put HOST back.
     */
    var host: String = System.getProperty("camera.api.host") ?: HOST
    var accessToken: String = System.getProperty("camera.api.token") ?: ""

    fun getGeneral_basic() = "$HOST/rest/2.0/image-classify/v2/advanced_general"

    /**
     * A URL that begins with HOST keeps its path and gets host in place of that prefix. Any other
     * URL passes unchanged.
     */
    fun resolve(url: String) = if (url.startsWith(HOST)) host + url.substring(HOST.length) else url
}
