/*
 * Compresses a byte array into a bit stream that starts with a one-bit mode flag and a 24-bit
 * length. compressData first tries RleCodec and keeps that output only when it is clearly smaller.
 * encodeBlocks then walks the data, asks findMatch for the best earlier copy through hash chains
 * held in MatchWindow, and weighs it against the next positions before emitting either a match or
 * a literal. Costs come from the symbol, length and distance trees, and the cost functions must
 * build the same symbols as the encoding steps.
 */
package app.codec;

final class DataCompressor {
	/**
	 * Adds the distance-tree cost of each 3-bit group of distance-1, most significant first, which
	 * is the order used when encoding. Example: distance 20 with two groups gives 19 = 010 011, so
	 * the groups are 2 and 3.
	 */
	private static int computeDistanceCost(MatchWindow state, int distance, int bitLength) {
		int valueMinusOne = distance - 1;
		int cost = 0;

		for (int shift = (bitLength - 1) * 3; shift >= 0; shift -= 3) {
			cost += state.getDistanceTree().getCost(valueMinusOne >> shift & 7);
		}

		return cost;
	}

	static byte[] compressData(byte[] src) throws Exception {
		if (src != null && src.length != 0) {
			// The length has to fit the 24-bit field written by encodeBlocks, so any of the top
			// eight bits being set is rejected.
			if ((src.length & 0xff000000L) != 0L) {
				throw new IllegalArgumentException("Parameter name: data");
			} else {
				byte[] coded = RleCodec.encodeRle(src);
				// RLE is used only when it saves more than a quarter: for 100 input bytes the
				// coded form must be at most 74 bytes.
				boolean useRle = coded.length < src.length * 3 / 4;
				return encodeBlocks(useRle ? coded : src, useRle);
			}
		} else {
			// Null or empty input yields four zero bytes and writes no stream at all.
			return new byte[4];
		}
	}

	/**
	 * Gives the number of 3-bit groups needed for distance-1, rounded up. Example: distance 20
	 * gives 19, which needs 5 bits, and (5+2)/3 = 2 groups.
	 */
	private static int computeSlotCount(int distance) {
		return (BitUtils.bitLength(distance - 1) + 3 - 1) / 3;
	}

