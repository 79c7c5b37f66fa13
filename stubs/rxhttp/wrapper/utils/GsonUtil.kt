// Stand-in of the rxhttp library's GsonUtil (the library is not served here): hands on to Gson.
package rxhttp.wrapper.utils

import com.google.gson.Gson

object GsonUtil {
    @JvmStatic
    fun toJson(any: Any?): String = Gson().toJson(any)
}
