/*
 * One shared GsonConverterFactory, made when the object is first used; Dates are read and written
 * with the pattern yyyy-MM-dd HH:mm:ss.
 */
package serialization

import com.google.gson.GsonBuilder
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gson converter of the API, with the date pattern the server uses.
 */
object GsonRepository {

    @JvmStatic
    val gsonConverterFactory: GsonConverterFactory = GsonConverterFactory.create(
        GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
    )
}