	/**
	 * Scores each candidate as the estimated literal cost of the bytes it covers minus its match
	 * cost. It returns the best positive score, or a Match whose length and cost are both 0. After
	 * 16 chain nodes the rest of the chain is cut off.
	 */
	private static DataCompressor.Match findMatch(MatchWindow state, int start) {
		// costTable[k] holds the summed literal cost of the first k bytes from start. It is filled
		// lazily and only up to 32 bytes.
		int[] costTable = new int[33];
		int chainIterations = 0;
		DataCompressor.Match best = new DataCompressor.Match();

		int remaining = state.getWorkSize() - start;
		if (remaining > 1) {
			int hash = state.readShort(start);
			IntNode node = (IntNode) state.getHashTable().get(hash);
			IntNode previousNode = null;
			int bytesEvaluated = 0;
			while (node != null) {
				int matchAt = node.getValue();
				int prevDistance = start - matchAt;
				if (++chainIterations <= 16 && prevDistance <= Integer.MAX_VALUE) {
					IntNode nextNode = node.getNext();
					// The match is capped by the bytes left and by the gap to its source, so
					// source and target never overlap.
					int availableBacklog = Math.min(remaining, prevDistance);
					if (availableBacklog >= 2) {
						// The first two bytes count as matched because both positions share the
						// same hash key; comparison starts at offset 2.
						int prefixLengthAfterMatch = 2 + state.matchLength(matchAt + 2, start + 2, availableBacklog - 2);
						// Example: start 100, source 90 and length 4 give prevDistance 10 and a
						// distance of 7.
						int matchDistance = prevDistance - prefixLengthAfterMatch + 1;
						// Length-2 matches need a distance below 512. Other candidates pass if
						// they are longer, no farther, within two bytes of the best and at most 8
						// times as far, or at least as long and at most 16 times as far.
						if (matchDistance <= state.getMaxDistance() && (prefixLengthAfterMatch != 2 || matchDistance < 512) && (prefixLengthAfterMatch > best.getLength() || matchDistance <= best.getDistance() || prefixLengthAfterMatch > best.getLength() - 2 && (matchDistance <= best.getDistance() << 3 || prefixLengthAfterMatch >= best.getLength() && matchDistance <= best.getDistance() << 4))) {
							int suffixLiteralCost;
							if (prefixLengthAfterMatch > bytesEvaluated) {
								int costEnd = prefixLengthAfterMatch > 32 ? 32 : prefixLengthAfterMatch;
								// extend the cumulative literal cost table up to the match length (at most 32)
								for (; bytesEvaluated < costEnd; ++bytesEvaluated) {
									int literalByte = state.byteAt(start + bytesEvaluated) & 255;
									costTable[bytesEvaluated + 1] = costTable[bytesEvaluated] + state.getSymbolTree().getCost(literalByte);
								}

								// Past 32 bytes the tail is priced at the average of the first 32.
								// Example: costTable[32] = 320 and length 40 give 320 + 8*8 = 384.
								if (prefixLengthAfterMatch > 32) {
									int tailCost = prefixLengthAfterMatch - 32;
									int averageCost = costTable[32] / 32;
									suffixLiteralCost = costTable[32] + averageCost * tailCost;
								} else {
									suffixLiteralCost = costTable[prefixLengthAfterMatch];
								}
							} else {
								suffixLiteralCost = costTable[prefixLengthAfterMatch];
							}

							// Cheaper checks run first so that the distance groups are priced only
							// for candidates that could still win.
							if (suffixLiteralCost > best.getCost()) {
								int slots = computeSlotCount(matchDistance);
								int extraDistanceCost = computeDistanceBits(state, prefixLengthAfterMatch, matchDistance, slots);
								if (suffixLiteralCost - extraDistanceCost - (slots << 16) > best.getCost()) {
									int distanceTail = computeDistanceCost(state, matchDistance, slots);
									extraDistanceCost += distanceTail;
									int candidateCost = suffixLiteralCost - extraDistanceCost;
									if (candidateCost > best.getCost()) {
										best.setCost(candidateCost);
										best.setLength(prefixLengthAfterMatch);
										best.setDistance(matchDistance);
										// sum keeps the full match cost; getAverage divides it by
										// the length when encodeBlocks compares choices.
										best.setSum(extraDistanceCost);
									}
								}
							}
						}
					}

					previousNode = node;
					node = nextNode;
					continue;
				}

				// chain too long: detach and clear the rest of it
				if (state.getHashTable().get(hash) == node) {
					state.getHashTable().remove(hash);
				} else if (previousNode != null) {
					previousNode.clearNext();
				}

				while (node != null) {
					IntNode nextNode = node.getNext();
					node.clearNext();
					node = nextNode;
				}
				return best;
			}
		}

		return best;
	}

