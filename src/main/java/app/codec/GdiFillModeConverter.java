/*
 * Maps GDI fill mode 1 to code 0 and mode 2 to code 1; any other mode throws IllegalStateException
 * naming the mode.
 */
package app.codec;

final class GdiFillModeConverter
{
    static int toFillCode(int gdiMode)
    {
        switch (gdiMode)
        {
             case 1:
                return 0;

            case 2:
                return 1;
        }
        String msg = StringUtils4.format(
                "Unknown GDI fill mode[{0}].", gdiMode);
        throw new IllegalStateException(msg);
    }
}
