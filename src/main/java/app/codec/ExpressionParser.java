package app.codec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

final class ExpressionParser extends TokenParserBase {

    private static ReflectiveBinding trueNode;
    private static ReflectiveBinding falseNode;
    private static ReflectiveBinding nullNode;
    private static final StringIndexMap keywords = new StringIndexMap("true", "false", "null", "new", "in");
    private int tokenType;
    private String tokenText;
    private LinkedList<Token> pushedTokens;

    static {
        trueNode = LiteralFactory.of(Boolean.TRUE);
        falseNode = LiteralFactory.of(Boolean.FALSE);
        nullNode = LiteralFactory.NULL;
    }

    private ReflectiveBinding parseBitwiseOr() {
        ReflectiveBinding binaryExpression = this.parseBitwiseXor();
        while (this.tokenType == 23) {
            this.nextToken();
            binaryExpression = BinaryExpression.or(binaryExpression, this.parseBitwiseXor(), this.context());
        }
        return binaryExpression;
    }

    private void beginExpression() {
        this.skipWhitespace();
        if (this.currentChar() == this.endMarker()) {
            throw new InvalidStateException("An expression can not be empty.");
        }
        this.nextToken();
    }

    private LinkedList<Token> newTokenList() {
        LinkedList<Token> linkedList = new LinkedList<Token>();
        this.recordToken(linkedList);
        return linkedList;
    }

