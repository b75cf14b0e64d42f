package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface view that runs the game's drawing and input; it is also its own surface callback and
 * Runnable.
 */
class GameView extends SurfaceView
    implements SurfaceHolder.Callback, Runnable
{
    // Sets the labels of the two soft keys for the current state.
    private void updateSoftKeys()
    {
        // When controls are locked, both soft keys are blank, because rightLabel keeps its empty
        // starting value.
        boolean locked = controlsLocked;
        String rightLabel = "";
        if (locked)
        {
            setTextBox(1, "");
        } else
        {
            boolean closing = closeOnly;
            if (closing)
            {
                setTextBox(1, " \u9589 ");
            } else
            if (closing)
            {
                setTextBox(1, " \u9589 ");
                if (inSpecialScene())
                {
                    int scene = sceneId;
                    if (scene != 1024 && scene != 1025)
                        rightLabel = "\u30e1\u30e2\n\u898b\u308b";
                } else
                {
                    rightLabel = "\u30e1\u30e2\n\u898b\u308b";
                }
            } else
            {
                // The left key gets a label only while an item is selected; -1 means nothing is
                // selected.
                setTextBox(1, selectedItem == -1 ? "" : "\uff71\uff72\uff83\uff91\n\u89e3\u9664");
                // In scenes 1024 and 1025 the right key stays blank; every other scene shows the
                // same right-key label.
                if (inSpecialScene())
                {
                    int scene = sceneId;
                    if (scene != 1024 && scene != 1025)
                        rightLabel = "\u30e1\u30e2\n\u898b\u308b";
                } else
                {
                    rightLabel = "\u30e1\u30e2\n\u898b\u308b";
                }
            }
        }
        // The right label is always written, even when empty, so an older label cannot stay on
        // screen.
        setTextBox(2, rightLabel);
        // Runs after both labels are set, so queued actions see the new labels.
        processQueuedActions();
    }

    // Describes the display orientation setting, or the control mode when forOrientation is false.
    private String controlModeLabel(boolean forOrientation)
    {
        String label;
        if (forOrientation)
        {
            int orientation = this.orientation;
            label = "\u7e26\u5411\u304d\u8868\u793a\uff08\u30ac\u30e9\u30b1\u30fc\u98a8\u64cd\u4f5c\uff09";
            if (orientation != 1)
            {
                if (orientation != 2)
                {
                    if (orientation != 4)
                    {
                        label = orientation != 6 ? ""
                                : hasHardKeys ? "\u5834\u9762\u306b\u5fdc\u3058\u3066\u81ea\u52d5\u56de\u8ee2\u8868\u793a"
                                : "\u5834\u9762\u306b\u5fdc\u3058\u3066\u81ea\u52d5\u56de\u8ee2\u8868\u793a\uff08\u63a8\u5968\uff09";
                    }
                } else
                if ((flags2 & 0x200) == 0)
                {
                    label = "\u7e26\u5411\u304d\u8868\u793a\u3067\u30d7\u30ec\u30a4";
                }
            } else
            {
                label = "\u6a2a\u5411\u304d\u8868\u793a\u3067\u30d7\u30ec\u30a4";
            }
        } else
        {
            // The 0x100 test comes first, so when both bits are set and there are no hard keys,
            // the first text wins. The third text is the fallback whenever neither pairing of bit
            // and hard keys matches.
            label = (flags2 & 0x100) != 0 && !hasHardKeys ? "\u30bf\u30c3\u30c1\u64cd\u4f5c\uff08\u63a8\u5968\uff09"
                    : (flags2 & 0x200) != 0 && hasHardKeys ? "\u30ac\u30e9\u30b1\u30fc\u98a8\u64cd\u4f5c\uff08\u63a8\u5968\uff09"
                    : "\u30ad\u30fc/\u30bf\u30c3\u30c1\u64cd\u4f5c\u4f75\u7528";
        }
        return label;
    }

    /**
     * Draws counters[1] at (16, 16) in yellow with a black outline, but only when slotItems2[slot]
     * is 0 to 4. The slot must be below 8, the length of slotItems2.
     */
    private void drawItemCount(int slot)
    {
        int slotItems2[] = this.slotItems2;
        if (slotItems2[slot] >= 0 && slotItems2[slot] <= 4)
            drawOutlinedString("x" + counters[1], 16, 16, Color.rgb(255, 255, 0), Color.rgb(0, 0, 0));
    }

    /**
     * Modal wait loop. The result is always false in dialog mode. Otherwise it returns
     * confirmFlag, which starts true and flips on each 0x10 or 0x20 press, so an even number of
     * presses leaves it true.
     */
    private boolean runGame()
    {
        if (ZEscape.busyIndicator)
            game.setBusy(true);
        paused = true;
        confirmFlag = true;
        quit = false;
        // Copies the soft-key texts so they can be restored once the modal ends.
        mText1 = new String(typeBuffer);
        mText2 = new String(messageBuffer);
        // Takes a snapshot of the current cell sprite, which is drawn back after the loop unless
        // quit was set.
        Sprite sprite = savedScreen = Sprite.create(getWidth(), getHeight());
        (new Renderer(sprite)).drawImage(cellSprite, 0, 0);
        if (dialogOpen)
            setTextBox(1, "OK");
        else
            setTextBox(1, "");
        setTextBox(2, "");
        processQueuedActions();
        updateKeyStates();
        renderer.clearBuffer(12);
        drawScreen();
        // Waits until the bit mask from updateHintTimer() reads zero, so the key that opened the
        // modal does not also answer it.
        while (updateHintTimer() != 0)
            pause(15L);
        if (dialogOpen)
        {
            // Dialog mode ends on bit 0x40 or on quit. Bit 0x80000 toggles bit 0 of configWo and
            // redraws the button label.
            while (!quit && (updateHintTimer() & 0x40) == 0)
            {
                if ((updateHintTimer() & 0x80000) != 0)
                {
                    configWo ^= 1;
                    buttonLabel[2] = btnInfo();
                    drawScreen();
                    while (updateHintTimer() != 0)
                        pause(15L);
                }
            }
            // Waits for 0x40 to be released, so the closing press does not reach the game.
            while ((updateHintTimer() & 0x40) != 0)
                pause(15L);
        } else
        {
            // Non-dialog mode ends only on bit 2.
            while ((updateHintTimer() & 2) == 0)
            {
                if ((updateHintTimer() & 0x10) == 0 && (updateHintTimer() & 0x20) == 0)
                    continue;
                confirmFlag ^= true;
                drawScreen();
                while (updateHintTimer() != 0)
                    pause(15L);
            }
        }
        resetInputState();
        resetVisited();
        // Makes the next three key polls wait after the modal closes.
        keyWaitCounter = 3;
        // When quit is set, the screen and labels are not restored.
        if (!quit)
        {
            (new Renderer(cellSprite)).drawImage(savedScreen, 0, 0);
            renderer.refresh(3);
            setTextBox(1, mText1);
            setTextBox(2, mText2);
            processQueuedActions();
        }
        paused = false;
        saveConfig();
        if (dialogOpen)
        {
            game.setBusy(false);
            saveConfig();
            // Reached only from dialog mode; quitting there also resets the game state.
            if (quit)
                resetState();
            return false;
        }
        // Busy is cleared only when the answer is false. When the answer is true, the caller gets
        // the game still marked busy if busyIndicator was set.
        if (!confirmFlag)
            game.setBusy(false);
        saveConfig();
        return confirmFlag;
    }

    // Derives the key by substituting characters of the serial code.
    private String buildKey()
    {
        String serial = ZEscape.serialCode;
        // Uses a fixed fallback when serialCode is null. No replacement result is the search text
        // of a later call, so each character changes at most once. For example, "a1c" becomes
        // "z4u". Characters not listed stay the same.
        return replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(
                serial == null ? "62bw245v46" : serial, "1", "4"), "3", "0"), "5", "2"), "7", "8"),
                "9", "6"), "a", "z"), "c", "u"), "e", "f"), "g", "k"), "j", "b"), "l", "d"), "o", "r"), "q", "h"), "t",
                "i"), "v", "m"), "w", "n");
    }

    // Loads the part images when load is true, releases them otherwise.
    private void loadPartImages(boolean load)
    {
        // Each image is opened only while its field is null, so repeated load calls reuse the same
        // sprites. Unloading disposes each sprite and nulls the field, so a later load opens the
        // file again. A new part needs both its load and its unload branch here.
        Sprite calendar = calendarImage;
        if (load)
        {
            if (calendar == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartCarlender.gif");
                builder.load();
                calendarImage = builder.toSprite();
            }
        } else
        if (calendar != null)
        {
            calendar.dispose();
            calendarImage = null;
        }
        Sprite cleaner = cleanerImage;
        if (load)
        {
            if (cleaner == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartCleaner.gif");
                builder.load();
                cleanerImage = builder.toSprite();
            }
        } else
        if (cleaner != null)
        {
            cleaner.dispose();
            cleanerImage = null;
        }
        Sprite clock = clockImage;
        if (load)
        {
            if (clock == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartClock.gif");
                builder.load();
                clockImage = builder.toSprite();
            }
        } else
        if (clock != null)
        {
            clock.dispose();
            clockImage = null;
        }
        Sprite code = codeImage;
        if (load)
        {
            if (code == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartCode.gif");
                builder.load();
                codeImage = builder.toSprite();
            }
        } else
        if (code != null)
        {
            code.dispose();
            codeImage = null;
        }
        Sprite code2 = code2Image;
        if (load)
        {
            if (code2 == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartCode2.gif");
                builder.load();
                code2Image = builder.toSprite();
            }
        } else
        if (code2 != null)
        {
            code2.dispose();
            code2Image = null;
        }
        Sprite coin = coinImage;
        if (load)
        {
            if (coin == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartCoin.gif");
                builder.load();
                coinImage = builder.toSprite();
            }
        } else
        if (coin != null)
        {
            coin.dispose();
            coinImage = null;
        }
        Sprite consent = consentImage;
        if (load)
        {
            if (consent == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartConsent.gif");
                builder.load();
                consentImage = builder.toSprite();
            }
        } else
        if (consent != null)
        {
            consent.dispose();
            consentImage = null;
        }
        Sprite desk = deskImage;
        if (load)
        {
            if (desk == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartDesk.gif");
                builder.load();
                deskImage = builder.toSprite();
            }
        } else
        if (desk != null)
        {
            desk.dispose();
            deskImage = null;
        }
        Sprite disc = discImage;
        if (load)
        {
            if (disc == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartDisc.gif");
                builder.load();
                discImage = builder.toSprite();
            }
        } else
        if (disc != null)
        {
            disc.dispose();
            discImage = null;
        }
        Sprite door = doorImage;
        if (load)
        {
            if (door == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartDoor.gif");
                builder.load();
                doorImage = builder.toSprite();
            }
        } else
        if (door != null)
        {
            door.dispose();
            doorImage = null;
        }
        Sprite doorOpen = doorOpenImage;
        if (load)
        {
            if (doorOpen == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartDoorOpen.gif");
                builder.load();
                doorOpenImage = builder.toSprite();
            }
        } else
        if (doorOpen != null)
        {
            doorOpen.dispose();
            doorOpenImage = null;
        }
        Sprite esa = esaImage;
        if (load)
        {
            if (esa == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartEsa.gif");
                builder.load();
                esaImage = builder.toSprite();
            }
        } else
        if (esa != null)
        {
            esa.dispose();
            esaImage = null;
        }
        Sprite guppi = guppiImage;
        if (load)
        {
            if (guppi == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartGuppi.gif");
                builder.load();
                guppiImage = builder.toSprite();
            }
        } else
        if (guppi != null)
        {
            guppi.dispose();
            guppiImage = null;
        }
        Sprite hakusai = hakusaiImage;
        if (load)
        {
            if (hakusai == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartHakusai.gif");
                builder.load();
                hakusaiImage = builder.toSprite();
            }
        } else
        if (hakusai != null)
        {
            hakusai.dispose();
            hakusaiImage = null;
        }
        Sprite hankachi = hankachiImage;
        if (load)
        {
            if (hankachi == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartHankachi.gif");
                builder.load();
                hankachiImage = builder.toSprite();
            }
        } else
        if (hankachi != null)
        {
            hankachi.dispose();
            hankachiImage = null;
        }
        Sprite hintClock = hintClockImage;
        if (load)
        {
            if (hintClock == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartHintTokei.gif");
                builder.load();
                hintClockImage = builder.toSprite();
            }
        } else
        if (hintClock != null)
        {
            hintClock.dispose();
            hintClockImage = null;
        }
        Sprite kame = kameImage;
        if (load)
        {
            if (kame == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartKame.gif");
                builder.load();
                kameImage = builder.toSprite();
            }
        } else
        if (kame != null)
        {
            kame.dispose();
            kameImage = null;
        }
        Sprite kame2 = kame2Image;
        if (load)
        {
            if (kame2 == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartKame2.gif");
                builder.load();
                kame2Image = builder.toSprite();
            }
        } else
        if (kame2 != null)
        {
            kame2.dispose();
            kame2Image = null;
        }
        Sprite kameM = kameMImage;
        if (load)
        {
            if (kameM == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartKameM.gif");
                builder.load();
                kameMImage = builder.toSprite();
            }
        } else
        if (kameM != null)
        {
            kameM.dispose();
            kameMImage = null;
        }
        Sprite kanazuchi = kanazuchiImage;
        if (load)
        {
            if (kanazuchi == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartKanazuchi.gif");
                builder.load();
                kanazuchiImage = builder.toSprite();
            }
        } else
        if (kanazuchi != null)
        {
            kanazuchi.dispose();
            kanazuchiImage = null;
        }
        Sprite key = keyImage;
        if (load)
        {
            if (key == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartKey.gif");
                builder.load();
                keyImage = builder.toSprite();
            }
        } else
        if (key != null)
        {
            key.dispose();
            keyImage = null;
        }
        Sprite key2 = key2Image;
        if (load)
        {
            if (key2 == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartKey2.gif");
                builder.load();
                key2Image = builder.toSprite();
            }
        } else
        if (key2 != null)
        {
            key2.dispose();
            key2Image = null;
        }
        Sprite memo = memoImage;
        if (load)
        {
            if (memo == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartMemo.gif");
                builder.load();
                memoImage = builder.toSprite();
            }
        } else
        if (memo != null)
        {
            memo.dispose();
            memoImage = null;
        }
        Sprite panel = panelImage;
        if (load)
        {
            if (panel == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartPanel.gif");
                builder.load();
                panelImage = builder.toSprite();
            }
        } else
        if (panel != null)
        {
            panel.dispose();
            panelImage = null;
        }
        Sprite panelTen = panelTenImage;
        if (load)
        {
            if (panelTen == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartPanelTen.gif");
                builder.load();
                panelTenImage = builder.toSprite();
            }
        } else
        if (panelTen != null)
        {
            panelTen.dispose();
            panelTenImage = null;
        }
        Sprite rezoko = rezokoImage;
        if (load)
        {
            if (rezoko == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartRezoko.gif");
                builder.load();
                rezokoImage = builder.toSprite();
            }
        } else
        if (rezoko != null)
        {
            rezoko.dispose();
            rezokoImage = null;
        }
        Sprite speaker = speakerImage;
        if (load)
        {
            if (speaker == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartSpeaker.gif");
                builder.load();
                speakerImage = builder.toSprite();
            }
        } else
        if (speaker != null)
        {
            speaker.dispose();
            speakerImage = null;
        }
        Sprite speaker2 = speaker2Image;
        if (load)
        {
            if (speaker2 == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartSpeaker2.gif");
                builder.load();
                speaker2Image = builder.toSprite();
            }
        } else
        if (speaker2 != null)
        {
            speaker2.dispose();
            speaker2Image = null;
        }
        Sprite suiso = suisoImage;
        if (load)
        {
            if (suiso == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartSuiso.gif");
                builder.load();
                suisoImage = builder.toSprite();
            }
        } else
        if (suiso != null)
        {
            suiso.dispose();
            suisoImage = null;
        }
        Sprite tansu = tansuImage;
        if (load)
        {
            if (tansu == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartTansu.gif");
                builder.load();
                tansuImage = builder.toSprite();
            }
        } else
        if (tansu != null)
        {
            tansu.dispose();
            tansuImage = null;
        }
        Sprite tvBlue = tvBlueImage;
        if (load)
        {
            if (tvBlue == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartTvBlue.gif");
                builder.load();
                tvBlueImage = builder.toSprite();
            }
        } else
        if (tvBlue != null)
        {
            tvBlue.dispose();
            tvBlueImage = null;
        }
        Sprite tvDvd = tvDvdImage;
        if (load)
        {
            if (tvDvd == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartTvDvd.gif");
                builder.load();
                tvDvdImage = builder.toSprite();
            }
        } else
        if (tvDvd != null)
        {
            tvDvd.dispose();
            tvDvdImage = null;
        }
        Sprite tvNews1 = tvNews1Image;
        if (load)
        {
            if (tvNews1 == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartTvNews1.gif");
                builder.load();
                tvNews1Image = builder.toSprite();
            }
        } else
        if (tvNews1 != null)
        {
            tvNews1.dispose();
            tvNews1Image = null;
        }
        Sprite tvNews2 = tvNews2Image;
        if (load)
        {
            if (tvNews2 == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartTvNews2.gif");
                builder.load();
                tvNews2Image = builder.toSprite();
            }
        } else
        if (tvNews2 != null)
        {
            tvNews2.dispose();
            tvNews2Image = null;
        }
        Sprite tvOto = tvOtoImage;
        if (load)
        {
            if (tvOto == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartTvOto.gif");
                builder.load();
                tvOtoImage = builder.toSprite();
            }
        } else
        if (tvOto != null)
        {
            tvOto.dispose();
            tvOtoImage = null;
        }
        Sprite tvCleaning = tvCleaningImage;
        if (load)
        {
            if (tvCleaning == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartTvCleaning.gif");
                builder.load();
                tvCleaningImage = builder.toSprite();
            }
        } else
        if (tvCleaning != null)
        {
            tvCleaning.dispose();
            tvCleaningImage = null;
        }
        if (load)
        {
            if (tvReadingImage == null)
            {
                SpriteBuilder builder = ResourceLoader2.open("ODPartTvReading.gif");
                builder.load();
                tvReadingImage = builder.toSprite();
            }
        } else
        {
            Sprite tvReading = tvReadingImage;
            if (tvReading != null)
            {
                tvReading.dispose();
                tvReadingImage = null;
            }
        }
    }

    /**
     * Turns flag pair (40+i, 44+i) from the first state to the second, for i from 0 to 3. Only 0
     * to 3 select a pair; any other value leaves both indices at -1. Every path calls
     * clearItemFlags() before it returns.
     */
    private boolean consumeKey(int i)
    {
        // Nothing happens unless flags[29] is set.
        if (!flags[29])
        {
            clearItemFlags();
            return false;
        }
        int l2 = -1;
        int j;
        switch (i)
        {
        default:
            j = -1;
            break;

        case 3: // '\003'
            l2 = 43;
            j = 47;
            break;

        case 2: // '\002'
            l2 = 42;
            j = 46;
            break;

        case 1: // '\001'
            l2 = 41;
            j = 45;
            break;

        case 0: // '\0'
            l2 = 40;
            j = 44;
            break;
        }
        // Fails only when neither flag of the pair is set. A pair that has already moved still
        // returns true.
        if (!flags[l2] && !flags[j])
        {
            clearItemFlags();
            return false;
        }
        // Vibrates only on the first move, while flags[j] is still false, so repeat calls stay
        // silent.
        if (!flags[j])
            setVibration(true);
        clearItemFlags();
        flags[l2] = false;
        flags[j] = true;
        return true;
    }

    public static Renderer renderer;
    Sprite speakerImage;
    Sprite backImage;
    Sprite speaker2Image;
    Sprite suisoImage;
    private boolean controlsLocked;
    Sprite tansuImage;
    Sprite tvBlueImage;
    private boolean closeOnly;
    private boolean hasHardKeys;
    Sprite tvDvdImage;
    private boolean paused;
    Sprite tvNews1Image;
    Sprite tvNews2Image;
    Sprite tvOtoImage;
    Sprite frameImage;
    Sprite tvCleaningImage;
    Sprite tvReadingImage;
    private int sceneId;
    Sprite cursorImage;
    Sprite arrowImage;
    private boolean screenRotated;
    Sprite iconImage;
    Sprite itemBoxImage;
    private boolean resetRequested;
    private boolean dialogOpen;
    private boolean running;
    Sprite calendarImage;
    private boolean keyHeld;
    private boolean softKeysChanged;
    Sprite cleanerImage;
    private boolean touching;
    Sprite clockImage;
    private String mText1;
    Sprite codeImage;
    private String mText2;
    Sprite titleImage;
    private boolean hintVisible;
    Sprite code2Image;
    private Sprite savedScreen;
    Sprite coinImage;
    /**
     * Volatile because runGame polls it in a loop.
     */
    private volatile boolean quit;
    Sprite buttonImage;
    private boolean itemGot;
    Sprite consentImage;
    Sprite deskImage;
    private boolean initialized;
    Sprite discImage;
    Sprite dialogImage;
    Sprite doorImage;
    Sprite doorOpenImage;
    Sprite esaImage;
    Sprite guppiImage;
    Sprite hakusaiImage;
    Sprite hankachiImage;
    /**
     * Set to 3 at the end of runGame.
     */
    private int keyWaitCounter;
    Sprite hintClockImage;
    /**
     * -1 means no item is selected; updateSoftKeys tests for this value.
     */
    private int selectedItem;
    Sprite kameImage;
    Sprite kame2Image;
    Sprite kameMImage;
    Sprite menuImage;
    Sprite kanazuchiImage;
    public int orientation;
    Sprite keyImage;
    Sprite key2Image;
    public int flags2;
    Sprite hintImage;
    Sprite memoImage;
    public int configWo;
    Sprite panelImage;
    private boolean confirmFlag;
    Sprite panelTenImage;
    private Sprite cellSprite;
    Sprite overlayImage;
    Sprite rezokoImage;
    private ZEscape game;
    /**
     * consumeKey reads index 29 and indices 40 to 47.
     */
    private boolean flags[] = new boolean[64];
    private int counters[] = new int[32];
    private int slotItems2[] = new int[8];
    private StringBuffer typeBuffer = new StringBuffer("");
    private StringBuffer messageBuffer = new StringBuffer("");
    private String buttonLabel[] = new String[16];
}
