/*
 * Converts integers to Hebrew letter numerals and checks such strings one character at a time.
 * formatGematria builds the text from hundreds, tens and units code points. nextState runs one
 * character through a transition table: the steps array maps each letter to an input column and an
 * advance, and a caller-owned GematriaState carries the current row and a running total between
 * calls. isHebrewLetterOrQuote uses the same steps array to decide which characters the machine
 * accepts.
 */
package app.codec;

/**
 * Formats numbers as Hebrew gematria strings and checks gematria strings
 * character by character with a finite state machine.
 */
public final class HebrewGematria {

  
  /**
   * Indexed by code point minus 1488. The state is the input column used in nextStates, and the
   * advance is added to the running total. A -1 state marks a character the machine rejects.
   */
  private static Step[] steps = new Step[]{
    new Step(4,1), new Step(4,2), new Step(4,3), new Step(4,4),
    new Step(4,5), new Step(5,6), new Step(5,7), new Step(4,8), new Step(7,9),
    new Step(3,10), new Step(-1,-1), new Step(3,20), new Step(3,30), new Step(-1,-1),
    new Step(3,40), new Step(-1,-1), new Step(3,50), new Step(3,60), new Step(3,70),
    new Step(-1,-1), new Step(3,80), new Step(-1,-1), new Step(3,90), new Step(2,100),
    new Step(1,200), new Step(1,300), new Step(0,400)
  };
  
  /**
   * Rows are machine states and columns are input classes. Column 8 is the single quote and column
   * 9 the double quote. A -1 entry is an invalid transition and 100 is a final state.
   */
  private static int[][] nextStates = new int[][] {
    { 1,10,10, 9, 8, 8, 8,14,-1,-1 },
    { 2, 3, 3, 4,-1,-1,-1,15,100,11 },
    {-1,-1,13, 4,-1,-1,-1,15,-1,12 },
    {-1,-1,-1, 6,-1,-1,-1,15,-1,05 },
    {-1,-1,-1,-1,-1,-1,-1,-1,-1,07 },
    {-1,-1,-1,100,100,100,100,100,-1,-1 },
    {-1,-1,-1,-1,-1,-1,-1,-1,-1,07},
    {-1,-1,-1,-1,100,100,100,100,-1,-1},
    {-1,-1,-1,-1,-1,-1,-1,-1,100,-1},
    {-1,-1,-1,-1,-1,-1,-1,-1,100,07},
    {-1,-1,-1,4,-1,-1,-1,15,100,05 },
    {100,100,100,100,100,100,100,100,-1,-1},
    {-1,-1,100,100,100,100,100,100,-1,-1},
    {-1,-1,-1,6,-1,-1,-1,15,-1,05},
    {-1,-1,-1,-1,-1,-1,-1,-1,100,16},
    {-1,-1,-1,-1,-1,-1,-1,-1,-1,16},
    {-1,-1,-1,-1,-1,100,100,-1,-1,-1}
  };
  
  /**
   * The highest code point covered by steps: 1488 + 27 - 1 = 1514.
   */
  private static char lastChar = (char)(1488+steps.length-1);
  
  static boolean isHebrewLetterOrQuote(char ch) {
    if (ch>=1488 && ch<=lastChar)
      return steps[ch-1488].advance>=0;
    else if (ch=='\'')
      return true;
    else if (ch=='\"')
      return true;
    else return false;
  }
  
  public static String formatGematria(int value) {
    StringBuilder sb = new StringBuilder();
    // Values above 5000 drop 5000 before formatting, so 5015 is formatted the same way as 15.
    if (value>5000) value-=5000;
    int x = value/100;
    if (x>0) {
      value-=100*x;
      // Each full four hundreds adds one char 1514, and the remainder adds one char counted up
      // from 1510. For 500, x is 5, which gives one 1514 and then 1511.
      for (int i=0;i<x/4;i++)
        sb.append(((char)1514));
      int r = x%4;
      if (r>0) sb.append(((char)(1510+r)));
    }
    x = value/10;
    int higher = value%10;
    int higher_ch = 0;
    switch (x) {
      case 1: higher_ch=1497; break; // י = 10
      case 2: higher_ch=1499; break; // כ = 20
      case 3: higher_ch=1500; break; // ל = 30
      case 4: higher_ch=1502; break; // מ = 40
      case 5: higher_ch=1504; break; // נ = 50
      case 6: higher_ch=1505; break; // ס = 60
      case 7: higher_ch=1506; break; // ע = 70
      case 8: higher_ch=1508; break; // פ = 80
      case 9: higher_ch=1510; break; // צ = 90
    }
    int lower_ch = 0;
    // Units 1 to 9 map to code points 1488 to 1496.
    if (higher>0) lower_ch = (char)(1488+higher-1);
    if (lower_ch==1492 && higher_ch==1497) { // 15 is written ט״ו
      lower_ch = 1493;
      higher_ch = 1496;
    } else if (lower_ch==1493 && higher_ch==1497) { // 16 is written ט״ז
      lower_ch = 1494;
      higher_ch = 1496;        
    }
    if (higher_ch!=0) sb.append((char)higher_ch);
    if (lower_ch!=0) sb.append((char)lower_ch);
    // Two or more letters get a double quote before the last one. A single letter, or the empty
    // builder produced for 0, gets a trailing apostrophe instead.
    if (sb.length()>1) sb.insert(sb.length()-1,'"');
    else sb.append('\'');
    return sb.toString();
  }
            
  /**
   * @return 0 if the transition is invalid, 1 if the character is not a Hebrew letter or quote,
   *         2 if a final state was reached, 3 otherwise
   */
  static int nextState(char ch, GematriaState holder) {
    int orgState = 8;
    if (ch=='\'') orgState=8;
    else if (ch=='\"') orgState=9;
    else {
      // A character below or past the steps range, or one whose state is -1, returns 1 and leaves
      // holder unchanged. Otherwise its advance is added to holder.end before the transition is
      // checked.
      int index = ch-1488;
      if (index<0) return 1;
      if (index>=steps.length) return 1;
      orgState = steps[index].state;
      if (orgState==-1) return 1;
      holder.end += steps[index].advance;
    }
    // holder.start must be a row of nextStates, 0 to 16. The new row, including -1 or 100, is
    // stored back before the return code is chosen.
    int nextState = nextStates[holder.start][orgState];
    holder.start =  nextState;
    if (nextState==-1) return 0;
    if (nextState==100) return 2;
    return 3;
  }
  
  static final class Step {
    int state;
    int advance;
    
    Step(int state, int advance) {
      this.state = state;
      this.advance = advance;
    }
  }
}
