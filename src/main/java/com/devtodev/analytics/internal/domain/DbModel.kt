/*
 * SqlRepository inserts a model's toList params as a row and sets idKey from the insert; rows read
 * by getAll are passed back through updateData.
 */
package com.devtodev.analytics.internal.domain

import com.devtodev.analytics.internal.storage.EventParam
import e.a.a.a.storage.sql.ModelColumn

/**
 * A model stored as one table row; idKey is the row's _id, -1 until it is stored.
 */
internal abstract class DbModel {
    abstract var idKey: Long

    abstract fun getModelColumnsTypes(): List<ModelColumn>

    abstract fun toList(): List<EventParam>

    abstract fun updateData(eventParams: List<EventParam>)
}
