/*
 * Holds two RgbColor values. The constructor throws NullPointerException with message "value" if
 * either one is null.
 */
package app.codec;

import java.util.Objects;

public final class ValuePair {
	private RgbColor first;
	private RgbColor second;

	public ValuePair(RgbColor first, RgbColor second) {
		Objects.requireNonNull(first, "value");
		this.first = first;
		Objects.requireNonNull(second, "value");
		this.second = second;
	}

	public final RgbColor getFirst() {
		return this.first;
	}

	public final RgbColor getSecond() {
		return this.second;
	}
}
