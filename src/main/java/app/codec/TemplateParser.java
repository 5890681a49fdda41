/*
 * Builds a tree of template nodes from the calls a subclass makes inside buildTemplate, and
 * returns its root from parse. Open container nodes sit on nodeStack above the root EmptyVisitor.
 * Each add or end call attaches a finished node to the top entry, passing the innermost open band.
 * Begin and end calls must nest: each end pops the top node and throws ParseStateException when it
 * is the wrong kind, and parse reports that through formatError. Bands and charts push a
 * collection onto the encoder's tracker and pop it on closing.
 */
package app.codec;

import java.util.Iterator;

abstract class TemplateParser implements SignatureFactory {

    /**
     * nodeStack holds every open composite node with the root at the bottom. bandStack holds only
     * the open bands, so its top is the band passed along with each new child.
     */
    private ReverseStack nodeStack = new ReverseStack();

    private ReverseStack bandStack = new ReverseStack();

    private CffEncoder document;
    private TextStyle context;
    private ObjectAccessor accessor;
    private SeriesExpressionBuilder current;
    private BitmapRenderer listener;

    private void applyValue(AbstractCompositeNode node, Object value) {
        final boolean lazy = node.isLazy();
        // The validation result picks the path. An invalid value with an error message aborts
        // parsing. An invalid value without a message, or any simple node, stores the value and
        // attaches the node. A valid node that is not simple gets neither the value nor a parent
        // here.
        boolean isValid = accessor.isValid(node.getFirst(), value, lazy);
        if (!isValid || node.isSimple()) {
            if (!isValid) {
                String errMsg = accessor.getValidationError(node.getFirst(), value, lazy);
                if (errMsg != null) {
                    throw new ParseStateException(errMsg);
                }
            }
            node.setSecond(value);
            // Only simple nodes record whether the value was valid
            if (node.isSimple()) {
                node.setOptional(isValid);
            }
            addNode(node);
        }
    }

    private void addNode(AbstractNode node) {
        AbstractCompositeNode current = (AbstractCompositeNode) nodeStack.peek();
        // With no open band the child receives null as its band.
        current.addChild(node, bandStack.size() != 0 ? (ReferenceTreeVisitor) bandStack.peek() : null);
    }

    /**
     * Y, X and shared X expressions are resolved through the document before being stored. Point
     * colour, series colour, bubble size and removal flags pass the provider on.
     */
    protected final void setYValue(int index, ValueSupplier provider) {
        current.setYValue(index, document.resolve(provider));
    }

    protected final void endBgColor(Object value) {
        // The top is popped before the type check, so after a mismatch the stack is one entry
        // shorter when the exception propagates.
        ObjectFieldWriter writer = ClassCache.castOrNull(nodeStack.pop(), ObjectFieldWriter.class);
        if (writer == null) {
            throw new ParseStateException("A background color setting end is not expected.");
        }
        applyValue(writer, value);
    }

    @Override
    public final Visitor parse(CffEncoder encoder, TextStyle context, ObjectAccessor validator, BitmapRenderer listener) throws Exception {
        this.document = encoder;
        this.context = context;
        this.accessor = validator;
        this.listener = listener;
        // The root stays at the bottom of nodeStack for the whole build. If any begin is left
        // unmatched, another node is on top at the end and parsing fails.
        EmptyVisitor empty = new EmptyVisitor();
        nodeStack.push(empty);
        try {
            buildTemplate();
        } catch (ParseStateException pse) {
            // Nesting errors become an IllegalStateException whose message passes through the
            // subclass's formatError.
            throw new IllegalStateException(formatError(pse.getMessage()));
        }
        if (nodeStack.pop() != empty) {
            throw new IllegalStateException("Unexpected end of template.");
        }
        return empty;
    }

    protected final TypedPair getLoopHead() {
        return document.parseLoopTag(context);
    }

    protected final void setBubbleSize(int index, ValueSupplier provider) {
        current.setBubbleSizeExpression(index, document.resolve(provider));
    }

    protected abstract void buildTemplate() throws Exception;

    protected final boolean hasChart() {
        return current != null;
    }

    protected final void beginChart(Object first, Object second, TypedPair pair, String name, int index) {
        // All chart setters act on current, so they work only between beginChart and endChart.
        this.current = new SeriesExpressionBuilder(first, second, pair, name, index);
        // Only one chart is open at a time; endChart pops this tracker entry again and clears
        // current.
        document.getEncoder().getTracker().push(current.getSeriesCollection());
    }

    protected final void pushCondition(Object value) {
        FlagVisitor condition = new FlagVisitor(value);
        nodeStack.push(condition);
    }

    protected final TextStyle getContext() {
        return context;
    }

    protected final void pushOption(Object value, ValueSupplier provider) {
        OptionNode option = new OptionNode(value, provider);
        this.nodeStack.push(option);
    }

