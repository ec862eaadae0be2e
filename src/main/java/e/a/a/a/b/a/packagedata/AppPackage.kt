/*
 * Holds the descriptive values of one application package as mutable properties. Each property is
 * set from the matching constructor parameter. The nullable ones (versions, bundle, engine,
 * events) may be absent.
 */
package e.a.a.a.b.a.packagedata

class AppPackage(
    language: String,
    appVersion: String?,
    appBuildVersion: String?,
    sdkVersion: String,
    sdkCodeVersion: Long,
    bundle: String?,
    engine: String?,
    installationSource: String,
    events: List<String>?
) {
    companion object;

    var language: String = language
    var appVersion: String? = appVersion
    var appBuildVersion: String? = appBuildVersion
    var sdkVersion: String = sdkVersion
    var sdkCodeVersion: Long = sdkCodeVersion
    var bundle: String? = bundle
    var engine: String? = engine
    var installationSource: String = installationSource
    /**
     * A null events list stays null and is not replaced with an empty list.
     */
    var events: List<String>? = events

}
