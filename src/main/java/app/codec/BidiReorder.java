package app.codec;

import java.util.ArrayList;

/*
 * Resolves the embedding levels of text runs with the Unicode bidirectional algorithm
 * and returns the resulting runs in visual order.
 *
 * Bidi types used below: 0 L, 1 LRE, 2 LRO, 3 R, 4 AL, 5 RLE, 6 RLO, 7 PDF, 8 EN, 9 ES,
 * 10 ET, 11 AN, 12 CS, 13 NSM, 14 BN, 15 B, 16 S, 17 WS, 18 ON.
 *
 * Packed fields of each character: 0 char, 1 sign flag, 2 bidi type, 3 level, 4 source run index.
 */
public final class BidiReorder {
  private BidiReorder(InputRun[] runs, boolean rtl, boolean isMirror) {
    this.mirror = isMirror;
    this.needsReorder = true;
    // Mirroring forces a right-to-left paragraph level. The input runs are laid out in reverse
    // only when rtl is also set.
    this.paragraphLevel = (rtl || isMirror) ? 1 : 0;
    this.initText(runs, isMirror && rtl);
  }

  public static NodeInfo[] reorder(InputRun[] runs, boolean rtl, boolean mirror) {
    BidiReorder bidi = new BidiReorder(runs, rtl, mirror);
    if (!bidi.resolved) {
      int level = bidi.paragraphLevel;
      IntStack overrideStack = new IntStack();
      IntList levelStack = new IntList();
      int runEnd = 0;
      int nextLevel = level;
      // 0: no override, 1: override to R, 2: override to L.
      int override = 0;

      // Explicit embeddings and overrides (X1 - X8).
      for (int i = 0; i < bidi.packed.length; i++) {
        int type = (int) bidi.getPacked(i, 2);
        if (type != 5 && type != 6) {
          if (type == 1 || type == 2) {
            bidi.setLevel(i, level);
            if (nextLevel < 59) {
              levelStack.add(nextLevel);
              overrideStack.push(override);
              // The next even level above the current one: 0 and 1 both give 2, and 2 gives 4. The
              // bound of 59 keeps the result at 60 or below.
              nextLevel = (nextLevel | 1) + 1;
              if (type != 1) {
                override = 2;
              } else {
                override = 0;
              }
            }
          }
        } else {
          bidi.setLevel(i, level);
          if (nextLevel < 60) {
            levelStack.add(nextLevel);
            overrideStack.push(override);
            // The next odd level above the current one: 0 gives 1, and 1 and 2 both give 3. The
            // bound of 60 keeps the result at 61 or below, which fits the 8-bit level field even
            // after adjustLevels adds 2.
            nextLevel++;
            nextLevel |= 1;
            if (type != 5) {
              override = 1;
            } else {
              override = 0;
            }
          }
        }
        // Paragraph separators are handled below. They reset the whole embedding state.
        if (type != 15) {
          if (!isControlChar(bidi.getChar(i)) && type != 14) {
            bidi.setLevel(i, nextLevel);
            if (override == 2) {
              bidi.setType(i, 0);
            } else if (override == 1) {
              bidi.setType(i, 3);
            }
            // level follows the last character that is not a format character. Embedding and pop
            // characters get that level and become BN.
            level = nextLevel;
          } else {
            bidi.setLevel(i, level);
            bidi.setType(i, 14);
          }
        }
        // A PDF with no matching push is ignored. The pop takes effect only from the next
        // character onward.
        if (type == 7 && levelStack.size() > 0) {
          nextLevel = levelStack.get(levelStack.size() - 1);
          levelStack.removeAt(levelStack.size() - 1);
          override = overrideStack.pop();
        }
        if (type == 15) {
          bidi.setLevel(i, bidi.paragraphLevel);
          nextLevel = bidi.paragraphLevel;
          levelStack.clear();
          overrideStack.clear();
          override = 0;
        }
      }

      // Split the text into level runs with their sos and eos types.
      ArrayList<RunRange> list = new ArrayList<>();
      while (true) {
        int start = runEnd;
        if (start >= bidi.packed.length) {
          break;
        }
        int runLevel = (int) bidi.getPacked(start, 3);
        for (runEnd = start + 1; runEnd < bidi.packed.length && (int) bidi.getPacked(runEnd, 3) == runLevel; runEnd++) {}
        int before = bidi.paragraphLevel;
        for (int k = start - 1; k >= 0; k--) {
          if ((int) bidi.getPacked(k, 2) != 14) {
            before = (int) bidi.getPacked(k, 3);
            break;
          }
        }
        int after = bidi.paragraphLevel;
        for (int k = runEnd; k < bidi.packed.length; k++) {
          if ((int) bidi.getPacked(k, 2) != 14) {
            after = (int) bidi.getPacked(k, 3);
            break;
          }
        }
        // sos and eos come from the higher of this level and the neighbouring level. BN characters
        // are skipped when the neighbour is looked up.
        int sos = embeddingDirection(Math.max(before, runLevel));
        int eos = embeddingDirection(Math.max(after, runLevel));
        Lists.addAndGetIndex(list, new RunRange(start, runEnd, sos, eos, runLevel));
      }
      for (RunRange range : list) {
        bidi.applyRules(range);
        bidi.resolveIsolates(range);
      }
      bidi.adjustLevels();
      bidi.propagateLevels();
      if (bidi.mirror) {
        bidi.mirrorRuns();
      }
      if (bidi.needsReorder) {
        bidi.resolveSeparators();
      }
      bidi.resolved = true;
    }
    return bidi.buildRuns();
  }

