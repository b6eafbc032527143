package BelteMex;

public interface CatalogSource extends ConnectionContext {
}
