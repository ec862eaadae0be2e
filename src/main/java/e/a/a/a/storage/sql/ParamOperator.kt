/*
 * Comparison operators, each ending in a ? placeholder for a bound value.
 */
package e.a.a.a.storage.sql

internal enum class ParamOperator(val value: String) {

    /**
     * Оператор "="
     */
    JEST_ONE("=?"),
    /**
     * Оператор "!="
     */
    EXCEPT_ONE("!=?")
}
