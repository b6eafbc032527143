package BelteMex;

/** Where in the query a part is visited; none is needed yet. */
public class ElementContext {
}
