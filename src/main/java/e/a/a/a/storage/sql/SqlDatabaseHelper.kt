/*
 * Opens the devtodev.db SQLite database and runs every SqlContract statement to build the schema.
 * It then adds the devtodevIdTimestamp column to deviceIdentifiers when that column is absent.
 * Upgrades run this same path again over the existing database.
 */
package e.a.a.a.storage.sql

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.devtodev.analytics.internal.logger.Logger

internal class SqlDatabaseHelper(
        context: Context,
        val sqlContract: SqlContract
) : SQLiteOpenHelper(
    context,
    DATABASE_NAME,
    null,
    DATABASE_VERSION
) {

    override fun onCreate(db: SQLiteDatabase) {
        Logger.debug(
            "It's a clean launch of the SDK",
            null
        )
        Logger.debug(
            "[Database Module] Successfully opened connection to database at ${db.path}",
            null
        )
        sqlContract.getContract()
            .forEach {
                db.execSQL(it)
            }
        // add the timestamp column only when the table does not have it yet
        val cursor = db.rawQuery("SELECT * FROM deviceIdentifiers",null)
        // Column names come from the result's schema, so this works even when the table has no
        // rows.
        val columnNames = cursor.columnNames
        cursor.close()
        // Skipping the ALTER when the column already exists keeps a rerun from failing on a
        // duplicate column.
        val migrations = if(!columnNames.asSequence().contains("devtodevIdTimestamp")) {
            listOf("ALTER TABLE deviceIdentifiers ADD COLUMN devtodevIdTimestamp INTEGER")
        } else {
            emptyList()
        }
        migrations.forEach {
            db.execSQL(it)
        }
    }

    /**
     * Left empty so that a newer stored version is kept, instead of falling through to the base
     * class's default, which throws.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }


    override fun onUpgrade(
        db: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {
        onCreate(db)
    }

    companion object {
        // If you change the database schema, you must increment the database version.
        const val DATABASE_VERSION = 3
        const val DATABASE_NAME = "devtodev.db"

    }

}
