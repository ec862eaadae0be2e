/*
 * A deferred task that, when invoked, deletes one package record from the packages repository,
 * choosing the row whose _id equals the model's idKey.
 */
package e.a.a.a.cleanup

import com.devtodev.analytics.internal.services.ReportService
import com.devtodev.analytics.internal.storage.EventParam
import e.a.a.a.b.a.packagedata.PackagesDbModel
import e.a.a.a.storage.sql.ParamOperator
import e.a.a.a.storage.sql.SqlValue

internal class DeleteRecordAction(
    val service: ReportService,
    val model: PackagesDbModel
): () -> Unit {
    override fun invoke() {
        service.packagesRepository.delete(
            listOf(model),
            listOf(EventParam("_id", SqlValue.Long(model.idKey))),
            ParamOperator.JEST_ONE
        )
    }
}
