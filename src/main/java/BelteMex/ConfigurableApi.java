/*
 * A type with no members; ConfigurableComponent takes one as its events argument, which
 * ComponentBase drops.
 */
package BelteMex;

public interface ConfigurableApi {
}
