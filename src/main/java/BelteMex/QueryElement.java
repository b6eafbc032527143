package BelteMex;

/** A part of a query a plan may hand to the API. */
public interface QueryElement {
}
