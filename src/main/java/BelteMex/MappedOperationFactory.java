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
        RowReader baseExecutor = new BaseRowReader(null, this.schema, this.properties);
        HashMap mappingConfig = MappedRowReader.loadMappings(this.properties);
        if (mappingConfig.size() > 0) {
            baseExecutor = new MappedRowReader(baseExecutor, mappingConfig);
            ((PathRowCounter)this.rowCounter).initPathCounters();
        }
        return new ReaderExecutor(baseExecutor);
    }
}
