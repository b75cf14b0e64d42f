package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.DataOutputStream;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private static final int MAX_ITEMS = 96;
    private static final int MAX_SCENES = 64;
    private static final int MAX_SCRIPT_STEPS = 32;

    Sprite mirror;
    private int configFifthValue;
    Sprite mirrorB;
    private int itemCount;
    private int bonusLevel;
    Sprite chair;
    Sprite picHint;
    Sprite picHint2;
    Sprite auxSprite1;
    Sprite picYakyu;
    Sprite hintKinko;
    Sprite backgroundSprite;
    Sprite chairOverlay;
    Sprite scene5Background;
    Sprite auxSprite2;
    Sprite zoomPanelImage;
    Sprite scene7Background;
    /** Current scene index. */
    private int currentScene;
    Sprite auxSprite3;
    Sprite komaKemuSprite;
    Sprite zoomPanelTenImage;
    Sprite scene7AltBackground;
    Sprite komaOniSprite;
    Sprite zoomClockImage;
    Sprite scene9Background;
    Sprite zoomDrawerGImage;
    Sprite scene10Background;
    Sprite zoomCalendarImage;
    Sprite scene11Background;
    Sprite zoomTankImage;
    Sprite scene12Background;
    Sprite doorShut;
    Sprite zoomDrawerSImage;
    Sprite scene16Background;
    Sprite zoomFridgeUpImage;
    Sprite scene16AltBackground;
    Sprite zoomFridgeDownImage;
    Sprite scene18Background;
    Sprite zoomWindowImage;
    Sprite scene17Background;
    Sprite zoomDrawerDImage;
    Sprite scene21Background;
    private boolean hideHotspot32;
    Sprite zoomDeskDownImage;
    Sprite scene22Background;
    Sprite zoomDeskSideImage;
    private boolean auxFlag1;
    private boolean showHotspot8;
    private boolean auxFlag2;
    private boolean auxFlag3;
    private int endingPage;
    Sprite auxSprite4;
    private boolean showHotspot0;
    private boolean auxFlag4;
    Sprite auxSprite5;
    private boolean hideHotspot30;
    Sprite auxSprite6;
    private boolean auxFlag5;
    Sprite auxSprite7;
    private boolean showHotspot31;
    private String keyBuffer;
    private boolean auxFlag6;
    Sprite auxSprite8;
    private boolean auxFlag7;
    Sprite auxSprite9;
    private boolean auxFlag8;
    Sprite auxSprite10;
    Sprite doorPanel;
    Sprite doorOpen2;
    Sprite elevatorFloor;
    private boolean auxFlag9;
    Sprite auxSprite11;
    private boolean auxFlag10;
    Sprite elevatorInfo1;
    Sprite elevatorInfo2;
    Sprite elevatorSwitchOn;
    Sprite actionSprite2;
    Sprite actionSprite7;
    Sprite pic99;
    Sprite actionSprite3;
    public int orientation;
    Sprite picPot;
    Sprite actionSprite5;
    public int currentStep;
    Sprite auxSprite12;
    Sprite auxSprite13;
    Sprite kinko;
    Sprite actionSprite6;
    public int flags2;
    Sprite auxSprite14;
    Sprite auxSprite15;
    Sprite kinkoOpen;
    public int configThirdValue;
    Sprite nail;
    private Renderer graphics;
    Sprite auxSprite16;
    public int configFourthValue;

    /** Global state flags. */
    private boolean[] flags = new boolean[MAX_SCENES];
    private int[] counters = new int[MAX_SCRIPT_STEPS];
    /** Drawing position of each placed item. */
    private int[][] hitBoxes = new int[MAX_ITEMS][4];
    /** Scene in which each placed item is shown. */
    private int[] itemScenes = new int[MAX_ITEMS];
    /** Item id of each placed item, or -1. */
    private int[] itemIds = new int[MAX_ITEMS];
    private int[] configFirstValues = new int[3];
    private int[] configSecondValues = new int[3];

    /**
     * Initializes the room items table.
     */
    private void initItems7()
    {
        // Only item 10 carries a text; every other entry passes null.
        addItem(0, 40, 35, 0, "Key", null);
        addItem(1, 43, 30, 0, "Esa", null);
        addItem(2, 28, 26, 1, "Hakusai", null);
        addItem(3, 41, 38, 2, "Coin", null);
        addItem(4, 19, 13, 3, "Kanazuchi", null);
        addItem(5, 42, 29, 4, "Disc", null);
        addItem(6, 17, 15, 4, "Code", null);
        addItem(7, 45, 37, 5, "Cleaner", null);
        addItem(8, 44, 36, 6, "Speaker", null);
        addItem(9, 20, 9, 6, "Key2", null);
        addItem(10, 18, 7, 7, "Memo", "\u30aa\u30fc\u30e0\u304b\u3057\u3089\u2026\uff1f");

    }

    /**
     * Returns the hotspot of the current scene under the given point, or -1.
     */
    private int findRegionAt2(int x, int y)
    {
        // The first match in index order wins, so where two active hotspots overlap the lower
        // index takes the tap.
        for (int i = 0; i < 46; i++) {
            if (hotspotsFourth[i][4] != currentScene) continue;
            // Hotspots 8 and 9 take turns: showHotspot8 enables 8 and disables 9, so only one of
            // them can ever answer.
            if ((i == 8) && (!showHotspot8)) continue;
            if ((i == 9) && (showHotspot8)) continue;
            if ((i == 0) && (!showHotspot0)) continue;
            if ((i == 30) && (hideHotspot30)) continue;
            // Hotspot 31 drops out only while isSelected(3) holds and showHotspot31 is still
            // false.
            if ((i == 31) && (isSelected(3)) && (!showHotspot31)) continue;
            if ((i == 32) && (hideHotspot32)) continue;
            // Bounds are inclusive on both sides, so a hotspot at x 20 with width 10 answers for x
            // 20 through 30, eleven pixels. Rows of hotspotsFourth hold x, y, width, height and
            // scene.
            if ((x >= hotspotsFourth[i][0]) && (x <= hotspotsFourth[i][0] + hotspotsFourth[i][2]) && (y >= hotspotsFourth[i][1]) && (y <= hotspotsFourth[i][1] + hotspotsFourth[i][3])) {
                return i;
            }
        }
        return -1;
    }

    private void clearItemFlags()
    {
        // These flags also steer drawing: 42 swaps picHint for picHint2 and adds hintKinko in
        // scene 21, 43 adds doorOpen2 in scene 0.
        flags[40] = false;
        flags[41] = false;
        flags[42] = false;
        flags[43] = false;
    }


    private void drawRoomItems(int scene)
    {
        // Everything below is drawn 30 pixels lower; the shift is undone at the end, and every
        // case leaves the switch by break, so the undo always runs.
        graphics.translate(0, 30);

        int itemId = -1;

        switch (scene)
        {
            case 6:
                drawScene();
                break;
            case 0:
                graphics.drawImage(backgroundSprite, 0, 0);
                graphics.drawImage(doorPanel, 46, 0);
                if (flags[43])
                    graphics.drawImage(doorOpen2, 46, 0);
                // The elevator floor overlay is drawn only once flags[28] is set.
                if (!flags[28]) {
                    break;
                }
                graphics.drawImage(elevatorFloor, 202, 4); break;
            case 1:
                graphics.drawImage(backgroundSprite, 0, 0);
                graphics.drawImage(pic99, 82, 14);
                // With flags[31] set the pot sits at x 154 and the safe is shown, open or shut by
                // flags[32]; otherwise the pot sits at x 89 and no safe is drawn.
                if (flags[31]) {
                    graphics.drawImage(picPot, 154, 74);
                    if (flags[32]) {
                        graphics.drawImage(kinkoOpen, 45, 77); } else
                        graphics.drawImage(kinko, 91, 77);
                }
                else
                {
                    graphics.drawImage(picPot, 89, 74);
                }
                break;
            case 3:
                graphics.drawImage(backgroundSprite, 0, 0);
                graphics.drawImage(flags[42] ? picHint2 : picHint, 82, 14);
                graphics.drawImage(picYakyu, 84, 74);
                // Item 2 is left out of the item loop below while scene 3 is drawn.
                itemId = 2;
                break;
            case 2:
                graphics.drawImage(backgroundSprite, 0, 0);
                graphics.drawImage(chair, 10, 122);
                if (flags[38])
                    graphics.drawImage(chairOverlay, 20, 115);
                graphics.drawImage(flags[39] ? mirrorB : mirror, 51, 40);
                break;
            case 7:
                graphics.drawImage(scene7Background, 0, 0);
                if (flags[27])
                    graphics.drawImage(scene7AltBackground, 0, 0);
                else {
                    graphics.drawImage(scene7Background, 0, 0);
                }
                if (flags[28])
                    graphics.drawImage(elevatorSwitchOn, 90, 98); break;
            case 5:
                graphics.drawImage(scene5Background, 0, 0);
                graphics.drawImage(flags[33] ? elevatorInfo2 : elevatorInfo1, 4, 9);
                break;
            case 9:
                graphics.drawImage(scene9Background, 0, 0);
                break;
            case 10:
                graphics.drawImage(scene10Background, 0, 0);
                if (!flags[30]) {
                    graphics.drawImage(nail, 191, 163); }
                break;
            case 11:
                graphics.drawImage(scene11Background, 0, 0);
                drawKeyInput(keyBuffer, 92, 68);
                break;
            case 21:
                graphics.drawImage(scene21Background, 0, 0);
                if (!flags[42])
                    break;
                graphics.drawImage(hintKinko, 72, 50);
                break;
            case 12:
                graphics.drawImage(scene12Background, 0, 0);
                break;
            case 17:
                graphics.drawImage(scene17Background, 0, 0);
                break;
            case 16:
                graphics.drawImage(flags[39] ? scene16AltBackground : scene16Background, 0, 0);
                break;
            case 18:
                graphics.drawImage(scene18Background, 0, 0);
                break;
            case 22:
                graphics.drawImage(scene22Background, 0, 0);
        }

        // Items placed in the current scene that are not yet taken
        for (int i = 0; i < itemCount; i++)
        {
            // Items are matched against the field currentScene, not against the scene argument.
            if (currentScene == itemScenes[i]) {
                if (itemIds[i] == -1)
                    continue;
                int rawId = itemIds[i];
                // An item id doubles as an index into flags, so a set flag hides the item and ids
                // must stay below 64.
                if ((itemId != rawId) && (-1 != rawId) && (-1 != rawId) && (!flags[rawId]))
                {
                    graphics.drawImage(spr(rawId), hitBoxes[i][0], hitBoxes[i][1]);
                }
            }
        }
        // Restores the origin shifted at the top; later drawing relies on it.
        graphics.translate(0, -30);
    }

    /**
     * Draws the ending message for the current page.
     */
    private void drawEndingMessage(boolean graphicsOnly)
    {
        String aUettaone = "";
        setTextBox(1, "");
        setTextBox(2, "");
        // Queued actions run before the black panel goes down, so nothing they draw stays visible
        // under the message.
        processQueuedActions();
        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
        // flags[60] picks the happy ending texts; without it the normal ending texts are used.
        if (flags[60])
            switch (endingPage)
            {
                case 0:
                    aUettaone = "「やった！ やっと脱出できたぞ！」\nと思った瞬間、上から鉄パイプが\n落ちてきた！！\n\nしかし、ぎりぎりそれをかわすことが\n出来、惨事を免れた！\n";
                    break;
                case 1:
                    aUettaone = "脱出までプレーしていただき\nありがとうございます。\n今回はハッピーエンドでした。";
            }
        else {
            switch (endingPage)
            {
                case 0:
                    aUettaone = "「やった！ やっと脱出できたぞ！」\nと思った瞬間、上から鉄パイプが\n落ちてきた！！ \n\nあまりのとっさの出来事に、\nかわすことが出来ず、大怪我を\n負ってしまった…\n";
                    break;
                case 1:
                    aUettaone = "脱出までプレーしていただき\nありがとうございます。\n今回はノーマルエンドでした。";
            }
        }
        // An endingPage other than 0 or 1 leaves the message empty.
        drawFadingMessage(aUettaone, 64, graphicsOnly);
    }

    /**
     * Loads the zoom images of the current scene when {@code flag} is set,
     * otherwise tells the room the scene belongs to.
     * @return the room index, or -1 when images were loaded or there is none.
     */
    private int hotspotCountFor(boolean flag)
    {
        int s = -1;
        try
        {
            // Scenes map to rooms: 5 and 6 to room 0, 7 to 16 to room 1, 18 to 21 to room 2, 23 to
            // 29 to room 3. Scenes 0 to 3 release images instead and return -1 whatever the flag;
            // unlisted scenes also return -1.
            switch (currentScene)
            {
                case 0:
                case 1:
                case 2:
                case 3:
                    releaseImages4(false);
                    break;
                case 5:
                    if (flag) {
                        // Each zoom image is decoded once and then kept; the null check stops a
                        // second load on later calls.
                        if (zoomPanelImage == null) {
                            GifDecoder decoder = ResourceLoader.load("O3ZoomPanel.gif");
                            decoder.decode();
                            zoomPanelImage = decoder.toSprite();
                        }
                        if (zoomPanelTenImage == null) {
                            GifDecoder decoder = ResourceLoader.load("O3ZoomPanelTen.gif");
                            decoder.decode();
                            zoomPanelTenImage = decoder.toSprite();
                        }
                        s = -1; } else {
                        s = 0; }
                    break;
                case 6:
                    if (flag) {
                        if (zoomClockImage == null) {
                            GifDecoder decoder = ResourceLoader.load("O3ZoomClock.gif");
                            decoder.decode();
                            zoomClockImage = decoder.toSprite();
                        }
                        s = -1; } else {
                        s = 0; }
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    if (flag) {
                        if (zoomDrawerGImage == null) {
                            GifDecoder decoder = ResourceLoader.load("O3ZoomHikidashiG.gif");
                            decoder.decode();
                            zoomDrawerGImage = decoder.toSprite();
                        }
                        s = -1; } else {
                        s = 1; }
                    break;
                case 16:
                    if (flag) {
                        if (zoomCalendarImage == null) {
                            GifDecoder decoder = ResourceLoader.load("O3ZoomCarlender.gif");
                            decoder.decode();
                            zoomCalendarImage = decoder.toSprite();
                        }
                        s = -1; } else {
                        s = 1; }
                    break;
                case 18:
                    if (flag) {
                        if (zoomTankImage == null) {
                            GifDecoder decoder = ResourceLoader.load("O3ZoomSuiso.gif");
                            decoder.decode();
                            zoomTankImage = decoder.toSprite();
                        }
                        s = -1; } else {
                        s = 2; }
                    break;
                case 19:
                    if (flag) {
                        if (zoomDrawerSImage == null) {
                            GifDecoder decoder = ResourceLoader.load("O3ZoomHikidashiS.gif");
                            decoder.decode();
                            zoomDrawerSImage = decoder.toSprite();
                        }
                        s = -1; } else {
                        s = 2; }
                    break;
                case 20:
                    if (flag) {
                        if (zoomFridgeUpImage == null) {
                            GifDecoder decoder = ResourceLoader.load("O3ZoomRezokoUp.gif");
                            decoder.decode();
                            zoomFridgeUpImage = decoder.toSprite();
                        }
                        s = -1; } else {
                        s = 2; }
                    break;
                case 21:
                    if (flag) {
                        if (zoomFridgeDownImage == null) {
                            GifDecoder decoder = ResourceLoader.load("O3ZoomRezokoDown.gif");
                            decoder.decode();
                            zoomFridgeDownImage = decoder.toSprite();
                        }
                        s = -1; } else {
                        s = 2; }
                    break;
                case 23:
                case 24:
                case 25:
                case 26:
                    if (flag) {
                        if (zoomDrawerDImage == null) {
                            GifDecoder decoder = ResourceLoader.load("O3ZoomHikidashiD.gif");
                            decoder.decode();
                            zoomDrawerDImage = decoder.toSprite();
                        }
                        s = -1; } else {
                        s = 3; }
                    break;
                case 27:
                    if (flag) {
                        if (zoomDeskDownImage == null) {
                            GifDecoder decoder = ResourceLoader.load("O3ZoomDeskDown.gif");
                            decoder.decode();
                            zoomDeskDownImage = decoder.toSprite();
                        }
                        s = -1; } else {
                        s = 3; }
                    break;
                case 28:
                    if (flag) {
                        if (zoomDeskSideImage == null) {
                            GifDecoder decoder = ResourceLoader.load("O3ZoomDeskYoko.gif");
                            decoder.decode();
                            zoomDeskSideImage = decoder.toSprite();
                        }
                        s = -1; } else {
                        s = 3; }
                    break;
                case 29:
                    if (flag) {
                        if (zoomWindowImage == null) {
                            GifDecoder decoder = ResourceLoader.load("O3ZoomWindow.gif");
                            decoder.decode();
                            zoomWindowImage = decoder.toSprite();
                        }
                        s = -1; } else {
                        s = 3; }
                    break;
            }
        }
        catch (Exception e)
        {
            s = -1;
        }
        return s;
    }

    /**
     * Provides sprite for the given room action.
     * @return the sprite or null if not found.
     */
    private Sprite getRoomSprite(int action)
    {
        // Only actions 2, 3, 5, 6 and 7 have a sprite.
        switch (action)
        {
            case 2:
                return actionSprite2;
            case 5:
                return actionSprite5;
            case 6:
                return actionSprite6;
            case 3:
                return actionSprite3;
            case 7:
                return actionSprite7;
        }
        return null;
    }

    /**
     * Draws the board and as many pieces as the first counter holds.
     */
    private void clearHotspots() {
        graphics.drawImage(doorShut, 0, 0);
        int count = 0;
        // The board is a 3 by 5 grid of 15 slots. Slot x is 50 + 30 * col and y is 66 + 29 * row,
        // so row 2, col 4 lands at 170, 124.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 5; col++) {
                int x = col * 30 + 50;
                int y = row * 29 + 66;
                // Slots fill row by row up to counters[0]; a count of 0 or less draws none, above
                // 15 draws all. The first slot always uses komaKemuSprite, the rest komaOniSprite.
                if (count < counters[0])
                    graphics.drawImage(count == 0 ? komaKemuSprite : komaOniSprite, x, y);
                count++;
            }
    }

    private void saveConfig()
    {
        try
        {
            // The write order is the file format: six ints, then three interleaved pairs of first
            // and second values, then the device name as UTF. Any reader has to follow the same
            // order.
            DataOutputStream dataoutputstream = FileStore.openOutput("config", 0);
            dataoutputstream.writeInt(currentStep != orientation ? currentStep : orientation);
            dataoutputstream.writeInt(flags2);
            dataoutputstream.writeInt(configThirdValue);
            dataoutputstream.writeInt(configFourthValue);
            dataoutputstream.writeInt(configFifthValue);
            dataoutputstream.writeInt(bonusLevel);
            // Pairs go out as first[0], second[0], first[1] and so on, not as two runs of three.
            for (int i = 0; i < 3; i++) {
                dataoutputstream.writeInt(configFirstValues[i]);
                dataoutputstream.writeInt(configSecondValues[i]);
            }
            dataoutputstream.writeUTF(getDeviceName());
            dataoutputstream.close();
            // The commit comes only after the stream is closed.
            FileStore.commit();
        }
        catch (Exception e)
        {
        }
    }
}
