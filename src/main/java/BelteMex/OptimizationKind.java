package BelteMex;

/** The optimizer passes, by what they do. */
public enum OptimizationKind {
	RemoveDistinctIfColumnUnique, DistinctFrom, MinimizeIsnullKeyColumn, MinimizeCriteria, NestedJoin, TableauOperator,
	RemoveCatalogColumnQualifier, OffsetNormalizer
}
