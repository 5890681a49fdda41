package app.codec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Base of the expression parser: the text being read, the binding context, the types that an
 * expression may name, and the variables and lambda parameters in scope. Subclasses read tokens
 * and build the expression nodes.
 */
abstract class TokenParserBase implements CffEncoder {
    /** Returned by currentChar past the end of the text. */
    private static final char END = '\u0000';
    private static final HashMap<String, Class<?>> BUILTIN_TYPES = new HashMap<String, Class<?>>();

    private String text = "";
    private int position;
    private ResolverContext context = new FeatureContext(false);
    private final HashMap<String, Class<?>> types = new HashMap<String, Class<?>>();
    private final HashMap<String, ReflectiveBinding> variables = new HashMap<String, ReflectiveBinding>();
    /** Lambda parameters in scope, innermost first. */
    private final LinkedList<LoopVariable> parameters = new LinkedList<LoopVariable>();
    /** The object whose members a bare name reads, or null. */
    private ReflectiveBinding root;
    private EncoderState encoder = new EncoderState();

    static {
        Class<?>[] builtins = {Boolean.TYPE, Byte.TYPE, Character.TYPE, Short.TYPE, Integer.TYPE, Long.TYPE,
                Float.TYPE, Double.TYPE, String.class, Object.class};
        String[] names = {"bool", "byte", "char", "short", "int", "long", "float", "double", "string", "object"};
        for (int i = 0; i < names.length; i++) {
            BUILTIN_TYPES.put(names[i], builtins[i]);
        }
    }

    /**
     * Sets up a run: the query operators, the types expressions may name, and the data sources. A source with a name is a
     * variable; one without a name is the object whose members bare names read. When ready is set,
     * unknown members give empty nodes instead of errors.
     */
    public final void setUp(Iterable types, Object[] values, String[] names, boolean ready) {
        this.context = new FeatureContext(ready);
        // The query operators (where, first, count, orderBy, groupBy, ...) that lambdas are written for.
        this.context.getState().registerHandlers(new TreeTransformer[] {LinqMethodResolver.INSTANCE,
                OrderingBinder.INSTANCE, GroupByFunction.INSTANCE});
        this.types.clear();
        this.variables.clear();
        this.root = null;
        if (types != null) {
            for (Iterator it = types.iterator(); it.hasNext();) {
                addType((Class<?>) it.next());
            }
        }
        for (int i = 0; values != null && i < values.length; i++) {
            String name = names != null && i < names.length ? names[i] : null;
            if (name == null || name.length() == 0) {
                this.root = LiteralFactory.ofSource(values[i]);
            } else {
                this.variables.put(name, LiteralFactory.ofSource(values[i]));
            }
        }
    }

    /** Lets expressions name the type by its simple and its full name. */
    final void addType(Class<?> type) {
        this.types.put(type.getSimpleName(), type);
        this.types.put(type.getName(), type);
    }

    /** Parses a whole expression. */
    final ValueSupplier parseExpression(String expression) {
        begin(expression);
        return parseExpressionRoot();
    }

    /** Parses "[Type] name = expression" and declares the variable for later expressions. */
    final AssignmentStatement parseAssignment(String statement) {
        begin(statement);
        return parseAssignmentStatement();
    }

    /** Parses "[Type] [name] in expression", the head of a loop over a sequence. */
    final TypedPair parseForEach(String head) {
        begin(head);
        return parseForEachHead();
    }

    /** The loop head a template tag holds: its text is the tag's value. */
    @Override
    public final TypedPair parseLoopTag(TextStyle tag) {
        return parseForEach(String.valueOf(tag.getValue()));
    }

    /** The variable assignment a template tag holds. */
    @Override
    public final AssignmentStatement parseAssignmentTag(TextStyle tag) {
        return parseAssignment(String.valueOf(tag.getValue()));
    }

    /** The expression a template tag holds. */
    @Override
    public final ValueSupplier parseExpressionTag(TextStyle tag) {
        return parseExpression(String.valueOf(tag.getValue()));
    }

    /** Chart values are read as parsed. */
    @Override
    public final ValueSupplier resolve(ValueSupplier value) {
        return value;
    }

    /** Ends a template: its variables go out of scope and its open sequences are dropped. */
    @Override
    public final void finish() {
        this.variables.clear();
        this.parameters.clear();
        this.encoder = new EncoderState();
    }

    @Override
    public final EncoderState getEncoder() {
        return this.encoder;
    }

    private void begin(String expression) {
        this.text = expression;
        this.position = 0;
    }

    protected abstract ValueSupplier parseExpressionRoot();

    protected abstract AssignmentStatement parseAssignmentStatement();

    protected abstract TypedPair parseForEachHead();

    protected abstract boolean isKeyword(String name);

    final ResolverContext context() {
        return this.context;
    }

    final char currentChar() {
        return this.position < this.text.length() ? this.text.charAt(this.position) : END;
    }

    /** Moves past the current character; reading on past the end of the text is an error. */
    final void advanceChar() {
        if (this.position >= this.text.length()) {
            throw new InvalidStateException("Unexpected end of expression.");
        }
        this.position++;
    }

    final char endMarker() {
        return END;
    }

    final boolean isLetter() {
        return Character.isLetter(currentChar());
    }

    /** The type an expression names, or null: a registered type or a built-in name such as "int". */
    final Class<?> resolveType(String name) {
        Class<?> type = this.types.get(name);
        return type != null ? type : BUILTIN_TYPES.get(name);
    }

    /** A lambda parameter (innermost first) or a variable of that name, or null. */
    final ReflectiveBinding lookupVariable(String name) {
        for (LoopVariable parameter : this.parameters) {
            if (name.equals(parameter.getName())) {
                return parameter;
            }
        }
        return this.variables.get(name);
    }

    /** The object a bare member name is read from. */
    final ReflectiveBinding parseName() {
        if (this.root == null) {
            throw new InvalidStateException("A variable or member name is not known here.");
        }
        return this.root;
    }

    /** Whether the name can name a new parameter or loop variable. */
    final boolean isKnownDeclaration(String name) {
        return !isKeyword(name);
    }

    final void declareParameter(LoopVariable parameter) {
        this.parameters.addFirst(parameter);
    }

    final void undeclareParameter(LoopVariable parameter) {
        this.parameters.remove(parameter);
    }

    final AssignmentStatement createAssignment(Class<?> type, String name, ReflectiveBinding value) {
        LoopVariable variable = LoopVariable.ofClass(type != null ? type : value.getType(), name);
        if (type != null && !TypeUtils.unwrapClass(type).isAssignableFrom(TypeUtils.unwrapClass(value.getType()))) {
            throw new InvalidStateException(StringUtils4.format(
                    "A value of type '{0}' can not be assigned to a variable of type '{1}'.", value.getType(), type));
        }
        this.variables.put(name, variable);
        return new AssignmentStatement(variable, value);
    }

    final TypedPair createForEach(ReflectiveBinding source, Class<?> type, String name) {
        LoopVariable variable = LoopVariable.forIterable(source, type, name, this.context);
        if (name != null) {
            this.variables.put(name, variable);
        }
        return new TypedPair(variable, source);
    }
}
