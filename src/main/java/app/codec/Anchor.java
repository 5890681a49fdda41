/*
 * Pairs an integer index with a date built from year, month and day.
 */
package app.codec;

final class Anchor {
    int index;

    DateTimeValue point;

    Anchor(int index, int year, int month, int day) {
        this.index = index;
        this.point = new DateTimeValue(year, month, day);
    }
}
