/*
 * Splits text into paragraphs and, for each one, resolves character levels in the manner of the
 * Unicode bidirectional algorithm, returning NodeInfo runs of characters that share a level.
 * splitParagraphs cuts the input at class-15 characters and builds one instance per piece. getRuns
 * or computeSegments then call normalize, which decomposes, reorders and recomposes the text,
 * records per-character offsets in indexMap, picks paragraphLevel and calls resolveLevels.
 * resolveLevels fills chars with one GlyphMetrics per character, using ascent for the class and
 * descent for the level, and groups characters of equal level into runs. computeSegments further
 * adjusts, merges and may reorder those runs, then clears the cached list so that a later getRuns
 * rebuilds it.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public final class BidiParagraph {

    /**
     * Maps a level to class 0 when it is even and class 3 when it is odd; it supplies sos, eos and
     * the fallback for neutrals whose two sides disagree.
     */
    private static int directionOf(int level) {
        if ((level & 1) == 0) {
            return 0;
        } else {
            return 3;
        }
    }

    /**
     * Holds originalText until normalize runs, then the recomposed form that chars indexes.
     */
    private String text;
    private GlyphMetrics[] chars;
    private String originalText;
    /**
     * Holds the NodeInfo runs from the last resolveLevels pass; it is null after computeSegments
     * hands them out, which makes getRuns recompute it.
     */
    private ArrayList runs;
    private byte paragraphLevel;
    /**
     * Holds the level fixed by the caller, or -1 to let detectLevel pick it from the text.
     */
    private int requestedLevel;
    private ObjectVisitor listener;
    /**
     * Has one entry per recomposed character, built in normalize and composeChars and summed into
     * each character's leading in resolveLevels.
     */
    private IntList indexMap;
    /**
     * Set in normalize when any character has class 4 or 11; it enables the pass that turns class
     * 4 into 3.
     */
    private boolean hasSeparators;
    /**
     * Set when any character has class 13; it enables the pass that copies the previous class onto
     * class 13.
     */
    private boolean hasMarks;
    /**
     * Holds the break characters that ended this paragraph in splitParagraphs, and stays empty
     * when the text ran out instead.
     */
    private String lineBreak = "";
    private String pendingText;

    public BidiParagraph(String txt, int reqLevel, ObjectVisitor lst) {
        originalText = txt;
        text = txt;
        requestedLevel = reqLevel;
        listener = lst;
    }

    /**
     * Needs text, indexMap, both flags and paragraphLevel from normalize. Each GlyphMetrics keeps
     * the class in ascent, the character in symbol, the offset in leading and the level in
     * descent. The explicit pass assigns levels, the per-run pass rewrites classes and raises
     * levels, and the last pass builds runs.
     */
    private void resolveLevels() {
        int lineStart;
        int lineEnd;
        int numEnd;
        int eos;
        int lastStrongClass;
        int prevClass;
        chars = new GlyphMetrics[text.length()];
        // embedLevel is the current level; levelStack and bidiStack save it and the override state
        // at each push so that U+202C can restore both. finalCharLevel is the override state: 0
        // for none, 1 after U+202E, 2 after U+202D.
        int embedLevel = paragraphLevel;
        IntStack bidiStack = new IntStack();
        ByteList levelStack = new ByteList();
        int offset = 0;
        int finalCharLevel = 0;
        // explicit embeddings and overrides
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            chars[i] = new GlyphMetrics();
            chars[i].setAscent(BidiClass.classOf(c));
            chars[i].setSymbol(c);
            // leading gets the running sum of the indexMap entries before i.
            chars[i].setLeading(offset);
            offset += indexMap.get(i);
            // U+202B and U+202E push the next odd level: from 0, (0+1)|1 gives 1; from 2, 3|1
            // gives 3. At 60 or above the push is skipped and the character keeps the current
            // level, so the highest pushed level is (59+1)|1 = 61.
            if (c == 8235 || c == 8238) {
                lineStart = embedLevel & 255;
                chars[i].setDescent(lineStart);
                if (lineStart >= 60) {
                    continue;
                } else {
                    levelStack.add((byte) embedLevel);
                    bidiStack.push(finalCharLevel);
                    embedLevel = (byte) ((byte) (embedLevel + 1) | 1);
                    finalCharLevel = c != 8235 ? 1 : 0;
                }
            } else if (c == 8234 || c == 8237) {
                lineStart = embedLevel & 255;
                chars[i].setDescent(lineStart);
                if (lineStart >= 59) {
                    continue;
                } else {
                    levelStack.add((byte) embedLevel);
                    bidiStack.push(finalCharLevel);
                    embedLevel = (byte) ((byte) (embedLevel | 1) + 1);
                    finalCharLevel = c != 8234 ? 2 : 0;
                }
            } else if (c != 8236 && chars[i].getAscent() != 14) {
                chars[i].setDescent(embedLevel & 255);
                if (finalCharLevel == 2) {
                    chars[i].setAscent(0);
                } else if (finalCharLevel == 1) {
                    chars[i].setAscent(3);
                }
            } else {
                // The pop character restores the saved level and override state; with nothing
                // saved, it only takes the current level.
                if (c == 8236) {
                    chars[i].setDescent(embedLevel & 255);
                    if (levelStack.size() > 0) {
                        lineEnd = levelStack.size() - 1;
                        embedLevel = levelStack.get(lineEnd);
                        levelStack.removeAt(lineEnd);
                        finalCharLevel = bidiStack.pop();
                    }
                } else if (chars[i].getAscent() == 14) {
                    chars[i].setDescent(embedLevel & 255);
                }
            }
        }
        // resolve weak and neutral types for each run of equal level
        int prevLevel = paragraphLevel & 255;
        int runStart = 0;
        while (runStart < text.length()) {
            int level = chars[runStart].getDescent();
            int sos = directionOf(Math.max(prevLevel, level));
            int runEnd = runStart + 1;
            while (runEnd < text.length() && chars[runEnd].getDescent() == level) {
                runEnd++;
            }
            if (runEnd < text.length()) {
                numEnd = chars[runEnd].getDescent();
                eos = directionOf(Math.max(numEnd, level));
            } else {
                eos = directionOf(Math.max(paragraphLevel & 255, level));
            }
            // Class 13 takes the class before it, or sos at the start of the run, so a chain of
            // them copies one value.
            if (hasMarks) {
                int prevMarkClass = sos;
                for (int k = runStart; k < runEnd; k++) {
                    int cls = chars[k].getAscent();
                    if (cls == 13) {
                        chars[k].setAscent(prevMarkClass);
                    } else {
                        prevMarkClass = cls;
                    }
                }
            }
            // Class 8 after a class 4 becomes 11 when no class 0 or 3 lies between them; a class 0
            // or 3 resets the memory to 8, which leaves class 8 unchanged.
            int lastStrong = 8;
            for (int k = runStart; k < runEnd; k++) {
                if (chars[k].getAscent() != 0 && chars[k].getAscent() != 3) {
                    if (chars[k].getAscent() == 4) {
                        lastStrong = 11;
                    } else if (chars[k].getAscent() == 8) {
                        chars[k].setAscent(lastStrong);
                    }
                } else {
                    lastStrong = 8;
                }
            }
            // Class 4 becomes 3 only after the pass above has used it.
            if (hasSeparators) {
                for (int k = runStart; k < runEnd; k++) {
                    if (chars[k].getAscent() == 4) {
                        chars[k].setAscent(3);
                    }
                }
            }
            // A single 9 or 12 between two 8s becomes 8, and a single 12 between two 11s becomes
            // 11. The first and last characters of the run are skipped because they lack a
            // neighbour inside it.
            for (int k = runStart + 1; k < runEnd - 1; k++) {
                if (chars[k].getAscent() == 9 || chars[k].getAscent() == 12) {
                    int before = chars[k - 1].getAscent();
                    int after = chars[k + 1].getAscent();
                    if (before == 8 && after == 8) {
                        chars[k].setAscent(8);
                    } else if (chars[k].getAscent() == 12 && before == 11 && after == 11) {
                        chars[k].setAscent(11);
                    }
                }
            }
            // A sequence of 10s becomes 8 when the class before it, or sos at the run start, is 8,
            // or else when the class after it, or eos at the run end, is 8.
            int k = runStart;
            while (k < runEnd) {
                if (chars[k].getAscent() == 10) {
                    int end = skipClasses(k, runEnd, new int[]{10});
                    if (k == runStart) {
                        prevClass = sos;
                    } else {
                        prevClass = chars[k - 1].getAscent();
                    }
                    if (prevClass != 8) {
                        prevClass = end == runEnd ? eos : chars[end].getAscent();
                    }
                    if (prevClass == 8) {
                        setClasses(k, end, 8);
                    }
                    k = end;
                }
                k++;
            }
            // Any 9, 10 and 12 left over become 18, so the neutral pass below handles them
            // together with 15 to 17.
            for (int m = runStart; m < runEnd; m++) {
                int cls = chars[m].getAscent();
                if (cls == 9 || cls == 10 || cls == 12) {
                    chars[m].setAscent(18);
                }
            }
            // Class 8 becomes 0 when the last class 0 or 3 before it, or sos when there is none,
            // is 0; otherwise it stays 8.
            if (sos == 0) {
                lastStrongClass = 0;
            } else {
                lastStrongClass = 8;
            }
            for (int m = runStart; m < runEnd; m++) {
                if (chars[m].getAscent() == 3) {
                    lastStrongClass = 8;
                } else if (chars[m].getAscent() == 0) {
                    lastStrongClass = 0;
                } else if (chars[m].getAscent() == 8) {
                    chars[m].setAscent(lastStrongClass);
                }
            }
            // Each sequence of classes 15 to 18 takes the class on its two sides when they match,
            // with 11 and 8 counted as 3; otherwise it takes directionOf(level). Example: 3 before
            // and 8 after gives 3, while 3 before and 0 after at level 2 gives 0.
            int m = runStart;
            while (m < runEnd) {
                int curClass = chars[m].getAscent();
                if (curClass == 17 || curClass == 18 || curClass == 15 || curClass == 16) {
                    int end = skipClasses(m, runEnd, new int[]{15, 16, 17, 18});
                    int before = m == runStart ? sos : chars[m - 1].getAscent();
                    if (before == 11 || before == 8) {
                        before = 3;
                    }
                    int after = end == runEnd ? eos : chars[end].getAscent();
                    if (after == 11 || after == 8) {
                        after = 3;
                    }
                    if (before != after) {
                        before = directionOf(level);
                    }
                    setClasses(m, end, before);
                    m = end;
                }
                m++;
            }
            // implicit levels
            if ((level & 1) == 0) {
                int n = runStart;
                while (n < runEnd) {
                    int cls = chars[n].getAscent();
                    if (cls == 3) {
                        chars[n].setDescent(chars[n].getDescent() + 1);
                    } else if (cls == 11 || cls == 8) {
                        chars[n].setDescent(chars[n].getDescent() + 2);
                    }
                    n++;
                }
            } else {
                int n = runStart;
                while (n < runEnd) {
                    int cls = chars[n].getAscent();
                    if (cls == 0 || cls == 11 || cls == 8) {
                        chars[n].setDescent(chars[n].getDescent() + 1);
                    }
                    n++;
                }
            }
            runStart = runEnd;
            prevLevel = level;
        }
        // The listener sees the resolved array before the runs are built.
        if (listener != null) {
            listener.visit(this, chars);
        }
        // group characters of equal level into runs, skipping directional marks
        StringBuilder curText = new StringBuilder();
        runs = new ArrayList();
        int currentLevel = -1;
        int k2 = 0;
        while (true) {
            if (k2 >= chars.length) {
                break;
            }
            if ("\u200f\u202b\u202e\u200e\u202a\u202d\u202c".indexOf(chars[k2].getSymbol()) == -1) {
                if (chars[k2].getDescent() != currentLevel || currentLevel == -1) {
                    if (currentLevel != -1) {
                        Lists.addAndGetIndex(runs, new NodeInfo(curText.toString(), currentLevel));
                    }
                    curText.setLength(0);
                    currentLevel = chars[k2].getDescent();
                }
                curText.append(chars[k2].getSymbol());
            }
            k2++;
        }
        // Flushes the last group; when no character is kept, this adds one empty run at level -1.
        Lists.addAndGetIndex(runs, new NodeInfo(curText.toString(), currentLevel));
    }

    /**
     * Rebuilds text from originalText on each call: every character is decomposed, combining marks
     * are ordered, the text is recomposed, and then the level is set and resolved. compat is
     * passed on to decompose.
     */
    private void normalize(boolean compat) {
        text = originalText;
        indexMap = new IntList();
        StringBuilder rawBuf = new StringBuilder();
        StringBuilder decomBuf = new StringBuilder();
        hasSeparators = false;
        hasMarks = false;
        for (int i = 0; i < text.length(); i++) {
            int bt = BidiClass.classOf(text.charAt(i));
            hasSeparators |= bt == 4 || bt == 11;
            hasMarks |= bt == 13;
            decomBuf.setLength(0);
            decompose(compat, text.charAt(i), decomBuf);
            // Each source character adds 1 minus its decomposed length, for example -1 for a
            // character that splits into two.
            indexMap.add(1 - decomBuf.length());
            for (int k = 0; k < decomBuf.length(); k++) {
                char c = decomBuf.charAt(k);
                int cc = BidiClass.combiningClass(c);
                int pos = rawBuf.length();
                // canonical ordering of combining marks
                if (cc != 0) {
                    while (pos > 0 && BidiClass.combiningClass(rawBuf.charAt(pos - 1)) > cc) {
                        pos--;
                    }
                }
                rawBuf.insert(pos, c);
            }
        }
        // detectLevel must see the recomposed text, and resolveLevels needs indexMap, the flags
        // and paragraphLevel, hence this order.
        text = composeChars(rawBuf.toString().toCharArray(), indexMap);
        detectLevel();
        resolveLevels();
    }

    /**
     * Cuts text at class-15 characters and keeps a CR LF pair as one break. Each piece becomes a
     * paragraph whose level comes from resolver, which sees the paragraphs built so far, or is -1
     * when there is no resolver. Empty input gives an empty list, and consecutive breaks give
     * empty paragraphs.
     */
    public static ArrayList splitParagraphs(String text, NameResolver resolver, ObjectVisitor lst) throws Exception {
        ArrayList paragraphs = new ArrayList();
        StringBuilder buf = new StringBuilder();
        String lineBreak = "";
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (BidiClass.classOf(c) == 15) {
                lineBreak = StringUtils4.appendChar(lineBreak, c);
                int j = i + 1;
                if (j < text.length() && text.charAt(i) == '\r' && text.charAt(j) == '\n') {
                    i = j;
                    lineBreak = StringUtils4.appendChar(lineBreak, text.charAt(i));
                }
            } else {
                buf.append(c);
            }
            // A trailing break does not create a further empty paragraph, and text without a final
            // break still ends in one paragraph with lineBreak empty.
            if (!"".equals(lineBreak) || i + 1 == text.length()) {
                String seg = buf.toString();
                int level = -1;
                if (resolver != null) {
                    level = resolver.resolveName(paragraphs, seg);
                }
                BidiParagraph p = new BidiParagraph(seg, level, lst);
                p.lineBreak = lineBreak;
                Lists.addAndGetIndex(paragraphs, p);
                buf.setLength(0);
                lineBreak = "";
            }
        }
        return paragraphs;
    }

    /**
     * Reverses the order of the groups of adjacent runs that share isOddLevel and keeps run
     * order inside each group. Example: A and B odd, C even become C, A, B. The pass at i ==
     * runs.size() flushes the last group.
     */
    private void reverseRunGroups() {
        boolean next;
        if (runs.size() <= 1) {
            return;
        }
        ArrayList newRuns = new ArrayList(runs.size());
        boolean curOdd = ((NodeInfo) runs.get(0)).isOddLevel();
        int count = 0;
        int startIndex = 0;
        for (int i = 0; i <= runs.size(); i++) {
            if (i < runs.size()) {
                next = ((NodeInfo) runs.get(i)).isOddLevel();
            } else {
                next = !curOdd;
            }
            if (next != curOdd) {
                // Each finished group is copied backwards so that the final reverse restores its
                // inner order while reversing the order of the groups.
                for (int j = (count + startIndex) - 1; j >= startIndex; j--) {
                    Lists.addAndGetIndex(newRuns, runs.get(j));
                }
                count = 1;
                curOdd = next;
                startIndex = i;
            } else {
                count++;
            }
        }
        Collections.reverse(newRuns);
        runs = newRuns;
    }

    /**
     * A requestedLevel other than -1 is used as is. Otherwise the first character of class 3 or 4
     * gives level 1, and a class 0 character, or no match at all, leaves paragraphLevel unchanged,
     * which is 0 on the first call.
     */
    private void detectLevel() {
        int requestedLevel2 = requestedLevel;
        if (requestedLevel2 != -1) {
            paragraphLevel = (byte) requestedLevel2;
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            int cls = BidiClass.classOf(text.charAt(i));
            if (cls == 3 || cls == 4) {
                paragraphLevel = 1;
                return;
            } else if (cls == 0) {
                return;
            }
        }
    }

    /**
     * Overwrites the class (kept in ascent) of chars[start, end).
     */
    private void setClasses(int start, int end, int bidiClass) {
        for (int i = start; i < end; i++) {
            chars[i].setAscent(bidiClass);
        }
    }

    /**
     * Returns the first index in [start, end) whose class is not in classes, or end when every
     * class there is.
     */
    private int skipClasses(int start, int end, int[] classes) {
        int i = start - 1;
        while (true) {
            i++;
            if (i >= end) {
                return end;
            }
            int cls = chars[i].getAscent();
            boolean skip = false;
            int j = 0;
            while (true) {
                if (j >= classes.length) {
                    break;
                } else if (cls != classes[j]) {
                    j++;
                } else {
                    skip = true;
                    break;
                }
            }
            if (!skip) {
                return i;
            }
        }
    }

    /**
     * Follows decompositionOf recursively until the characters have no decomposition. With compat
     * true, a character with a non-zero decompositionType is appended whole.
     */
    private static void decompose(boolean compat, char c, StringBuilder result) {
        String decom = BidiClass.decompositionOf(c);
        if (decom == null || (compat && BidiClass.decompositionType(c) != 0)) {
            result.append(c);
            return;
        }
        for (int i = 0; i < decom.length(); i++) {
            decompose(compat, decom.charAt(i), result);
        }
    }

    /**
     * Recomposes in place: each character after the first is tried with the latest starter through
     * composePair and replaces that starter when the result passes the check below. Other
     * characters are copied down to composedLen, and those of combining class 0 become the new
     * starter.
     */
    private static String composeChars(char[] decomBuf, IntList indexMap) {
        if (decomBuf.length == 0) {
            return "";
        }
        char starterCh = decomBuf[0];
        // The first character is always kept, so its indexMap entry gains one.
        indexMap.set(0, indexMap.get(0) + 1);
        int starterCC = BidiClass.combiningClass(starterCh);
        // A first character that is a mark gets 256, so lastCC < ccc fails for any following mark
        // of a lower class.
        if (starterCC != 0) {
            starterCC = 256;
        }
        int decompLen = decomBuf.length;
        int composedLen = 1;
        int starterPos = 0;
        int lastCC = starterCC;
        int i = 1;
        while (i < decomBuf.length) {
            char ch = decomBuf[i];
            int ccc = BidiClass.combiningClass(ch);
            char composite = BidiClass.composePair(starterCh, ch);
            // Composition needs decompositionType 0, a result other than 65535, and no blocking: a
            // mark left uncomposed with class 230 blocks a later mark of class 230 or lower, while
            // a composed mark leaves lastCC unchanged.
            if (BidiClass.decompositionType(composite) == 0 && composite != 65535 && (lastCC < ccc || lastCC == 0)) {
                starterCh = composite;
                decomBuf[starterPos] = starterCh;
                // Each composition adds one to the starter's indexMap entry.
                indexMap.set(starterPos, indexMap.get(starterPos) + 1);
            } else {
                if (ccc == 0) {
                    starterPos = composedLen;
                    starterCh = ch;
                }
                decomBuf[composedLen] = ch;
                if (indexMap.get(composedLen) < 0) {
                    int k = composedLen;
                    while (indexMap.get(k) < 0) {
                        indexMap.set(k, indexMap.get(k) + 1);
                        indexMap.insert(composedLen);
                        k++;
                    }
                } else {
                    indexMap.set(composedLen, indexMap.get(composedLen) + 1);
                }
                if (decomBuf.length != decompLen) {
                    i += decomBuf.length - decompLen;
                    decompLen = decomBuf.length;
                }
                lastCC = ccc;
                composedLen++;
            }
            i++;
        }
        // Only the first composedLen characters form the result.
        char[] fin = new char[composedLen];
        System.arraycopy(decomBuf, 0, fin, 0, decomBuf.length > composedLen ? composedLen : decomBuf.length);
        indexMap.removeRange(composedLen, indexMap.size() - composedLen);
        return new String(fin);
    }

    /**
     * Always renormalizes with compat true. A run is marked open when it holds at least one class
     * 8 or 11 character and otherwise only + - / , . : or character 1548; it is marked complete
     * when it holds +, - or /. Returns the list and sets runs to null, so a later getRuns rebuilds
     * it with compat false.
     */
    public final ArrayList computeSegments(boolean deep) {
        normalize(true);
        boolean hasLetters = false;
        Iterator iterator = runs.iterator();
        while (iterator.hasNext()) {
            NodeInfo nodeInfo = (NodeInfo) iterator.next();
            boolean hasOpenPunct = false;
            boolean letters = false;
            boolean other = false;
            for (int i = 0; i < nodeInfo.getText().length(); i++) {
                char c = nodeInfo.getText().charAt(i);
                int cclass = BidiClass.classOf(c);
                if (cclass == 8 || cclass == 11) {
                    letters = true;
                } else if (c == '+' || c == '-' || c == '/') {
                    hasOpenPunct = true;
                } else if (c != ',' && c != '.' && c != ':' && c != 1548) {
                    other = true;
                }
            }
            nodeInfo.setOpen((!other) & letters);
            nodeInfo.setComplete(hasOpenPunct);
        }
        // An open run takes the higher of its neighbours' levels, each capped at its own
        // value. Example: neighbours 1 and 0 around a 2 give 1. The replacement is a new NodeInfo
        // that copies open and complete.
        for (int k = 0; k < runs.size(); k++) {
            NodeInfo current = (NodeInfo) runs.get(k);
            if (current.isOpen()) {
                int prevLevel = -1;
                if (k > 0) {
                    prevLevel = Math.min(((NodeInfo) runs.get(k - 1)).getLevel(), current.getLevel());
                }
                int nextLevel = -1;
                if (k + 1 < runs.size()) {
                    nextLevel = Math.min(((NodeInfo) runs.get(k + 1)).getLevel(), current.getLevel());
                }
                int newLevel = Math.max(prevLevel, nextLevel);
                if (newLevel >= 0 && newLevel != current.getLevel()) {
                    NodeInfo adjusted = new NodeInfo(current.getText(), newLevel);
                    adjusted.setOpen(current.isOpen());
                    adjusted.setComplete(current.isComplete());
                    runs.set(k, adjusted);
                }
            }
        }
        // Adjacent runs with equal getLevel and isReady merge into one new NodeInfo, while single
        // runs keep their object. The -1 sentinel at i == runs.size() flushes the last group.
        if (runs.size() > 1) {
            ArrayList newRuns = new ArrayList(runs.size());
            int curLevel = ((NodeInfo) runs.get(0)).getLevel();
            boolean curMarked = ((NodeInfo) runs.get(0)).isReady();
            int start = 0;
            int count = 0;
            for (int i = 0; i <= runs.size(); i++) {
                int nextLevel = -1;
                if (i < runs.size()) {
                    nextLevel = ((NodeInfo) runs.get(i)).getLevel();
                }
                boolean nextMarked = i < runs.size() && ((NodeInfo) runs.get(i)).isReady();
                if (nextLevel != curLevel || nextMarked != curMarked) {
                    if (count == 1) {
                        Lists.addAndGetIndex(newRuns, runs.get(start));
                    } else {
                        StringBuilder combinedText = new StringBuilder();
                        for (int j = start; j < start + count; j++) {
                            StringAppender.appendIfNotNull(combinedText, ((NodeInfo) runs.get(j)).getText());
                        }
                        Lists.addAndGetIndex(newRuns, new NodeInfo(combinedText.toString(), curLevel));
                    }
                    count = 0;
                    start = i;
                    curLevel = nextLevel;
                    curMarked = nextMarked;
                }
                count++;
            }
            runs = newRuns;
        }
        // reverseRunGroups runs only when the oddness of the lowest level disagrees with
        // deep.
        if (runs.size() > 1) {
            int minLevel = ((NodeInfo) runs.get(0)).getLevel();
            for (int i = 1; i < runs.size(); i++) {
                minLevel = Math.min(minLevel, ((NodeInfo) runs.get(i)).getLevel());
            }
            // Example: levels 2, 1, 2 give a minimum of 1, which is odd, so hasLetters is true,
            // and with deep false the groups are reversed.
            if (minLevel % 2 != 1) {
                hasLetters = false;
            } else {
                hasLetters = true;
            }
            if (hasLetters != deep) {
                reverseRunGroups();
            }
        }
        ArrayList results = runs;
        pendingText = null;
        runs = null;
        return results;
    }

    public final String getLineBreak() {
        return lineBreak;
    }

    /**
     * Builds runs with compat false on first use and returns the same cached list until
     * computeSegments clears it.
     */
    public final Collection getRuns() {
        if (runs == null) {
            normalize(false);
        }
        return runs;
    }

    /**
     * Stays 0 until normalize runs detectLevel; a requested level is cast to byte.
     */
    public final byte getLevel() {
        return paragraphLevel;
    }
}
