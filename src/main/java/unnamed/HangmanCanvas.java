/*
 * Runs a hangman game for a 176-pixel-wide, full-screen MIDP canvas as a state machine keyed on
 * the integer field state. runLoop ticks about every 40 ms. On each tick updateCurrentState hands
 * the tick to the handler for the current state, and paint then draws the matching screen through
 * the HangmanScreen view, which receives this canvas. Handlers drain key events that keyPressed
 * and keyReleased queue in input, then change state, soft-key labels, menuItems and the round
 * fields. The usual path is splash (0), then language select (10) or music prompt (8), then cover
 * (1), main menu (2), play (3), a win or loss (4 or 5) and the next-word prompt (11). The chosen
 * language is kept in the "hangoptions" record store. UI text comes from /lang.dat and word lists
 * from /words<set>.dat.
 */
package unnamed;

import com.lemonquest.juegohorca.GameMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Also acts as the MIDlet's event sink: showNotify and hideNotify forward visibility changes to
 * its lifecycle methods.
 */
public final class HangmanCanvas extends Canvas
{
    /**
     * Keeps runLoop going; only a confirmed quit clears it.
     */
    private boolean running;
    /**
     * Milliseconds since startTime, refreshed once at the start of every tick, so all handlers in
     * one tick see the same value.
     */
    public long elapsed;
    private long startTime;
    public boolean musicEnabled = true;
    /**
     * Screen and phase id. Values set in this class: 0 splash, 1 cover, 2 main menu, 3 playing, 4
     * word solved, 5 hanged, 6 and 7 scrolling text pages, 8 music prompt, 9 in-game menu, 10
     * language select, 11 next-word prompt, 20 loading, 30 quit confirm, 31 paused, 33 leave-game
     * confirm.
     */
    public int state;
    public int mode;
    /**
     * State that the pause screen (31) returns to. It is static, so it is shared by every
     * instance.
     */
    public static int savedState;
    public boolean savedMusicEnabled = false;
    public String platformUrl = null;
    /**
     * Number of lines decoded from each /words<set>.dat file, indexed by wordSet 0 to 3.
     */
    private static final int[] wordCounts = {
        195, 178, 191, 185
    };
    public BuddySprite input;
    private HangmanScreen view;
    private GameMIDlet midlet;
    public Random random;
    /**
     * Soft-key label ids passed to the view; -1 means no label on that side.
     */
    public int leftSoftKey = -1;
    public int rightSoftKey = -1;
    /**
     * Localised UI lines decoded from /lang.dat; menus, messages and item matching all address
     * them by fixed index.
     */
    public String[] strings;
    public String[] words;
    public String[] menuItems;
    /**
     * Time that the splash (state 0) and the cover (state 1) wait for before moving on, compared
     * against elapsed.
     */
    public long deadline = 0L;
    /**
     * Highlighted menu row; the navigation code wraps it within 0..itemCount-1.
     */
    public int selectedIndex = 0;
    public int itemCount;
    /**
     * Largest itemCount seen by setMenu so far; it never shrinks.
     */
    public int maxItems;
    /**
     * Next time a held up or down key scrolls a text page again, 200 ms after the last step; the
     * two flags say which direction is held.
     */
    private long keyRepeatTime;
    private boolean repeatDown = false;
    private boolean repeatUp = false;
    /**
     * Lines of the current text page as wrapped by the view's font, with scroll clamped to
     * 0..scrollLimit.
     */
    public short wrappedLines[][];
    public int scrollLimit = 0;
    public int scroll;
    public int language;
    public int menuId;
    private boolean hasSaveData;
    public SoundPlayer sound;
    public int mainMusicId;
    public int gameplayMusicId;
    /**
     * Number of keys matched so far against the digit sequence in updateCheat.
     */
    private int cheatIndex = 0;
    public byte gridRows = 3;
    public byte gridCols = 9;
    /**
     * The 3x9 letter picker shown during play; the space fills the unused 27th cell. loadStrings
     * replaces it with rows cut from strings[53].
     */
    public char letterGrid[][] = {{ 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I' }, { 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R' }, { 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', ' ' }};
    /**
     * Letter groups of phone keys 2 to 9; the row index is the key digit minus '2', so key '7' is
     * row 5.
     */
    public char keypadLetters[][] = { { 
        'A', 'B', 'C'
    }, {
        'D', 'E', 'F'
    }, {
        'G', 'H', 'I'
    }, {
        'J', 'K', 'L'
    }, {
        'M', 'N', 'O'
    }, {
        'P', 'Q', 'R', 'S'
    }, {
        'T', 'U', 'V'
    }, {
        'W', 'X', 'Y', 'Z'
    }
};
    /**
     * Multi-tap position in keypadLetters and the letter it currently selects; they are kept in
     * step with cursorRow and cursorCol on letterGrid.
     */
    public int keypadRow;
    public int keypadCol;
    public char currentChar;
    /**
     * During play, the elapsed time of the last wrong guess, which starts a 1000 ms input lockout;
     * the menu handlers store wall-clock time here instead.
     */
    public long lastActionTime;
    /**
     * Wrong guesses this round; 7 ends the round as a loss, and a win sets it to 8.
     */
    public int mistakes;
    public int wordSet = 0;
    public int wordIndex;
    public int wordLength;
    public String currentWord;
    public String message;
    /**
     * One flag per position of currentWord, set when that position's letter has been guessed.
     */
    public boolean guessed[];
    /**
     * One flag per letterGrid cell already tried, so each letter is counted once per round.
     */
    public boolean revealed[][];
    public int cursorCol;
    public int cursorRow;
    public String savedGames[];
    public int savedCount;
    public static boolean unlocked;
    public static int wordTotal;
    public static int shuffleProgress;
    public static int wordUsage[];

    /**
     * Loads only the two assets the splash needs. The language strings, the other assets and the
     * music wait until checkSplash runs after the 2 s deadline.
     */
    public HangmanCanvas(GameMIDlet midlet)
    {
        setFullScreenMode(true);
        this.midlet = midlet;
        view = new HangmanScreen(this);
        input = new BuddySprite();
        random = new Random(System.currentTimeMillis());
        sound = new SoundPlayer();
        view.loadAsset(0);
        view.loadAsset(1);
        // loadOptions runs with language preset to -1, which is also the value it restores when
        // the stored option cannot be read.
        language = -1;
        loadOptions();
        language = 0;
        deadline = System.currentTimeMillis() + 2000L;
        state = 0;
    }

    /**
     * Drops the old array and runs gc before decoding, so two copies of the text are not held at
     * once.
     */
    private void loadStrings()
    {
        strings = null;
        System.gc();
        strings = DataStore.decodeLines(DataStore.readText("/lang.dat"), 57);
        // strings[10] is the text of page 7; its placeholders are filled from JAR attributes of
        // the running MIDlet.
        strings[10] = DataStore.replace(strings[10], "$SRL$", "LQNS62001");
        strings[10] = DataStore.replace(strings[10], "$VERSION$", midlet.getAppProperty("MIDlet-Version"));
        strings[10] = DataStore.replace(strings[10], "$PSIZE$", midlet.getAppProperty("MIDlet-Jar-Size"));
        strings[10] = DataStore.replace(strings[10], "$DSIZE$", midlet.getAppProperty("MIDlet-Data-Size"));
        strings[10] = DataStore.replace(strings[10], "$VERSION$", midlet.getAppProperty("MIDlet-Version"));
        gridRows = 3;
        gridCols = 9;
        letterGrid = new char[gridRows][];
        // strings[53] holds the localised alphabet. It is cut into the eight phone-key groups of
        // 3,3,3,3,3,4,3,4 characters, which uses its first 26 characters.
        keypadLetters = new char[8][];
        String s = strings[53].substring(0, 3);
        keypadLetters[0] = s.toCharArray();
        s = strings[53].substring(3, 6);
        keypadLetters[1] = s.toCharArray();
        s = strings[53].substring(6, 9);
        keypadLetters[2] = s.toCharArray();
        s = strings[53].substring(9, 12);
        keypadLetters[3] = s.toCharArray();
        s = strings[53].substring(12, 15);
        keypadLetters[4] = s.toCharArray();
        s = strings[53].substring(15, 19);
        keypadLetters[5] = s.toCharArray();
        s = strings[53].substring(19, 22);
        keypadLetters[6] = s.toCharArray();
        s = strings[53].substring(22, 26);
        keypadLetters[7] = s.toCharArray();
        // Every grid row except the last takes gridCols (9) characters: row 0 gets 0..8 and row 1
        // gets 9..17. The last row takes everything from index 18 on, so its length depends on
        // strings[53].
        for(int i = 0; i < gridRows - 1; i++)
        {
            s = strings[53].substring(i * gridCols, (i + 1) * gridCols);
            letterGrid[i] = s.toCharArray();
        }

        s = strings[53].substring((gridRows - 1) * gridCols);
        letterGrid[gridRows - 1] = s.toCharArray();
    }

    /**
     * Stores only the language index, as decimal text, for example "2".
     */
    private void saveOptions()
    {
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer("")).append(language);
        writeRecord("hangoptions", stringbuffer.toString());
    }

    /**
     * Deletes every record already in the store before adding one, so the store keeps a single
     * record holding text written with writeUTF. Any failure is printed and then ignored.
     */
    private static void writeRecord(String name, String text)
    {
        try
        {
            RecordStore recordstore;
            RecordEnumeration recordenumeration = (recordstore = RecordStore.openRecordStore(name, true)).enumerateRecords(null, null, false);
            for(; recordenumeration.hasNextElement(); recordstore.deleteRecord(recordenumeration.nextRecordId()));
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream;
            (dataoutputstream = new DataOutputStream(bytestream)).writeUTF(text);
            byte data[] = bytestream.toByteArray();
            recordstore.addRecord(data, 0, data.length);
            dataoutputstream.close();
            recordstore.closeRecordStore();
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Returns true even when no record exists, and language then keeps its preset value. A read or
     * number-format failure sets language to -1 and returns false.
     */
    private boolean loadOptions()
    {
        try
        {
            DataInputStream datainputstream;
            if((datainputstream = readRecord("hangoptions")) != null)
            {
                language = Integer.parseInt(datainputstream.readUTF());
                datainputstream.close();
            }
            return true;
        }
        catch(Exception exception)
        {
            language = -1;
            return false;
        }
    }

    /**
     * Returns a stream over the first record enumerated. It returns null when the store does not
     * exist, when it is empty (nextRecord throws) or on any other failure. The record bytes are a
     * copy, so closing the store before returning does not affect the stream.
     */
    private static DataInputStream readRecord(String name)
    {
        try
        {
            RecordStore recordstore;
            RecordEnumeration recordenumeration = (recordstore = RecordStore.openRecordStore(name, false)).enumerateRecords(null, null, false);
            ByteArrayInputStream bytestream = new ByteArrayInputStream(recordenumeration.nextRecord());
            DataInputStream datainputstream = new DataInputStream(bytestream);
            recordstore.closeRecordStore();
            return datainputstream;
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    /**
     * Only tests whether a "HangGame" record can be read; its contents are not examined here.
     */
    private void checkSaveData()
    {
        DataInputStream datainputstream;
        if((datainputstream = readRecord("HangGame")) != null)
        {
            hasSaveData = true;
            try
            {
                datainputstream.close();
            }
            catch(IOException ioexception) { }
        } else
        {
            hasSaveData = false;
        }
    }

    /**
     * Reads the record's first UTF string and discards it; any failure, including a missing
     * record, is printed and ignored.
     */
    private void readSaveHeader()
    {
        try
        {
            DataInputStream datainputstream = readRecord("HangGame");
            datainputstream.readUTF();
            datainputstream.close();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private static void pause(int millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch(InterruptedException interruptedexception) { }
    }

    /**
     * Rebuilds menuItems for the given menu id and resets the selection. The music entry is
     * strings[6] followed by the on or off label, and the handlers find it with
     * indexOf(strings[6]), so it matches with either suffix. Cases 4 and 8 leave the soft keys as
     * they were.
     */
    private void setMenu(int menu)
    {
        switch(menu)
        {
        case 0: // '\0'
            menuItems = (new String[] {
                strings[1], new StringBuffer().append(strings[6]).append(" ").append(musicEnabled ? strings[7] : strings[8]).toString(), strings[2], strings[3], strings[4]
            });
            leftSoftKey = 2;
            rightSoftKey = -1;
            // The main-menu layout is computed only while coverY is still 0, which is the first
            // time the main menu is built.
            if(view.coverY == 0)
                view.computeLayout();
            break;

        case 9: // '\t'
            menuItems = (new String[] {
                strings[45], strings[46], strings[47], strings[48]
            });
            leftSoftKey = 2;
            rightSoftKey = 3;
            break;

        case 5: // '\005'
            menuItems = (new String[] {
                strings[49], strings[38], strings[39], strings[40]
            });
            leftSoftKey = 2;
            rightSoftKey = -1;
            break;

        case 1: // '\001'
            menuItems = (new String[] {
                strings[18]
            });
            leftSoftKey = 2;
            rightSoftKey = 3;
            break;

        case 2: // '\002'
            menuItems = (new String[] {
                strings[20], strings[21]
            });
            leftSoftKey = 2;
            rightSoftKey = 3;
            break;

        case 3: // '\003'
            menuItems = (new String[] {
                strings[26], new StringBuffer().append(strings[6]).append(" ").append(musicEnabled ? strings[7] : strings[8]).toString(), strings[56]
            });
            leftSoftKey = 2;
            rightSoftKey = 3;
            break;

        case 4: // '\004'
            int j = 0;
            // Counts saved-game names up to savedCount or to the first null, whichever comes
            // first.
            for(int k = 0; k < savedCount && savedGames[k] != null; k++)
                j++;

            menuItems = new String[j];
            for(int l = 0; l < j; l++)
                menuItems[l] = savedGames[l];

            break;

        case 6: // '\006'
            // Wrap width is 176 minus two line heights; for example ascent 10 and descent 3 give
            // 176 - 26 = 150 pixels.
            wrappedLines = view.font.wrapText(strings[9].toCharArray(), 176 - 2 * (view.font.descent + view.font.ascent));
            menuItems = (new String[] {
                strings[2]
            });
            scroll = 0;
            break;

        case 7: // '\007'
            wrappedLines = view.font.wrapText(strings[10].toCharArray(), 176 - 2 * (view.font.descent + view.font.ascent));
            menuItems = (new String[] {
                strings[3]
            });
            scroll = 0;
            break;

        case 8: // '\b'
            // Uses the view's language-name array itself as the item list.
            menuItems = HangmanScreen.languageNames;
            break;
        }
        selectedIndex = 0;
        menuId = menu;
        // menuItems is non-null here only for the ids in the switch; any other id reuses the
        // previous array.
        itemCount = menuItems.length;
        maxItems = Math.max(maxItems, itemCount);
    }

    /**
     * Linear search for c among the key groups; if c is absent (the grid's space, for example),
     * the previous keypad position stays.
     */
    private void findKeypadPosition(char c)
    {
        for(byte row = 0; row < keypadLetters.length; row++)
        {
            for(byte col = 0; col < keypadLetters[row].length; col++)
                if(c == keypadLetters[row][col])
                {
                    keypadRow = row;
                    keypadCol = col;
                    return;
                }

        }

    }

    /**
     * Marks every position holding c and returns how many there were. For "ANA" and 'A', positions
     * 0 and 2 are marked and 2 is returned; 0 means a miss.
     */
    private int markLetter(char c)
    {
        int found = 0;
        for(int j = 0; j < wordLength; j++)
        {
            if(currentWord.charAt(j) == c)
            {
                guessed[j] = true;
                found++;
            }
        }

        return found;
    }

    /**
     * Matches by substring, not equality, and falls back to row 0 when no item contains s.
     */
    private int indexOfItem(String s)
    {
        for(int i = 0; i < itemCount; i++)
            if(menuItems[i].indexOf(s) != -1)
                return i;

        return 0;
    }

    /**
     * Loads asset 2 behind the loading screen and then shows the main menu; with music off, both
     * tracks are stopped.
     */
    private void returnToMenu()
    {
        showLoading(true);
        view.setProgressMax(1);
        view.loadAsset(2);
        setMenu(0);
        showLoading(false);
        if(musicEnabled)
            sound.play(mainMusicId);
        else
        {
            if(sound.isPlaying(mainMusicId))
                sound.stop(mainMusicId);
            if(sound.isPlaying(gameplayMusicId))
                sound.stop(gameplayMusicId);
        }
        leftSoftKey = 2;
        rightSoftKey = -1;
        selectedIndex = 0;
        state = 2;
    }

    /**
     * Drains every queued key. Events whose keyState is 1 are skipped.
     */
    private void handleGameInput()
    {
        while(input.pending)
        {
            char c = input.nextKey();
            if(input.keyState == 1)
                continue;
            switch(state)
            {
            case 3: // '\003'
                // Key code 1 opens the in-game menu. Any other key is ignored until 1000 ms after
                // the last wrong guess; since lastActionTime starts at 0, a new round is never
                // locked.
                if(c == '\001' && input.keyState == 0)
                {
                    setMenu(3);
                    leftSoftKey = 2;
                    rightSoftKey = 3;
                    state = 9;
                } else
                if(elapsed >= lastActionTime + 1000L)
                    handleKeypadInput(c);
                break;

            case 4: // '\004'
            case 5: // '\005'
                // Any of codes 0, 2 or '5' leaves the result screen. The prompt for another word
                // appears only while a later word exists, because nextWord reads words[wordIndex +
                // 1].
                if(c == '5' || c == 0 || c == 2)
                    if(wordIndex < words.length - 1)
                    {
                        leftSoftKey = 0;
                        rightSoftKey = 1;
                        state = 11;
                        keypadRow = 0;
                        keypadCol = 0;
                        // At every multiple of 25 (for example wordIndex 25 or 50), the word list
                        // is freed and decoded again from its resource file.
                        if(wordIndex % 25 == 0)
                        {
                            words = null;
                            System.gc();
                            words = DataStore.decodeLines(DataStore.readText((new StringBuffer()).append("/words").append(wordSet).append(".dat").toString()), wordCounts[wordSet]);
                        }
                    } else
                    {
                        returnToMenu();
                    }
                break;

            case 11: // '\013'
                if(c == '5' || c == 0 || c == 2)
                {
                    nextWord();
                    state = 3;
                    keypadRow = 0;
                    keypadCol = 0;
                    if(wordIndex % 25 == 0)
                    {
                        words = null;
                        System.gc();
                        words = DataStore.decodeLines(DataStore.readText((new StringBuffer()).append("/words").append(wordSet).append(".dat").toString()), wordCounts[wordSet]);
                    }
                } else
                if(c == '\001')
                    returnToMenu();
                break;
            }
        }

    }

    private static int wrapIndex(int index, int length)
    {
        // Increments with wrap-around; with length 4, index 3 becomes 0.
        if(++index == length)
            index = 0;
        return index;
    }

    /**
     * Handles one key during play. Digits 2 to 9 multi-tap through letters, codes 5 and 6 move the
     * grid cursor up and down, codes 3 and 4 step through the letter sequence, and codes 0 and 2
     * guess the letter under the cursor. After any letter move, both positions are resynchronised.
     */
    private void handleKeypadInput(char c)
    {
        if(c >= '2' && c <= '9')
        {
            int keyRow;
            // A new key starts at its first letter; pressing the same key again cycles. With the
            // default groups, '7' pressed twice gives row 5, column 1, which is 'Q'.
            if((keyRow = c - '2') != keypadRow)
            {
                keypadCol = 0;
                keypadRow = keyRow;
            } else
            {
                keypadCol = wrapIndex(keypadCol, keypadLetters[keypadRow].length);
            }
            currentChar = keypadLetters[keypadRow][keypadCol];
            // Moves the grid cursor onto the chosen letter; if the letter is not in letterGrid,
            // the cursor stays where it was.
            for(byte row = 0; row < gridRows; row++)
            {
                for(byte col = 0; col < gridCols; col++)
                    if(currentChar == letterGrid[row][col])
                    {
                        cursorCol = col;
                        cursorRow = row;
                        return;
                    }

            }

        } else
        if(c != 0 && c != 2)
        {
            if(c == '\005' || c == '\006')
            {
                if(c == '\005')
                {
                    // Moving up from row 0 wraps to row 2, or to row 1 when the column is 9 or
                    // more.
                    cursorRow--;
                    if(cursorRow < 0)
                    {
                        cursorRow = 2;
                        if(cursorCol >= 9)
                            cursorRow = 1;
                    }
                    // A space cell is stepped over once more in the same direction, so the cursor
                    // does not rest on the filler.
                    if(letterGrid[cursorRow][cursorCol] == ' ')
                        cursorRow--;
                } else
                if(c == '\006')
                {
                    cursorRow = (cursorRow + 1) % letterGrid.length;
                    if(letterGrid[cursorRow][cursorCol] == ' ')
                        cursorRow = (cursorRow + 1) % letterGrid.length;
                }
                currentChar = letterGrid[cursorRow][cursorCol];
                findKeypadPosition(currentChar);
            } else
            if(c == '\003' || c == '\004')
            {
                if(c == '\003')
                {
                    // Left and right walk the key groups as one flat sequence: past the first
                    // letter of a group it moves to the last letter of the previous group, and
                    // from row 0 it wraps to row 7. The do-while skips empty groups.
                    if(keypadCol > 0)
                    {
                        keypadCol--;
                    } else
                    {
                        do
                            if(keypadRow > 0)
                                keypadRow--;
                            else
                                keypadRow = keypadLetters.length - 1;
                        while(keypadLetters[keypadRow].length == 0);
                        keypadCol = keypadLetters[keypadRow].length - 1;
                    }
                } else
                if(c == '\004')
                    if(keypadCol < keypadLetters[keypadRow].length - 1)
                    {
                        keypadCol++;
                    } else
                    {
                        do
                            if(keypadRow < keypadLetters.length - 1)
                                keypadRow++;
                            else
                                keypadRow = 0;
                        while(keypadLetters[keypadRow].length == 0);
                        keypadCol = 0;
                    }
                currentChar = keypadLetters[keypadRow][keypadCol];
                for(byte row = 0; row < gridRows; row++)
                {
                    for(byte col = 0; col < gridCols; col++)
                        if(currentChar == letterGrid[row][col])
                        {
                            cursorCol = col;
                            cursorRow = row;
                            return;
                        }

                }

            }
        } else
        if(!revealed[cursorRow][cursorCol])
        {
            // Each grid cell can be guessed once per round; a miss starts the input lockout and
            // adds a mistake before the win check.
            int found = markLetter(letterGrid[cursorRow][cursorCol]);
            revealed[cursorRow][cursorCol] = true;
            if(found <= 0)
            {
                lastActionTime = elapsed;
                mistakes++;
            }
            checkWordDone();
        }
    }

    /**
     * Argument 0 shuffles the chosen word set and starts with its first playable word. Any other
     * value instead sets wordUsage to wordTotal zeros and sets soft keys without choosing a word.
     */
    private void startGame(int i)
    {
        showLoading(true);
        view.setProgressMax(1);
        view.unloadAsset(2);
        view.unloadAsset(6);
        view.loadAsset(5);
        words = DataStore.decodeLines(DataStore.readText((new StringBuffer()).append("/words").append(wordSet).append(".dat").toString()), wordCounts[wordSet]);
        view.incrementProgress();
        shuffleWords();
        wordIndex = 0;
        if(i == 0)
        {
            nextWord();
        } else
        {
            shuffleProgress = 0;
            wordUsage = new int[wordTotal];
            for(int j = 0; j < wordTotal; j++)
                wordUsage[j] = 0;

            leftSoftKey = 2;
            rightSoftKey = 5;
        }
        // Switches from the menu track to the gameplay track, which plays only when music is on.
        if(sound.isPlaying(mainMusicId))
            sound.stop(mainMusicId);
        if(musicEnabled)
            sound.play(gameplayMusicId);
        showLoading(false);
        state = 3;
    }

    /**
     * Increments before indexing, so after startGame sets wordIndex to 0 the first word played is
     * words[1]. Callers must make sure wordIndex + 1 is still inside words.
     */
    private void nextWord()
    {
        wordIndex++;
        wordLength = words[wordIndex].length();
        currentWord = words[wordIndex];
        guessed = new boolean[wordLength];
        // The tried-letter grid is sized from letterGrid, so it follows the layout that
        // loadStrings produced.
        revealed = new boolean[letterGrid.length][letterGrid[0].length];
        mistakes = 0;
        lastActionTime = 0L;
        message = strings[22];
        cursorCol = 0;
        cursorRow = 0;
        leftSoftKey = 2;
        rightSoftKey = 4;
    }

    /**
     * Performs words.length swaps between two independently chosen random positions; j may equal
     * k, in which case that swap changes nothing.
     */
    private void shuffleWords()
    {
        for(int i = 0; i < words.length; i++)
        {
            int j = Math.abs(random.nextInt()) % words.length;
            int k = Math.abs(random.nextInt()) % words.length;
            String s = words[j];
            words[j] = words[k];
            words[k] = s;
        }

    }

    /**
     * Only entering the loading state does anything; with false, the caller sets the next state
     * itself.
     */
    private void showLoading(boolean loading)
    {
        if(loading)
            state = 20;
    }

    /**
     * Waits until elapsed passes deadline. With a known language, it loads strings, assets and
     * both MIDI players and moves on to the music prompt. Without one, it loads what the language
     * screen needs and shows it. Exceptions are swallowed.
     */
    private void checkSplash()
    {
        try
        {
            if(deadline < elapsed)
            {
                if(language != -1)
                {
                    loadStrings();
                    showLoading(true);
                    view.setProgressMax(3);
                    view.unloadAsset(0);
                    view.loadAsset(6);
                    view.loadAsset(4);
                    view.loadAsset(2);
                    mainMusicId = sound.createPlayer(ResourceLoader.readResource("mainMusic.mid"), 0);
                    gameplayMusicId = sound.createPlayer(ResourceLoader.readResource("gameplay.mid"), 0);
                    leftSoftKey = 0;
                    rightSoftKey = 1;
                    // If the pause screen is up, the music prompt is recorded as the state to
                    // resume to, rather than being shown now.
                    if(state != 31)
                    {
                        state = 8;
                    } else
                    {
                        savedState = 8;
                        state = 31;
                    }
                } else
                {
                    leftSoftKey = 2;
                    rightSoftKey = -1;
                    selectedIndex = 0;
                    showLoading(true);
                    view.setProgressMax(2);
                    view.loadAsset(6);
                    view.loadAsset(4);
                    state = 10;
                }
                checkSaveData();
                if(hasSaveData)
                    readSaveHeader();
            }
        }
        catch(Exception exception) { }
    }

    /**
     * In-game menu (state 9). Gameplay music is stopped on every tick while it is open, which is
     * why resuming restarts it.
     */
    private void handleMenuInput()
    {
        if(sound.isPlaying(gameplayMusicId))
            sound.stop(gameplayMusicId);
        while(input.pending)
        {
            char c = input.nextKey();
            if(input.keyState == 1)
                continue;
            switch(c)
            {
            case 0: // '\0'
            case 2: // '\002'
            case 53: // '5'
                String s;
                if((s = menuItems[selectedIndex]).equals(strings[26]))
                {
                    leftSoftKey = 2;
                    rightSoftKey = 4;
                    if(!sound.isPlaying(gameplayMusicId) && musicEnabled)
                        sound.play(gameplayMusicId);
                    state = 3;
                } else
                if(s.indexOf(strings[6]) != -1)
                {
                    musicEnabled = !musicEnabled;
                    if(musicEnabled && !sound.isPlaying(gameplayMusicId))
                        sound.play(gameplayMusicId);
                    else
                    if(!musicEnabled)
                        sound.stop(gameplayMusicId);
                    setMenu(3);
                    // After the toggle, the menu is rebuilt so the label shows the new setting,
                    // and the highlight is put back on the music item.
                    selectedIndex = indexOfItem(strings[6]);
                    lastActionTime = System.currentTimeMillis();
                    state = 9;
                } else
                if(s.equals(strings[56]))
                {
                    keypadRow = 0;
                    keypadCol = 0;
                    state = 33;
                }
                break;

            case 1: // '\001'
                leftSoftKey = 2;
                rightSoftKey = 4;
                state = 3;
                break;

            case 3: // '\003'
            case 52: // '4'
            case 5: // '\005'
            case 50: // '2'
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = itemCount - 1;
                break;

            case 4: // '\004'
            case 54: // '6'
            case 6: // '\006'
            case 56: // '8'
                selectedIndex++;
                if(selectedIndex >= itemCount)
                    selectedIndex = 0;
                break;
            }
        }

    }

    /**
     * Confirming leaves the round for the main menu; code 1 returns to the in-game menu, whose
     * items are still the ones setMenu(3) built.
     */
    private void handleBackToMenuInput()
    {
        while(input.pending)
        {
            char c = input.nextKey();
            if(input.keyState == 1)
                continue;
            switch(c)
            {
            case 0: // '\0'
            case 2: // '\002'
            case 53: // '5'
                returnToMenu();
                break;

            case 1: // '\001'
                leftSoftKey = 2;
                rightSoftKey = 3;
                state = 9;
                break;
            }
        }

    }

    /**
     * Either answer goes on to the cover: the confirm codes turn music on and code 1 turns it off.
     */
    private void handleMusicPrompt()
    {
        while(input.pending)
        {
            char c = input.nextKey();
            if(input.keyState == 1)
                continue;
            switch(c)
            {
            case 0: // '\0'
            case 2: // '\002'
            case 53: // '5'
                musicEnabled = true;
                showCover();
                break;

            case 1: // '\001'
                musicEnabled = false;
                showCover();
                break;
            }
        }

    }

    /**
     * Unlike the other handlers, this one reacts only to events whose keyState is 1.
     */
    private void handleResumeInput()
    {
        while(input.pending)
        {
            char c = input.nextKey();
            if(input.keyState != 1)
                continue;
            switch(c)
            {
            case 2: // '\002'
            case 53: // '5'
                // States 3 and 9 reopen the in-game menu rather than live play. Setting deadline
                // to elapsed makes any timed screen move on at its next tick.
                if(savedState >= 0 && savedState != 8 || savedState == 20)
                {
                    musicEnabled = savedMusicEnabled;
                    state = savedState;
                    if(state == 3 || state == 9)
                    {
                        setMenu(3);
                        leftSoftKey = 2;
                        rightSoftKey = 3;
                        state = 9;
                    }
                    deadline = elapsed;
                } else
                {
                    state = savedState;
                }
                break;
            }
        }

    }

    public final void showNotify()
    {
        midlet.startApp();
    }

    public final void hideNotify()
    {
        midlet.pauseApp();
    }

    /**
     * Keeps the menu track in step with the music setting. The confirm codes end runLoop and also
     * clear the MIDlet's own running flag; code 1 goes back to the main menu.
     */
    private void handleQuitInput()
    {
        if(musicEnabled && !sound.isPlaying(mainMusicId))
            sound.play(mainMusicId);
        else
        if(!musicEnabled)
        {
            sound.stop(mainMusicId);
            sound.stop(gameplayMusicId);
        }
        while(input.pending)
        {
            char c = input.nextKey();
            if(input.keyState == 1)
                continue;
            switch(c)
            {
            case 0: // '\0'
            case 2: // '\002'
            case 53: // '5'
                running = false;
                midlet.running = false;
                break;

            case 1: // '\001'
                leftSoftKey = 2;
                rightSoftKey = -1;
                state = 2;
                break;
            }
        }

    }

    /**
     * Shows the cover for 3 seconds. Pending keys are cleared so the key that answered the music
     * prompt does not also skip the cover.
     */
    private void showCover()
    {
        if(musicEnabled)
            sound.play(mainMusicId);
        leftSoftKey = 2;
        rightSoftKey = -1;
        deadline = elapsed + 3000L;
        input.clear();
        state = 1;
    }

    /**
     * Restarts the gameplay track whenever it has stopped. The loss check runs only if the input
     * just handled left the game in play.
     */
    private void updateGame()
    {
        if(musicEnabled && !sound.isPlaying(gameplayMusicId))
            sound.play(gameplayMusicId);
        handleGameInput();
        if(state == 3)
            checkHanged();
    }

    private void checkHanged()
    {
        // A loss fills every guessed flag so the whole word becomes visible. When unlocked is set,
        // the round stays in state 3.
        if(mistakes == 7)
        {
            leftSoftKey = 2;
            message = strings[24];
            if(unlocked)
                return;
            for(int i = 0; i < guessed.length; i++)
                guessed[i] = true;

            rightSoftKey = -1;
            state = 5;
        }
    }

    /**
     * Returns true for an empty array.
     */
    private static boolean allTrue(boolean flags[])
    {
        for(int i = 0; i < flags.length; i++)
            if(!flags[i])
                return false;

        return true;
    }

    private void checkWordDone()
    {
        if(allTrue(guessed))
        {
            leftSoftKey = 2;
            message = strings[23];
            lastActionTime = elapsed;
            // Setting mistakes to 8 keeps it from equalling 7, so checkHanged cannot also report a
            // loss for a solved word even while state stays 3.
            mistakes = 8;
            if(unlocked)
            {
                return;
            } else
            {
                rightSoftKey = -1;
                state = 4;
                return;
            }
        } else
        {
            return;
        }
    }

    /**
     * Advances through the digit sequence while keys match it in order. Any mismatch resets
     * progress to 0, and so does reaching its full length.
     */
    private void updateCheat(char c)
    {
        if(c == "125239076".charAt(cheatIndex))
            cheatIndex++;
        else
            cheatIndex = 0;
        if(cheatIndex == "125239076".length())
            cheatIndex = 0;
    }

    /**
     * Input for the cover, main menu and text pages (states 1, 2, 6, 7, 14, 29). Any event with
     * keyState other than 0 stops key-repeat scrolling and is otherwise skipped.
     */
    private void handleInput()
    {
        while(input.pending)
        {
            char c = input.nextKey();
            if(input.keyState != 0)
            {
                repeatUp = false;
                repeatDown = false;
                continue;
            }
            switch(c)
            {
            case 3: // '\003'
            case 52: // '4'
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = itemCount - 1;
                break;

            case 4: // '\004'
            case 54: // '6'
                selectedIndex++;
                if(selectedIndex >= itemCount)
                    selectedIndex = 0;
                break;

            case 5: // '\005'
            case 50: // '2'
                // Up and down move the main-menu selection only in state 2. They also scroll a
                // text page and arm key repeat 200 ms later.
                if(state == 2)
                {
                    selectedIndex--;
                    if(selectedIndex < 0)
                        selectedIndex = itemCount - 1;
                }
                if(scroll > 0)
                    scroll--;
                repeatDown = false;
                repeatUp = true;
                keyRepeatTime = elapsed + 200L;
                break;

            case 6: // '\006'
            case 56: // '8'
                if(state == 2)
                {
                    selectedIndex++;
                    if(selectedIndex >= itemCount)
                        selectedIndex = 0;
                }
                if(scroll < scrollLimit)
                    scroll++;
                repeatDown = true;
                repeatUp = false;
                keyRepeatTime = elapsed + 200L;
                break;

            default:
                break;
            }
            // On the cover, any key goes straight to the main menu and discards the keys still
            // queued.
            if(state == 1)
            {
                input.clear();
                setMenu(0);
                lastActionTime = System.currentTimeMillis();
                state = 2;
            } else
            {
                String s = menuItems[selectedIndex];
                switch(c)
                {
                case 1: // '\001'
                    // Back from a text page returns to the main menu with that page's item
                    // highlighted. In the main menu, back depends on menuId: 0 does nothing, 1 and
                    // 9 return to the main list, and any other id opens menu 1.
                    if(state == 6 || state == 7 || state == 29)
                    {
                        setMenu(0);
                        leftSoftKey = 2;
                        rightSoftKey = -1;
                        if(state == 6)
                            selectedIndex = indexOfItem(strings[2]);
                        else
                        if(state == 7)
                            selectedIndex = indexOfItem(strings[3]);
                        else
                        if(state == 29)
                            selectedIndex = indexOfItem(strings[42]);
                        state = 2;
                    } else
                    if(state == 2)
                    {
                        switch(menuId)
                        {
                        default:
                            setMenu(1);
                            selectedIndex = indexOfItem(strings[19]);
                            break;

                        case 0: // '\0'
                            break;

                        case 1: // '\001'
                        case 9: // '\t'
                            setMenu(0);
                            break;
                        }
                    }
                    break;

                case 0: // '\0'
                case 2: // '\002'
                case 53: // '5'
                    // Items are checked in order, and the music entry is matched by substring
                    // before any exact comparison.
                    if(state == 7 || state == 6)
                        break;
                    if(s.indexOf(strings[6]) != -1)
                    {
                        musicEnabled = !musicEnabled;
                        if(musicEnabled && !sound.isPlaying(mainMusicId))
                            sound.play(mainMusicId);
                        else
                        if(!musicEnabled)
                        {
                            sound.stop(mainMusicId);
                            sound.stop(gameplayMusicId);
                        }
                        setMenu(0);
                        selectedIndex = indexOfItem(strings[6]);
                        lastActionTime = System.currentTimeMillis();
                        state = 2;
                        break;
                    }
                    if(s.equals(strings[5]))
                    {
                        // mode 1 makes the language screen return to the cover, instead of the
                        // music prompt, after a change.
                        setMenu(8);
                        mode = 1;
                        state = 10;
                        break;
                    }
                    if(s.equals(strings[1]))
                    {
                        setMenu(9);
                        break;
                    }
                    if(s.equals(strings[18]))
                    {
                        setMenu(9);
                        break;
                    }
                    // The four category items select word sets 0 to 3, and the game starts at
                    // once.
                    if(s.equals(strings[45]) || s.equals(strings[46]) || s.equals(strings[47]) || s.equals(strings[48]))
                    {
                        if(s.equals(strings[45]))
                            wordSet = 0;
                        if(s.equals(strings[46]))
                            wordSet = 1;
                        if(s.equals(strings[47]))
                            wordSet = 2;
                        if(s.equals(strings[48]))
                            wordSet = 3;
                        startGame(0);
                        unlocked = false;
                        input.clear();
                        break;
                    }
                    if(s.equals(strings[19]))
                    {
                        setMenu(2);
                        break;
                    }
                    if(s.equals(strings[4]))
                    {
                        leftSoftKey = 0;
                        rightSoftKey = 1;
                        state = 30;
                        break;
                    }
                    if(s.equals(strings[21]) || s.equals(strings[20]))
                        break;
                    if(s.equals(strings[2]))
                    {
                        setMenu(6);
                        state = 6;
                        leftSoftKey = -1;
                        rightSoftKey = 3;
                    } else
                    if(s.equals(strings[3]))
                    {
                        setMenu(7);
                        state = 7;
                        leftSoftKey = -1;
                        rightSoftKey = 3;
                    } else
                    if(s.equals(strings[42]))
                        try
                        {
                            // Opens the URL from the MIDlet's URL_ECAP_GMG attribute when it is
                            // set; if the request throws, the main menu comes back with that item
                            // highlighted.
                            platformUrl = midlet.getAppProperty("URL_ECAP_GMG");
                            if(platformUrl != null)
                                midlet.platformRequest(platformUrl);
                        }
                        catch(Exception exception)
                        {
                            setMenu(0);
                            leftSoftKey = 2;
                            rightSoftKey = -1;
                            selectedIndex = indexOfItem(strings[42]);
                            state = 2;
                        }
                    break;
                }
            }
            // Every key event with keyState 0 feeds the sequence matcher, whatever screen handled
            // it.
            updateCheat(c);
        }

    }

    /**
     * Keeps the menu track playing when music is on, handles input, then runs the per-state
     * timers.
     */
    private void updateState()
    {
        if(!sound.isPlaying(mainMusicId) && musicEnabled)
            sound.play(mainMusicId);
        handleInput();
        switch(state)
        {
        case 1: // '\001'
            if(elapsed >= deadline)
            {
                setMenu(0);
                state = 2;
            }
            break;

        case 2: // '\002'
            // Halves the gap between coverY and menuY each tick; integer division makes it land
            // exactly on menuY. With menuY 20 and coverY 100 the sequence is 60, 40, 30, 25, 22,
            // 21, 20.
            view.coverY = view.menuY + (view.coverY - view.menuY) / 2;
            break;

        case 6: // '\006'
        case 7: // '\007'
            // While a direction key is held, the page scrolls one line every 200 ms within
            // 0..scrollLimit.
            if(keyRepeatTime > elapsed)
                break;
            if(repeatUp)
            {
                if(scroll > 0)
                    scroll--;
            } else
            if(repeatDown && scroll < scrollLimit)
                scroll++;
            keyRepeatTime = elapsed + 200L;
            break;

        default:
            break;
        }
    }

    /**
     * Four languages are offered, and the selection wraps between 0 and 3.
     */
    private void handleLanguageInput()
    {
        while(input.pending)
        {
            char c = input.nextKey();
            if(input.keyState == 1)
                continue;
            switch(c)
            {
            case 0: // '\0'
            case 2: // '\002'
            case 53: // '5'
                // The choice is saved before the strings load, so it is kept even if loading later
                // fails.
                language = selectedIndex;
                saveOptions();
                loadStrings();
                showLoading(true);
                view.setProgressMax(5);
                view.unloadAsset(0);
                view.loadAsset(2);
                mainMusicId = sound.createPlayer(ResourceLoader.readResource("mainMusic.mid"), 0);
                gameplayMusicId = sound.createPlayer(ResourceLoader.readResource("gameplay.mid"), 0);
                leftSoftKey = 0;
                rightSoftKey = 1;
                if(mode == 1)
                    state = 1;
                else
                    state = 8;
                break;

            case 3: // '\003'
            case 5: // '\005'
            case 50: // '2'
            case 52: // '4'
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = 3;
                break;

            case 4: // '\004'
            case 6: // '\006'
            case 54: // '6'
            case 56: // '8'
                selectedIndex = (selectedIndex + 1) % 4;
                break;

            default:
                break;
            }
        }

    }

    /**
     * Runs once per tick. States without a case, such as loading (20), do nothing here.
     */
    private void updateCurrentState()
    {
        switch(state)
        {
        default:
            break;

        case 0: // '\0'
            checkSplash();
            break;

        case 1: // '\001'
        case 2: // '\002'
        case 6: // '\006'
        case 7: // '\007'
        case 14: // '\016'
        case 29: // '\035'
            updateState();
            break;

        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
        case 11: // '\013'
            updateGame();
            break;

        case 9: // '\t'
            handleMenuInput();
            break;

        case 33: // '!'
            handleBackToMenuInput();
            break;

        case 31: // '\037'
            handleResumeInput();
            break;

        case 8: // '\b'
            handleMusicPrompt();
            break;

        case 10: // '\n'
            handleLanguageInput();
            break;

        case 30: // '\036'
            handleQuitInput();
            break;
        }
    }

    /**
     * Key events are only queued here; the game loop handles them on its next tick.
     */
    public final void keyPressed(int keyCode)
    {
        input.press(keyCode);
    }

    public final void keyReleased(int keyCode)
    {
        input.release(keyCode);
    }

    /**
     * Several states share a screen. States without a case draw nothing, so the canvas is left as
     * it was.
     */
    public final void paint(Graphics graphics)
    {
        switch(state)
        {
        default:
            break;

        case 0: // '\0'
            view.drawLogo(graphics);
            break;

        case 1: // '\001'
            view.drawCover(graphics);
            break;

        case 6: // '\006'
            view.drawInstructionsText(graphics);
            view.drawSoftKeys(graphics);
            break;

        case 8: // '\b'
            view.drawCenteredText(graphics, strings[11]);
            view.drawSoftKeys(graphics);
            break;

        case 9: // '\t'
            view.drawMenu(graphics);
            view.drawSoftKeys(graphics);
            break;

        case 7: // '\007'
            view.drawAboutText(graphics);
            view.drawSoftKeys(graphics);
            break;

        case 2: // '\002'
            view.drawMainMenu(graphics);
            view.drawSoftKeys(graphics);
            break;

        case 10: // '\n'
            view.drawLanguageSelect(graphics, selectedIndex);
            view.drawAcceptButton(graphics);
            break;

        case 28: // '\034'
            view.drawWordPreview(graphics);
            view.drawSoftKeys(graphics);
            break;

        case 17: // '\021'
            view.drawCenteredText(graphics, strings[36]);
            view.drawSoftKeys(graphics);
            break;

        case 11: // '\013'
        case 25: // '\031'
            view.drawCenteredText(graphics, strings[25]);
            view.drawSoftKeys(graphics);
            break;

        case 16: // '\020'
            view.drawMainMenu(graphics);
            view.drawSoftKeys(graphics);
            break;

        case 18: // '\022'
            view.drawSettingsMenu(graphics);
            view.drawSoftKeys(graphics);
            break;

        case 20: // '\024'
            view.drawProgressBar(graphics);
            break;

        case 21: // '\025'
            view.drawCenteredText(graphics, strings[32]);
            view.drawSoftKeys(graphics);
            break;

        case 22: // '\026'
            view.drawCenteredText(graphics, strings[33]);
            view.drawSoftKeys(graphics);
            break;

        case 23: // '\027'
            view.drawCenteredText(graphics, strings[34]);
            view.drawSoftKeys(graphics);
            break;

        case 24: // '\030'
            view.drawCenteredText(graphics, strings[35]);
            view.drawSoftKeys(graphics);
            break;

        case 27: // '\033'
            view.drawCenteredText(graphics, strings[30]);
            view.drawSoftKeys(graphics);
            break;

        case 19: // '\023'
        case 26: // '\032'
            view.drawCenteredText(graphics, strings[31]);
            view.drawSoftKeys(graphics);
            break;

        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
            view.drawGameScreen(graphics);
            view.drawSoftKeys(graphics);
            break;

        case 31: // '\037'
            view.drawPaused(graphics);
            break;

        case 30: // '\036'
        case 33: // '!'
            view.drawCenteredText(graphics, strings[52]);
            view.drawSoftKeys(graphics);
            break;

        case 29: // '\035'
            view.drawMessage(graphics, strings[43]);
            view.drawSoftKeys(graphics);
            break;
        }
    }

    /**
     * Blocks until running is cleared. serviceRepaints makes paint finish inside the frame, and
     * the sleep pads each frame to about 40 ms: a 12 ms frame sleeps 28 ms, and a frame of 40 ms
     * or more still sleeps 5 ms.
     */
    public final void runLoop()
    {
        for(running = true; running;)
        {
            elapsed = System.currentTimeMillis() - startTime;
            updateCurrentState();
            repaint();
            serviceRepaints();
            long now;
            if((now = System.currentTimeMillis() - startTime) - elapsed < 40L)
                pause(40 - (int)(now - elapsed));
            else
                pause(5);
        }

    }
}
