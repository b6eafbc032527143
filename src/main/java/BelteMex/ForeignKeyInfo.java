package BelteMex;

/** Filled by the metadata and write paths. */
public class ForeignKeyInfo {
}
