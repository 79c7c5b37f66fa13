/*
 * Keeps the scan history in a SQLite table, one row per saved scan, filled from a
 * ResultHistoryTableBean. SQLiteOpenHelper creates the table on the first open of the database.
 * Callers open the helper for one use and close it afterwards.
 */
package com.taldavia.camera.model.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class ResultHistoryDao(context: Context?) :
        SQLiteOpenHelper(context, "result_history.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // id comes from AUTOINCREMENT, so rows can be told apart even when path, title and time
        // are the same.
        db.execSQL("CREATE TABLE result_history (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "local_path TEXT, title TEXT, type INTEGER, result TEXT, time INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun insertHistoryItem(bean: ResultHistoryTableBean) {
        val values = ContentValues()
        values.put("local_path", bean.localPath)
        values.put("title", bean.title)
        values.put("type", bean.type)
        values.put("result", bean.result)
        values.put("time", bean.time)
        // insert returns the new row id, or -1 on error, and the bean keeps that value. Null bean
        // fields are stored as SQL NULL.
        bean.id = writableDatabase.insert("result_history", null, values)
    }
}