  // Strong type of an embedding level: L for even levels, R for odd ones.
  private static int embeddingDirection(int level) {
    if (level % 2 == 0) {
      return 0;
    }
    return 3;
  }

  // Produces the pop and embedding characters that lead from one level stack to the other.
  private static char[] buildControls(IntArrayHolder retAnchorClearing, IntArrayHolder levels) {
    // Length of the common prefix of the old and new level stacks. From [0,1] to [0,0,1] the
    // prefix is 1, so this yields one PDF followed by LRE and RLE.
    int StepC_1 = 0;
    for (; StepC_1 < retAnchorClearing.getLength() && StepC_1 < levels.getLength(); StepC_1++)
      if (retAnchorClearing.get(StepC_1) != levels.get(StepC_1))
        break;
    char[] Step =
              new char[retAnchorClearing.getLength() - StepC_1 + (levels.getLength() - StepC_1)];
    int i = 0;

    for (int j = StepC_1; j < retAnchorClearing.getLength(); j++, i++)
      Step[i] = '\u202c';
    for (int k = StepC_1; k < levels.getLength(); k++, i++) {
      final int code;
      switch (levels.get(k)) {
        case 0: code = '\u202a'; break;
        case 1: code = '\u202b'; break;
        // Stack entries must be 0 (LRE) or 1 (RLE).
        default: throw new IllegalArgumentException("Parameter name: level");
      }
      Step[i] = (char) code;
    }
    return Step;
  }
  
  private long getPacked(int i, int MASK) { return (packed[i] & masks[MASK]) >>> shifts[MASK]; }
  private char getChar(int index) { return (char) getPacked(index, 0); }
  
