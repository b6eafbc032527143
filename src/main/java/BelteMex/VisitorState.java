package BelteMex;

/** The state a pass run carries from statement to statement; the passes keep none yet. */
public class VisitorState implements VisitState, OptimizerContext, ParameterValues, ParameterSet, RewriteScope, ReferenceParent, VisitContext,
		RewriteContext {
}
