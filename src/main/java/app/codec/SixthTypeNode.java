/*
 * An ImageCropper created with kind 7 that accepts only the value 6.
 */
package app.codec;

final class SixthTypeNode extends ImageCropper
{
    // 类型 7 的实现，只接受值 6。

    public SixthTypeNode(int resolution, Reporter logger)
    {
        super(resolution, logger, 7);
    }

    @Override
    final boolean isSupportedFormat(int resolution)
    {
        return resolution == 6;
    }
}