  // Rule L1: separators, and the whitespace and format characters before them, take the paragraph level.
  private void propagateLevels() {
    int _prevLevel = paragraphLevel;

    for (int i = 0; i < packed.length; i++) {
      // Uses the original class of the character, because the resolved types have already been
      // rewritten.
      int klass = BidiClass.classOf(getChar(i));
      if ((klass == 15) || (klass == 16)) {
        setLevel(i, paragraphLevel);
        for (int j = i - 1; j >= 0; j--) {
          int previousClass = BidiClass.classOf(getChar(j));
          if ((previousClass != 17) && (previousClass != 14)
                            && !isControlChar(getChar(j)))
            break;
          setLevel(j, paragraphLevel);
        }
      }

      // _prevLevel starts at the paragraph level, so leading format characters take the paragraph
      // level.
      if (isControlChar(getChar(i)) || klass == 14) {
        // Format characters take the level of the preceding character.
        setLevel(i, _prevLevel);
      }

      else _prevLevel = (int) getPacked(i, 3);
    }

    // Trailing whitespace and format characters take the paragraph level.
    for (int i = packed.length - 1; i >= 0; i--) {
      int klass = BidiClass.classOf(getChar(i));
      if ((klass == 17) || (klass == 14)
                    || isControlChar(getChar(i)))
        setLevel(i, paragraphLevel);
      else break;
    }
  }

  private static boolean isControlChar(char c) {
    switch (c) {
      case '\u202a':
      case '\u202b':
      case '\u202d':
      case '\u202e':
      case '\u202c':
        return true;
    }
    return false;
  }

  private void initChar(int i, char ch, int levelToUse) {
    setChar(i, ch);

    int klass = BidiClass.classOf(ch);
    setType(i, klass);
    setLevel(i, 0);
    setField(i, 4, levelToUse);

    switch (klass) {
      case 4:
      case 11:
        hasEmbedding = true;
        break;
    }

    if (klass == 13) hasIsolate = true;
  }

  private void setType(int i, int value) { setField(i, 2, value); }
  private void setLevel(int i, int value) { setField(i, 3, value); }
  private void setChar(int i, char c) { setField(i, 0, c); }

  private void setField(int i, int field, long value) {
    long old = packed[i];
    // Keeps the bits of old outside the field and takes the field bits from value. For example,
    // the level field has mask 0xFF<<32, so only bits 32 to 39 change.
    packed[i] = ((value << shifts[field]) & masks[field] ^ old) & masks[field] ^ old;
  }

  private NodeInfo[] buildRuns() {
    // reorder sets resolved before calling this method, so the empty result appears only if it is
    // called before resolution.
    if (!resolved) return new NodeInfo[0];

    ArrayList<NodeInfo> list = new ArrayList<NodeInfo>();

    // A new run starts where the level, the source run or the sign flag changes.
    long ignoreMask = masks[3] | masks[4] | masks[1];

    StringBuilder runCharacters = new StringBuilder();

    int runStart = 0;

    long runDirectionFlags = 0;
    for (int i = 0; i <= packed.length; i++) {
      // 0xffff is not a control character, so the extra step reaches the check below and closes
      // the last run.
      char c = i < packed.length ? getChar(i): (char) 0xffff;

      if (!isControlChar(c)) {
        // Past the end a value different from the current one closes the last run.
        long pc = i >= packed.length ? (~runDirectionFlags): (packed[i] & ignoreMask);

        if (pc != runDirectionFlags) {
          if (runCharacters.length() > 0) {
            NodeInfo run = new NodeInfo(
                               runCharacters.toString(), (int) getPacked(runStart, 3),
                               (int) getPacked(runStart, 4));
            if (getPacked(runStart, 1) != 0) {
              run.setOpen(true);
              run.setComplete(true);
            }
            Lists.addAndGetIndex(list, run);
          }

          runCharacters.setLength(0);
          runStart = i;
          runDirectionFlags = pc;
        }

        runCharacters.append(c);
      }
    }

    NodeInfo[] result = Lists.toTypedArray(list, NodeInfo.class);
    if (needsReorder) reverseLevels(result, paragraphLevel);
    return result;
  }

