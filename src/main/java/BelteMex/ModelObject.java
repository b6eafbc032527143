package BelteMex;

/** Base of the model classes. */
public abstract class ModelObject {
}