	/**
	 * Prices the match length, not the distance. The length code is split into 3-bit groups, each
	 * a "more follows" flag plus two bits. The first group shares a symbol with the slot count.
	 * Example: length 7 at distance 100 gives code 5, first bits 101 = 5, then one length-tree
	 * symbol 1.
	 */
	private static int computeDistanceBits(MatchWindow state, int matchLength, int matchDistance, int slots) {
		// The 512 threshold has to agree with findMatch and with the encoder at 277.
		int lengthCode = matchLength - (matchDistance >= 512 ? 3 : 2);
		int bitLen = BitUtils.bitLength(lengthCode);
		int shift = 2;

		while (shift < bitLen) {
			shift += 2;
		}

		int mask = 1 << shift - 1;
		int bits = bitLen > 2 ? 2 : 0;
		int shiftedMask = mask >> 1;
		if ((lengthCode & mask) != 0) {
			bits |= 1;
		}

		bits <<= 1;
		if ((lengthCode & shiftedMask) != 0) {
			bits |= 1;
		}

		mask = shiftedMask >> 1;
		// The first group shares a symbol-tree symbol with the slot count, spaced 8 apart. Later
		// groups use the length tree. The encoder in encodeBlocks must stay in sync.
		int extraBits = state.getSymbolTree().getCost(256 + bits + (slots - 1) * 8);

		for (int remaining = bitLen - 2; remaining > 0; extraBits += state.getLengthTree().getCost(bits)) {
			bits = remaining > 2 ? 2 : 0;
			if ((lengthCode & mask) != 0) {
				bits |= 1;
			}

			shiftedMask = mask >> 1;
			bits <<= 1;
			if ((lengthCode & shiftedMask) != 0) {
				bits |= 1;
			}

			mask = shiftedMask >> 1;
			remaining -= 2;
		}

		return extraBits;
	}