  // Resolves weak types (rules W1 - W7) within one level run.
  private void applyRules(RunRange runs) {
    // W1: non-spacing marks take the type of the preceding character.
    if (hasIsolate) {
      int previous = runs.getSos();
      for (int i = runs.getStart(); i < runs.getEnd(); i++) {
        int type = (int) getPacked(i, 2);
        if (type == 13) setType(i, previous);
        else if (type != 14) previous = type;
      }
    }

    // W2: European numbers after Arabic letters become Arabic numbers.
    int lastStrong = 8;
    for (int i = runs.getStart(); i < runs.getEnd(); i++) {
      int type = (int) getPacked(i, 2);
      if (type == 0 || type == 3) lastStrong = 8;
      else if (type == 4) lastStrong = 11;
      else if (type == 8) setType(i, lastStrong);
    }

    // W3: Arabic letters become R.
    if (hasEmbedding) {
      for (int i = runs.getStart(); i < runs.getEnd(); i++)
        if ((int) getPacked(i, 2) == 4) setType(i, 3);
    }

    // W4: a single European separator between European numbers becomes a European number.
    int esPos = runs.getStart();
    while (true) {
      esPos++;
      if (esPos >= runs.getEnd() - 1) break;
      int type = (int) getPacked(esPos, 2);
      if (type != 9 && type != 14) continue;
      int separators = type == 9 ? 1 : 0;
      int end;
      for (end = esPos + 1; end < runs.getEnd() - 1
               && ((int) getPacked(end, 2) == 9 || (int) getPacked(end, 2) == 14); end++) {
        if ((int) getPacked(end, 2) == 9) separators++;
      }
      if (end >= runs.getEnd()) break;
      int before = (int) getPacked(esPos - 1, 2);
      if (separators <= 1 && before == (int) getPacked(end, 2) && before == 8) {
        for (; esPos < end; esPos++) setType(esPos, 8);
        esPos = end;
      }
    }

    // W4: a single common separator between numbers of the same kind takes that kind.
    int csPos = runs.getStart();
    while (true) {
      csPos++;
      if (csPos >= runs.getEnd() - 1) break;
      int type = (int) getPacked(csPos, 2);
      if (type != 12 && type != 14) continue;
      int separators = type == 12 ? 1 : 0;
      int end;
      for (end = csPos + 1; end < runs.getEnd() - 1
               && ((int) getPacked(end, 2) == 12 || (int) getPacked(end, 2) == 14); end++) {
        if ((int) getPacked(end, 2) == 12) separators++;
      }
      if (end >= runs.getEnd()) break;
      int before = (int) getPacked(csPos - 1, 2);
      if (separators <= 1 && before == (int) getPacked(end, 2) && (before == 8 || before == 11)) {
        for (; csPos < end; csPos++) setType(csPos, before);
        csPos = end;
      }
    }

    // W5: European terminators next to a European number become European numbers.
    for (int i = runs.getStart(); i < runs.getEnd(); i++) {
      if ((int) getPacked(i, 2) == 10 || (int) getPacked(i, 2) == 14) {
        // A sequence made only of BN is left unchanged, here and in W6.
        boolean onlyBoundary = (int) getPacked(i, 2) == 14;
        int end;
        for (end = i; end < runs.getEnd()
                 && ((int) getPacked(end, 2) == 10 || (int) getPacked(end, 2) == 14); end++) {
          if ((int) getPacked(end, 2) != 14) onlyBoundary = false;
        }
        if (!onlyBoundary) {
          int neighbour;
          // sos is 0 or 3, never 8. At the run start, only a following EN can convert the
          // terminators.
          if (i == runs.getStart()) neighbour = runs.getSos();
          else neighbour = (int) getPacked(i - 1, 2);
          if (neighbour != 8) {
            if (end == runs.getEnd()) neighbour = runs.getEos();
            else neighbour = (int) getPacked(end, 2);
          }
          if (neighbour == 8) {
            for (; i < end; i++) setType(i, 8);
          }
        }
        i = end;
      }
    }

    // W6: remaining separators and terminators become other neutrals.
    for (int i = runs.getStart(); i < runs.getEnd(); i++) {
      int type = (int) getPacked(i, 2);
      if (isSeparatorType((int) getPacked(i, 2))) {
        boolean onlyBoundary = type == 14;
        int end;
        for (end = i + 1; end < runs.getEnd() && isSeparatorType((int) getPacked(end, 2)); end++) {
          if ((int) getPacked(end, 2) != 14) onlyBoundary = false;
        }
        if (!onlyBoundary) {
          for (int k = i; k < end; k++) setType(k, 18);
        }
      }
    }

    // W7: European numbers after L become L.
    int strong = runs.getSos() == 0 ? 0 : 8;
    for (int i = runs.getStart(); i < runs.getEnd(); i++) {
      int type = (int) getPacked(i, 2);
      if (type == 3) strong = 8;
      else if (type == 0) strong = 0;
      else if (type == 8) setType(i, strong);
    }
  }

