/*
 * A KernelFilter fixed to the rows {7} and {3, 5, 1}.
 */
package app.codec;

final class DefaultKernelFilter extends KernelFilter {
    public DefaultKernelFilter() {
        super(new int[][]{{7}, {3, 5, 1}});
    }
}