	/**
	 * Each position gets either a match, a repeat code or a raw byte.
	 */
	private static byte[] encodeBlocks(byte[] data, boolean compressed) throws Exception {
		ByteSink sink = new ByteSink();
		BitWriter writer = new BitWriter(sink, true);

		try {
			writer.writeBit(compressed);
			writer.writeIntBits(data.length, 24);
			MatchWindow state = new MatchWindow(data, writer);

			for (int i = state.getTable().length; i < state.getWorkSize(); ++i) {
				DataCompressor.Match match = findMatch(state, i);
				state.updateHash(i);
				if (match.getCost() > 0) {
					// Lazy matching: when the match one byte later scores at least as well and is
					// cheaper per byte, even counting one literal, a literal is emitted here
					// instead.
					DataCompressor.Match next = findMatch(state, i + 1);
					int literalByte = state.byteAt(i) & 255;
					int literalCost = state.getSymbolTree().getCost(literalByte);
					if (next.getCost() >= match.getCost() && match.getAverage() > (next.getAverage() * next.getLength() + literalCost) / (next.getLength() + 1)) {
						match.setLength(0);
					} else if (match.getLength() > 3) {
						DataCompressor.Match afterMatch = findMatch(state, i + match.getLength());
						if (afterMatch.getLength() >= 2) {
							DataCompressor.Match shorterNext = findMatch(state, i + match.getLength() - 1);
							if (shorterNext.getLength() > afterMatch.getLength() && shorterNext.getAverage() < afterMatch.getAverage()) {
								int slots = computeSlotCount(match.getDistance() + 1);
								int shortenedCost = computeDistanceBits(state, match.getLength() - 1, match.getDistance() + 1, slots)
										+ computeDistanceCost(state, match.getDistance() + 1, slots)
										+ shorterNext.getAverage() * shorterNext.getLength();
								// shorten the match by one byte if that is cheaper on average
								if ((match.getAverage() * match.getLength() + afterMatch.getAverage() * afterMatch.getLength())
										/ (match.getLength() + afterMatch.getLength()) > shortenedCost / (match.getLength() - 1 + shorterNext.getLength())) {
									match.setLength(match.getLength() - 1);
									// The distance grows by one because the distance is
									// prevDistance - length + 1, so shortening the same match by
									// one raises it by one.
									match.setDistance(match.getDistance() + 1);
								}
							}
						}
					}

					// A 2-byte match is dropped when a repeat-2 code plus one literal is cheaper
					// than the match.
					if (match.getLength() == 2) {
						if (i >= 2 && state.byteAt(i) == state.byteAt(i - 2)) {
							int repeatCost = state.getSymbolTree().getCost(state.getRepeat2Code());
							int nextLiteralCost = state.getSymbolTree().getCost(state.byteAt(i + 1) & 255);
							if (match.getAverage() * 2 > repeatCost + nextLiteralCost) {
								match.setLength(0);
							}
						} else if (i > 0 && i + 1 < state.getWorkSize() && state.byteAt(i + 1) == state.byteAt(i - 1)) {
							int repeatCost = state.getSymbolTree().getCost(state.getRepeat2Code());
							if (match.getAverage() * 2 > literalCost + repeatCost) {
								match.setLength(0);
							}
						}
					}
				}

				if (match.getLength() > 0) {
					int slots = computeSlotCount(match.getDistance());
					int adjustedLength = match.getLength() - (match.getDistance() < 512 ? 2 : 3);
					int bitLen = BitUtils.bitLength(adjustedLength);
					int shift;

					// This empty loop rounds shift up to the smallest even width of at least 2
					// that covers bitLen.
					for (shift = 2; shift < bitLen; shift += 2) {
					}

					int mask = 1 << shift - 1;
					int lengthModeCode = bitLen > 2 ? 2 : 0;
					int shiftedMask = mask >> 1;
					if ((adjustedLength & mask) != 0) {
						lengthModeCode |= 1;
					}

					lengthModeCode <<= 1;
					if ((adjustedLength & shiftedMask) != 0) {
						lengthModeCode |= 1;
					}

					mask = shiftedMask >> 1;
					// Adding (slots-1)*8 places each slot count in its own block of eight symbols
					// above 256.
					state.getSymbolTree().encode(256 + lengthModeCode + (slots - 1) * 8);

					for (int remaining = bitLen - 2; remaining > 0; remaining -= 2) {
						lengthModeCode = remaining > 2 ? 2 : 0;
						if ((adjustedLength & mask) != 0) {
							lengthModeCode |= 1;
						}

						shiftedMask = mask >> 1;
						lengthModeCode <<= 1;
						if ((adjustedLength & shiftedMask) != 0) {
							lengthModeCode |= 1;
						}

						mask = shiftedMask >> 1;
						state.getLengthTree().encode(lengthModeCode);
					}

					int distanceMinusOne = match.getDistance() - 1;

					for (int slot = slots - 1; slot >= 0; --slot) {
						int slotShift = slot * 3;
						state.getDistanceTree().encode(distanceMinusOne >> slotShift & 7);
					}

					// hash the remaining positions covered by the match
					for (int covered = 1; covered < match.getLength(); ++covered) {
						++i;
						state.updateHash(i);
					}
				} else {
					// Repeat codes are tried for a byte equal to the one 2, then 4, then 6
					// positions back; otherwise the raw byte value is coded.
					byte current = state.byteAt(i);
					if (i >= 2 && current == state.byteAt(i - 2)) {
						state.getSymbolTree().encode(state.getRepeat2Code());
					} else if (i >= 4 && current == state.byteAt(i - 4)) {
						state.getSymbolTree().encode(state.getRepeat4Code());
					} else if (i < 6 || current != state.byteAt(i - 6)) {
						state.getSymbolTree().encode(current & 255);
					} else {
						state.getSymbolTree().encode(state.getRepeat6Code());
					}
				}
			}

			writer.flushIfFull();
			return sink.toByteArray();
		} finally {
			// This runs whether or not encoding finishes.
			writer.execute();
		}
	}

	/**
	 * cost is the estimated saving over literals; a positive value means the match is worth
	 * taking. sum is the match's own encoding cost.
	 */
	private static final class Match {
		private int length;
		private int distance;
		private int cost;
		private int sum;

		final int getAverage() {
			return this.length == 0 ? 0 : this.sum / this.length;
		}

		final int getLength() {
			return this.length;
		}

		final void setLength(int length) {
			this.length = length;
		}

		final int getDistance() {
			return this.distance;
		}

		final int getCost() {
			return this.cost;
		}

		final void setDistance(int distance) {
			this.distance = distance;
		}

		final void setCost(int cost) {
			this.cost = cost;
		}

		final void setSum(int sum) {
			this.sum = sum;
		}
	}
}
