/*
 * Opens an Android SQLite driver for a schema and database name; the driver creates or upgrades
 * the file according to the schema's version.
 */
package ru.renritec.mutliplatform.core.localstorage.sqldatabase

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

/**
 * Opens the app's SQLite databases.
 */
class DatabaseDriverFactory(
    private val context: Context,
) {
    fun create(schema: SqlDriver.Schema, dbName: String): SqlDriver =
        AndroidSqliteDriver(schema, context, dbName)
}
