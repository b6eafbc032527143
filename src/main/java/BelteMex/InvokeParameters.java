package BelteMex;

/** Options of a streamed execution; none are needed. */
public class InvokeParameters {
}
