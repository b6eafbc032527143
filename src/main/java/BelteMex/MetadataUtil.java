/*
 * Inherits MetadataLoader's static lookups unchanged and adds no members.
 */
package BelteMex;

public class MetadataUtil extends MetadataLoader {
}
