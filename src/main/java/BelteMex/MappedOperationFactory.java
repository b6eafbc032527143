package BelteMex;

import java.util.HashMap;

public class MappedOperationFactory
extends OperationFactory {
    @Override
    protected ODataQueryBuilder createOperation() {
        return new VendorDataQuery(this.context, this.tableName, this.schema, this.query, this.properties);
    }

    @Override
    public OperationExecutor buildExecutor() throws CatalogException {
        RowReader rowReader = new BaseRowReader(null, this.schema, this.properties);
        HashMap mappings = MappedRowReader.loadMappings(this.properties);
        if (mappings.size() > 0) {
            rowReader = new MappedRowReader(rowReader, mappings);
            ((PathRowCounter)this.rowCounter).initPathCounters();
        }
        return new ReaderExecutor(rowReader);
    }
}
