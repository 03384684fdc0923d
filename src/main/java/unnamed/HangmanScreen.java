/*
 * Renders the screens of a hangman game onto a fixed 176 by 208 area: loading bar, logo, cover,
 * menus, settings, language choice, scrolling text and the play field. All of these read game
 * state from fields of the shared canvas. Assets arrive one index at a time through loadAsset,
 * which counts progress and forces a synchronous repaint so drawProgressBar can show each step;
 * setProgressMax must run first, since the bar divides by it. Most positions snap to a ruled-paper
 * grid whose cell size comes from the menu font. That means asset 1 must be loaded before any
 * method that reaches rowToY or drawGrid, and computeLayout also needs the cover image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HangmanScreen
{
  
  /**
   * Source of all game state read while drawing: strings, menu items, selection, letter grid, word
   * and timers.
   */
  private HangmanCanvas canvas;
  
  private AnimatedSprite logoSprite = null;
  private AnimatedSprite menuCursorSprite = null;
  private AnimatedSprite hangmanSprite = null;
  private AnimatedSprite buddySprite = null;
  
  public BitmapFont font = null;
  
  public Image coverImage = null;
  public int coverY;
  public int menuY;
  
  private int progress = 0;
  private int progressMax = 0;
  
  public ResourceLoader resourceLoader;
  /**
   * Grid pitch, rows and columns are derived from the font in loadAsset case 1; with height 12 and
   * spacing 2 they become 12, 17 and 13.
   */
  private int cellSize;
  private int rowCount;
  private int columnCount;
  /**
   * The three language tables share one order, because drawLanguageSelect and drawAcceptButton
   * index all of them with the same language value.
   */
  public static final String[] languagePrompts = {
    "SELECCIONE IDIOMA:", "CHOOSE YOUR LANGUAGE:", "WÄHLEN SIE IHRE SPRACHE:", "CHOISIR VOTRE LANGUE:"
  };
  public static final String[] languageNames = {
    "ESPAÑOL", "ENGLISH", "DEUTSCH", "FRENCH"
  };
  public static final String[] acceptLabels = {
    "ACEPTAR", "ACCEPT", "ANNEHEM", "ACCEPTER"
  };
  
  public HangmanScreen(HangmanCanvas hangmanCanvas)
  {
    canvas = hangmanCanvas;
    resourceLoader = new ResourceLoader();
  }
  
  /**
   * Resets the counter as well, so a new loading run starts from an empty bar.
   */
  public final void setProgressMax(int value)
  {
    progressMax = value;
    progress = 0;
  }
  
  /**
   * Indices with no case, such as 3, load nothing but still advance progress. The repaint is
   * serviced at once so the bar updates between blocking loads.
   */
  public final void loadAsset(int value)
  {
    switch(value)
    {
      case 0:
        logoSprite = new AnimatedSprite(resourceLoader.openStream("logo.lqa"));
        break;
        
      case 1:
        font = new BitmapFont(resourceLoader.readResource("fontMenu.ssf"));
        // Example: font height 12 and spacing 2 give cellSize 12, rowCount 208/12 = 17 and
        // columnCount 176/12 - 1 = 13.
        cellSize = font.height + font.spacing - 2;
        rowCount = 208 / cellSize;
        columnCount = 176 / cellSize -1;
        break;
        
      case 2:
        coverImage = resourceLoader.loadImage("cover.png");
        break;
        
      case 4:
        menuCursorSprite = new AnimatedSprite(resourceLoader.openStream("menucursor.lqa"));
        break;
        
      case 5:
        hangmanSprite = new AnimatedSprite(resourceLoader.openStream("hangman.lqa"));
        break;
      
      case 6:
        buddySprite = new AnimatedSprite(resourceLoader.openStream("buddy.lqa"));
        break;
    }
    
    incrementProgress();
    
    canvas.repaint();
    canvas.serviceRepaints();
  }
  
  public final void incrementProgress()
  {
    progress++;
  }
  
  /**
   * Only indices 0 to 2 release a reference; any other value just requests garbage collection and
   * a repaint.
   */
  public final void unloadAsset(int value)
  {
    switch(value)
    {
      case 0:
        logoSprite = null;
        break;
        
      case 1:
        font = null;
        break;
        
      case 2:
        coverImage = null;
        break;
    }
    
    System.gc();
    canvas.repaint();
    canvas.serviceRepaints();
  }
  
  public final void drawPaused(Graphics g)
  {
    g.setColor(0x0);
    g.fillRect(0, 0, 176, 208);
    
    g.setColor(0xFFFFFF);
    
    // Falls back to fixed English text when the localized string table is missing or short.
    if (canvas.strings == null || canvas.strings.length < 55)
    {
      // fallback text when the localized strings are not available
      String pauseStr = "GAME PAUSED";
      String keyStr = "PRESS 5";
      String contStr = "TO CONTINUE...";
      
      g.setColor(0xFFFFFF);
      // The first line sits just above the vertical centre at 104, and the following lines stack
      // below it one font height apart.
      g.drawString(pauseStr, 88, 104, Graphics.HCENTER | Graphics.BOTTOM);
      g.drawString(keyStr, 88, 104, Graphics.HCENTER | Graphics.TOP);
      g.drawString(contStr, 88, 104 + g.getFont().getHeight(), Graphics.HCENTER | Graphics.TOP);
    }
    else
    {
      
      g.drawString(canvas.strings[54], 88, 104, Graphics.HCENTER | Graphics.BOTTOM);
      g.drawString(canvas.strings[55], 88, 104, Graphics.HCENTER | Graphics.TOP);
    }
  } 
  
  public final void drawCover(Graphics g)
  {
    drawGrid(g);
    
    g.drawImage(coverImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
  }
  
  /**
   * menuY is derived from the first options row, and coverY centres the cover image vertically;
   * both font and coverImage must already be loaded.
   */
  public final void computeLayout() {
      menuY = (208 - rowToY(rowCount - canvas.maxItems - 2)) / 2;
      coverY = 104 - coverImage.getHeight() / 2;
  }
  
  public final void drawMenu(Graphics g)
  {
    drawGrid(g);
    drawLetterGrid(g);
    
    int hangmanHeight = hangmanSprite.getFrameHeight(0);
    // Finds a row near the middle of the play area, then lifts it by half the item count. Example:
    // grid length 3, sprite height 48, cell 12 gives 3 + (2+3+4+1-3)/2 = 6.
    int top = 3 + (2 + canvas.letterGrid.length + hangmanHeight / cellSize + 1 - 3)/2;
    int fontTop = rowToY(top - canvas.itemCount/2);
    
    int i;
    for(i = 0; i < canvas.itemCount; i++) {
      font.drawText(g, canvas.menuItems[i].toCharArray(), 88, fontTop, Graphics.HCENTER | Graphics.TOP);
      if (i == canvas.selectedIndex)
        drawCursor(g, 88, fontTop + font.height / 2);
      fontTop += cellSize;
    }
    
    drawWordSlots(g);
  }
  
  public final void drawGameScreen(Graphics g) {
    drawGrid(g);
    drawLetterGrid(g);
    
    // The letter cursor appears only in state 3, and only once a full second has passed since the
    // last action.
    if(canvas.elapsed >= (canvas.lastActionTime + 1000L) && canvas.state == 3)
    {
      drawLetterCursor(g, canvas.cursorCol, canvas.cursorRow);
    }
    
    drawLabel(g);
    
    drawHangman(g);
    
    drawWordSlots(g);
  }
  
  private void drawWordSlots(Graphics g) {
    // The inner expression reduces to sprite height plus grid row count. Example: height 48 and 3
    // rows give (51/2)/12 = 2, so row 4.
    int wordLineTop = rowToY(2 + (208 - (208 - (hangmanSprite.getFrameHeight(0) + canvas.letterGrid.length)) / 2) / cellSize);
    // Each slot advances one cell plus spacing, and the line is centred horizontally; 6 letters at
    // 12+2 give width 84 and left edge 46.
    int wordLineWidth = canvas.wordLength * (cellSize + font.spacing);
    int wordLineLeft = (176 - wordLineWidth) / 2;
    
    int i;
    int blankLeft = wordLineLeft;
    
    for(i = 0; i < canvas.wordLength; i++)
    {
      char blankChar = '_';
      
      // A slot shows the real letter only once its guessed flag is set; otherwise it shows an
      // underscore.
      if (canvas.guessed[i])
        blankChar = canvas.currentWord.charAt(i);
      
      font.drawText(g, String.valueOf(blankChar).toCharArray(), blankLeft, wordLineTop, Graphics.LEFT | Graphics.TOP);
      blankLeft += cellSize + font.spacing;
    }
  }
  
  private void drawLabel(Graphics g) {
    int labelX;
    int labelY;
    int labelW;
    int labelH;
    
    // The label sits to the right of the hangman sprite in a box 88 wide and one sprite plus one
    // cell tall, and the text is vertically centred inside it.
    labelX = getCellAdvance() + cellSize + hangmanSprite.getFrameWidth(0);
    labelY = rowToY(2 + canvas.letterGrid.length);
    labelW = 88;
    labelH = hangmanSprite.getFrameHeight(0) + cellSize;
    
    font.drawText(g, canvas.message.toCharArray(), labelX, labelY, labelW, labelH, Graphics.LEFT | Graphics.VCENTER);
  }
  
  private void drawHangman(Graphics g) {
    int hangmanX = getCellAdvance() + cellSize;
    int hangmanY = rowToY(2 + canvas.letterGrid.length);
    
    // The frame follows the mistake count, and animation time runs from the last action. The x
    // coordinate works out to one cell advance from the left edge.
    hangmanSprite.draw(g, canvas.mistakes, System.currentTimeMillis() - canvas.lastActionTime, hangmanX - cellSize, hangmanY, false);
  }  
  
  private void drawLetterCursor(Graphics g, int col, int row) {
    int x;
    int y;
    
    // For row 2, horizontal centring and the letter width come from row 0, while y still steps
    // down by the given row.
    if(row == 2) {
      int lineY = rowToY(1) + font.height / 2 + 2;
      
      int lineWidth = canvas.letterGrid[0].length * (cellSize + font.spacing);
      int lineX = (176 - lineWidth) / 2 + (cellSize + font.spacing) / 2;
      
      x = lineX + col * (cellSize + font.spacing) + font.measureText(String.valueOf(canvas.letterGrid[0][col]).toCharArray()) / 2;
      y = lineY + cellSize * row;
    } else {
      int lineY = rowToY(1) + font.height / 2 + 2;
      
      int lineWidth = canvas.letterGrid[row].length * (cellSize + font.spacing);
      int lineX = (176 - lineWidth) / 2 + (cellSize + font.spacing) / 2;
      
      x = lineX + col * (cellSize + font.spacing) + font.measureText(String.valueOf(canvas.letterGrid[row][col]).toCharArray()) / 2;
      y = lineY + cellSize * row;
    }
    
    // Frame 10 of the hangman sprite serves as the pointer, timed by the wall clock.
    hangmanSprite.draw(g, 10, System.currentTimeMillis(), x, y, true);
  }
  
  private void drawLetterGrid(Graphics g) {
    int lineY = rowToY(1);
    
    for(int row = 0; row < canvas.letterGrid.length; ++row) {
      // Every row is centred using row 0's length, so shorter rows share row 0's left edge instead
      // of being centred themselves.
      int lineWidth = canvas.letterGrid[0].length * (cellSize + font.spacing);
      int lineX = (176 - lineWidth) / 2 + (cellSize + font.spacing) / 2;
      
      for(int col = 0; col < canvas.letterGrid[row].length; ++col) {
        
        font.drawText(g, String.valueOf(canvas.letterGrid[row][col]).toCharArray(), lineX, lineY, Graphics.LEFT | Graphics.TOP);
        
        // A revealed letter gets frame 9 drawn over its centre with a time of zero.
        if(canvas.revealed[row][col]) {
          
          int letterWidth = font.measureText(String.valueOf(canvas.letterGrid[row][col]).toCharArray());
          hangmanSprite.draw(g, 9, 0L, lineX + letterWidth / 2, lineY + font.height / 2 + 2, false);
        }
        
        lineX += cellSize + font.spacing;
      }
      
      lineY += cellSize;
    }
  }  
  
  /**
   * Restores a full-screen clip before drawing that an earlier clip could otherwise cut off.
   */
  private static void resetClip(Graphics g) {
    g.setClip(0, 0, 176, 208);
  }
  
  public final void drawLogo(Graphics g)
  {
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, 176, 208);
    
    logoSprite.draw(g, 0, System.currentTimeMillis(), 88, 104, true);
  }
  
  private void drawCoverImage(Graphics g) {
    resetClip(g);
    g.drawImage(coverImage, 88, coverY, Graphics.HCENTER | Graphics.TOP);
  }
  
  /**
   * Draws ruled paper: a white fill, grey rules every cell, vertical rules from the second cell
   * on, and a pink margin at the first cell. With cell 12 the horizontal rules fall at 12 to 204.
   */
  private void drawGrid(Graphics g) {
    resetClip(g);
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, 176, 208);
    
    g.setColor(0xc6cacb);
    int i = cellSize;
    for (int r = 0; r < rowCount; ++r) {
      g.drawLine(0, i, 176, i);
      i += cellSize;
    }
    
    i = cellSize * 2;
    for (int c = 0; c < columnCount; ++c) {
      g.drawLine(i, 0, i, 208);
      i += cellSize;
    }
    
    g.setColor(0xf7aae2);
    g.drawLine(cellSize, 0, cellSize, 208);
  }  

  public final void drawMainMenu(Graphics g)
  {
    drawGrid(g);
    drawCoverImage(g);
    
    // The buddy is hidden on menu 9 and whenever the highlighted item equals string 20 or 21.
    if (canvas.menuId != 9 && !canvas.menuItems[canvas.selectedIndex].equals(canvas.strings[21]) && !canvas.menuItems[canvas.selectedIndex].equals(canvas.strings[20]))
    {
      drawBuddy(g);
    }
    
    drawOptions(g);
  }
  
  public final void drawMessage(Graphics g, String str)
  {
    drawGrid(g);
    
    drawCoverImage(g);
    
    // The message box starts one row below the middle and is inset by two font heights on each
    // side.
    int y = rowToY(rowCount / 2 + 1); 
    font.drawText(g, str.toCharArray(), font.height * 2, y, 176 - font.height * 4, 208, Graphics.HCENTER | Graphics.TOP);
  }  
  
  private void drawBuddy(Graphics g) {
    resetClip(g);
    
    // Top of the options block plus half its height, so the buddy at x 132 is centred beside the
    // options.
    int buddyY = rowToY(rowCount - canvas.maxItems - 2)
        + canvas.maxItems * cellSize / 2;
    
    buddySprite.setAnimation(0);
    buddySprite.draw(g, 0, System.currentTimeMillis() - canvas.lastActionTime, 132, buddyY, true);
  }  
  
  /**
   * Top pixel of a grid row; with cell 12 and spacing 2, row 3 maps to 37.
   */
  private int rowToY(int row) {
    return row * cellSize + font.spacing - 1; 
  }
  
  private int getCellAdvance() {
    return cellSize + font.spacing;
  }
  
  private void drawCursor(Graphics g, int textX, int textY) {
    // Keeps the cursor at textX unless half the sprite would run past the left edge. In that case
    // it shifts to half the sprite width plus 5.
    int cursorX = textX - menuCursorSprite.getFrameWidth(0) / 2 > 0 ? textX : menuCursorSprite.getFrameWidth(0) / 2 + 5;
    
    menuCursorSprite.draw(g, 0, System.currentTimeMillis(), cursorX, textY, true);
  } 
  
  private void drawOptions(Graphics g) {
    resetClip(g);
    
    int x = getCellAdvance() + cellSize;
    int y;
    
    // Menu 9 places heading string 44 ten pixels above the usual list top, and its items start two
    // rows lower, at rowToY(rowCount) - 10.
    if (canvas.menuId == 9) {
      y = rowToY(rowCount - canvas.maxItems - 4);
      y -= 10;
      y += 2 * cellSize;
      font.drawText(g, canvas.strings[44].toCharArray(), x, y, Graphics.LEFT | Graphics.TOP);
      
      y += cellSize;
      y += cellSize;
    }
    else {
      y = rowToY(rowCount - canvas.maxItems - 2);
    }
    
    int i;
    for (i = 0; i < canvas.itemCount; i++) {
      font.drawText(g, canvas.menuItems[i].toCharArray(), x, y, Graphics.LEFT | Graphics.TOP);
      
      if (i == canvas.selectedIndex) {
        int textWidth = font.measureText(canvas.menuItems[i].toCharArray());
        drawCursor(g, x + textWidth / 2, y + font.height / 2);
      }
      
      y += cellSize;
    }
  } 
  
  public final void drawAcceptButton(Graphics g) {
    // The label follows selectedIndex, so on the language screen the button speaks the highlighted
    // language; it is bottom-anchored 2 pixels above the screen edge.
    font.drawText(g, acceptLabels[canvas.selectedIndex].toCharArray(), getCellAdvance(), 206, Graphics.LEFT | Graphics.BOTTOM);
  }
  
  public final void drawSoftKeys(Graphics g) {
    // A value of -1 means no soft key; other values index the string table from offset 12.
    if (canvas.leftSoftKey != -1)
      font.drawText(g, canvas.strings[12 + canvas.leftSoftKey].toCharArray(), getCellAdvance(), 206, Graphics.LEFT | Graphics.BOTTOM);
    
    if (canvas.rightSoftKey != -1)
      font.drawText(g, canvas.strings[12 + canvas.rightSoftKey].toCharArray(), 176 - getCellAdvance(), 206, Graphics.RIGHT | Graphics.BOTTOM);
  } 
  
  public final void drawProgressBar(Graphics g)
  {
    // The bar spans the screen minus one cell advance per side. With cell 12 and spacing 2 it is
    // 148 wide at x 14, and 3 of 6 steps fill 3*146/6 = 73 pixels.
    int w = 176 - getCellAdvance() * 2;
    int h = font.height;
    int x = (176 - w) / 2;
    int y = rowToY(rowCount / 2) - font.spacing / 2 + 1;
    int i = w - 2;
        
    drawGrid(g);
    resetClip(g);
    
    g.setColor(0xffaadd);
    g.drawRect(x, y, w - 1, h - 1);
    
    g.setColor(0x6e5ebe);
    g.fillRect(x + 1, y + 1, (progress * i) / progressMax, h - 2);
    
    // Title string 0 is drawn one row above the bar.
    if (font != null && canvas.strings != null)
    {
      font.drawText(g, canvas.strings[0].toCharArray(), 88, rowToY(rowCount / 2 - 1), Graphics.HCENTER | Graphics.TOP);
    }
  }
  
  public final void drawInstructionsText(Graphics g) {
    
    // Leaves three line heights free. With font 12+2: h = 166, which fits 11 lines, so 20 wrapped
    // lines give a scroll limit of 9, stored on the canvas for drawScrollArrows.
    int h = 208 - (font.height + font.spacing) * 3;
    int y = font.height + font.spacing * 2;
    
    drawGrid(g);
    
    canvas.scrollLimit = canvas.wrappedLines.length - h / (font.height + font.spacing);
    font.drawWrapped(g, canvas.strings[9].toCharArray(), canvas.wrappedLines, y, y, 176, Graphics.LEFT | Graphics.TOP, canvas.scroll, h / (font.height + font.spacing));
    drawScrollArrows(g);
  } 
  
  /**
   * Same layout and scroll limit as the instructions page, but with string 10.
   */
  public final void drawAboutText(Graphics g) {
    
    int h = 208 - (font.height + font.spacing) * 3;
    int y = font.height + font.spacing * 2;
    
    drawGrid(g);
    
    canvas.scrollLimit = canvas.wrappedLines.length - h / (font.height + font.spacing);
    font.drawWrapped(g, canvas.strings[10].toCharArray(), canvas.wrappedLines, y, y, 176, Graphics.LEFT | Graphics.TOP, canvas.scroll, h / (font.height + font.spacing));
    drawScrollArrows(g);
  }
  
  
  private void drawScrollArrows(Graphics g) {
    g.setClip(0, 0, 176, 208);
    
    // The down arrow shows until scroll reaches the limit, and the up arrow shows once scroll
    // passes 0. Each arrow is three stacked one-pixel chevrons.
    if(canvas.scroll != canvas.scrollLimit) {
      g.drawLine(83, 188, 88, 193); g.drawLine(83, 187, 88, 192); g.drawLine(83, 186, 88, 191);
      g.drawLine(93, 188, 88, 193); g.drawLine(93, 187, 88, 192); g.drawLine(93, 186, 88, 191);
    }
    
    if(canvas.scroll > 0) {
      g.drawLine(88, 3, 83, 8); g.drawLine(88, 4, 83, 9); g.drawLine(88, 5, 83, 10);
      g.drawLine(88, 3, 93, 8); g.drawLine(88, 4, 93, 9); g.drawLine(88, 5, 93, 10);
    }
  }
  
  public final void drawCenteredText(Graphics g, String str) {
    
    int y = rowToY(rowCount / 2);
    
    drawGrid(g);
    // The text box is 146 wide from x 15 and four cells tall, starting at the middle row.
    font.drawText(g, str.toCharArray(), 15, y, 146, cellSize * 4, Graphics.HCENTER | Graphics.TOP);
  }  
  
  public final void drawWordPreview(Graphics g)
  {
    drawGrid(g);
    
    int i = 0;
    int row = 0;
    int x = 0;
    int blankY = 104;
    blankY += font.height;
    
    // The width comes from wordTotal, while the loop runs over wordUsage.
    int wordWidth = HangmanCanvas.wordTotal * (cellSize + font.spacing);
    x = (176 - wordWidth) / 2;
    
    for (i = 0; i < HangmanCanvas.wordUsage.length; i++)
    {
      // Entries are flat grid indices split by row 0's length; with 7 per row, index 16 is row 2,
      // column 2.
      row = HangmanCanvas.wordUsage[i] / canvas.letterGrid[0].length;
      int col = HangmanCanvas.wordUsage[i] - row * canvas.letterGrid[0].length;
      char c = canvas.letterGrid[row][col];
      
      font.drawText(g, String.valueOf(c).toCharArray(), x, 104, Graphics.LEFT | Graphics.TOP);
      font.drawText(g, String.valueOf('_').toCharArray(), x, blankY, Graphics.LEFT | Graphics.TOP);
      
      // The pointer marks the letter whose position equals shuffleProgress, drawn between the
      // letter and its underscore.
      if(HangmanCanvas.shuffleProgress == i) {
        hangmanSprite.draw(g, 10, System.currentTimeMillis(), x + font.measureText(String.valueOf(c).toCharArray()) / 2, 104 + (font.height + font.spacing) / 2 + font.height, true);
      }
      
      x += cellSize + font.spacing;
    }
  }  
  
  public final void drawSettingsMenu(Graphics g)
  {
    
    // Title string 41 is drawn three line heights above four options, and selectedIndex 0 to 3
    // picks which option gets the cursor.
    int y = rowToY(rowCount / 2);
    int lh = font.height + font.spacing;
    
    drawGrid(g);
    
    font.drawText(g, canvas.strings[41].toCharArray(), 15, y - lh - lh - lh, 146, cellSize * 3, Graphics.HCENTER | Graphics.TOP);    
    font.drawText(g, canvas.strings[49].toCharArray(), 15, y, 146, cellSize * 3, Graphics.HCENTER | Graphics.TOP);
    if(0 == canvas.selectedIndex) {
      drawCursor(g, 88, y + font.height / 2);
    }
    
    y += lh;
    font.drawText(g, canvas.strings[38].toCharArray(), 15, y, 146, cellSize * 3, Graphics.HCENTER | Graphics.TOP);
    if(1 == canvas.selectedIndex) {
      drawCursor(g, 88, y + font.height / 2);
    }
    
    y += lh;
    font.drawText(g, canvas.strings[39].toCharArray(), 15, y, 146, cellSize * 3, Graphics.HCENTER | Graphics.TOP);
    if(2 == canvas.selectedIndex) {
      drawCursor(g, 88, y + font.height / 2);
    }
    
    y += lh;
    font.drawText(g, canvas.strings[40].toCharArray(), 15, y, 146, cellSize * 3, Graphics.HCENTER | Graphics.TOP);
    if(3 == canvas.selectedIndex) {
      drawCursor(g, 88, y + font.height / 2);
    }
  } 
  
  public final void drawLanguageSelect(Graphics g, int languageIndex) {
    
    // Entries start at y 84 and are spaced 25 pixels apart, with the prompt two line heights above
    // the first; languageIndex picks both the prompt language and the cursor position.
    int y = 84;
    
    drawGrid(g);
    
    font.drawText(g, languagePrompts[languageIndex].toCharArray(), 88, y - (font.height + font.spacing) * 2, Graphics.HCENTER | Graphics.TOP);    
    

    for (int i = 0; i < 4; i++) {
      
      resetClip(g);
      
      if (i == languageIndex)
        drawCursor(g, 88, y + font.height / 2);
      
      font.drawText(g, languageNames[i].toCharArray(), 88, y, Graphics.HCENTER | Graphics.TOP);
      y += 25;
    }
  }
  
}
