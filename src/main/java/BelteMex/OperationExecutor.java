/*
 * A RowHandler subinterface; OperationFactory.buildExecutor returns one as a ReaderExecutor.
 */
package BelteMex;

public interface OperationExecutor extends RowHandler {
}
