package jp.ralrerel.zescape;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public static Renderer renderer;
    Element element1;
    private int repeatCount;
    private int offsetX;
    private int hitPanel;
    Element element2;
    private int offsetY;
    private int confirmChoice;
    private int lastState;
    Element element3;
    Element element4;
    Element element5;
    private boolean blinkVisible;
    private boolean flagMode;
    Element element6;
    private boolean paused;
    Element element7;
    private boolean backRequested;
    private int gameState;
    private int offsetX2;
    Element element8;
    Element element9;
    private int offsetY2;
    Element element10;
    private boolean backHandled;
    private boolean eventPending;
    private float pixelScale;
    private boolean resetRequested;
    Element element11;
    private boolean optionSuppressed;
    private boolean panelRedrawRequested;
    private int remapState;
    Element element12;
    Element element13;
    private boolean refreshRequested;
    private boolean remapEnabled;
    Element element14;
    private boolean paused2;
    Element element15;
    Element element16;
    private int waitCounter;
    Element element17;
    private int blinkTimer;
    Element element18;
    private boolean needsRedraw;
    private long flashEndTime;
    Element element19;
    Element element20;
    Element element21;
    Scene scene;
    Element element22;
    private boolean panelRedrawDefault;
    Element element23;
    private boolean flag1;
    private boolean flag2;
    private boolean flag3;
    Element element24;
    private boolean flag4;
    private int counter;
    private boolean flag5;
    private boolean flag6;
    private boolean flag7;
    Element element25;
    private int pendingMessageType;
    private boolean flag8;
    Element element26;
    private boolean flag9;
    private String pendingMessageText;
    Element element27;
    private long lastFrameTime2;
    private int lastKeyCode;
    private long lastTrackTime;
    private float trackX;
    Element element28;
    private boolean flag10;
    Element element29;
    private boolean flag11;
    Element element30;
    private boolean flag12;
    Element element31;
    private boolean flag13;
    Element element32;
    Element element33;
    private float trackY;
    private boolean flag14;
    Element element34;
    Element element35;
    private boolean flag15;
    private boolean flag16;
    private int pressedKeyMask;
    private boolean flag17;
    Element element36;
    private int inputCooldown;
    private int hitItem;
    Element element37;
    Element element38;
    private boolean flag18;
    public int orientation;
    public int flags2;
    private volatile boolean sizeLocked;
    private boolean isLinePending;
    Element element39;
    private boolean confirmFlag;
    private Renderer renderer2;
    private boolean networkErrorFlag;
    private int repeatKey;
    private ZEscape game;

    /**
     * Rows of five ints; a row holding only -1 ends the list.
     */
    final int[][] buttonLayout = {new int[]{102, 68, 30, 80, 0},new int[]{80, 70, 80, 80, 4},new int[]{90, 70, 60, 80, 2},new int[]{196, 154, 20, 20, 24},new int[]{-1}};
    final int[][] cellRects = {new int[]{196, 154, 20, 20, 24},new int[]{76, 48, 84, 60, 4},new int[]{76, 54, 84, 90, 2},new int[]{126, 64, 46, 64, 3},new int[]{-1}};

    private int lastKey = -10341;
    private int sdkVersion = Build.VERSION.SDK_INT;
    private Thread gameThread = null;
    // Per-timer state: active, repeating, interval and remaining milliseconds
    private boolean[] timerActive = new boolean[7];
    private boolean[] timerRepeat = new boolean[7];
    private int[] timerInterval = new int[7];
    private int[] timerRemaining = new int[7];
    private int lastTrackDirection = 0;
    /**
     * Key slots 0 to 25; remapKey returns -1 for keys with no slot.
     */
    private boolean[] keyDownFlags = new boolean[26];
    private boolean[] achievedFlags = new boolean[26];
    private long[] keyRepeatTime = new long[26];
    private SoundPlayer touchTracker;

    public void updateState2() {
        if (lastKey != 101 && lastKey != 103) {
            renderer2.clear();
        } else {
            renderer2.flush();
        }

        renderer2.setLayer(12);
        switch (lastKey) {
            case -2:
                drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                if (!fetchInfo(true) && networkErrorFlag) {
                    drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                    drawTextAt2("\u901a\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\n\u66f4\u65b0\u60c5\u5831\u53d6\u5f97\u306e\u70ba\u3001\u901a\u4fe1\u3092\u8a31\u53ef\u3057\u3066\n\u4e0b\u3055\u3044\u3002\u3053\u306e\u901a\u4fe1\u306f\u6570\u30f6\u6708\u306b1\u56de\u306e\u307f\n\u767a\u751f\u3057\u307e\u3059\u3002", 15, 76, Color.rgb(255, 255, 255));
                    lastKey = -3;
                    break;
                } else {
                    drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                    prepareMainMenu();
                    blinkTimer = 0;
                    renderer2.present();
                    renderer2.clear();
                }
                lastKey = 0;
                // falls through to draw the main menu
            case 0:
                setTextBox(1, "\u266a" + gameState);
                setTextBox(2, "\u7d42\u4e86");
                processQueuedActions();
                showMainMenu();
                break;
            case 1:
                setTextBox(1, "");
                setTextBox(2, "\u623b\u308b");
                processQueuedActions();
                drawItems();
                break;
            case 2:
                setTextBox(1, "");
                setTextBox(2, "\u623b\u308b");
                processQueuedActions();
                drawRoom();
                break;
            case 10:
                setTextBox(1, "");
                setTextBox(2, "\u623b\u308b");
                processQueuedActions();
                drawHelpPage();
                break;
            case 11:
                setTextBox(1, "");
                setTextBox(2, "\u623b\u308b");
                processQueuedActions();
                if (confirmChoice == 2) {
                    showConfirmDialog("\u65e2\u306b\u3042\u308b\u30e1\u30e2\u306e\u5185\u5bb9\u3092\n\u6d88\u53bb\u3057\u307e\u3059\u304b\uff1f", confirmFlag);
                } else if (confirmChoice == 1) {
                    showConfirmDialog("\u4fdd\u5b58\u4e2d\u30c7\u30fc\u30bf\u304c\u6d88\u3048\u307e\u3059\u304c\n\u826f\u3044\u3067\u3059\u304b\uff1f", confirmFlag);
                }
                break;
            default:
                updateScene();
                break;
        }

        renderer2.present();
    }

    public void releaseKey(int keyCode) {
        int keyIndex = remapKey(keyCode);
        if (keyIndex != -1) {
            // Clears only this key's bit from the held mask (index 3 clears bit value 8) and marks
            // it released, so the game loop can report the release once.
            pressedKeyMask = ~(1 << keyIndex) & pressedKeyMask;
            achievedFlags[keyIndex] = true;
        }
    }

    public int updateOrientation() {
        updateDailyStreak();

        Configuration config = getResources().getConfiguration();
        if (orientation == 0) {
            initOrientation();
        }
        // Keyboard type 2 is QWERTY in Configuration, unless ZEscape.keyboardIgnored is set.
        if ((config.keyboard == 2 && !ZEscape.keyboardIgnored) || KeyCharacterMap.deviceHasKey(108)) {
            if (orientation == 0) {
                Log.i("MyTrace", "Orient: ORIENT_YOKO (Key)");
                orientation = 1;
            }
        } else if (config.keyboard == 3) {
            flagMode = true;
            if (orientation == 0) {
                orientation = 2;
                if (config.navigation == 2) {
                    flags2 |= 512;
                    orientation = 2;
                }
                Log.i("MyTrace", "Orient: ANDROID_SCREEN_MUKI (10-Key)");
            }
        } else if (orientation == 0) {
            orientation = 2;
            Log.i("MyTrace", "Orient: ANDROID_SCREEN_MUKI (Default)");
        }
        // The orientation always ends as 2; the branches above only set flagMode, bit 512 of
        // flags2 and the log line.
        orientation = 2;
        // Bit 512 survives only on a 12-key device; -513 is ~512, so only that bit is cleared.
        if ((flags2 & 512) != 0 && !flagMode) {
            flags2 &= -513;
        }

        // Bit 256 always removes bit 512, even on a 12-key device.
        if ((flags2 & 256) != 0) {
            flags2 &= -513;
        }
        return orientation;
    }

    public void tapKey(int keyCode) {
        pressKey(keyCode);
        delayKeyRepeat(keyCode);
    }

    public void delayKeyRepeat(int keyCode) {
        int keyIndex = remapKey(keyCode);
        if (keyIndex == -1) {
            return;
        }
        // Holds off auto-repeat for this key until 100 ms from now.
        keyRepeatTime[keyIndex] = System.currentTimeMillis() + 100L;
    }

    public boolean isIdle() {
        if (paused) {
            return false;
        }
        return lastKey == -10399 || lastKey == -4 || lastKey == 0;
    }

    public void onTimer(int timerId) {
        if (timerId != 0) {
            handleTimer(timerId);
        } else {
            int wait = waitCounter;
            if (wait > 0) {
                waitCounter = wait - 1;
            }
            if (isRepeatActive()) {
                int key = repeatKey;
                // Only keys 1 to 5 auto-repeat.
                if (key != 1 && key != 2 && key != 3 && key != 4 && key != 5) {
                    return;
                }
                // Letting go of the repeat key resets the count, so the next hold starts with the
                // same delay again.
                if ((getHeldKeyMask() & 1 << repeatKey) == 0) {
                    repeatCount = 0;
                    return;
                }
                int count = repeatCount + 1;
                repeatCount = count;
                // A held key repeats on the 3rd tick, then on every tick from the 5th on, so there
                // is a pause before fast repeat.
                if (count != 3 && count < 5) {
                    return;
                }
                repeatKeyPress(repeatKey);
            } else {
                // With no repeat active, the blink flag flips on every 5th tick, and a redraw is
                // requested only in state 0.
                if (blinkTimer++ % 5 != 0) {
                    return;
                }
                blinkVisible ^= true;
                if (lastKey != 0) {
                    return;
                }
            }
            needsRedraw = true;
        }
    }

    public boolean isOptionActive() {
        return ZEscape.optionEnabled && !optionSuppressed;
    }

    public void onSuspend() {
        // timerRepeat[0] marks timers 0 and 1 as running, so the signal and stopTimers run only
        // then.
        if (timerRepeat[0]) {
            renderer.signal(3);
            stopTimers();
        }
        resetInputState();
        pressedKeyMask = 0;
        // On suspend, panelRedrawRequested goes back to panelRedrawDefault.
        panelRedrawRequested = panelRedrawDefault;
    }

    public void onStop() {
        Scene current = scene;
        if (current != null) {
            current.update();
        }
        releaseSound();
    }

    public void stopTimers() {
        cancelTimer(0);
        resetTimer(0);
        cancelTimer(1);
        resetTimer(1);
    }

    public void waitWhileSuspended() {
        int waited = 0;
        while (ZEscape.suspended) {
            int next = waited + 1;
            // Give up after 172800 half-second waits
            if (waited >= 172800) {
                onSuspendTimeout();
                break;
            }
            try {
                Thread.sleep(500L);
            } catch (Exception ignored) {}
            waited = next;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in an idle state (0 or -10399), while not paused, asks to exit; the key is then not
        // passed to pressKey.
        if ((lastKey == -10399 || lastKey == 0) && keyCode == 4 && !paused) {
            backRequested = true;
        }
        // lastKeyCode drops auto-repeated key downs until onKeyUp resets it to -1.
        if (!backRequested && lastKeyCode != keyCode) {
            lastKeyCode = keyCode;
            pressKey(translateKeyCode(keyCode));
        }
        // Back (4) and Menu (82) are consumed so the system does not act on them.
        if (keyCode == 4 || keyCode == 82) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When paused2 is set and pending text was consumed, the key up is swallowed and no
        // release is recorded.
        if (paused2 && consumePendingText()) {
            return true;
        }
        lastKeyCode = -1;
        releaseKey(translateKeyCode(keyCode));
        hitItem = -1;
        hitPanel = -1;
        // Releasing Back clears every held key, not just its own bit.
        if (keyCode == 4) {
            pressedKeyMask = 0;
        }
        if (keyCode == 4 || keyCode == 82) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a line is pending, every non-up touch is swallowed; an up is swallowed when it
        // consumes pending text.
        if ((event.getAction() != 1 && this.isLinePending) || (event.getAction() == 1 && consumePendingText())) {
            return true;
        }
        if (renderer == null) {
            return true;
        }
        if (flashEndTime != 0) {
            flashEndTime = System.currentTimeMillis();
        }
        // Room for up to four pointers.
        float[] xArray = new float[4];
        float[] yArray = new float[4];
        int pointerCount;
        int pointerId;
        int action = event.getAction();
        xArray[0] = event.getX();
        yArray[0] = event.getY();
        // On API level 5 and above, pointers come from touchTracker; below that, only the single
        // pointer from getX/getY is used.
        if (sdkVersion >= 5) {
            action = touchTracker.onEvent(event);
            // A tracker result of 3 ends handling of this event.
            if (action == 3) {
                return true;
            }
            pointerCount = touchTracker.pointerCount();
            pointerId = touchTracker.activePointer();
            touchTracker.fillCoords(xArray, yArray);
        } else {
            pointerCount = 1;
            pointerId = 0;
        }
        int i = 0;
        while (i < pointerCount) {
            // Convert screen coordinates to the 240x240 game area
            xArray[i] = ((xArray[i] - ((float) offsetX)) - (((float) offsetX2) * pixelScale)) / pixelScale;
            yArray[i] = ((yArray[i] - ((float) offsetY)) - (((float) offsetY2) * pixelScale)) / pixelScale - 2.0f;
            // In state -10340, coordinates are used without slope adjustment.
            if (lastKey != -10340) {
                xArray[i] = (float) getSlopeAdjusted((int) xArray[i]);
                yArray[i] = (float) getSlopeAdjustedY((int) yArray[i]);
            }
            i++;
        }

        int attempts = 0;
        // Waits in 5 ms steps for the renderer; after about 900 ms it forces a present on each
        // further step.
        while (renderer.isBusy()) {
            pause(5L);
            if (attempts > 180) {
                Log.i("MyTrace", "Force unlock!!!");
                renderer.present();
            }
            attempts++;
        }
        attempts = 0;

        // The touch is retried up to four times, 25 ms apart, then dropped while still reported as
        // handled.
        while (true) {
            boolean handled = handleTouchEvents(action, pointerId, pointerCount, xArray, yArray);
            if (handled) {
                return true;
            }
            pause(25L);
            if (attempts > 2) {
                return true;
            }
            attempts++;
        }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        trackX = event.getX();
        trackY = event.getY();

        int direction;
        switch (event.getAction()) {
            case 0:
                pressKey(1);
                break;
            case 1:
                releaseKey(1);
                break;
            case 2:
                // The larger axis decides the direction: x positive gives 5 and negative gives 4,
                // y positive gives 3 and negative gives 2, and zero gives 0.
                if ((trackX > 0.0f ? trackX : -trackX) > (trackY > 0.0f ? trackY : -trackY)) {
                    direction = trackX > 0.0f ? 5 : trackX < -0.0f ? 4 : 0;
                } else {
                    direction = trackY > 0.0f ? 3 : trackY < -0.0f ? 2 : 0;
                }

                long currentTime = System.currentTimeMillis();
                // A change of direction counts as 1000 ms since the last move.
                int timeMs = direction == lastTrackDirection ? (int) (currentTime - lastTrackTime) : 1000;
                // Faster trackball motion gives a larger step: 25 ms or less gives 5, 50 ms gives
                // 3, 1000 ms gives 1.
                int repeatDelayFaster = (100 / (timeMs <= 25 ? 25 : timeMs)) + 1;

                if (moveCursor(direction, trackX, trackY, repeatDelayFaster)) {
                    lastTrackDirection = direction;
                    lastTrackTime = currentTime;
                } else {
                    lastTrackTime = currentTime;
                    // If moveCursor does not take the motion, it becomes a key tap at most once
                    // per 100 ms.
                    if (currentTime - lastFrameTime2 > 100) {
                        tapKey(direction);
                        lastTrackDirection = direction;
                        lastFrameTime2 = currentTime;
                    }
                }
                break;
        }

        return true;
    }

    @Override
    public void run() {
        // The loop starts only once gameThread is set; setting gameThread back to null ends the
        // main loop below.
        while (gameThread == null) {
            pause(50L);
        }
        initialize();
        ResourceLoader.load("0", 75000);
        loadResources();
        setupComponents();
        if ((flags2 & 0x10) != 0) {
            game.setFlag(true);
        }
        setupTimers();
        setupInput();
        resetInputState();
        setupScreen();
        setupMenu();
        updateState2();
        int frameDelay = 35;
        while (gameThread != null) {
            long frameStart = System.currentTimeMillis();
            pause((long) frameDelay);
            waitWhileSuspended();
            // The renderer gets signal 1 once per state change, not once per frame.
            if (lastState != lastKey) {
                lastState = lastKey;
                renderer.signal(1);
            }
            stepInput();
            stepScene();
            stepEffects();
            // In states 0 and -10399 the frame is drawn after logic and audio; in every other
            // state it is drawn before.
            if (lastKey != 0 && lastKey != -10399) {
                renderFrame();
            }
            stepLogic();
            stepAudio();
            if (lastKey == 0 || lastKey == -10399) {
                renderFrame();
            }
            if (inputCooldown > 0) {
                inputCooldown--;
            }
            if (pendingMessageType != 0) {
                renderer.signal(3);
                onMessage(pendingMessageType, pendingMessageText);
                pendingMessageType = 0;
            }
            int pressed = nextPressedKey();
            if (pressed != -1) {
                keyDownFlags[pressed] = false;
                // In the remapped state, keys 22 and 23 act as keys 4 and 5
                if (remapState == lastKey && remapEnabled) {
                    if (pressed == 22) {
                        pressed = 4;
                    } else if (pressed == 23) {
                        pressed = 5;
                    }
                }
                int action = keyToAction(pressed);
                // Key actions that arrive while inputCooldown is above zero are dropped; the
                // cooldown falls by one per frame.
                if (action != -1 && inputCooldown == 0) {
                    handleEvent(0, action);
                }
            }
            int released = nextReleasedKey();
            if (released != -1) {
                achievedFlags[released] = false;
                handleEvent(1, released);
            }
            // exitGame runs first, and event 3 follows in the same frame through backHandled.
            if (backRequested) {
                exitGame();
                backRequested = false;
                backHandled = true;
            }
            if (backHandled || eventPending) {
                backHandled = false;
                eventPending = false;
                handleEvent(3, 0);
            }
            if (resetRequested) {
                resetRequested = false;
                processQueuedActions();
                redrawAll();
            }
            if (refreshRequested) {
                refreshRequested = false;
                refreshScreen();
            }
            if (panelRedrawRequested) {
                panelRedrawRequested = false;
                // Slots 4 to 6 are switched off in one batch under RenderSync.lock, so they change
                // together.
                synchronized (RenderSync.lock) {
                    renderer.beginBatch();
                    setSlotActive(4, false);
                    setSlotActive(5, false);
                    setSlotActive(6, false);
                    renderer.endBatch();
                }
            }
            long timersStart = System.currentTimeMillis();
            long elapsed = timersStart - frameStart;
            int nextDelay = 35;
            for (int t = 0; t < 7; t++) {
                if (timerActive[t]) {
                    timerRemaining[t] = (int) (timerRemaining[t] - elapsed);
                    // A timer fires when under 15 ms remain, the same as the shortest frame delay.
                    if (timerRemaining[t] < 15) {
                        if (timerRepeat[t]) {
                            // A late repeating timer is clamped to -100 ms before its interval is
                            // added back. This stops a long stall from firing it many times in a
                            // row.
                            if (timerRemaining[t] < -100) {
                                timerRemaining[t] = -100;
                            }
                            timerRemaining[t] += timerInterval[t];
                        } else {
                            timerActive[t] = false;
                        }
                        handleEvent(2, t);
                    }
                    // The next frame waits until the nearest timer is due, kept between 15 and 35
                    // ms.
                    if (nextDelay > timerRemaining[t]) {
                        nextDelay = timerRemaining[t];
                    }
                }
            }
            frameDelay = nextDelay < 15 ? 15 : nextDelay;
            long timersEnd = System.currentTimeMillis();
            long timerCost = timersEnd - timersStart;
            // The time spent handling timer events is also taken off every active timer, so those
            // events do not delay the schedule.
            for (int t = 0; t < 7; t++) {
                if (timerActive[t]) {
                    timerRemaining[t] = (int) (timerRemaining[t] - timerCost);
                }
            }
            endFrame(timersEnd);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("MyTrace", "surfaceChanged is called!");
        // While sizeLocked is set, surface size changes are ignored.
        if (!sizeLocked) {
            resize(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("MyTrace", "surfaceCreated is called!");
        // The first surface creation sizes the view and starts the game thread with a 1048576-byte
        // stack. Later creations only restore the renderer.
        if (gameThread == null) {
            resize(getWidth(), getHeight());
            (gameThread = new Thread(new ThreadGroup("main"), this, "name", 1048576L)).start();
        } else {
            renderer.restore();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("MyTrace", "surfaceDestroyed is called!");
    }
}
