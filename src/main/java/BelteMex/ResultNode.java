package BelteMex;

/** What a plan makes to run the query: the query builder. */
public interface ResultNode {
}