  private void initText(InputRun[] runs, boolean isMirror) {
    IntArrayHolder retAnchorClearing = new IntArrayHolder();
    int charsLengthSum = 0;

    for (int k = 0; k < runs.length; k++) {
  
      InputRun run = runs[k];
  
      // This sizing pass must produce exactly as many characters as the filling loop below, or
      // packed is over- or under-filled.
      charsLengthSum += run.getText().length() +
              buildControls(retAnchorClearing, run.getLevels()).length;
      retAnchorClearing = run.getLevels();
    }
    charsLengthSum += trailingControls(retAnchorClearing).length;
    packed = new long[charsLengthSum];
    IntArrayHolder levels = new IntArrayHolder();

    int index = 0;
    for (int i = 0; i < runs.length; i++) {
      // When mirrored right-to-left text is given, the input runs are laid out back to front.
      // Field 4 still records the caller's index.
      int jRange = isMirror ? runs.length - i - 1: i;
      InputRun run = runs[jRange];
      char[] clearingLabel = buildControls(levels, run.getLevels());
      for (char ch: clearingLabel) initChar(index++, ch, jRange);
      levels = run.getLevels();
      for (int k = 0; k < run.getText().length(); k++)
        initChar(index++, run.getText().charAt(k), jRange);
    }

    for (char ch: trailingControls(levels)) initChar(index++, ch, runs.length - 1);
  }

  // Rules I1 and I2: raises levels by the resolved types.
  private void adjustLevels() {
    for (int i = 0; i < packed.length; i++) {
      int type = (int) getPacked(i, 2);
      int level = (int) getPacked(i, 3);
      if (level % 2 == 0) {
        switch (type) {
          case 3:
            level++;
            setLevel(i, level);
            break;
          case 11:
          case 8:
            level += 2;
            setLevel(i, level);
            break;
        }
      }
      
      else if (type == 0 || type == 11 || type == 8) {
        level++;
        setLevel(i, level);
      }
    }
  }

  // Moves level runs that hold numbers and number punctuation onto the level of the surrounding text.
  private void resolveSeparators() {
    int lastLevel = -1;
    int previousLevel = -1;
    boolean hasNumber = false;
    int count = 0;
    boolean hasOther = false;
    int lastStart = 0;
    boolean hasSign = false;

    // The extra step with level -1 closes the last run.
    for (int i = 0; i < packed.length + 1; i++) {
      char c;
      int level;
      if (i < packed.length) {
        c = getChar(i);
        level = (int) getPacked(i, 3);
      } else {
        c = '\uffff';
        level = -1;
      }
      if (!isControlChar(c)) {
        if (level != lastLevel) {
          if (hasNumber && !hasOther) {
            // The run takes the higher of its two neighbour levels, capped at its own level. With
            // the previous level 1, the run at 2 and the next at 1, the run drops to 1. A missing
            // neighbour (-1) does not count. With neither neighbour present, the level stays
            // unchanged.
            int max = Math.max(Math.min(lastLevel, previousLevel), Math.min(lastLevel, level));
            int min;
            if (max >= 0) min = Math.min(max, lastLevel);
            else min = lastLevel;
            if (min != lastLevel)
              for (int j = 0; j < count; j++) setLevel(lastStart + j, min);
            // Digits moved onto an odd level next to +, - or / are flagged. buildRuns then splits
            // them into their own runs and marks those runs.
            if (min % 2 == 1 && hasSign)
              for (int j = 0; j < count; j++) setField(lastStart + j, 1, 1L);
          }

          hasNumber = false;
          count = 0;
          hasOther = false;
          hasSign = false;
          lastStart = i;
          previousLevel = lastLevel;
          lastLevel = level;
        }

        count++;
        // Only even-level runs are examined. Odd-level runs never set hasNumber, so they never
        // move.
        if (lastLevel % 2 == 0) {
          int type = BidiClass.classOf(c);
          if (type == 8 || type == 11) hasNumber = true;
          else if (c == '+' || c == '-' || c == '/') hasSign = true;
          else if (c != ',' && c != '.' && c != ':' && c != '\u060c') hasOther = true;
        }
      }
    }
  }

