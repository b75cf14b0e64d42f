package jp.ralrerel.zescape;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements  SurfaceHolder.Callback,Runnable{
    Sprite exitDoorClosed;
    Sprite exitDoorOpen;
    private int spriteCount;
    Sprite overlaySprite;
    Sprite bar;
    Sprite memo1;
    private boolean choosing;
    Sprite doorRackSprite;
    Sprite closeUpSprite;
    Sprite buttonSprite;
    Sprite drawerSprite2;
    Sprite backgroundSprite;
    Sprite trashBox;
    Sprite keySprite2;
    Sprite keySprite4;
    Sprite frameSprite;
    Sprite deskSprite;
    Sprite kitchenUraImage;
    Sprite zoomKabeHint;
    private int currentScene;
    Sprite zoomKago;
    Sprite enemySprite;
    Sprite zoomBoxTana;
    Sprite kinkoDownSprite;
    Sprite zoomHikidashi;
    Sprite bottleSprite;
    Sprite zoomEnTate;
    Sprite deskDownImage;
    Sprite zoomPicture;
    Sprite zoomPanelC;
    Sprite zoomPanel;
    Sprite zoomKinko;
    Sprite zoomKinkoB;
    private int selectedSlot;
    Sprite zoomKinkoOpen;
    Sprite zoomKinkoDown;
    Sprite zoomGomiUp;
    private boolean started;
    Sprite zoomGomiSide;
    Sprite drawerDeskSprite;
    private int frameCount;
    Sprite panelSprite;
    private boolean paused;
    Sprite drawerCloseSprite;
    private boolean cleared;
    Sprite boxOpenSprite;
    Sprite boxSprite4;
    Sprite iconSprite;
    private boolean touching;
    Sprite markerSprite;
    Sprite sinkSprite;
    Sprite arrowSprite;
    private boolean dragging;
    Sprite doorLockedSprite;
    private boolean bottleUncapped;
    Sprite doorOpenSprite3;
    private boolean loaded;
    Sprite borderSprite;
    private boolean waiting;
    Sprite badgeSprite;
    private boolean cardThawed;
    Sprite hintSprite;
    Sprite gomiSprite;
    Sprite labelSprite;
    private boolean fading;
    Sprite sinkDoorSprite;
    Sprite emptySlotImage;
    private boolean messageShown;
    Sprite titleSprite;
    private boolean menuOpen;
    Sprite shadowSprite;
    Sprite doorSprite5;
    Sprite doorAltSprite;
    private boolean alternateHotspot;
    Sprite cupboardSprite;
    private int highlightedSlot;
    Sprite memoC;
    Sprite coinSprite;
    private boolean needsRedraw2;
    private int cursorX;
    private SoundPool soundPool;
    Sprite fadeSprite;
    private boolean firstHotspotEnabled;
    private int cursorY;
    Sprite cursorSprite;
    Sprite splashSprite;
    Sprite bannerSprite;
    private boolean piggyBankRed;
    /** 画像描画担当 */
    private Renderer renderer2;
    Sprite vinyl;
    Sprite key2;
    Sprite itemSprite2;
    /**
     * Rows hold five values; the one-element {-1} row ends the table, so a scan must test the
     * first value before reading the other four.
     */
    final int[][] extraHotspots = {{196, 154, 20, 20, 24}, {76, 48, 84, 60, 4}, {76, 54, 84, 90, 2}, {126, 64, 46, 64, 3}, {-1}};
    private boolean[] flags = new boolean[64];
    private int[] counters = new int[32];
    /**
     * hitBoxes, itemScenes, slotTargets and slotSprites2 are parallel arrays indexed by the same
     * item number, up to 96; hitBoxes gives the draw position.
     */
    private int[][] hitBoxes=new int[96][4];

    private int[] itemScenes=new int[96];
    private int[] slotTargets=new int[96];
    private Sprite[] slotSprites2=new Sprite[96];
    /**
     * One entry per inventory slot drawn by drawInventory4.
     */
    private int[] slotItems2=new int[8];  //スロット内のアイテムコード

    /** アイテム登録 */
    private void registerItems(){
        // Call order does not follow the first argument; entries 7, 8 and 9 pass -1 as the second
        // and third values.
        addItem(0, 32, 26, 0, "Sashi", null);
        addItem(1, 33, 21, 1, "PetBotol", null);
        addItem(2, 17, 1, 2, "Chokin", null);
        addItem(7, -1, -1, 2, "Coin", null);
        addItem(3, 22, 2, 3, "Omocha", null);
        addItem(8, -1, -1, 3, "Nezumi", null);
        addItem(9, -1, -1, 3, "NezumiD", null);
        addItem(6, 36, 29, 4, "Hankachi", null);
        addItem(4, 34, 12, 4, "Esa", null);
        addItem(10, 30, 14, 5, "Key", null);
        addItem(5, 35, 27, 5, "Denchi", null);
        addItem(12, 37, 7, 6, "Memo1", null);
        addItem(11, 31, 11, 7, "KeyO", null);
        addItem(13, 38, 13, 7, "Memo2", "柑橘系の匂いがする…");
    }

    /**
     * Returns the first of hotspotsSecond rows 0 to 31 whose fifth value equals currentScene and
     * whose box holds the point, or -1 when none does. Lower rows win where boxes overlap, and
     * rows from 32 on are never tested.
     */
    private int findHitIndex(int x, int y) {
        for (int i=0; i<32; i++) {
            // Rows 13 and 14 are never live together: row 13 only while alternateHotspot is set,
            // row 14 only while it is clear.
            if (hotspotsSecond[i][4]==currentScene && (i != 13 || alternateHotspot) && (i != 14 || !alternateHotspot)) {
                // Row 0 is tested only while firstHotspotEnabled is set.
                if (i != 0 || firstHotspotEnabled) {
                    // Both edges are inclusive, so a box at x 10 with width 20 accepts x from 10
                    // to 30, one pixel more than the width.
                    if (hotspotsSecond[i][0] <= x && x <= hotspotsSecond[i][0] + hotspotsSecond[i][2] && hotspotsSecond[i][1] <= y && y <= hotspotsSecond[i][1] + hotspotsSecond[i][3]) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * With flags 36 and 37 clear, drawScene8 shows drawerCloseSprite in scene 13 and no door
     * sprite in scene 24.
     */
    private  void resetDoorFlags() {
        flags[36]=false;
        flags[37]=false;
        flags[38]=false;
        flags[39]=false;

    }

    /**
     * ゲーム画面表示
     * @param scene
     */
    private void drawScene8(int scene){
        if (needsRedraw2) {
            // The clip starts one pixel up and left of the cursor and spans 13 by 21, so only that
            // area is repainted; it is lifted and the flag cleared once the scene is drawn.
            renderer2.setClip(cursorX - 1, cursorY - 1, 13, 21);
        }

        // 非表示にするアイテムのフラグ番号
        int excludeSashi = -1, excludeHankachi = -1, excludeBotol = -1, excludeDrawer = -1;
        // 上部の余白分ずらして描画する
        renderer2.translate(0, 30);
        switch(scene){
            case 0:{
                renderer2.drawImage(backgroundSprite, 0, 0);
                if (flags[26]) {
                    renderer2.drawImage(doorAltSprite, 154, 46);
                } else {
                    renderer2.drawImage(doorSprite5, 154, 46);
                }
                break;
            }
            case 9:{
                int hitIndex = 33;
                boolean p = flags[hitIndex];
                Sprite img = p ? drawerSprite2 : buttonSprite;
                renderer2.drawImage(img,0,0);
                break;
            }
            case 15:{
                renderer2.drawImage( keySprite2,0,0);
                // Items tied to slot 1 stay hidden here until flags[26] is set.
                if(!flags[26]) excludeSashi=1;
                break;
            }
            case 16:{
                renderer2.drawImage( keySprite4,0,0);
                break;
            }
            case 14:{
                renderer2.drawImage(kitchenUraImage,0,0);
                break;
            }
            case 13:{
                renderer2.drawImage( deskSprite,0,0);
                if(flags[41]){
                    renderer2.drawImage( cupboardSprite,87,41);
                    renderer2.drawImage( boxSprite4,106,47);
                }
                if(flags[42]){
                    boolean n = flags[35];
                    if(!n) {
                        renderer2.drawImage( drawerDeskSprite,20,30);
                    } else{
                        boolean p = flags[36];
                        Sprite img = p ? boxOpenSprite : drawerCloseSprite;
                        renderer2.drawImage(img,20,30);
                    }
                }
                // Items tied to slot 11 are never drawn in this scene.
                excludeSashi=11;
                break;
            }
            case 10:{
                renderer2.drawImage( deskDownImage,0,0);
                break;

            }

            case 21:{
                renderer2.drawImage( doorRackSprite,0,0);
                break;
            }
            case 24:{
                renderer2.drawImage( bottleSprite,0,0);
                if(flags[37]){
                    if (flags[40]) {
                        renderer2.drawImage(exitDoorOpen,117,89);
                    } else {
                        renderer2.drawImage(exitDoorClosed,115,85);
                    }
                }
                break;
            }
            case 23:{
                renderer2.drawImage( kinkoDownSprite,0,0);
                break;
            }
            case 22:{
                renderer2.drawImage( enemySprite,0,0);
                break;
            }
            case 2 :
                renderer2.drawImage( backgroundSprite,0,0);

                renderer2.drawImage(coinSprite,70,106);

                if (flags[34]) {
                    renderer2.drawImage(doorOpenSprite3,170,160);
                } else {
                    renderer2.drawImage(doorLockedSprite,132,110);
                }
                break;

            case 3 :
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(sinkSprite, 38, 66);
                renderer2.drawImage(itemSprite2, 182, 76);
                renderer2.drawImage(gomiSprite, 172, 126);
                if (flags[40]) {
                    renderer2.drawImage(gomiSprite, 172, 96);
                } else {
                    // Without flags[40] the upper gomiSprite is not drawn and items tied to slot
                    // 14 are hidden.
                    excludeDrawer = 14;
                }
                // Values 0, 1 and 2 each hide one item fewer than the value before; any other
                // value leaves these three exclusions at -1.
                switch (counters[2]) {
                    case 0 : excludeBotol = 6;excludeSashi = 15;excludeHankachi = 13;break;
                    case 1 : excludeSashi = 13;excludeHankachi = 6;break;
                    case 2 : excludeSashi = 6;break;
                }
                break;
            case 1 :
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(sinkDoorSprite, 42, 80);
                break;
            case 8 :
                renderer2.drawImage(closeUpSprite, 0, 0);
                break;
            case 5:
                renderer2.drawImage(closeUpSprite, 0, 0);
                break;
            case 6:
                renderer2.drawImage(closeUpSprite, 0, 0);
                break;

            case 7:
                renderer2.drawImage(closeUpSprite, 0, 0);
                break;
            // The status screen is drawn while the 30 pixel shift is still in effect.
            case 1024: {
                drawStatus();
                break;
            }
        }
        for(int i=0; i<spriteCount; i++) {
            // Items are matched against currentScene, not the scene argument, and only the first
            // spriteCount entries of the parallel item arrays are read.
            if(currentScene==itemScenes[i]) {
                if(slotTargets[i]!=-1){
                    int slot = slotTargets[i];
                    // An item tied to a flag slot is hidden when that flag is set or when the
                    // scene above put its slot in one of the four exclusion values; -1 in all four
                    // hides nothing extra.
                    if(excludeSashi==slot||excludeHankachi==slot||excludeBotol==slot||excludeDrawer==slot||flags[slot]) continue;
                    renderer2.drawImage(slotSprites2[i], hitBoxes[i][0], hitBoxes[i][1]);
                    continue;
                }
                if (currentScene != itemScenes[i]) continue;
                // Items with no flag slot prefer the sprite from findZoomSprite, fall back to
                // slotSprites2, and are skipped only when both are null.
                Sprite s = findZoomSprite(i);
                if(s==null) s=slotSprites2[i];
                if(s==null) continue;
                renderer2.drawImage(s, hitBoxes[i][0], hitBoxes[i][1]);
            }
        }
        // Undoes the shift of 30 pixels made before the switch; without it every later frame would
        // be pushed down another 30 pixels.
        renderer2.translate(0, -30);
        if (needsRedraw2) {
            needsRedraw2 = false;
            renderer2.clearClip();
        }
    }

    /**
     * Clears text boxes 1 and 2 and runs queued actions before covering the 240 by 240 area with
     * black and showing the closing message.
     */
    private void drawEscapeMessage(boolean f){
        setTextBox(1, "");
        setTextBox(2, "");
        processQueuedActions();
        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
        drawFadingMessage("やった！ やっと脱出できた！\n\n「脱出おめでとう。あなたの知恵と\n根気を称える。では、まだどこかで\n会おう…」\n           by 脱出ゲーム仕掛け人", 64, f);
    }

    /**
     * For zoom scenes a false isAdded returns the scene's group number, 0 to 3, without loading
     * anything; a true one loads that scene's GIFs and returns -1. Scenes 0 to 3 release images
     * instead, and any scene not listed returns -1.
     */
    private int loadZoomImages2(boolean isAdded) {
        try {
            switch(currentScene){
                case 0:case 1:case 2:case 3:{
                    releaseImages3(false);
                    break;
                }
                case 10:{
                    if(!isAdded) return 1;

                    // Loaded only while still null, so each sprite is decoded once and kept until
                    // released.
                    if(zoomBoxTana == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomBoxTana.gif");
                        g.decode();
                        zoomBoxTana = g.getSprite();
                    }
                    break;
                }
                case 19:{
                    if(!isAdded) return 2;
                    if(zoomPanel == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomPanel.gif");
                        g.decode();
                        zoomPanel = g.getSprite();
                    }
                    if(zoomPanelC == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomPanelC.gif");
                        g.decode();
                        zoomPanelC = g.getSprite();
                    }
                    break;
                }
                case 11:case 12:{
                    if(!isAdded) return 1;
                    if(zoomHikidashi == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomHikidashi.gif");
                        g.decode();
                        zoomHikidashi = g.getSprite();
                    }
                    break;
                }
                case 13:{
                    if(!isAdded) return 1;
                    if(zoomEnTate == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomEnTate.gif");
                        g.decode();
                        zoomEnTate = g.getSprite();
                    }
                    break;
                }
                case 14:{
                    if(!isAdded) return 2;
                    if(zoomPicture == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomPicture.gif");
                        g.decode();
                        zoomPicture = g.getSprite();
                    }
                    break;
                }
                case 6:{
                    if(!isAdded) return 0;
                    if(zoomKago == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomKago.gif");
                        g.decode();
                        zoomKago = g.getSprite();
                    }
                    break;
                }
                case 5:{
                    if(!isAdded) return 0;
                    if(zoomKabeHint == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomKabeHint.gif");
                        g.decode();
                        zoomKabeHint = g.getSprite();
                    }
                    break;
                }
                case 21:{
                    if(!isAdded) return 3;
                    if(zoomKinko == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomKinko.gif");
                        g.decode();
                        zoomKinko = g.getSprite();
                    }
                    if(zoomKinkoB == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomKinkoB.gif");
                        g.decode();
                        zoomKinkoB = g.getSprite();
                    }
                    break;
                }
                case 22:{
                    if(!isAdded) return 3;
                    if(zoomKinkoOpen == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomKinkoOpen.gif");
                        g.decode();
                        zoomKinkoOpen = g.getSprite();
                    }
                    break;
                }
                case 23:{
                    if(!isAdded) return 3;
                    if(zoomKinkoDown == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomKinkoDown.gif");
                        g.decode();
                        zoomKinkoDown = g.getSprite();
                    }
                    break;
                }
                case 24:{
                    if(!isAdded) return 3;
                    if(zoomGomiUp == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomGomiUp.gif");
                        g.decode();
                        zoomGomiUp = g.getSprite();
                    }
                    break;
                }
                case 25:{
                    if(!isAdded) return 3;
                    if(zoomGomiSide == null) {
                        GifDecoder g = ImageLoader.loadGIFFile("O2ZoomGomiSide.gif");
                        g.decode();
                        zoomGomiSide = g.getSprite();
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
        // Load errors are swallowed and end here with -1; a sprite that failed stays null and is
        // tried again on the next call. In scenes 19 and 21 a failure on the first file also skips
        // the second.
        return -1;
    }

    /**
     * Maps ids 3 to 8 to their sprites; any other id gives null.
     */
    private Sprite getZoomSprite(int id) {
        Sprite ret=null;
        switch(id){
            case 3: {
                ret = vinyl;
                break;
            }
            case 4: {
                ret = trashBox;
                break;
            }
            case 5: {
                ret =  bar;
                break;
            }
            case 6: {
                ret =  key2;
                break;
            }
            case 7: {
                ret =  memoC;
                break;
            }
            case 8:
                ret = memo1;
                break;

        }
        return ret;
    }

    /** インベントリ表示 */
    private void drawInventory4() {

        // Eight slots, each 30 pixels wide, laid out from x 0.
        for(int i=0; i<8; i++) {
            // 25 draws the empty-slot image, -1 and 24 draw nothing, and every other code must get
            // a non-null icon from getButton because its size is read.
            switch(slotItems2[i]) {
                case 25 :{
                    renderer2.drawImage(emptySlotImage, 0+i*30, 0);
                    break;
                }
                case -1 :
                case 24 :
                    break;
                default :{
                    Sprite img = this.getButton(slotItems2[i]);
                    // Centres the icon in its slot: a 20 pixel wide icon in slot 2 lands at x 60 +
                    // 5 = 65.
                    renderer2.drawImage(img, 0+i*30+(30-img.getWidth())/2, 0+(30-img.getHeight())/2);
                    break;
                }
            }
            // The 29 by 29 outline leaves a one pixel gap before the next slot.
            if(highlightedSlot==i)fillRect(0+highlightedSlot*30, 0, 29, 29, Color.rgb(255, 0, 0));
        }
        // Runs on every inventory draw, before the description of the chosen item.
        handleKey3(currentScene);
        if(choosing) {

            // Only codes 0 to 11 have a description; other codes show nothing. Some texts follow
            // state: flags[24], piggyBankRed, bottleUncapped and cardThawed.
            switch(slotItems2[selectedSlot]) {
                case 0 : {
                    drawMenuItem(0, true);
                    logIfEnabled(flags[24] ? "磁力が回復したようだ" : "磁力が落ちているようだ");
                    break;
                }
                case 1 : {
                    drawMenuItem(1, true);
                    logIfEnabled("くまのぬいぐるみだ");
                    break;
                }
                case 2 : {
                    drawMenuItem(2, true);
                    logIfEnabled("何か意味がありそうだが…");
                    break;
                }
                case 3 : {
                    drawMenuItem(3, true);
                    logIfEnabled("何か意味がありそうだが…");
                    break;
                }
                case 4 : {
                    drawMenuItem(4, true);
                    logIfEnabled("かなり大型のチャッカマンだ");
                    break;
                }
                case 5 : {
                    drawMenuItem(5, true);
                    logIfEnabled("金槌だ");
                    break;
                }
                case 6 : {
                    drawMenuItem(6, true);
                    logIfEnabled(piggyBankRed ? "真っ赤になっている" : "わずかながら中にお金はあるようだ");
                    break;
                }
                case 7 : {
                    drawMenuItem(7, true);
                    logIfEnabled(bottleUncapped ? "水が入っている" : "水が入っているが、栓がされている");
                    break;
                }
                case 8 : {
                    drawMenuItem(8, true);
                    logIfEnabled("10円玉だ");
                    break;
                }
                case 9 : {
                    drawMenuItem(9, true);
                    logIfEnabled("缶切りだ");
                    break;
                }
                case 10 : {
                    drawMenuItem(10, true);
                    logIfEnabled(cardThawed ? "何かのカードのようだ" : "何かががちがちに凍っている");
                    break;
                }
                case 11 : {
                    drawMenuItem(11, true);
                    logIfEnabled("机の鍵のようだ");
                    break;
                }
            }
        }
    }


    private void initSoundPool() {
        // SoundPool.Builder and AudioAttributes exist from API 21 only, so older devices use the
        // stream-type constructor. Both branches allow 25 streams; keep them in step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 0);
        } else {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(25)
                    .build();
        }
        // Reached only after soundPool has been assigned in either branch.
        playHitSound();
    }
}
