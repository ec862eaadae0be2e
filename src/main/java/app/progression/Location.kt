/*
 * Named location whose construction-time timestamp stays out of data-class equals and hashCode.
 */
package app.progression

data class Location(val name: String, val source: String?, val difficulty: Int?) {

    val timestamp: Long = System.currentTimeMillis()

}
