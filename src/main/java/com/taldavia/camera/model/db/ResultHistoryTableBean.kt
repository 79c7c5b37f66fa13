/*
 * Holds one history row's fields, all null until set. The id is filled in by ResultHistoryDao
 * after the insert.
 */
package com.taldavia.camera.model.db

class ResultHistoryTableBean {
    var id: Long? = null
    var localPath: String? = null
    var title: String? = null
    var type: Int? = null
    var result: String? = null
    var time: Long? = null
}
