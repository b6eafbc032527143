/*
 * Adds nothing to ConfigurableApi, so any instance can be passed to ConfigurableComponent.
 */
package BelteMex;

public interface ConfigurableListener extends ConfigurableApi {
}