  // Pop characters that close every level in the given stack.
  private static char[] trailingControls(IntArrayHolder levels) {
    return buildControls(levels, new IntArrayHolder());
  }

  // Rules N1 and N2: resolves sequences of neutrals within one level run.
  private void resolveIsolates(RunRange runs) {
    int seq, e;

    for (seq = runs.getStart(); seq < runs.getEnd(); seq++)
      if (isIsolateType((int) getPacked(seq, 2))) {
        for (e = seq; (e < runs.getEnd()) &&
                 isIsolateType((int) getPacked(e, 2)); e++) ;

        int first;
        if (seq == runs.getStart()) first = runs.getSos();
        else {
          first = (int) getPacked(seq - 1, 2);
          // Numbers count as R.
          if (first == 11 || first == 8) first = 3;
        }

        // A following EN or AN counts as R.
        int second = 3;
        if (e == runs.getEnd()) second = runs.getEos();
        else {
          int next = (int) getPacked(e, 2);
          if (next != 11 && next != 8) second = next;
        }

        // If the two sides disagree, the neutrals take the direction of the run's embedding level.
        if (first != second) first = embeddingDirection(runs.getLevel());
        
        for (; seq < e; seq++) setType(seq, first);

        seq = e;
      }
  }

  // Reverses the order of the runs in the given range, keeping neighbouring runs of the same direction in order.
  private static void reverseRange(NodeInfo[] runs, int start, int count) {
    if (count <= 1) {
      return;
    }
    NodeInfo[] reversed = new NodeInfo[count];
    int groupStart = start;
    int parity = -1;
    int groupLength = 0;
    for (int k = 0; k <= count; k++) {
      // Groups consecutive runs of the same parity. Whole groups move to mirrored positions, and
      // each group keeps its inner order. For parities [1,1,0], the result is [third, first,
      // second].
      if (k < count && runs[start + k].getLevel() % 2 == parity) {
        groupLength++;
      } else {
        int target = count - (groupStart - start) - groupLength;
        if (groupLength == 1) {
          reversed[target] = runs[groupStart];
        } else if (groupLength > 1) {
          System.arraycopy(runs, groupStart, reversed, target, groupLength);
        }
        groupStart = start + k;
        // At the final step groupStart can equal runs.length. The -1 parity avoids reading past
        // the array.
        parity = groupStart < runs.length ? runs[groupStart].getLevel() % 2 : -1;
        groupLength = 1;
      }
    }
    System.arraycopy(reversed, 0, runs, start, count);
  }

