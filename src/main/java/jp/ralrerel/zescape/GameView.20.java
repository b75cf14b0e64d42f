package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView 
extends SurfaceView
implements SurfaceHolder.Callback, Runnable {
	
	private static final int MAX_COLS   		= 9;	
	
//===============================================================================================
	private int frameCounter;
	private boolean dirty;
	/**
	 * Cleared by consumePendingTap, which reports whether it was set.
	 */
	private boolean isActive;          // set while a tap is waiting to be consumed
	private boolean closing;
	
	private int selectedSlot;          // slot index, reset to -1 when its item is removed
	private int secondSlot;            // slot index, reset to -1 when its item is removed

	private jp.ralrerel.zescape.Renderer renderer2;

	Sprite backgroundSprite;
	Sprite effectSprite;
	Sprite iconSprite;
	Sprite itemSprite;
	Sprite keySprite;
	Sprite lampSprite;
	Sprite frameSprite;
	Sprite overlaySprite;
	Sprite cursorSprite;
	Sprite detailSprite;

	Sprite pic99;
	Sprite picPot;
	Sprite vinyl;
	Sprite picHint;
	Sprite hintKinko;

	Sprite mirror;
	Sprite mirrorB;
	Sprite chair;
	
	Sprite picHint2;
	Sprite picYakyu;
	Sprite bag;
	Sprite memoC;
	Sprite kinkyu;
	Sprite kinkyuB;
	Sprite kinko;
	Sprite kinkoOpen;
	Sprite nail;
	Sprite key2;
	Sprite bar;
	Sprite memo1;
	
	Sprite trashBox;
	Sprite trashBox2;
	Sprite doorPanel;
	Sprite doorOpen2;
	Sprite elevatorFloor;
	Sprite elevatorInfo1;
	Sprite elevatorInfo2;
	Sprite elevatorPanel;
	Sprite elevatorSwitchOn;

	// Part images drawn in the 3x3 grid
	Sprite partPutBlack;
	Sprite partPutBlue;
	Sprite partPutBrown;
	Sprite partPutMura;
	Sprite partPutRed;
	Sprite partPutWhite;
	
 	/**
 	 * Only counters[1] to counters[9] are read in this file, by drawSlots.
 	 */
 	private int[] counters = new int[32];
	/**
	 * Eight entries, matching the loop bound in removeItem.
	 */
	private int[] slotItems2 = new int[8]; 

//===============================================================================================
	// Loads the part images when loadState is true, releases them when it is false.
	private void setImagesLoaded(boolean loadState) {

		// Each block loads only when its field is null and disposes only when it is non-null, so
		// repeated calls with the same flag neither reload nor dispose twice.
		if (loadState) {       
			if(doorPanel == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartElDoorPanel.gif");
				// Decoding comes before build, as in every block below.
				sb.decode();
				doorPanel = sb.build();
			}
		}
		else{
			if(doorPanel != null){
				doorPanel.dispose();
				// The field is nulled after dispose so a later load call builds a fresh sprite
				// instead of reusing a disposed one.
				doorPanel = null;
			}
		}
		if (loadState) {       
			if(doorOpen2 == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartElDoorOpen.gif");
				sb.decode();
				doorOpen2 = sb.build();
			}
		}
		else{
			if(doorOpen2 != null){
				doorOpen2.dispose();
				doorOpen2 = null;
			}
		}
		if (loadState) {    
			if(elevatorFloor == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartElFloor.gif");
				sb.decode();
				elevatorFloor = sb.build();
			}
		}
		else{
			if(elevatorFloor != null){
				elevatorFloor.dispose();
				elevatorFloor = null;
			}
		}
		if (loadState) {   
			if(elevatorInfo1 == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartElInfo1.gif");
				sb.decode();
				elevatorInfo1 = sb.build();
			}
		}
		else{
			if(elevatorInfo1 != null){
				elevatorInfo1.dispose();
				elevatorInfo1 = null;
			}
		}
		if (loadState) {    
			if(elevatorInfo2 == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartElInfo2.gif");
				sb.decode();
				elevatorInfo2 = sb.build();
			}
		}
		else{
			if(elevatorInfo2 != null){
				elevatorInfo2.dispose();
				elevatorInfo2 = null;
			}
		}

		if (loadState) {  
			if( elevatorPanel == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartElPanel.gif");
				sb.decode();
				elevatorPanel = sb.build();
			}
		}
		else{
			if(elevatorPanel != null){
				elevatorPanel.dispose();
				elevatorPanel = null;
			}
		}
		if (loadState) { 
			if(elevatorSwitchOn == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartElSwitchOn.gif");
				sb.decode();
				elevatorSwitchOn = sb.build();
			}
		}
		else{
			if(elevatorSwitchOn != null){
				elevatorSwitchOn.dispose();
				elevatorSwitchOn = null;
			}
		}
		
		if (loadState) { 
			if(bag == null){    
				SpriteBuilder sb = ResourceLoader.load("ELPartFukuro.gif");
				sb.decode();
				bag = sb.build();
			}
		}
		else{
			if(bag != null){
				bag.dispose();
				bag = null;
			}
		}
		if (loadState) { 
			if(memoC == null){   
				SpriteBuilder sb = ResourceLoader.load("ELPartMemoC.gif");
				sb.decode();
				memoC = sb.build();
			}
		}
		else{
			if(memoC != null){
				memoC.dispose();
				memoC = null;
			}
		}
		if (loadState) { 
			if(kinkyu == null){   
				SpriteBuilder sb = ResourceLoader.load("ELPartKinkyu.gif");
				sb.decode();
				kinkyu = sb.build();
			}
		}
		else{
			if(kinkyu != null){
				kinkyu.dispose();
				kinkyu = null;
			}
		}
		if (loadState) { 
			if(kinkyuB == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartKinkyuB.gif");
				sb.decode();
				kinkyuB = sb.build();
			}
		}
		else{
			if(kinkyuB != null){
				kinkyuB.dispose();
				kinkyuB = null;
			}
		}
		if (loadState) { 
			if(pic99 == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartPic99.gif");
				sb.decode();
				pic99 = sb.build();
			}
		}
		else{
			if(pic99 != null){
				pic99.dispose();
				pic99 = null;
			}
		}
		if (loadState) { 
			if(picPot == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartPicNabe.gif");
				sb.decode();
				picPot = sb.build();
			}
		}
		else{
			if(picPot != null){
				picPot.dispose();
				picPot = null;
			}
		}
		if (loadState) { 
			if(kinko == null){  
				SpriteBuilder sb = ResourceLoader.load("ELPartKinko.gif");
				sb.decode();
				kinko = sb.build();
			}
		}
		else{
			if(kinko != null){
				kinko.dispose();
				kinko = null;
			}
		}
		if (loadState) { 
			if(kinkoOpen == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartKinkoOpen.gif");
				sb.decode();
				kinkoOpen = sb.build();
			}
		}
		else{
			if(kinkoOpen != null){
				kinkoOpen.dispose();
				kinkoOpen = null;
			}
		}
		if (loadState) { 
			if(nail == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartKui.gif");
				sb.decode();
				nail = sb.build();
			}
		}
		else{
			if(nail != null){
				nail.dispose();
				nail = null;
			}
		}
		if (loadState) { 
			if(vinyl == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartBiniru.gif");
				sb.decode();
				vinyl = sb.build();
			}
		}
		else{
			if(vinyl != null){
				vinyl.dispose();
				vinyl = null;
			}
		}
		if (loadState) { 
			if(key2 == null){    
				SpriteBuilder sb = ResourceLoader.load("ELPartKey.gif");
				sb.decode();
				key2 = sb.build();
			}
		}
		else{
			if(key2 != null){
				key2.dispose();
				key2 = null;
			}
		}
		if (loadState) { 
			if(mirror == null){   
				SpriteBuilder sb = ResourceLoader.load("ELPartKagami.gif");
				sb.decode();
				mirror = sb.build();
			}
		}
		else{
			if(mirror != null){
				mirror.dispose();
				mirror = null;
			}
		}
		if (loadState) { 
			if(mirrorB == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartKagamiB.gif");
				sb.decode();
				mirrorB = sb.build();
			}
		}
		else{
			if(mirrorB != null){
				mirrorB.dispose();
				mirrorB = null;
			}
		}
		if (loadState) { 
			if(chair == null){   
				SpriteBuilder sb = ResourceLoader.load("ELPartChair.gif");
				sb.decode();
				chair = sb.build();
			}
		}
		else{
			if(chair != null){
				chair.dispose();
				chair = null;
			}
		}
		if (loadState) { 
			if(bar == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartBar.gif");
				sb.decode();
				bar = sb.build();
			}
		}
		else{
			if(bar != null){
				bar.dispose();
				bar = null;
			}
		}
		if (loadState) { 
			if(memo1 == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartMemo1.gif");
				sb.decode();
				memo1 = sb.build();
			}
		}
		else{
			if(memo1 != null){
				memo1.dispose();
				memo1 = null;
			}
		}
		if (loadState) { 
			if(picHint == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartPicHint.gif");
				sb.decode();
				picHint = sb.build();
			}
		}
		else{
			if(picHint != null){
				picHint.dispose();
				picHint = null;
			}
		}
		if (loadState) { 
			if(picHint2 == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartPicHint2.gif");
				sb.decode();
				picHint2 = sb.build();
			}
		}
		else{
			if(picHint2 != null){
				picHint2.dispose();
				picHint2 = null;
			}
		}
		if (loadState) { 
			if(picYakyu == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartPicYakyu.gif");
				sb.decode();
				picYakyu = sb.build();
			}
		}
		else{
			if(picYakyu != null){
				picYakyu.dispose();
				picYakyu = null;
			}
		}
		if (loadState) { 
			if(hintKinko == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartHintKinko.gif");
				sb.decode();
				hintKinko = sb.build();
			}
		}
		else{
			if(hintKinko != null){
				hintKinko.dispose();
				hintKinko = null;
			}
		}
		if (loadState) { 
			if(trashBox == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartGomibako.gif");
				sb.decode();
				trashBox = sb.build();
			}
		}
		else{
			if(trashBox != null){
				trashBox.dispose();
				trashBox = null;
			}
		}	
		if (loadState) { 
			if(trashBox2 == null){
				SpriteBuilder sb = ResourceLoader.load("ELPartGomibako2.gif");
				sb.decode();
				trashBox2 = sb.build();
			}
		}
		else{
			if(trashBox2 != null){
				trashBox2.dispose();
				trashBox2 = null;
			}
		}
	}

	// Clears a pending tap if there is one; sleeps in either case and reports whether one was cleared.
	private boolean consumePendingTap(int pauseMs) {
		// The flag is cleared before the refresh, so a redraw triggered here already sees the tap
		// as consumed.
		if (isActive) {
			isActive = false;
			// The refresh comes before the pause, so the updated screen is shown while the thread
			// sleeps.
			renderer2.refresh();
			sleep(pauseMs);
			return true;
		}
		// The pause happens whether or not a tap was pending, so callers get the same delay on
		// both paths.
		sleep(pauseMs);
		return false;
	}

	// Registers the hotspots; the order gives each its index.
	private void initHotspots2() {

		// Indices follow call order, so inserting or removing an entry shifts the index of every
		// entry after it.
		queueSprite(198, 20, 28,  80,   0,  5, -1, null);
		queueSprite(199,105, 26,  18,   0,  6, -1, null);
		queueSprite(152, 87, 12,  14,   0, -1, -1, "赤い色で、Sと書いてるわね。");
		queueSprite( 50, 20,140, 150,   0, -1, -1, "エレベーターの扉よ。\n残念だけど、開かないわ…");
		queueSprite(200,  2, 24, 16,    0, -1, -1, "本当なら階数表示がされる場所\nだと思うわ…");   // elevator display
		queueSprite(110, 30, 20,  20,   6, -1, -1, "プラスドライバーがあれば、\n開きそうだけど…");
		queueSprite(116,101, 50,  50,   6, -1, -1, "スイッチは入っているわ…");
		queueSprite( 54, 50, 36, 118,   6, -1, -1, "あら？\nヒューズが切れているみたい…");

		queueSprite( 90,148, 20,  20,   5, -1, -1, "開くボタンだけど、\n押しても反応しないわ…");
		queueSprite(140,148, 20,  20,   5, -1, -1, "閉じるボタンだけど、\n押しても反応しないわ…");
		// Each identical button entry still takes its own index, so they cannot be merged without
		// renumbering what follows.
		queueSprite(140, 19, 20,  20,   5, -1, -1, "押しても反応しない…\n電源が入っていない感じ…");   // floor buttons (repeated)
		queueSprite(140, 39, 20,  20,   5, -1, -1, "押しても反応しない…\n電源が入っていない感じ…");
		queueSprite(140, 59, 20,  20,   5, -1, -1, "押しても反応しない…\n電源が入っていない感じ…");
		queueSprite(140, 79, 20,  20,   5, -1, -1, "押しても反応しない…\n電源が入っていない感じ…");
		queueSprite(140, 99, 20,  20,   5, -1, -1, "押しても反応しない…\n電源が入っていない感じ…");
		queueSprite( 90, 19, 20,  20,   5, -1, -1, "押しても反応しない…\n電源が入っていない感じ…");
		queueSprite( 90, 39, 20,  20,   5, -1, -1, "押しても反応しない…\n電源が入っていない感じ…");
		queueSprite( 90, 59, 20,  20,   5, -1, -1, "押しても反応しない…\n電源が入っていない感じ…");
		queueSprite( 90, 79, 20,  20,   5, -1, -1, "押しても反応しない…\n電源が入っていない感じ…");
		queueSprite( 90, 99, 20,  20,   5, -1, -1, "押しても反応しない…\n電源が入っていない感じ…");
		queueSprite( 90,119, 20,  20,   5, -1, -1, "押しても反応しない…\n電源が入っていない感じ…");

		queueSprite( 64, 178, -1,  -1, 6,  7,   7,"メモみたいなのがあるわ！");
		queueSprite( 82, 64, 76,  60,   1,   8, -1, null);
		queueSprite( 30, 50, 180, 120,   8, -1, -1, "何なのこれは？\n全然意味が分からないわ！");
		queueSprite( 20, 32, 200,  10,   8, -1, -1,"この下のは何なの？\n全然意味が分からないわ！");

		queueSprite( 22,  8, 12,  14,   1, -1, -1, "赤い色で、Rと書いてるわね。");
		queueSprite(116,166, 12,  14,   1, -1, -1, "赤い色で、Wと書いてるわね。");

		queueSprite( 48, 62, 27,  27,   16, 17, -1, "やったわ！ 金庫が開いたわね！");
		queueSprite( 90, 62, 96,  30,   16, 16, -1, "英字を入力するのね… 携帯と同じだから入力はなんとか出来そう！");

		// These ten entries sit on a grid with columns 40 px apart and rows 15 px apart, and each
		// is exactly 40 by 15, so neighbouring cells touch with no gap. The first row has no
		// middle cell.
		queueSprite( 77, 96, 40,  15,   16, -1, -1, null);
		queueSprite(157, 96, 40,  15,   16, -1, -1, null);
		queueSprite(117,111, 40,  15,   16, -1, -1, null);
		queueSprite(157,111, 40,  15,   16, -1, -1, null);
		queueSprite( 77,126, 40,  15,   16, -1, -1, null);
		queueSprite(117,126, 40,  15,   16, -1, -1, null);
		queueSprite(157,126, 40,  15,   16, -1, -1, null);
		queueSprite( 77,141, 40,  15,   16, -1, -1, null);
		queueSprite(117,141, 40,  15,   16, -1, -1, null);
		queueSprite(157,141, 40,  15,   16, -1, -1, null);

		queueSprite(108, 10, 24,  24,   2, 11, -1, null);   // clock
		queueSprite( 30, 25, 180, 180,  11, -1, -1, "時計のようだけど、\n止まっているようね…");

		queueSprite(10 ,172, 25,  33,   2,  12, -1, null);
		queueSprite(98 , 16, 24,  36,   12, -1, -1, "赤い色で、Tと書いてあるわ！");

		queueSprite( 82, 68, 76, 54,   2, 13, -1, null);
		queueSprite( 20, 56, 200,  50,  13, -1, -1, "ぜっとじをきれ・・・\n何よこれ！？");
		queueSprite( 70,125, 12,  12,   13, -1, -1, "あれ？ よく見ると点ではなく\nイコールになってるわ！");
		queueSprite( 20,106, 200,  50,  13, -1, -1, "ザ・七五三・・・\n一体何のこと！？");

		queueSprite( 86,  1, -1,  -1, 11, 14, 3,"ん？\nこれは、糊かしら？");
		queueSprite( 40,114, -1,  -1, 2, 19,   2, "椅子の裏に、杖があったわ！");
		queueSprite( 68, 86, 12,  14,   2, -1, -1, "赤い色で、Iと書いてるわね。");

		queueSprite(134, 64, 76,  62, 3,  15, -1, null);
		queueSprite( 55, 64, 76,  59, 3,  15, -1, null);
		queueSprite(  3, 10, 50, 192,  15, 16, -1, "何よこれ！？\n金庫かしら？");

		queueSprite( 78, 23,  6,   6,  15, -1, -1, "よく見ると蛙の絵があるわ… □とは\n関係なさそうな気もするけど…");
		queueSprite( 20, 20, 200, 170,  15, -1, -1, "□に何か入れるパズルかしら…");

		queueSprite(206,  8, 12,  14, 3,  -1, -1, "赤い色で、Dと書いてるわね。");
		queueSprite(192,158, 16,  36, 3,  18, -1, null);
		queueSprite(106, 70, 50,  60,   18, -1, -1, "オーかしら？ ゼロかしら？\n赤い色で、書かれているわ。");
		queueSprite(200,142, 27,  10, 3, 20, 1, "ゴミ箱にこんなものが入っていたわ！");

		queueSprite( 40,132, -1,  -1, 17,  9,  5, "プラスドライバーがあるから、\n貰っておくわ！");
		queueSprite(108,112, -1,  -1, 17, 10,  6, "変なものがあるわ…");
	}

	// Empties the first slot holding the given item and clears any selection pointing at it.
	private void removeItem(int requiredItem) {
		int hs;

		// The bound of 8 must match the length of slotItems2.
		for (hs = 0; hs < 8; hs++) {
			if (this.slotItems2[hs] == requiredItem) {
				// Only the first matching slot is emptied; if the item is held twice, the second
				// copy stays. If no slot holds it, nothing changes.
				this.slotItems2[hs] = 25;

				// Both selections are cleared so neither keeps pointing at a slot whose item is
				// gone.
				if (this.selectedSlot == hs) this.selectedSlot = -1;
				if (this.secondSlot == hs) this.secondSlot = -1;
				break;
			}
		}	
	}

	private void initItemSlots() {

		addPending(39,  1,1);
		addPending(40,  7, 2);
		addPending(41,  8, 3);
		addPending(42,  9,-1);
		addPending(43, 13,-1);
	}

	// Draws the 3x3 grid of parts, reading the colours from counters[1..9].
	private void drawSlots() {
		int  k =0;

		for(k=0; k<MAX_COLS; k++){
			// Cells are laid out row by row, three per row, 39 px apart across and 41 px apart
			// down; for example k = 4 gives x = 49 + 1*39 = 88 and y = 48 + 1*41 = 89, and k = 8
			// gives x = 127, y = 130.
			int x = 49 + (k%3)*39;
			int y = 48 + (k/3)*41;
			// The cell index is shifted by one, so counters[0] is never read here and the nine
			// cells use counters[1] to counters[9]; changing MAX_COLS past 31 would run past the
			// 32-entry array.
			switch(counters[k+1]) {
			case 0:
				renderer2.drawSprite(partPutBlack,x,y);
				break;
			case 1: 
				renderer2.drawSprite(partPutBlue,x,y);
				break;
			case 2: 
				renderer2.drawSprite(partPutBrown,x, y);
				break;
			case 3: 
				renderer2.drawSprite(partPutMura,x, y);
				break;
			case 4: 
				renderer2.drawSprite(partPutRed,x, y);
				break;
			case 5: 
				renderer2.drawSprite(partPutWhite,x, y);
				break;
			// Any value outside 0 to 5 leaves the cell undrawn rather than failing.
			default:
				break;
			}
		}
	}

//===============================================================================================

}
