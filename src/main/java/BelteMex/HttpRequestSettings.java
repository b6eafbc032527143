package BelteMex;

/** A REST request being set up. */
public interface HttpRequestSettings {
}