    private void nextToken() {
        Token pendingToken;
        // Replay tokens that were read ahead and pushed back first.
        if (this.pushedTokens != null) {
            pendingToken = this.pushedTokens.removeFirst();
            if (this.pushedTokens.size() == 0) {
                this.pushedTokens = null;
            }
            this.restoreToken(pendingToken);
            return;
        }
        this.skipWhitespace();
        if (this.matchSingleCharOperator('%', 6)) {
            return;
        }
        if (this.matchSingleCharOperator('(', 8)) {
            return;
        }
        if (this.matchSingleCharOperator(')', 9)) {
            return;
        }
        if (this.matchSingleCharOperator('*', 10)) {
            return;
        }
        if (this.matchSingleCharOperator('+', 11)) {
            return;
        }
        if (this.matchSingleCharOperator(',', 12)) {
            return;
        }
        if (this.matchSingleCharOperator('-', 13)) {
            return;
        }
        if (this.matchSingleCharOperator('/', 15)) {
            return;
        }
        if (this.matchSingleCharOperator(':', 16)) {
            return;
        }
        if (this.matchSingleCharOperator('[', 21)) {
            return;
        }
        if (this.matchSingleCharOperator(']', 22)) {
            return;
        }
        if (this.matchSingleCharOperator('{', 31)) {
            return;
        }
        if (this.matchSingleCharOperator('}', 32)) {
            return;
        }
        if (this.matchSingleCharOperator('^', 36)) {
            return;
        }
        if (this.matchSingleCharOperator('~', 37)) {
            return;
        }
        if (this.matchTwoCharOperator('?', '?', 40, 20)) {
            return;
        }
        if (this.matchTwoCharOperator('&', '&', 25, 7)) {
            return;
        }
        if (this.matchTwoCharOperator('|', '|', 29, 23)) {
            return;
        }
        if (this.matchTwoCharOperator('!', '=', 24, 5)) {
            return;
        }
        if (this.matchThreeCharOperator('<', '<', 26, 38, 17)) {
            return;
        }
        if (this.matchThreeCharOperator('>', '>', 28, 39, 19)) {
            return;
        }
        if (this.matchThreeCharOperator('=', '>', 27, 30, 18)) {
            return;
        }
        boolean bl = this.currentChar() == '.';
        if (bl) {
            this.advanceChar();
            if (PdfUtils.isAsciiDigit(this.currentChar())) {
                pendingToken = this.scanNumber(true);
                this.restoreToken(pendingToken);
            } else {
                this.setToken(14, ".");
            }
        }
        if (bl) {
            return;
        }
        bl = PdfUtils.isAsciiDigit(this.currentChar());
        if (bl) {
            pendingToken = this.scanNumber(false);
            this.restoreToken(pendingToken);
        }
        if (bl) {
            return;
        }
        char c = this.currentChar();
        bl = false;
        if (c == '\"' || c == '\'') {
            // Token 3 is a string literal, token 33 a char literal.
            int tokenKind = c == '\"' ? 3 : 33;
            this.advanceChar();
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                if (this.currentChar() == '\\') {
                    this.advanceChar();
                    char c2 = this.currentChar();
                    this.advanceChar();
                    switch (c2) {
                        case '\"':
                        case '\'':
                        case '\\': {
                            stringBuilder.append(c2);
                            continue;
                        }
                        case '0': {
                            stringBuilder.append('\u0000');
                            continue;
                        }
                        case 'a': {
                            stringBuilder.append('\u0007');
                            continue;
                        }
                        case 'b': {
                            stringBuilder.append('\b');
                            continue;
                        }
                        case 'f': {
                            stringBuilder.append('\f');
                            continue;
                        }
                        case 'n': {
                            stringBuilder.append('\n');
                            continue;
                        }
                        case 'r': {
                            stringBuilder.append('\r');
                            continue;
                        }
                        case 't': {
                            stringBuilder.append('\t');
                            continue;
                        }
                        case 'v': {
                            stringBuilder.append('\u000b');
                            continue;
                        }
                        case 'U': {
                            long l = this.readHexDigits(8, true);
                            if (l > 1114111L) throw new InvalidStateException(StringUtils4.format("'U+{0}' is not a valid UTF-32 code point.", FloatFormatter.formatOctal(l)));
                            StringAppender.appendIfNotNull(stringBuilder, CodePoints.codePointToString((int)l));
                            continue;
                        }
                        case 'x': {
                            this.appendUnicodeEscape(stringBuilder, false);
                            continue;
                        }
                        case 'u': {
                            this.appendUnicodeEscape(stringBuilder, true);
                            continue;
                        }
                        default: {
                            throw new InvalidStateException(StringUtils4.format("Escape character sequence '\\{0}' is not valid.", Character.valueOf(c2)));
                        }
                    }
                }
                if (this.currentChar() == c) {
                    this.advanceChar();
                    if (c == '\'' && stringBuilder.length() != 1) {
                        throw new InvalidStateException(stringBuilder.length() != 0 ? "A char literal can not contain more than one character." : "A char literal can not be empty.");
                    }
                    this.setToken(tokenKind, stringBuilder.toString());
                    bl = true;
                    break;
                }
                char next = this.currentChar();
                boolean bl2 = next == '\n' || next == '\r' || next == '\u0085' || next == '\u2028' || next == '\u2029';
                if (bl2) {
                    throw new InvalidStateException("Illegal usage of a new line character in a string or char literal.");
                }
                this.appendCurrentChar(stringBuilder);
            }
        }
        if (bl) {
            return;
        }
        bl = this.currentChar() == '@';
        if (bl) {
            this.advanceChar();
            if (this.currentChar() != '\"') {
                throw new InvalidStateException("Double quotes are expected.");
            }
            String string = this.readVerbatimString();
            this.setToken(3, string);
        }
        if (bl) {
            return;
        }
        if (this.parseIdentifier()) {
            return;
        }
        bl = this.currentChar() == this.endMarker();
        if (bl) {
            this.setSingleCharToken(1, this.endMarker());
        }
        if (!bl) {
            throw new InvalidStateException(StringUtils4.format("Character '{0}' was unexpected at this position.", Character.valueOf(this.currentChar())));
        }
    }

    private void restoreToken(Token token) {
        this.setToken(token.getKind(), token.getText());
    }

    private ReflectiveBinding parsePrimary() {
        ReflectiveBinding reflectiveBinding;
        switch (this.tokenType) {
            case 34: {
                float f = FloatFormatter.parseFloat(this.tokenText);
                if (Float.isNaN(f)) {
                    this.throwInvalidLiteral(Float.TYPE);
                }
                reflectiveBinding = this.makeConstant(Float.valueOf(f));
                break;
            }
            case 33: {
                reflectiveBinding = this.makeConstant(Character.valueOf(this.tokenText.charAt(0)));
                break;
            }
            case 3: {
                reflectiveBinding = this.makeConstant(this.tokenText);
                break;
            }
            case 4: {
                double d = FloatFormatter.parseDoubleLocale(this.tokenText);
                if (Double.isNaN(d)) {
                    this.throwInvalidLiteral(Double.TYPE);
                }
                reflectiveBinding = this.makeConstant(d);
                break;
            }
            case 2: {
                reflectiveBinding = this.lookupVariable(this.tokenText);
                if (reflectiveBinding != null) {
                    this.nextToken();
                    break;
                }
                Class<?> clazz = this.parseQualifiedType();
                if (clazz != null) {
                    this.advanceRecording(null);
                    this.expectToken(14, "Dot is expected.");
                    this.nextToken();
                    reflectiveBinding = this.parseMemberAccess(clazz, null);
                    break;
                }
                int n = keywords.indexOf(this.tokenText);
                switch (n) {
                    case 0: {
                        reflectiveBinding = trueNode;
                        this.nextToken();
                        break;
                    }
                    case 1: {
                        reflectiveBinding = falseNode;
                        this.nextToken();
                        break;
                    }
                    case 2: {
                        reflectiveBinding = nullNode;
                        this.nextToken();
                        break;
                    }
                    case 3: {
                        this.nextToken();
                        Class<?> typeClass = null;
                        ConstructedValue2 constructedValue = null;
                        if (this.tokenType == 2) {
                            typeClass = this.parseTypeName();
                            if (this.tokenType == 8) {
                                constructedValue = ConstructedValue2.create(typeClass, this.parseArgumentList(null), this.context());
                            }
                        }
                        if (constructedValue == null) {
                            if (this.tokenType != 31) {
                                throw new InvalidStateException(typeClass != null ? "An argument list or object initializer is expected." : "An anonymous object initializer is expected.");
                            }
                            constructedValue = ConstructedValue2.create(typeClass != null ? typeClass : ObjectArrayKey.class, ReflectiveBinding.EMPTY, this.context());
                        }
                        reflectiveBinding = constructedValue;
                        if (this.tokenType == 31) {
                            this.nextToken();
                            MemberBinding[] memberBindings;
                            if (this.tokenType != 32) {
                                ArrayList<MemberBinding> arrayList = new ArrayList<MemberBinding>();
                                while (true) {
                                    String string = null;
                                    ReflectiveBinding value = null;
                                    if (this.tokenType == 2) {
                                        string = this.tokenText;
                                        LinkedList<Token> linkedList = this.newTokenList();
                                        this.advanceRecording(linkedList);
                                        if (this.tokenType == 18) {
                                            this.nextToken();
                                            value = this.parseTernary();
                                        } else {
                                            this.pushBackTokens(linkedList);
                                        }
                                    }
                                    if (value == null) {
                                        if (reflectiveBinding.getType() != ObjectArrayKey.class) {
                                            throw new InvalidStateException("A member initializer is expected.");
                                        }
                                        value = this.parseTernary();
                                        if (value.getKind() == 19) {
                                            string = ((MemberGetter)value).getName();
                                        } else {
                                            if (value.getKind() != 29) throw new InvalidStateException("An anonymous type member declarator is expected.");
                                            string = ((LoopVariable)value).getName();
                                        }
                                    }
                                    MemberBinding memberBinding = MemberBinding.create(reflectiveBinding, string, this.context(), value);
                                    Lists.addAndGetIndex(arrayList, memberBinding);
                                    if (this.tokenType != 12) {
                                        memberBindings = Lists.toArray(arrayList, MemberBinding.class);
                                        break;
                                    }
                                    this.nextToken();
                                }
                            } else {
                                memberBindings = MemberBinding.EMPTY;
                            }
                            this.expectToken(32, "Closing brace or comma is expected.");
                            this.nextToken();
                            reflectiveBinding = ChainedValueGenerator.create(constructedValue, memberBindings);
                        }
                        break;
                    }
                    default: {
                        if (this.isKeyword(this.tokenText)) {
                            throw new InvalidStateException(StringUtils4.format("Illegal usage of keyword '{0}'.", this.tokenText));
                        }
                        reflectiveBinding = this.parseMemberAccess(null, this.parseName());
                        break;
                    }
                }
                break;
            }
            case 8: {
                this.nextToken();
                if (this.tokenType == 2) {
                    Class<?> clazz = this.parseQualifiedType();
                    if (clazz != null) {
                        LinkedList<Token> linkedList = this.newTokenList();
                        this.advanceRecording(linkedList);
                        if (this.tokenType == 9) {
                            // A parenthesized type followed by ')' is a cast.
                            this.nextToken();
                            reflectiveBinding = UnaryExpression.makeConvert(this.parseUnary(), clazz, this.context());
                        } else {
                            this.pushBackTokens(linkedList);
                            reflectiveBinding = this.parseTernary();
                            this.expectToken(9, "Closing parenthesis or operator is expected.");
                            this.nextToken();
                        }
                    } else {
                        reflectiveBinding = this.parseTernary();
                        this.expectToken(9, "Closing parenthesis or operator is expected.");
                        this.nextToken();
                    }
                } else {
                    reflectiveBinding = this.parseTernary();
                    this.expectToken(9, "Closing parenthesis or operator is expected.");
                    this.nextToken();
                }
                break;
            }
            default: {
                reflectiveBinding = null;
                // 0x10000 marks an integer literal, 0x20000 a hexadecimal one, 0x40000 a long suffix.
                if ((65536 & this.tokenType) != 0) {
                    boolean bl = (0x20000 & this.tokenType) != 0;
                    reflectiveBinding = this.makeIntegerNode(bl, (this.tokenType & 0x40000) != 0);
                }
            }
        }
        while (true) {
            int n = this.tokenType;
            if (n == 14) {
                if (reflectiveBinding != null) {
                    this.nextToken();
                    reflectiveBinding = this.parseMemberAccess(null, reflectiveBinding);
                    continue;
                }
            } else if (n == 21) {
                if (reflectiveBinding == null) {
                    reflectiveBinding = this.parseName();
                }
                this.nextToken();
                ReflectiveBinding[] indexes = this.parseArgumentArray(null);
                this.expectToken(22, "Closing bracket or comma is expected.");
                this.nextToken();
                if (reflectiveBinding.getType().isArray()) {
                    if (indexes.length != 1) {
                        throw new InvalidStateException("Indexing of multi-dimensional arrays is not supported.");
                    }
                    reflectiveBinding = BinaryExpression.arrayIndex(reflectiveBinding, indexes[0], this.context());
                    continue;
                }
                reflectiveBinding = IndexerAccess.create(reflectiveBinding, indexes, this.context());
                continue;
            }
            break;
        }
        if (reflectiveBinding == null) {
            throw new InvalidStateException("An expression is expected.");
        }
        return reflectiveBinding;
    }

    private ReflectiveBinding parseEquality() {
        ReflectiveBinding reflectiveBinding = this.parseRelational();
        do {
            int n;
            if ((n = this.tokenType) != 27 && n != 24) {
                return reflectiveBinding;
            }
            this.nextToken();
            ReflectiveBinding reflectiveBinding2 = this.parseRelational();
            switch (n) {
                case 27: {
                    reflectiveBinding = BinaryExpression.equal(reflectiveBinding, reflectiveBinding2, this.context());
                    continue; 
                }
                case 24: {
                    reflectiveBinding = BinaryExpression.notEqual(reflectiveBinding, reflectiveBinding2, this.context());
                    continue; 
                }
            }
            throw new IllegalStateException();
        } while (true);
    }

    private void expectToken(int n, String string) {
        if (this.tokenType != n) {
            throw new InvalidStateException(string);
        }
    }

    private int readIntegerSuffix() {
        int n = 65536;
        while (this.currentChar() == 'l' || this.currentChar() == 'L') {
            if ((0x40000 & n) != 0) {
                return n;
            }
            n = 327680;
            this.advanceChar();
        }
        this.currentChar();
        return n;
    }

    private ReflectiveBinding parseLogicalOr() {
        ReflectiveBinding reflectiveBinding = this.parseLogicalAnd();
        int n;
        while ((n = this.tokenType) == 29) {
            this.nextToken();
            reflectiveBinding = BinaryExpression.orElse(reflectiveBinding, this.parseLogicalAnd(), this.context());
        }
        switch (n) {
            case 40: {
                this.nextToken();
                reflectiveBinding = BinaryExpression.coalesce(reflectiveBinding, this.parseLogicalOr(), this.context());
                break;
            }
        }
        return reflectiveBinding;
    }

    private void pushBackTokens(LinkedList<Token> linkedList) {
        if (this.pushedTokens != null) {
            while (this.pushedTokens.size() != 0) {
                linkedList.addLast(this.pushedTokens.removeFirst());
            }
        }
        this.pushedTokens = linkedList;
        this.nextToken();
    }

    private void recordToken(LinkedList<Token> linkedList) {
        linkedList.addLast(new Token(this.tokenType, this.tokenText));
    }

    private boolean matchTwoCharOperator(char c, char c2, int n, int n2) {
        if (this.currentChar() != c) {
            return false;
        }
        this.advanceChar();
        if (this.currentChar() == c2) {
            this.advanceChar();
            this.setTwoCharToken(n, c, c2);
        } else {
            this.setSingleCharToken(n2, c);
        }
        return true;
    }

    private ReflectiveBinding parseRelational() {
        ReflectiveBinding reflectiveBinding = this.parseShift();
        do {
            int n;
            if ((n = this.tokenType) != 19 && n != 28 && n != 17 && n != 26) {
                return reflectiveBinding;
            }
            this.nextToken();
            ReflectiveBinding reflectiveBinding2 = this.parseShift();
            switch (n) {
                case 19: {
                    reflectiveBinding = BinaryExpression.greaterThan(reflectiveBinding, reflectiveBinding2, this.context());
                    continue; 
                }
                case 26: {
                    reflectiveBinding = BinaryExpression.lessThanOrEqual(reflectiveBinding, reflectiveBinding2, this.context());
                    continue; 
                }
                case 28: {
                    reflectiveBinding = BinaryExpression.greaterThanOrEqual(reflectiveBinding, reflectiveBinding2, this.context());
                    continue; 
                }
                case 17: {
                    reflectiveBinding = BinaryExpression.lessThan(reflectiveBinding, reflectiveBinding2, this.context());
                    continue; 
                }
            }
            throw new IllegalStateException();
        } while (true);
    }

    private ReflectiveBinding[] parseArgumentList(ReflectiveBinding reflectiveBinding) {
        this.nextToken();
        ReflectiveBinding[] reflectiveBindingArray = this.tokenType != 9 ? this.parseArgumentArray(reflectiveBinding) : ReflectiveBinding.EMPTY;
        this.expectToken(9, "Closing parenthesis or comma is expected.");
        this.nextToken();
        return reflectiveBindingArray;
    }

    private ReflectiveBinding parseMemberAccess(Class<?> clazz, ReflectiveBinding reflectiveBinding) {
        if (reflectiveBinding != null) {
            clazz = reflectiveBinding.getType();
        }
        String string = this.tokenText;
        this.nextToken();
        if (this.tokenType == 8) {
            ReflectiveBinding[] reflectiveBindingArray = this.parseArgumentList(reflectiveBinding);
            return reflectiveBinding != null ? MethodCallNode.create(reflectiveBinding, string, reflectiveBindingArray, this.context()) : MethodCallNode.createForType(clazz, string, reflectiveBindingArray, this.context());
        }
        return reflectiveBinding != null ? MemberGetter.resolveGetter(reflectiveBinding, string, this.context()) : MemberGetter.resolveStaticGetter(clazz, string, this.context());
    }

    private Class<?> parseTypeName() {
        Class<?> clazz = this.tokenType == 2 ? this.parseQualifiedType() : null;
        if (clazz == null) {
            throw new InvalidStateException("A type identifier is expected.");
        }
        this.advanceRecording(null);
        return clazz;
    }

    private LoopVariable newParameter(ReflectiveBinding reflectiveBinding, Class<?> clazz, String string) {
        LoopVariable parameterValue = LoopVariable.forIterable(reflectiveBinding, clazz, string, this.context());
        this.declareParameter(parameterValue);
        return parameterValue;
    }

    private ReflectiveBinding parseLambda(ReflectiveBinding reflectiveBinding, Class<?> clazz) {
        ArrayList<LoopVariable> arrayList = new ArrayList<LoopVariable>();
        this.addParameter(reflectiveBinding, clazz, arrayList);
        this.nextToken();
        // Further parameters are typed only if the first one was.
        boolean typed = clazz != null;
        while (this.tokenType == 12) {
            this.nextToken();
            Class<?> parameterType = typed ? this.parseTypeName() : null;
            this.expectToken(2, "A parameter name is expected.");
            this.addParameter(reflectiveBinding, parameterType, arrayList);
            this.nextToken();
        }
        this.expectToken(9, "Closing parenthesis or comma is expected.");
        this.nextToken();
        this.expectToken(30, "Lambda operator is expected.");
        this.nextToken();
        ReflectiveBinding body = this.parseTernary();
        Iterator<LoopVariable> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            this.undeclareParameter(iterator.next());
        }
        return LiteralFactory.of(new Predicate(body, Lists.toArray(arrayList, LoopVariable.class)));
    }

    private void skipWhitespace() {
        while (CharUtils.isWhitespace(this.currentChar())) {
            this.advanceChar();
        }
    }

    private void advanceRecording(LinkedList<Token> linkedList) {
        this.nextToken();
        if (linkedList != null) {
            this.recordToken(linkedList);
        }
    }

    private ReflectiveBinding makeConstant(Object object) {
        ReflectiveBinding reflectiveBinding = LiteralFactory.of(object);
        this.nextToken();
        return reflectiveBinding;
    }

    private ReflectiveBinding parseAdditive() {
        ReflectiveBinding reflectiveBinding = this.parseMultiplicative();
        do {
            int n;
            if ((n = this.tokenType) != 11 && n != 13) {
                return reflectiveBinding;
            }
            this.nextToken();
            ReflectiveBinding reflectiveBinding2 = this.parseMultiplicative();
            switch (n) {
                case 11: {
                    reflectiveBinding = BinaryExpression.add(reflectiveBinding, reflectiveBinding2, this.context());
                    continue; 
                }
                case 13: {
                    reflectiveBinding = BinaryExpression.subtract(reflectiveBinding, reflectiveBinding2, this.context());
                    continue; 
                }
            }
            throw new IllegalStateException();
        } while (true);
    }

    private void setToken(int n, String string) {
        this.tokenType = n;
        this.tokenText = string;
    }

    private Class<?> parseQualifiedType() {
        Class<?> clazz = this.resolveType(this.tokenText);
        if (clazz != null) {
            return clazz;
        }
        LinkedList<Token> linkedList = this.newTokenList();
        StringBuilder stringBuilder = new StringBuilder(this.tokenText);
        do {
            this.advanceRecording(linkedList);
            if (this.tokenType != 14) break;
            StringAppender.appendIfNotNull(stringBuilder, this.tokenText);
            this.advanceRecording(linkedList);
            if (this.tokenType != 2) break;
            StringAppender.appendIfNotNull(stringBuilder, this.tokenText);
            clazz = this.resolveType(stringBuilder.toString());
        } while (clazz == null);
        if (clazz != null) {
            return clazz;
        }
        this.pushBackTokens(linkedList);
        return null;
    }

    private ReflectiveBinding parseMultiplicative() {
        ReflectiveBinding reflectiveBinding = this.parseUnary();
        do {
            int n;
            if ((n = this.tokenType) != 10 && n != 15 && n != 6) {
                return reflectiveBinding;
            }
            this.nextToken();
            ReflectiveBinding reflectiveBinding2 = this.parseUnary();
            switch (n) {
                case 10: {
                    reflectiveBinding = BinaryExpression.multiply(reflectiveBinding, reflectiveBinding2, this.context());
                    continue; 
                }
                case 6: {
                    reflectiveBinding = BinaryExpression.modulo(reflectiveBinding, reflectiveBinding2, this.context());
                    continue; 
                }
                case 15: {
                    reflectiveBinding = BinaryExpression.divide(reflectiveBinding, reflectiveBinding2, this.context());
                    continue; 
                }
            }
            throw new IllegalStateException();
        } while (true);
    }

    private void appendUnicodeEscape(StringBuilder stringBuilder, boolean bl) {
        stringBuilder.append((char)this.readHexDigits(4, bl));
    }

    private Token makeFloatToken(int n, StringBuilder stringBuilder) {
        Token token = new Token(n, stringBuilder);
        this.advanceChar();
        return token;
    }

    private ReflectiveBinding parseBitwiseXor() {
        ReflectiveBinding reflectiveBinding = this.parseBitwiseAnd();
        while (this.tokenType == 36) {
            this.nextToken();
            reflectiveBinding = BinaryExpression.exclusiveOr(reflectiveBinding, this.parseBitwiseAnd(), this.context());
        }
        return reflectiveBinding;
    }

    private ReflectiveBinding parseBitwiseAnd() {
        ReflectiveBinding reflectiveBinding = this.parseEquality();
        while (this.tokenType == 7) {
            this.nextToken();
            reflectiveBinding = BinaryExpression.and(reflectiveBinding, this.parseEquality(), this.context());
        }
        return reflectiveBinding;
    }

    private ReflectiveBinding parseShift() {
        ReflectiveBinding reflectiveBinding = this.parseAdditive();
        do {
            int n;
            if ((n = this.tokenType) != 38 && n != 39) {
                return reflectiveBinding;
            }
            this.nextToken();
            ReflectiveBinding reflectiveBinding2 = this.parseAdditive();
            switch (n) {
                case 38: {
                    reflectiveBinding = BinaryExpression.leftShift(reflectiveBinding, reflectiveBinding2, this.context());
                    continue; 
                }
                case 39: {
                    reflectiveBinding = BinaryExpression.rightShift(reflectiveBinding, reflectiveBinding2, this.context());
                    continue; 
                }
            }
            throw new IllegalStateException();
        } while (true);
    }

    private long readHexDigits(int n, boolean bl) {
        long l = 0L;
        for (int i = 0; i < n; ++i) {
            if (PdfUtils.isHexDigit(this.currentChar())) {
                l = (l << 4) + (long)PdfUtils.hexDigitValue(this.currentChar());
                this.advanceChar();
                continue;
            }
            if (!bl && i != 0) break;
            throw new InvalidStateException(StringUtils4.format("'{0}' is not a valid hexadecimal digit.", Character.valueOf(this.currentChar())));
        }
        return l;
    }

    private boolean parseIdentifier() {
        if (this.currentChar() != '_' && !this.isLetter()) {
            return false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        char c;
        do {
            this.appendCurrentChar(stringBuilder);
            c = this.currentChar();
        } while (c == '#' || c == '$' || c == '@' || c == '_' || PdfUtils.isAsciiDigit(this.currentChar()) || this.isLetter());
        this.setToken(2, stringBuilder.toString());
        return true;
    }

    private ReflectiveBinding makeIntegerNode(boolean bl, boolean bl2) {
        long l = 0L;
        try {
            l = bl ? FloatFormatter.parseHexLong(this.tokenText) : FloatFormatter.parseLong(this.tokenText);
        }
        catch (Exception exception) {
            this.throwInvalidLiteral(Long.TYPE);
        }
        if (bl2 || l > Integer.MAX_VALUE) {
            return this.makeConstant(l);
        }
        return this.makeConstant((int)l);
    }

    private void addParameter(ReflectiveBinding reflectiveBinding, Class<?> clazz, ArrayList arrayList) {
        Lists.addAndGetIndex(arrayList, this.newParameter(reflectiveBinding, clazz, this.tokenText));
    }

    private Token scanNumber(boolean bl) {
        StringBuilder stringBuilder = new StringBuilder();
        int n = 65536;
        boolean isDouble = true;
        if (bl) {
            stringBuilder.append('.');
            this.appendDigits(stringBuilder, false);
        } else {
            if (this.currentChar() == '0') {
                this.appendCurrentChar(stringBuilder);
                if (this.currentChar() == 'x' || this.currentChar() == 'X') {
                    this.advanceChar();
                    this.requireDigit(true);
                    stringBuilder.setLength(0);
                    this.appendDigits(stringBuilder, true);
                    int kind = 0x20000 | this.readIntegerSuffix();
                    return new Token(kind, stringBuilder);
                }
            }
            this.appendDigits(stringBuilder, false);
            int kind = this.readIntegerSuffix();
            if (kind != 65536) {
                return new Token(kind, stringBuilder);
            }
            if (this.currentChar() == '.') {
                this.appendCurrentChar(stringBuilder);
                this.requireDigit(false);
                this.appendDigits(stringBuilder, false);
                bl = true;
            }
        }
        if (this.currentChar() != 'e' && this.currentChar() != 'E') {
            isDouble = bl;
        } else {
            this.appendCurrentChar(stringBuilder);
            if (this.currentChar() == '+' || this.currentChar() == '-') {
                this.appendCurrentChar(stringBuilder);
            }
            this.requireDigit(false);
            this.appendDigits(stringBuilder, false);
        }
        if (this.currentChar() == 'f' || this.currentChar() == 'F') {
            return this.makeFloatToken(34, stringBuilder);
        }
        if (this.currentChar() == 'd' || this.currentChar() == 'D') {
            return this.makeFloatToken(4, stringBuilder);
        }
        this.currentChar();
        int n2 = isDouble ? 4 : n;
        return new Token(n2, stringBuilder);
    }

    private void verifyEndOfInput() {
        if (this.tokenType == 1) {
            return;
        }
        if (this.tokenText.length() != 1 || this.tokenText.charAt(0) != this.endMarker()) {
            throw new InvalidStateException("Unexpected end of expression.");
        }
    }

    private boolean matchThreeCharOperator(char c, char c2, int n, int n2, int n3) {
        if (this.currentChar() != c) {
            return false;
        }
        this.advanceChar();
        if (this.currentChar() == '=') {
            this.advanceChar();
            this.setTwoCharToken(n, c, '=');
        } else if (this.currentChar() == c2) {
            this.advanceChar();
            this.setTwoCharToken(n2, c, c2);
        } else {
            this.setSingleCharToken(n3, c);
        }
        return true;
    }

    private void setSingleCharToken(int n, char c) {
        this.setToken(n, Character.toString(c));
    }

    private ReflectiveBinding parseTernary() {
        ReflectiveBinding reflectiveBinding = this.parseLogicalOr();
        if (this.tokenType == 20) {
            this.nextToken();
            ReflectiveBinding reflectiveBinding2 = this.parseTernary();
            this.expectToken(16, "Colon is expected.");
            this.nextToken();
            reflectiveBinding = ConditionalExpression.create(reflectiveBinding, reflectiveBinding2, this.parseTernary(), this.context());
        }
        return reflectiveBinding;
    }

    private boolean matchSingleCharOperator(char c, int n) {
        if (this.currentChar() != c) {
            return false;
        }
        this.advanceChar();
        this.setSingleCharToken(n, c);
        return true;
    }

    private void requireDigit(boolean bl) {
        if (!this.isDigitAt(bl)) {
            throw new InvalidStateException(bl ? "A hexadecimal digit is expected." : "A digit is expected.");
        }
    }

    private void appendCurrentChar(StringBuilder stringBuilder) {
        stringBuilder.append(this.currentChar());
        this.advanceChar();
    }

    private boolean isLambdaStart() {
        return this.tokenType == 2 && this.isKnownDeclaration(this.tokenText);
    }

    private ReflectiveBinding parseUnary() {
        switch (this.tokenType) {
            case 5: 
            case 13: 
            case 37: {
                int n = this.tokenType;
                this.nextToken();
                ReflectiveBinding reflectiveBinding = this.parseUnary();
                switch (n) {
                    case 5: {
                        return UnaryExpression.makeNot(reflectiveBinding, this.context());
                    }
                    case 13: {
                        return UnaryExpression.makeNegate(reflectiveBinding, this.context());
                    }
                    case 37: {
                        return UnaryExpression.makeOnesComplement(reflectiveBinding, this.context());
                    }
                }
                throw new IllegalStateException();
            }
        }
        return this.parsePrimary();
    }

    private void setTwoCharToken(int n, char c, char c2) {
        char c3 = c;
        char c4 = c2;
        this.setToken(n, new String(new char[]{c3, c4}));
    }

    private void appendDigits(StringBuilder stringBuilder, boolean bl) {
        while (this.isDigitAt(bl)) {
            this.appendCurrentChar(stringBuilder);
        }
    }

    private ReflectiveBinding parseLogicalAnd() {
        ReflectiveBinding reflectiveBinding = this.parseBitwiseOr();
        while (this.tokenType == 25) {
            this.nextToken();
            reflectiveBinding = BinaryExpression.andAlso(reflectiveBinding, this.parseBitwiseOr(), this.context());
        }
        return reflectiveBinding;
    }

    private void throwInvalidLiteral(Class<?> clazz) {
        throw new InvalidStateException(StringUtils4.format("Literal '{0}' does not represent a valid {1} value.", this.tokenText, clazz));
    }

    private ReflectiveBinding[] parseArgumentArray(ReflectiveBinding typeName) {
        ArrayList<ReflectiveBinding> arrayList = new ArrayList<ReflectiveBinding>();
        while (true) {
            ReflectiveBinding argument = null;
            // With a lambda target, an argument may be a lambda: "(T x, ...) => ...", "(x, ...) => ..." or "x => ...".
            if (typeName != null) {
                if (this.tokenType == 8) {
                    LinkedList<Token> linkedList = this.newTokenList();
                    this.advanceRecording(linkedList);
                    if (this.tokenType == 2) {
                        Class<?> clazz = this.parseQualifiedType();
                        if (clazz != null) {
                            this.advanceRecording(linkedList);
                            if (this.isLambdaStart()) {
                                argument = this.parseLambda(typeName, clazz);
                            } else {
                                this.pushBackTokens(linkedList);
                            }
                        } else if (this.isLambdaStart()) {
                            this.advanceRecording(linkedList);
                            int n = this.tokenType;
                            boolean isLambda = n == 12;
                            if (n == 9) {
                                this.advanceRecording(linkedList);
                                isLambda = this.tokenType == 30;
                            }
                            if (isLambda) {
                                this.pushBackTokens(linkedList);
                                this.nextToken();
                                argument = this.parseLambda(typeName, null);
                            } else {
                                this.pushBackTokens(linkedList);
                            }
                        } else {
                            this.pushBackTokens(linkedList);
                        }
                    } else {
                        this.pushBackTokens(linkedList);
                    }
                } else if (this.isLambdaStart()) {
                    String string = this.tokenText;
                    LinkedList<Token> linkedList = this.newTokenList();
                    this.advanceRecording(linkedList);
                    if (this.tokenType == 30) {
                        LoopVariable parameterValue = this.newParameter(typeName, null, string);
                        this.nextToken();
                        ReflectiveBinding body = this.parseTernary();
                        this.undeclareParameter(parameterValue);
                        argument = LiteralFactory.of(new Predicate(body, new LoopVariable[]{parameterValue}));
                    } else {
                        this.pushBackTokens(linkedList);
                    }
                }
            }
            if (argument == null) {
                argument = this.parseTernary();
            }
            Lists.addAndGetIndex(arrayList, argument);
            if (this.tokenType != 12) {
                return Lists.toArray(arrayList, ReflectiveBinding.class);
            }
            this.nextToken();
        }
    }

    private boolean isDigitAt(boolean bl) {
        if (bl) {
            return PdfUtils.isHexDigit(this.currentChar());
        }
        return PdfUtils.isAsciiDigit(this.currentChar());
    }

    private String readVerbatimString() {
        this.advanceChar();
        StringBuilder stringBuilder = new StringBuilder();
        while (true) {
            // A doubled quote stands for one quote character.
            if (this.currentChar() == '\"') {
                this.advanceChar();
                if (this.currentChar() != '\"') break;
            }
            this.appendCurrentChar(stringBuilder);
        }
        return stringBuilder.toString();
    }

    @Override
    protected final AssignmentStatement parseAssignmentStatement() {
        this.beginExpression();
        Class<?> clazz = null;
        if (this.tokenType == 2) {
            clazz = this.parseQualifiedType();
            if (clazz != null) {
                this.nextToken();
            }
        }
        this.expectToken(2, "A variable name is expected.");
        String string = this.tokenText;
        this.nextToken();
        this.expectToken(18, "An assignment operator is expected.");
        this.nextToken();
        ReflectiveBinding reflectiveBinding = this.parseTernary();
        this.verifyEndOfInput();
        return this.createAssignment(clazz, string, reflectiveBinding);
    }

    @Override
    protected final boolean isKeyword(String string) {
        int n = keywords.indexOf(string);
        return n == 0 || n == 1 || n == 2 || n == 3 || n == 4;
    }

    @Override
    protected final TypedPair parseForEachHead() {
        Class<?> clazz = null;
        this.beginExpression();
        String string = null;
        if (this.tokenType == 2) {
            clazz = this.parseQualifiedType();
            if (clazz != null) {
                this.nextToken();
            }
        }
        if (this.isLambdaStart()) {
            string = this.tokenText;
            this.nextToken();
        }
        if (this.tokenType != 2 || !StringUtils4.equalsNullSafe(this.tokenText, "in")) {
            throw new InvalidStateException(StringUtils4.format("Keyword '{0}' is expected.", "in"));
        }
        this.nextToken();
        ReflectiveBinding reflectiveBinding = this.parseTernary();
        this.verifyEndOfInput();
        return this.createForEach(reflectiveBinding, clazz, string);
    }

    @Override
    protected final ValueSupplier parseExpressionRoot() {
        this.beginExpression();
        ReflectiveBinding reflectiveBinding = this.parseTernary();
        this.verifyEndOfInput();
        return reflectiveBinding;
    }

    private static final class Token {
        private int kind;
        private String text;

        Token(int n, StringBuilder stringBuilder) {
            this(n, stringBuilder.toString());
        }

        final int getKind() {
            return this.kind;
        }

        final String getText() {
            return this.text;
        }

        Token(int n, String string) {
            this.kind = n;
            this.text = string;
        }
    }
}
