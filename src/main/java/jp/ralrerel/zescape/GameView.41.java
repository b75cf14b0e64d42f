package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Array;
import java.util.Calendar;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{

	public static Renderer renderer;
	Sprite resourceImage1;
	Sprite resourceImage2;
	private int hitBoxCount;
	private boolean actionPending;
	private boolean cursorMode;
	private boolean choosing;
	private int scrollY;
	private boolean dragActive;
	private boolean menuOpen;
	private boolean flipped;
	private int statusBarWidth;
	private int scrollOffsetX;
	private boolean showMark;
	private int scrollOffsetY;
	private Sprite backgroundImage;
	private boolean showLeftArrow;
	private boolean needsRedraw;
	private boolean showRightArrow;
	Sprite resourceImage3;
	private boolean showDownArrow;
	Sprite resourceImage4;
	private int currentIndex;
	private boolean messageShown;
	private boolean clockHidden;
	Sprite resourceImage5;
	Sprite sceneImage1;
	private int currentScene;
	Sprite resourceImage6;
	Sprite sceneImage2;
	private boolean hasHardwareKeys;
	Sprite resourceImage7;
	Sprite sceneImage3;
	Sprite resourceImage8;
	private boolean stateFlag1;
	Sprite sceneImage4;
	Sprite resourceImage9;
	Sprite sceneImage5;
	Sprite sceneImage6;
	private String[] activeLabels;
	private Sprite statusBarImage;
	Sprite sceneImage7;
	Sprite resourceImage10;
	Sprite sceneImage8;
	private boolean virtualPadEnabled;
	Sprite resourceImage11;
	Sprite sceneImage9;
	private int cursorIndex;
	Sprite resourceImage12;
	Sprite sceneImage10;
	private int selectedSlot;
	Sprite sceneImage11;
	private int pointerX;
	Sprite sceneImage12;
	private int pointerY;
	Sprite sceneImage13;
	private boolean stateFlag2;
	Sprite resourceImage13;
	Sprite cursorIcon;
	private int padX;
	private int stateValue;
	Sprite resourceImage14;
	private int padY;
	private boolean stateFlag3;
	Sprite resourceImage15;
	Sprite resourceImage16;
	private boolean stateFlag4;
	private int savedScene;
	private int padWidth;
	private boolean stateFlag5;
	private int displayMode;
	Sprite touchMarkerImage;
	private int padHeight;
	Sprite resourceImage17;
	private int messageIndex;
	Sprite resourceImage18;
	private boolean stateFlag6;
	Sprite resourceImage19;
	Sprite pointerImage;
	Sprite resourceImage20;
	Sprite rightArrowImage;
	Sprite resourceImage21;
	Sprite resourceImage22;
	private boolean stateFlag7;
	Sprite resourceImage23;
	private boolean stateFlag8;
	Sprite resourceImage24;
	private boolean stateFlag9;
	Sprite resourceImage25;
	private boolean stateFlag10;
	Sprite resourceImage26;
	Sprite resourceImage27;
	private String inputCode;
	Sprite leftArrowImage;
	Sprite resourceImage28;
	Sprite resourceImage29;
	private String messageText;
	Sprite downArrowImage;
	Sprite resourceImage30;
	Sprite emptySlotImage;
	Sprite resourceImage31;
	private boolean stateFlag11;
	private int touchMarkerTimer;
	Sprite resourceImage32;
	private int touchX;
	Sprite resourceImage33;
	private int touchY;
	Sprite resourceImage34;
	Sprite resourceImage35;
	Sprite resourceImage36;
	private int highlightedSlot;
	private int padDragSlot;
	Sprite resourceImage37;
	private boolean padDragging;
	Sprite resourceImage38;
	Sprite resourceImage39;
	private boolean stateFlag12;
	Sprite resourceImage40;
	Sprite resourceImage41;
	Sprite resourceImage42;
	public int orientation;
	Sprite resourceImage43;
	public int currentStep;
	Sprite resourceImage44;
	private String pendingInput;
	private boolean awaitingInput;
	private Renderer graphics;
	Sprite resourceImage45;
	final int[][] layoutTable = {{76, 34, 84, 60, 5}, {196, 154, 20, 20, 24}, {-1}};
	private boolean[] flags = new boolean[64];
	private int[] counters = new int[32];
	/**
	 * Each row is x, y, width, height of one hit area. The same index also selects the entry in
	 * itemScenes, actionScenes, slotTargets and messages, so all five arrays must stay in step.
	 */
	private int[][] hitBoxes = (int[][]) Array.newInstance(int.class, 96, 4);
	private int[] itemScenes = new int[96];
	private int[] actionScenes = new int[96];
	private int[] slotTargets = new int[96];
	private String[] messages = new String[96];
	/**
	 * One item id per 30-pixel slot of the top bar. -1 is empty and is never drawn or selected; 25
	 * draws the empty-slot image and cannot be chosen.
	 */
	private int[] slotItems = new int[8];
	private int gameState = -10341;
	private int[] clearStatus = new int[50];
	Sprite[] overlayImages = new Sprite[3];
	private boolean[] padSlotActive = new boolean[4];
	private boolean[] padSnapEnabled = new boolean[4];
	private boolean[] panelFlags = new boolean[4];

    private void drawFadingMessage(String msg, int y, boolean fadeOut){
        String text = msg.trim();
        // Centres the text block vertically in 240 pixels at 14 pixels per line; two lines give a
        // top of (240 - 28) / 2 = 106.
        int top = (240 - (countChar(text, '\n') + 1) * 14) / 2;
        int steps;
        if(fadeOut){
            steps = 0;
        }else{
            steps = 10;
        }
        if(gameState == 100 && flagTable[currentIndex][2] == 1 && displayMode == 1){
            if(fadeOut){
                drawPanel(0,0,240,240, Color.rgb(0,0,0));
            }else{
                graphics.drawImage(overlayImages[0], 12, top - 40);
            }
        }
        // Ten frames about 30 ms apart. The panel is repainted every frame so the previous shade
        // does not show through.
        for(int i=0;i<10;i++){
            if(fadeOut){
                steps++;
            }else{
                steps--;
            }
            drawPanel((240 - measureTextWidth(text)) / 2 - 2,
                    top - 2,
                    measureTextWidth(text) + 4,
                    (countChar(text, '\n') + 1) * 14,
                    Color.rgb(0,0,0));
            // Fading out, steps runs 1..10 and the grey goes 229 down to 0. Fading in, steps runs
            // 9..0 and the grey goes 25 up to 255.
            int col = (10 - steps) * 255 / 10;
            drawMultilineText2(text, top, Color.rgb(col, col, col));
            graphics.endFrame();
            sleep(30);
            graphics.resumeFrame();
        }
    }

    private void showStatusLine(String msg, boolean isShadow){
        int y = isShadow ? 179 : 198;
        graphics.beginFrame();
        drawNameBox(msg + "   ", y);
        graphics.endFrame();
        runIntroAnimation();
    }

    private void drawClock(boolean showTime){
        if(clockHidden)
            return;
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // The hour is padded with a space and the minute with a zero, so 9:05 shows as " 9:05" and
        // the label keeps a fixed width.
        String time = (hour < 10 ? " " : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
        synchronized(GameLock.lock){
            renderer.beginStatusBar();
            // The status bar is drawn from x 240, to the right of the 240-pixel game area. The
            // label below is centred in it by the same offset.
            renderer.drawImageRegion(statusBarImage, 240, 0, 0, 0, statusBarWidth, 14);
            if(showTime){
                drawLabel(showMark ? "*LMW*" : time, (statusBarWidth - 30) / 2 + 240, 1, Color.rgb(255,255,255), Color.rgb(0,0,0));
            }
            renderer.endStatusBar();
        }
    }

    /**
     * Both edges are inclusive. Arguments are left, right, top, bottom, then the point.
     */
    private boolean inRect(int left, int right, int top, int bottom, int px, int py){
        return left <= px && px <= right && top <= py && py <= bottom;
    }

    private boolean handleTap(int x, int y, boolean ignoreBounds){
        // Taps at y 250 or more, or above 0, are dropped unless ignoreBounds is set.
        if(!ignoreBounds && (y >= 250 || y < 0)){
            return false;
        }
        if(gameState != 101){
            return false;
        }
        // The pointer is kept in hundredths of a pixel and divided by 100 when drawn. The flipped
        // layout moves the scene down 55 pixels.
        if(panelFlags[0] && flipped){
            pointerX = x * 100;
            pointerY = (y - 55) * 100;
        }else{
            pointerX = x * 100;
            pointerY = y * 100;
        }
        updateScroll();
        // The top 30 rows are the item bar. A second tap on the highlighted slot in cursor mode
        // starts choosing; otherwise the tap toggles the highlight.
        if(y < 30){
            if(cursorMode && highlightedSlot == cursorIndex){
                menuOpen = false;
                int itemId = slotItems[highlightedSlot];
                if(itemId != -1 && itemId != 25){
                    savedScene = currentScene;
                    selectedSlot = highlightedSlot;
                    choosing = true;
                    layoutRows();
                    showStatusMessage();
                }
            }else if(slotItems[cursorIndex] != -1 && slotItems[cursorIndex] != 25){
                if(highlightedSlot == cursorIndex){
                    highlightedSlot = -1;
                }else{
                    highlightedSlot = cursorIndex;
                    layoutRows();
                }
                showStatusMessage();
            }
        }else{
            messageShown = false;
            updateMenuZones();
            pressKey(1);
        }
        dragActive = false;
        needsRedraw = true;
        return true;
    }

    /**
     * Reports whether clearing one set entry, or two adjacent set entries, among the first 12
     * yields a valid checksum. The input array is only read, and needs at least 12 entries.
     */
    private boolean canClearWithMoves(boolean[] arr){
        boolean[] copy = new boolean[12];
        for(int k=0; k<12; k++){
            copy[k] = arr[k];
        }
        for(int i=0;i<12;i++){
            if(copy[i]){
                copy[i] = false;
                if(isValidChecksum(copy)){
                    return true;
                }
                // Restore the entry so later tries start from the original pattern.
                copy[i] = true;
            }
        }
        for(int i=0;i<11;i++){
            if(copy[i] && copy[i+1]){
                copy[i] = false;
                copy[i+1] = false;
                if(isValidChecksum(copy)){
                    return true;
                }
                copy[i] = true;
                copy[i+1] = true;
            }
        }
        return false;
    }

    private String buildStatusText(int scene){
        String text = "\u30af\u30ea\u30a2\u72b6\u6cc1\uff1a";
        // Bits 1, 2 and 4 of clearStatus hold the three results. The second and third show " -- "
        // when flagTable columns 4 and 5 are 0.
        text += ((clearStatus[scene] & 1) != 0 ? "\u6e08" : "\u672a") + " / ";
        text += flagTable[scene][4] == 0 ? " -- " : ((clearStatus[scene] & 2) != 0 ? "\u6e08" : "\u672a");
        text += " / ";
        text += flagTable[scene][5] == 0 ? " -- " : ((clearStatus[scene] & 4) != 0 ? "\u6e08" : "\u672a");
        text += "\n\u3000\u3000\u3000\uff08";
        text += flagTable[scene][4] == 2 ? "\uff8a\uff9e\uff6f\uff84\uff9e" : "\uff89\uff70\uff8f\uff99";
        text += " / \uff8a\uff6f\uff8b\uff9f\uff70 / \uff71\uff85\uff7b\uff9e\uff70\uff09";
        return text;
    }

    private void drawScreen3(){
        graphics.drawImageRegion(backgroundImage, 0, 240, 0, 0, 240, scrollY);
        drawPanel(0, 240, 240, 48, Color.rgb(0,0,0));
        drawPanel(0, 0, 240, 30, Color.rgb(8,8,8));
        updateMenuZones();
        int layout = flagTable[currentIndex][6];
        // Layouts up to 3 use their own drawers. Higher layouts use the 8-slot bar below.
        if(layout <= 3){
            if(currentIndex == 1){
                drawInventory2();
            }else if(currentIndex == 2){
                drawSelectedItem();
            }else if(currentIndex == 3){
                drawInventory3();
            }else if(currentIndex == 4){
                drawInventory4();
            }
            // If the fixed message is already on screen it is kept. Otherwise the text follows
            // messageIndex, or is empty.
            if(messageShown && messageText.equals("\u4fdd\u5b58\u3057\u307e\u3057\u305f\u3002")){
                messageText = "\u4fdd\u5b58\u3057\u307e\u3057\u305f\u3002";
            }else{
                messageText = (messageShown && messageIndex >= 0) ? activeLabels[messageIndex] : "";
            }
        }else{
            for(int i=0;i<8;i++){
                if(slotItems[i] != -1 && slotItems[i] != 24){
                    if(slotItems[i] != 25){
                        Sprite s = getItemSprite(slotItems[i]);
                        // Centres the sprite in its 30x30 slot; a 20-pixel-wide sprite in slot 2
                        // lands at x 60 + 5 = 65.
                        graphics.drawImage(s, i * 30 + (30 - s.getWidth()) / 2, (30 - s.getHeight()) / 2 + 0);
                        switch(currentIndex){
                            case 15:
                                drawItemCount(i);
                                break;
                            case 16:
                                drawItemBadge(i);
                                break;
                        }
                    }else{
                        graphics.drawImage(emptySlotImage, i * 30, 0);
                    }
                }
                if(highlightedSlot == i){
                    drawRectOutline(highlightedSlot * 30 + 0, 0, 29, 29, Color.rgb(0xff, 0, 0));
                }
            }
            if(currentIndex != 0){
                switch(currentIndex){
                    case 5:
                        updateSelection();
                        break;
                    case 6:
                        selectItemAtCursor();
                        break;
                    case 7:
                        updateSelection2();
                        break;
                    case 8:
                        selectSlot();
                        break;
                    case 9:
                        selectNearest();
                        break;
                    case 10:
                        selectNearestInList();
                        break;
                    case 11:
                        updateCursorAlt();
                        break;
                    case 12:
                        syncSlotWithCode();
                        break;
                    case 13:
                        showItemMessage();
                        break;
                    case 14:
                        pickEntry();
                        break;
                    case 15:
                        resetItems();
                        break;
                    case 16:
                        updateCursor();
                        break;
                    case 17:
                        updateCursor2();
                        break;
                    case 18:
                        commitChoice();
                        break;
                    default:
                        break;
                }
            }else{
                updateSelectedItem();
            }
        }
        drawPanel(0, -1, 240, 1, Color.rgb(0,0,0));
        // While the message box is up the navigation arrows are hidden. An open menu still draws
        // its left and right arrows below.
        if(gameState == 103){
            drawMessageBox();
        }else{
            if(showLeftArrow){
                graphics.drawImage(leftArrowImage, 2, 116);
            }
            if(showRightArrow){
                graphics.drawImage(rightArrowImage, 220, 116);
            }
            if(showDownArrow){
                graphics.drawImage(downArrowImage, 110, 230);
            }
        }
        if(menuOpen){
            graphics.drawImage(leftArrowImage, 2, 116);
            graphics.drawImage(rightArrowImage, 220, 116);
        }
        // The touch marker takes priority over the drag pointer and is only drawn below the item
        // bar.
        if(touchMarkerTimer > 0 && touchY >= 30){
            graphics.drawImage(touchMarkerImage, touchX - 4, touchY - 4);
        }else if(!menuOpen && !actionPending && dragActive){
            graphics.drawImage(pointerImage, pointerX / 100, pointerY / 100);
        }
        if(messageShown){
            if(messageText == null){
                messageShown = false;
            }else{
                drawMessage(messageText);
            }
        }
    }

    /**
     * Every scene image field ends up null. With keep set they are dropped without release.
     */
    private void releaseImages4(boolean keep){
        if(!keep && sceneImage1 != null){
            sceneImage1.release();
            sceneImage1 = null;
        }else{
            sceneImage1 = null;
        }
        if(!keep && sceneImage2 != null){
            sceneImage2.release();
            sceneImage2 = null;
        }else{
            sceneImage2 = null;
        }
        if(!keep && sceneImage3 != null){
            sceneImage3.release();
            sceneImage3 = null;
        }else{
            sceneImage3 = null;
        }
        if(!keep && sceneImage4 != null){
            sceneImage4.release();
            sceneImage4 = null;
        }else{
            sceneImage4 = null;
        }
        if(!keep && sceneImage5 != null){
            sceneImage5.release();
            sceneImage5 = null;
        }else{
            sceneImage5 = null;
        }
        if(!keep && sceneImage6 != null){
            sceneImage6.release();
            sceneImage6 = null;
        }else{
            sceneImage6 = null;
        }
        if(!keep && sceneImage7 != null){
            sceneImage7.release();
            sceneImage7 = null;
        }else{
            sceneImage7 = null;
        }
        if(!keep && sceneImage8 != null){
            sceneImage8.release();
            sceneImage8 = null;
        }else{
            sceneImage8 = null;
        }
        if(!keep && sceneImage9 != null){
            sceneImage9.release();
            sceneImage9 = null;
        }else{
            sceneImage9 = null;
        }
        if(!keep && sceneImage10 != null){
            sceneImage10.release();
            sceneImage10 = null;
        }else{
            sceneImage10 = null;
        }
        if(!keep && sceneImage11 != null){
            sceneImage11.release();
            sceneImage11 = null;
        }else{
            sceneImage11 = null;
        }
        if(!keep && sceneImage12 != null){
            sceneImage12.release();
            sceneImage12 = null;
        }else{
            sceneImage12 = null;
        }
        if(!keep && sceneImage13 != null){
            sceneImage13.release();
            sceneImage13 = null;
        }else{
            sceneImage13 = null;
        }
    }

    private void appendCode(int keyCode){
        // Code entry only runs while flags[39] is set. Key 2 clears the buffer.
        if(!flags[39]){
            return;
        }
        if(keyCode == 2){
            inputCode = "";
            return;
        }
        // After six digits the next key starts a fresh code, so a seventh press leaves a single
        // digit.
        if(inputCode.length() >= 6){
            inputCode = "";
        }
        // Maps the key code to the digit it stands for
        int digit;
        switch(keyCode){
            case 3:
                digit = 9;
                break;
            case 5:
                digit = 1;
                break;
            case 6:
                digit = 2;
                break;
            case 7:
                digit = 3;
                break;
            case 8:
                digit = 4;
                break;
            case 9:
                digit = 5;
                break;
            case 10:
                digit = 6;
                break;
            case 11:
                digit = 7;
                break;
            case 12:
                digit = 8;
                break;
            default:
                digit = 0;
                break;
        }
        // Keys 5, 6, 7 give "123". Any key not listed, key 4 included, adds 0.
        inputCode = inputCode + digit;
    }

    private boolean isUnlocked(){
        // flags[27] is required in every case. counters[1] can only add a further condition, never
        // lift it. Values outside 0..2 add nothing.
        boolean result = flags[27];
        switch(counters[1]){
            case 0:
                if(slotItems[4] != 8){
                    result = false;
                }
                break;
            case 1:
                if(!flags[31]){
                    result = false;
                }
                if(!flags[32]){
                    result = false;
                }
                if(!flags[33]){
                    result = false;
                }
                break;
            case 2:
                if(!flags[35]){
                    result = false;
                }
                break;
            default:
                break;
        }
        return result;
    }

    private void onIdle3(){

    }

    private void resetAndRedraw(){
        pause(150L);
        setOrientation(orientation);
        currentStep = orientation;
        saveConfig();
        needsRedraw = true;
    }

    private int hitTestSlot(int x, int y, int slot){
        // An inactive slot never reports a hit.
        if(!padSlotActive[slot]){
            return -1;
        }
        int item = hitTestItem(x, y, slot);
        if(virtualPadEnabled && isTouchMode()){
            // Codes 0 to 3 are up, down, left and right. Codes 29 to 32 are the four diagonals,
            // matching the points below.
            switch(item){
                case 0:
                case 1:
                case 2:
                case 3:
                case 29:
                case 30:
                case 31:
                case 32:
                    // Direction hits only snap to the pad when the slot allows it
                    if(!padSnapEnabled[slot]){
                        return item;
                    }
                    break;
                default:
                    break;
            }
            // While the pad on this slot is dragged, any touch within 100 pixels of its centre
            // snaps to the nearest of eight points. Scroll offsets turn the pad position into
            // screen coordinates.
            if(padDragging && padDragSlot == slot){
                int cx = padX + padWidth / 2 - scrollOffsetX;
                int cy = padY + padHeight / 2 - scrollOffsetY;

                if(Math.abs(cx - x) <= 100 && Math.abs(cy - y) <= 100){
                    // Orthogonal points sit 40 pixels out and diagonals 28 on each axis. That is
                    // about 39.6 pixels, so all eight are near equally far from the centre.
                    int[][] pts = new int[][]{
                            {cx, cy - 40, 0},
                            {cx, cy + 40, 1},
                            {cx - 40, cy, 2},
                            {cx + 40, cy, 3},
                            {cx - 28, cy - 28, 29},
                            {cx + 28, cy - 28, 30},
                            {cx - 28, cy + 28, 31},
                            {cx + 28, cy + 28, 32}
                    };
                    // Starts above any reachable squared distance so the first point always wins.
                    // Ties keep the earlier point.
                    int best = 0x3fffffff;
                    for(int i=0;i<8;i++){
                        int dx = (x - pts[i][0]);
                        int dy = (y - pts[i][1]);
                        int dist = dx * dx + dy * dy;
                        if(best > dist){
                            item = pts[i][2];
                            best = dist;
                        }
                    }
                    return item;
                }
                // A touch outside the 100-pixel box ends the drag and falls back to the plain hit.
                padDragging = false;
            }
        }
        return item;
    }

    private String localizeLabel(int index, String label){
        // The label is replaced only in game states 0, 1 and -1, and only on an exact match.
        if((gameState == 0 || gameState == 1 || gameState == -1) && label.equals("\u7d42\u4e86")){
            return "\uff92\uff86\uff6d\uff70";
        }
        return label;
    }

    private void drawCursor(int x, int y){
        graphics.drawImageRegion(cursorIcon, x, y, 0, 0, 11, 11);
    }

    private void fillBox(int x, int y, int w, int h){
        drawWindow(x, y, w, h);
    }

    private void fillRectColor(int x, int y, int w, int h, int color){
        renderer.setColor(color);
        renderer.fillRect(x, y, w, h);
    }

    private void registerSlot(int x, int y, int defW, int defH, int scene, int action, int slot, String msg){
        // When the slot has an image, its size replaces the default width and height.
        if(getImage(slot) != null){
            defW = getImage(slot).getWidth();
            defH = getImage(slot).getHeight();
        }
        // Appends at hitBoxCount and advances it. The entry writes the same index in all parallel
        // arrays.
        int index = hitBoxCount;
        hitBoxes[index][0] = x;
        hitBoxes[index][1] = y;
        hitBoxes[index][2] = defW;
        hitBoxes[index][3] = defH;
        itemScenes[index] = scene;
        actionScenes[index] = action;
        slotTargets[index] = slot;
        messages[index] = msg;
        hitBoxCount = index + 1;
    }

    private void drawMenuItem(int index, boolean selected){
        int scene = currentIndex;
        // currentIndex picks where the sprite comes from. Any index not listed uses findSpot.
        drawItemEntry(scene == 1 ? getSpriteForSlot(index)
                : scene == 2 ? layerAt(index)
                : scene == 3 ? getDetailSprite(index)
                : scene == 4 ? getPanelImage(index)
                : scene == 12 ? findSprite(index)
                : scene == 13 ? getKeyImage(index)
                : findSpot(index), selected);
        switch(currentIndex){
            case 15:
                drawCount(index);
                break;
            case 16:
                drawCounters(index);
                break;
        }
    }

    private void playIntro(String title){
        clearShown(0);
        graphics.beginFrame();
        // Every frame pads the title to the same length, so the name box keeps one size while the
        // dots appear: 1 s, then 0.5 s per dot.
        drawNameBox(title + "   ", 180);
        graphics.endFrame();
        sleep(1000);
        graphics.beginFrame();
        drawNameBox(title + ".  ", 180);
        graphics.endFrame();
        sleep(500);
        graphics.beginFrame();
        drawNameBox(title + ".. ", 180);
        graphics.endFrame();
        sleep(500);
        graphics.beginFrame();
        drawNameBox(title + "...", 180);
        graphics.endFrame();
        sleep(500);
        // An empty frame clears the box before the mode is reset.
        graphics.beginFrame();
        graphics.endFrame();
        resetMode();
        clearShown(0);
        saveFlag(0);
    }

    private void showKeyboardPrompt(String input, int mode){
        renderer.resumeFrame();
        renderer.setFontSize(12);
        drawDialogFrame(60, 100, 120, 40);
        drawLabel(hasHardwareKeys ? "\u4f55\u304b\u30ad\u30fc\u3092\n\u62bc\u3057\u3066\u304f\u3060\u3055\u3044"
                : "\u30b9\u30af\u30ea\u30fc\u30f3\u30bf\u30c3\u30c1\u3067\n\u30ad\u30fc\u30dc\u30fc\u30c9\u8868\u793a",
                66, 108, Color.rgb(255,255,255), Color.rgb(0,0,0));
        renderer.endFrame();
        // Input waits only after the prompt is on screen. Which hint is shown depends on
        // hasHardwareKeys.
        pendingInput = input;
        awaitingInput = true;
    }

    private void drawTextBox(String text, int x, int y){
        // The text sits 10 pixels in from each side. The height is 14 per extra line plus 26, so
        // one line gives a 26-pixel box.
        drawWindow(x, y, measureTextWidth(text) + 20, countChar(text, '\n') * 14 + 26);
        drawText(text, x + 10, y + 7);
    }

    private void drawTextColored(String text, int x, int y, int color){
        graphics.setColor(color);
        drawString(text, x, y);
    }

    private void drawShadowedText(String text, int x, int y, int color, int shadowColor){
        // The shadow goes first, one pixel down and right, so the main text is drawn over it.
        drawTextColored(text, x + 1, y + 1, shadowColor);
        drawTextColored(text, x, y, color);
    }

    private void showNameLine(String msg, boolean isShadow){
        int y = isShadow ? 179 : 198;
        graphics.beginFrame();
        // Three trailing spaces keep the same length as the dotted titles in playIntro.
        drawNameBox(msg + "   ", y);
        graphics.endFrame();
        runIntroAnimation();
    }

}
