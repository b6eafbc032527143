/*
 * Supplies a VendorDataQuery as the operation and builds a ReaderExecutor over a row reader,
 * wrapping that reader in a MappedRowReader when the filter yields mappings.
 */
package BelteMex;

import java.util.HashMap;

public class MappedOperationFactory
extends OperationFactory {
    @Override
    protected ODataQueryBuilder createOperation() {
        return new VendorDataQuery(this.context, this.session, this.sqlQuery, this.queryTable, this.filter);
    }

    @Override
    public OperationExecutor buildExecutor() throws CatalogException {
        RowReader rowReader = new BaseRowReader(null, this.sqlQuery, this.filter);
        HashMap mappings = MappedRowReader.loadMappings(this.filter);
        // When mappings are present, the row counter must be a PathRowCounter, because it is cast
        // to set up path counters.
        if (mappings.size() > 0) {
            rowReader = new MappedRowReader(rowReader, mappings);
            ((PathRowCounter)this.rowCounter).initPathCounters();
        }
        return new ReaderExecutor(rowReader);
    }
}
