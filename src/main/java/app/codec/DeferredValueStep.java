/*
 * Emits a node by running the accessor's assignment and then evaluating a stored assignment
 * statement into that statement's target.
 */
package app.codec;

import java.util.Map;

final class DeferredValueStep extends AbstractNode {

	private AssignmentStatement source;

	DeferredValueStep(Object targetObject, Object targetFieldObject, AssignmentStatement source) {
		super(targetObject, targetFieldObject);
		this.source = source;
	}

	@Override
	protected final void emit(ObjectAccessor accessor, Object parentObject, Object fieldContext,
							   Map serializerContext) throws Exception {

		// Any exception from evaluate propagates after this assignment has already been made.
		accessor.assign(parentObject, fieldContext, this.isLazy());
		this.source.getTarget().setValue(this.source.getValue().evaluate());
	}
}
