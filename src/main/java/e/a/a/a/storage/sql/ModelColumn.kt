/*
 * Describes table columns: each ColumnType supplies the SQL type text that SqlContract puts into
 * CREATE TABLE, and reads a cursor cell back into the matching SqlValue for SqlRepository.getAll.
 */
package e.a.a.a.storage.sql

import android.database.Cursor

/**
 * One column of a model's table.
 */
internal data class ModelColumn(val name: String, val type: ColumnType)

/**
 * A column's SQLite type, and how its value is read back from a row.
 */
internal sealed class ColumnType(val sqlType: String) {
    abstract fun read(cursor: Cursor, index: Int): SqlValue
}

internal object LongColumnType : ColumnType("INTEGER NOT NULL") {
    override fun read(cursor: Cursor, index: Int) = SqlValue.Long(cursor.getLong(index))
}

internal object StringColumnType : ColumnType("TEXT NOT NULL") {
    override fun read(cursor: Cursor, index: Int) = SqlValue.String(cursor.getString(index))
}

internal object BooleanColumnType : ColumnType("INTEGER NOT NULL") {
    /**
     * Booleans are bound as 1 or 0 in an INTEGER column, and any nonzero value reads back as true.
     */
    override fun read(cursor: Cursor, index: Int) = SqlValue.Boolean(cursor.getInt(index) != 0)
}

internal object StringOrNullColumnType : ColumnType("TEXT") {
    /**
     * This is the only nullable type, so the cell is checked for NULL first and read as null
     * rather than passed to getString.
     */
    override fun read(cursor: Cursor, index: Int) =
        SqlValue.StringOrNull(if (cursor.isNull(index)) null else cursor.getString(index))
}