    protected final void endBand(Object value, boolean visited) {
        ReferenceTreeVisitor band = ClassCache.castOrNull(nodeStack.pop(), ReferenceTreeVisitor.class);
        if (band == null) {
            throw new ParseStateException("A band end is not expected.");
        }
        // bandStack is popped before applyValue, so the finished band is attached under its
        // enclosing band rather than under itself.
        this.bandStack.pop();
        band.setVisited(visited);
        this.applyValue(band, value);
        // Pops the same children collection that beginBand pushed, keeping tracker pushes and pops
        // paired.
        this.document.getEncoder().getTracker().pop(band.getChildren());
    }

    protected final void setPointColor(int index, ValueSupplier provider) {
        current.setPointColor(index, provider);
    }

    protected final void replaceValue(Object oldValue, Object newValue) {
        // Equal values leave the stack untouched. Otherwise every open node whose first value
        // equals oldValue takes newValue, so the later validation in applyValue sees the new
        // value.
        if (oldValue.equals(newValue))
            return;
        Iterator iterator = this.nodeStack.iterator();
        while (iterator.hasNext()) {
            AbstractCompositeNode item = (AbstractCompositeNode) iterator.next();
            if (item.getFirst() != null && item.getFirst().equals(oldValue)) {
                item.setFirst(newValue);
            }
        }
    }

    protected final ValueSupplier getExpression() {
        return document.parseExpressionTag(context);
    }

    protected final void addBitmapNode(Object first, Object second, ValueSupplier provider, BitmapRecord record) {
        this.addNode(new BitmapRenderTask(first, second, provider, record, listener));
    }

    protected final void endChart() {
        // The builder is validated and attached while current still refers to it; then the tracker
        // entry from beginChart is popped.
        current.validate();
        addNode(current);
        document.getEncoder().getTracker().pop(current.getSeriesCollection());
        // Cleared so hasChart reports no open chart.
        current = null;
    }

    protected final void pushBgColor(Object value, ValueSupplier provider) {
        ObjectFieldWriter writer = new ObjectFieldWriter(value, provider);
        this.nodeStack.push(writer);
    }

    protected final void setSharedXValue(ValueSupplier provider) {
        current.setSharedXValue(document.resolve(provider));
    }

    protected final void addTextNode(Object first, Object second) {
        this.addNode(new DefaultElementHandler(first, second));
    }

    protected final ObjectAccessor getValidator() {
        return accessor;
    }

    protected final void addImageNode(Object first, Object second, ValueSupplier provider, int index) {
        this.addNode(new ImageWriteTask(first, second, provider, index));
    }

    protected final void setRemovalFlag(int index, ValueSupplier provider) {
        current.setRemovalFlag(index, provider);
    }

    protected final void endCondition(Object value, boolean flagged) {
        FlagVisitor condition = ClassCache.castOrNull(nodeStack.pop(), FlagVisitor.class);
        if (condition == null) {
            throw new ParseStateException("A condition end is not expected.");
        }
        // The flag is set on the popped node before its value is validated and the node attached.
        condition.setFlagged(flagged);
        applyValue(condition, value);
    }

    protected final void setSeriesColor(int index, ValueSupplier provider) {
        current.setSeriesColor(index, provider);
    }

    protected final void addDocumentNode(Object first, Object second, ValueSupplier provider) {
        // The node also receives the accessor's document type, fixed at the time of the call.
        TemplateValueNode node = new TemplateValueNode(first, second, provider, accessor.getDocumentType());
        this.addNode(node);
    }

    /**
     * Sets both per-series flags for the same index in one call.
     */
    protected final void setFlags(int index, boolean bubble, boolean included) {
        current.setBubble(index, bubble);
        current.setIncluded(index, included);
    }

    protected final void closeDocument() {
        document.finish();
    }

    protected final BitmapRenderer getListener() {
        return listener;
    }

    protected final void addRunNode(Object first, Object second, ValueSupplier provider, String text, int start, int end, boolean flag) {
        this.addNode(new DefaultValueSetter(first, second, provider, text, start, end, flag));
    }

    protected final AssignmentStatement getAssignment() {
        return document.parseAssignmentTag(context);
    }

    protected final void setXValue(int index, ValueSupplier provider) {
        current.setXValue(index, document.resolve(provider));
    }

    protected final void endOption(Object value, boolean checked) {
        OptionNode option = ClassCache.castOrNull(nodeStack.pop(), OptionNode.class);
        if (option == null) {
            throw new ParseStateException("An option end is not expected.");
        }
        option.setChecked(checked);
        applyValue(option, value);
    }

    protected final void addVariableNode(Object first, Object second, AssignmentStatement statement) {
        addNode(new DeferredValueStep(first, second, statement));
    }

    protected final void beginBand(Object value, TypedPair pair) {
        // The band goes on both stacks: on nodeStack so children attach to it, and on bandStack so
        // nested nodes receive it as their band. The tracker push is paired with the pop in
        // endBand.
        ReferenceTreeVisitor band = new ReferenceTreeVisitor(value, pair);
        this.nodeStack.push(band);
        this.bandStack.push(band);
        this.document.getEncoder().getTracker().push(band.getChildren());
    }

    protected abstract String formatError(String message);
}
