package e.a.a.a.storage.sql

@Suppress("MemberVisibilityCanBePrivate")
internal sealed class SqlValue {

    /**
     * Представление логического значения
     */
    data class Boolean(val aBoolean: kotlin.Boolean): SqlValue()

    /**
     * Представление дробного числового значения
     */
    data class Double(var aDouble: kotlin.Double): SqlValue()

    /**
     * Представление дробного числового значения
     */
    data class DoubleOrNull(var aDouble: kotlin.Double?): SqlValue()

    /**
     * Представление целого числового значения
     */
    data class Int(val anInt: kotlin.Int): SqlValue()

    /**
     * Представление целого числового значения
     */
    data class IntOrNull(var anInt: kotlin.Int?): SqlValue()

    /**
     * Представление целого числового значения
     */
    data class Long(val aLong: kotlin.Long): SqlValue()

    /**
     * Представление целого числового значения
     */
    data class LongOrNull(val aLong: kotlin.Long?): SqlValue()

    /**
     * Представление строкового значения
     */
    data class String(val string: kotlin.String): SqlValue()

    /**
     * Представление строкового значения
     */
    data class StringOrNull(val string: kotlin.String?): SqlValue()
}
