/*
 * The packages columns come from an empty PackagesDbModel, so the table follows the model's own
 * column list.
 */
package e.a.a.a.storage.sql

import e.a.a.a.b.a.packagedata.PackagesDbModel

/**
 * The tables of the library's database. Every statement may run again on an existing database.
 */
internal object SqlContract {
    const val PACKAGES_TABLE = "packages"

    val packagesColumns = PackagesDbModel(packagesJson = null, packages = emptyList()).getModelColumnsTypes()

    fun getContract(): List<String> = listOf(
        "CREATE TABLE IF NOT EXISTS $PACKAGES_TABLE (" + packagesColumns.joinToString {
            // _id becomes the autoincrement key, whatever type it declares; other columns pair
            // name and type, so ("name", StringColumnType) gives "name TEXT NOT NULL".
            if (it.name == "_id") "_id INTEGER PRIMARY KEY AUTOINCREMENT" else "${it.name} ${it.type.sqlType}"
        } + ")",
        "CREATE TABLE IF NOT EXISTS deviceIdentifiers (_id INTEGER PRIMARY KEY AUTOINCREMENT)"
    )
}