  // Rule L2: reverses runs from the highest level down to the lowest odd level.
  private static void reverseLevels(NodeInfo[] runs, int paragraphLevel) {
    int lowest = Integer.MAX_VALUE;
    int highest = Integer.MIN_VALUE;
    for (NodeInfo run : runs) {
      lowest = Math.min(lowest, run.getLevel());
      highest = Math.max(highest, run.getLevel());
    }
    // Stops above the lowest level. The lowest level is reversed only by the whole-array step
    // below.
    for (; highest > lowest; highest--) {
      int start = 0;
      int length = 0;
      for (int k = 0; k <= runs.length; k++) {
        if (k < runs.length && runs[k].getLevel() >= highest) {
          if (length == 0) {
            start = k;
          }
          length++;
        } else {
          reverseRange(runs, start, length);
          start = k;
          length = 0;
        }
      }
    }
    // The whole sequence is reversed once more only when the parity of the lowest level differs
    // from the parity of the paragraph level.
    if (lowest % 2 != paragraphLevel % 2) {
      reverseRange(runs, 0, runs.length);
    }
  }

  // Reverses the level runs in place, reversing and mirroring the characters of odd-level runs.
  private void mirrorRuns() {
    long[] result = new long[packed.length];
    int runLevel = -1;
    int runLength = 0;
    int runStart = 0;
    for (int i = 0; i < packed.length + 1; i++) {
      int level;
      if (i < packed.length) level = (int) getPacked(i, 3);
      else level = -1;
      if (level != runLevel) {
        if (runLength > 0) {
          if (runLevel % 2 == 1) {
            PackedArrays.reverse(packed, runStart, runLength);
            for (int k = runStart; k < runStart + runLength; k++) {
              char c = getChar(k);
              char mirrored = BidiMirror.getMirror(c);
              if (mirrored != c) setChar(k, mirrored);
            }
          }
          // Level runs are copied back to front. With 10 characters, the run [0,4) closes at i = 4
          // and lands in result[6..10).
          System.arraycopy(packed, runStart, result, packed.length - i, runLength);
        }
        runLength = 0;
        runStart = i;
        runLevel = level;
      }
      runLength++;
    }
    packed = result;
  }

  // ES, ET, CS and BN.
  private static boolean isSeparatorType(int type) {
    return type == 9 || type == 10 || type == 12 || type == 14;
  }

  // WS, ON, B, S and BN.
  private static boolean isIsolateType(int type) {
    return type == 17 || type == 18 || type == 15 || type == 16 || type == 14;
  }

  private static final class RunRange {
    // Strong type before the run: 0 (L) or 3 (R).
    final int getSos() { return this.sos; }

    // Strong type after the run: 0 (L) or 3 (R).
    final int getEos() { return this.eos; }

    final int getLevel() { return this.level; }

    final int getStart() { return this.start; }

    final int getEnd() { return this.end; }

    RunRange(int beginning, int ending, int sos, int eos, int level) {
      this.start = beginning;
      this.end = ending;
      this.sos = sos;
      this.eos = eos;
      this.level = level;
    }

    private int start;
    private int end;
    private int sos;
    private int eos;
    private int level;
  }

  // Masks and shifts of the packed fields.
  private static long[] masks;

  private static int[] shifts;

  static {
    int[][] data = new int[][] {
      new int[] { 0, 16 },
      new int[] { 16, 1 },
      new int[] { 17, 7 },
      new int[] { 24, 8 },
      new int[] { 32, 32 },
    };
    masks = new long[data.length];
    shifts = new int[data.length];

    // Offsets count from the most significant bit. The char {0,16} has shift 48, the level {24,8}
    // has shift 32, and the source run index {32,32} fills the low 32 bits with shift 0.
    for (int k, i = 0; i < data.length; i++) {
      k = 64 - (data[i][0] + data[i][1]);
      masks[i] = (((1L << data[i][1]) - 1L) << k);
      shifts[i] = k;
    }
  }

  // One packed value per character.
  private long[] packed;

  // Reverses the runs and mirrors right-to-left characters.
  private boolean mirror;

  // Orders the resulting runs for display.
  private boolean needsReorder;

  // Set when the text holds Arabic letters or Arabic numbers.
  private boolean hasEmbedding;

  // Set when the text holds non-spacing marks.
  private boolean hasIsolate;

  private int paragraphLevel;

  // Set once the levels have been resolved.
  private boolean resolved;
}
