package BelteMex;

public interface InsertQuery extends Query {
}
