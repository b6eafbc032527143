package BelteMex;

/** The statement an operation runs for. */
public interface OperationCommand {
}
