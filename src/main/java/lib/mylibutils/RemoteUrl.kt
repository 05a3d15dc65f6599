package lib.mylibutils

/**
 * Every remote URL is opened through resolve: when the system property photomaker.content.url
 * holds a base URL, the scheme and host of the given URL are replaced by it.
 */
object RemoteUrl {
    private val origin = Regex("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*")

    @JvmStatic
    fun resolve(url: String): String {
        val base = System.getProperty("photomaker.content.url") ?: return url
        val match = origin.find(url) ?: return url
        return base.trimEnd('/') + url.substring(match.range.last + 1)
    }
}
