/*
 * Thirteen named kinds of component, with no fields or methods.
 */
package BelteMex;

public enum ComponentType {
    HTTP,
    TCP,
    TLS,
    SQL,
    STMT,
    OAUTH,
    METADATA,
    CLUSTER,
    STORAGE,
    DATA_SOURCE,
    RSB,
    BULK,
    CORE
}
