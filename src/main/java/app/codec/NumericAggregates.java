/*
 * Builds sum and average operators. create finds a one-argument lambda in the selector and reads
 * its result type code, rejecting codes outside the numeric range. The Aggregate it returns, on
 * each evaluate, walks the source, binds each item to the lambda's parameter, runs its body and
 * adds the result into a BigDecimal, double or long accumulator by type.
 */
package app.codec;

import java.math.BigDecimal;

/**
 * The sum and average query operators: a number selected by a one-argument lambda from each
 * element, added up. Null selections are skipped. A sum keeps the selector's number type (int,
 * long, float, double or BigDecimal); an average is a double (a BigDecimal for BigDecimal).
 */
final class NumericAggregates {
    private NumericAggregates() {
    }

    /** Null when the selector is not a one-argument lambda giving a number. */
    static ValueSupplier sum(ReflectiveBinding source, ReflectiveBinding selector, ResolverContext context) {
        // context is not read; the same factory serves both operators.
        return create(source, selector, false);
    }

    /** Null when the selector is not a one-argument lambda giving a number. */
    static ValueSupplier average(ReflectiveBinding source, ReflectiveBinding selector, ResolverContext context) {
        return create(source, selector, true);
    }

    private static ValueSupplier create(ReflectiveBinding source, ReflectiveBinding selector, boolean average) {
        Predicate lambda = MethodSearch.findUnaryMethod(selector);
        if (lambda == null) {
            return null;
        }
        int code = lambda.getShape().getTypeCode();
        // Only codes from BYTE to DECIMAL in TypeCodes' numbering are accepted, so a lambda with a
        // non-numeric body gives null.
        if (code < TypeCodes.BYTE || code > TypeCodes.DECIMAL) {
            return null;
        }
        return new Aggregate(source, lambda, code, average);
    }

    private static final class Aggregate implements ValueSupplier {
        private final ReflectiveBinding source;
        private final Predicate selector;
        private final int code;
        private final boolean average;

        Aggregate(ReflectiveBinding source, Predicate selector, int code, boolean average) {
            this.source = source;
            this.selector = selector;
            this.code = code;
            this.average = average;
        }

        @Override
        public Object evaluate() throws Exception {
            // Three accumulators, of which only the one for code is used; count includes only
            // non-null selections.
            BigDecimal decimal = BigDecimal.ZERO;
            double real = 0;
            long whole = 0;
            int count = 0;
            // The lambda's single parameter is shared, so each item is written into it before the
            // body is evaluated.
            LoopVariable parameter = selector.getSegments()[0];
            // The source must evaluate to an Iterable; any other value fails the cast.
            for (Object item : (Iterable) source.evaluate()) {
                parameter.setValue(item);
                Object value = selector.getShape().evaluate();
                if (value == null) {
                    continue;
                }
                count++;
                if (code == TypeCodes.DECIMAL) {
                    decimal = decimal.add((BigDecimal) value);
                } else if (code == TypeCodes.FLOAT || code == TypeCodes.DOUBLE) {
                    real += ((Number) value).doubleValue();
                } else {
                    // Integer kinds add as long, and addExact throws ArithmeticException on long
                    // overflow.
                    whole = Math.addExact(whole, ((Number) value).longValue());
                }
            }
            parameter.clearValue();
            if (average) {
                // Averaging nothing, or only nulls, gives null, while an empty sum gives zero of
                // its type.
                if (count == 0) {
                    return null;
                }
                // DECIMAL128 bounds the quotient, so 1 / 3 rounds instead of throwing for a
                // non-terminating decimal. Int values 1 and 2 average to 1.5 through the double
                // division.
                return code == TypeCodes.DECIMAL ? decimal.divide(BigDecimal.valueOf(count), java.math.MathContext.DECIMAL128)
                        : code == TypeCodes.FLOAT || code == TypeCodes.DOUBLE ? real / count : (double) whole / count;
            }
            switch (code) {
                case TypeCodes.DECIMAL:
                    return decimal;
                case TypeCodes.DOUBLE:
                    return real;
                case TypeCodes.FLOAT:
                    // A float sum is added in double and narrowed once here.
                    return (float) real;
                case TypeCodes.LONG:
                    return whole;
                default:
                    // Byte, short and int sums come back as Integer; toIntExact throws when the
                    // long total leaves int range, such as two values of Integer.MAX_VALUE.
                    return Math.toIntExact(whole);
            }
        }

        @Override
        public Class getType() {
            if (average) {
                return code == TypeCodes.DECIMAL ? BigDecimal.class : Double.class;
            }
            // Matches evaluate: BigDecimal, the wrapper of the double, float or long class, and
            // Integer for every narrower integer kind.
            return TypeUtils.wrapPrimitive(code == TypeCodes.DECIMAL ? BigDecimal.class
                    : code == TypeCodes.DOUBLE || code == TypeCodes.FLOAT || code == TypeCodes.LONG
                    ? ValueConverter2.classForCode(code) : int.class);
        }

        @Override
        public Object getKey() {
            // This operator has neither a key nor a separate result, so both are null.
            return null;
        }

        @Override
        public Object getResult() {
            return null;
        }
    }
}
