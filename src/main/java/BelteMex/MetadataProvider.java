package BelteMex;

/** What statements resolve their tables against. */
public interface MetadataProvider {
}
