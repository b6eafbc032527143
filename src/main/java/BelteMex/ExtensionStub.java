/*
 * Adds nothing to BaseExtension; every member is inherited.
 */
package BelteMex;

class ExtensionStub extends BaseExtension
{
}
