/*
 * Every write goes through statement, which compiles SQL on the writable database and binds params
 * by position from 1 in list order, so the placeholders in the text must follow that same order.
 * Reads return each row as EventParams in the repository's column order.
 */
package e.a.a.a.storage.sql

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteStatement
import com.devtodev.analytics.internal.domain.DbModel
import com.devtodev.analytics.internal.logger.Logger
import com.devtodev.analytics.internal.storage.EventParam

/**
 * Rows of one table: models are written through their toList and read back as [SelectRecords].
 */
internal class SqlRepository(
    private val helper: SqlDatabaseHelper,
    private val table: String,
    private val columns: List<ModelColumn>
) {
    /**
     * Stores the model as a new row and sets its idKey to the row's _id.
     */
    fun insert(model: DbModel) {
        val params = model.toList()
        // Params a and b give "INSERT INTO packages (a, b) VALUES (?, ?)"; column names come from
        // the model, and values are only bound, never written into the SQL.
        val sql = "INSERT INTO $table (${params.joinToString { it.name }}) VALUES (${params.joinToString { "?" }})"
        // use closes the statement; executeInsert returns the new row id, or -1 if the insert
        // failed.
        statement(sql, params).use { model.idKey = it.executeInsert() }
    }

    fun getAll(): List<SelectRecords> {
        val records = ArrayList<SelectRecords>()
        // Sorting by _id returns rows in insertion order; every column is selected and then looked
        // up by name.
        helper.readableDatabase.query(table, null, null, null, null, null, "_id").use { cursor ->
            while (cursor.moveToNext()) {
                records.add(SelectRecords(columns.map { EventParam(it.name, it.type.read(cursor, cursor.getColumnIndexOrThrow(it.name))) }))
            }
        }
        return records
    }

    /**
     * Deletes the rows whose params all compare to their values by [operator].
     */
    fun delete(models: List<DbModel>, params: List<EventParam>, operator: ParamOperator) {
        // Each param adds its name followed by operator.value, joined with AND, and the values are
        // bound in the same order, so operator.value must supply exactly one placeholder.
        val sql = "DELETE FROM $table WHERE " + params.joinToString(" AND ") { it.name + operator.value }
        val count = statement(sql, params).use { it.executeUpdateDelete() }
        // models only feeds the count in this message; the rows deleted are chosen by params
        // alone.
        Logger.debug("[Database Module] Deleted $count row(s) of $table for ${models.size} model(s)", null)
    }

    private fun statement(sql: String, params: List<EventParam>): SQLiteStatement =
        helper.writableDatabase.compileStatement(sql).apply {
            params.forEachIndexed { index, param -> DatabaseUtils.bindObjectToProgram(this, index + 1, param.value.toArgument()) }
        }

    /**
     * Unwraps each SqlValue for binding; a nullable kind holding null binds as SQL NULL.
     */
    private fun SqlValue.toArgument(): Any? = when (this) {
        is SqlValue.Boolean -> aBoolean
        is SqlValue.Double -> aDouble
        is SqlValue.DoubleOrNull -> aDouble
        is SqlValue.Int -> anInt
        is SqlValue.IntOrNull -> anInt
        is SqlValue.Long -> aLong
        is SqlValue.LongOrNull -> aLong
        is SqlValue.String -> string
        is SqlValue.StringOrNull -> string
    }
}
