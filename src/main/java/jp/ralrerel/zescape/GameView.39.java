package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

// SurfaceView is the 2D drawing surface; SurfaceHolder manages the drawing surface; Runnable lets it run as a thread
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	public static Renderer renderer;
	private int hotspotCount, menuCount;
	private int rightLimit, hintLimit;
	Sprite bgSprite;
	Sprite frameSprite;
	private int offsetX2, offsetY2;
	private boolean clampToScreen, flipped2;
	private int lastChoice;
	private boolean choiceArmed;
	private boolean animated;
	Sprite selectImage;
	Sprite detailBall;
	private boolean hasCannon;
	Sprite alphaImage;
	private boolean isHardMode, isFlipped, menuReady, initialized;
	private int boardOffsetX, boardOffsetY;
	private int frameCounter;
	private boolean isMirrored;
	private int itemCount2;
	private boolean menuDirty;
	Sprite panelSprite, clockSprite, closeImage;
	private boolean fadeIn;
	Sprite hintSprite, iconSprite;
	private boolean hintShown, itemShown;
	Sprite arrowSprite;
	private boolean zoomShown;
	Sprite markSprite;
	private boolean messageShown;
	Sprite cursorSprite, lockSprite;
	private int itemCount3;
	private int pressedKeyMask;
	Sprite overlaySprite, pointerSprite;
	private int slotCount;
	private boolean textShown;
	Sprite altNoteSprite;
	private int blockStart;
	Sprite uiSprite;
	private int blockCount;
	Sprite viewSprite;
	public int flags2;
	private int hitX, hitY;
	private Renderer renderer2;
	private int hitWidth;
	private int cellHeight;

	final int[][] layoutTable = {
		{0x4c, 0x22, 0x54, 0x3c, 5},
		{0xc4, 0x9a, 20, 20, 24},
		{-1}
	};

	private int[] slotIds = new int[24], slotScenes = new int[24], slotNext = new int[24], slotItems = new int[24];
	private String[] itemCodes = new String[24], itemNames = new String[24];
	private int[] slotIds2 = new int[8], choiceFlags = new int[8];
	private String[] extraItemCodes = new String[8], slotLabels = new String[8];
	private int[][] hitBoxes = new int[96][4];
	private int[] itemScenes = new int[96], actionScenes = new int[96], slotTargets = new int[96];
	private Sprite[] slotSprites2 = new Sprite[96];
	private String[] messages = new String[96];
	private int lastKey = -10341;
	private boolean[] achievedFlags = new boolean[26];
	private long[] keyPressTime = new long[26];
	private int[] keyX = new int[0x04], keyY = new int[0x04];
	private int[] entryX = new int[29], entryY = new int[29], entryWidth = new int[29], entryHeight = new int[29];
	private int[] textColor = new int[29], textSize = new int[29], textSpeed = new int[29], textDelay = new int[29], itemTypes = new int[29];
	private boolean[] entryDirty = new boolean[29];
	private StringBuffer[] cellLabels = new StringBuffer[29];
	private boolean[] cellFlags = new boolean[16];
	private int[] buttonX = new int[16], buttonY = new int[16], buttonWidth = new int[16], buttonHeight = new int[16], buttonKind = new int[16];
	private int[] buttonLabelWidth = new int[16];
	private String[] buttonLabel = new String[16], buttonHint = new String[16];


	private void drawBevelBox(int x, int y, int w, int h, int outer, int inner, int far) {
		drawPanel(x + 1, y + 1, w - 2, h - 2, inner);
		// The fourth argument picks the axis: 1 draws along x, 0 along y. Top and left get
		// two-pixel edges in outer, bottom and right in far.
		drawLineBatch(x, y, w, 0x01, outer, 0x01);
		drawLineBatch(x, y + 1, w - 1, 0x01, outer, 0x01);
		drawLineBatch(x, y, h, 0x00, outer, 0x01);
		drawLineBatch(x + 1, y, h - 1, 0x00, outer, 0x01);
		drawLineBatch(x + 2, y + h - 2, w - 2, 0x01, far, 0x01);
		drawLineBatch(x + 1, y + h - 1, w - 1, 0x01, far, 0x01);
		drawLineBatch(x + w - 2, y + 2, h - 2, 0x00, far, 0x01);
		drawLineBatch(x + w - 1, y + 1, h - 1, 0x00, far, 0x01);
	}

	private void addHotspot(int x, int y, int w, int h, int scene, int action, int target, String message) {
		// When the target has a zoom sprite, its size replaces w and h. Past 96 hotspots the
		// arrays overflow.
		if (getZoomSprite(target) != null) {
			w = getZoomSprite(target).getWidth();
			h = getZoomSprite(target).getHeight();
		}
		this.hitBoxes[hotspotCount][0] = x;
		this.hitBoxes[hotspotCount][1] = y;
		this.hitBoxes[hotspotCount][2] = w;
		this.hitBoxes[hotspotCount][3] = h;
		this.itemScenes[hotspotCount] = scene;
		this.actionScenes[hotspotCount] = action;
		this.slotTargets[hotspotCount] = target;
		this.messages[hotspotCount] = message;
		hotspotCount++;
	}

	private void addHotspotSprite(int x, int y, int w, int h, int scene, int action, int target, Sprite sprite, String message) {
		if (sprite != null) {
			w = sprite.getWidth();
			h = sprite.getHeight();
		}
		this.hitBoxes[hotspotCount][0] = x;
		this.hitBoxes[hotspotCount][1] = y;
		this.hitBoxes[hotspotCount][2] = w;
		this.hitBoxes[hotspotCount][3] = h;
		this.itemScenes[hotspotCount] = scene;
		this.actionScenes[hotspotCount] = action;
		this.slotTargets[hotspotCount] = target;
		this.slotSprites2[hotspotCount] = sprite;
		this.messages[hotspotCount] = message;
		hotspotCount++;
	}

	private void addButton(int x, int y, int width, int height, int kind, String hint) {
		buttonX[menuCount] = x;
		buttonY[menuCount] = y;
		buttonLabel[menuCount] = hint;
		buttonHint[menuCount] = null;
		buttonWidth[menuCount] = width;
		// This slot holds the current font size, not a text width.
		buttonLabelWidth[menuCount] = renderer.getFontSize();
		buttonHeight[menuCount] = height;
		buttonKind[menuCount] = (kind + 7);
		menuCount++;
		// Kinds are stored shifted by 7, and the same shifted value is compared with findHit. The
		// new button starts highlighted if the first touch point already lies over it.
		highlightButton((kind + 7), (findHit(this.keyX[0], this.keyY[0], false) == (kind + 7)));
	}

	private void setEntry(int item, int x, int y, int width, int height, boolean showLabel, String label) {
		if (label == null) {
			return;
		}
		int[] ints = getTileFlags(item, x, y);
		x += ints[0];
		y += ints[1];
		x = adjustSpriteIndex(item, x, y);
		// mirror the entry horizontally and swap paired items
		if ((this.clampToScreen) && (this.flipped2) && (y > 240)) {
			Sprite t;
			t = getSprite(item);
			int t2 = ((t == null) && (width != -1) && (height != -1)) ? width : t.getWidth();
			// Paired items trade places under the mirror. 7/8 swap only when isFlipped is set,
			// 11/12 only when isMirrored is set, and 9/10 when menuReady is set, hard mode is off
			// or bit 4 of flags2 is set. 20/22, 23/25 and 26/28 also take a new label.
			if (item == 7) { if (this.isFlipped) { item = 8; } }
			else if (item == 8) { if (this.isFlipped) { item = 7; } }
			else if (item == 9) { if ((this.menuReady) || (!this.isHardMode) || ((this.flags2 & 4) != 0)) { item = 10; } }
			else if (item == 10) { if ((this.menuReady) || (!this.isHardMode) || ((this.flags2 & 4) != 0)) { item = 9; } }
			else if (item == 11) { if (this.isMirrored) { item = 12; } }
			else if (item == 12) { if (this.isMirrored) { item = 11; } }
			else if (item == 2) { item = 3; }
			else if (item == 3) { item = 2; }
			else if (item == 20) { item = 22; label = "3"; }
			else if (item == 22) { item = 20; label = "1"; }
			else if (item == 23) { item = 25; label = "6"; }
			else if (item == 25) { item = 23; label = "4"; }
			else if (item == 26) { item = 28; label = "9"; }
			else if (item == 28) { item = 26; label = "7"; }
			// Mirror about the 240-pixel screen width, using the width taken before the item swap.
			// Example: x 20 and width 40 give 240 - 60 = 180.
			x = (240 - (x + t2));
			if ((this.hasCannon) && ((item == 0) || (item == 1))) {
				x += 12;
			}
		}
		// The lookup runs after the swap, so the entry is stored under the swapped item type.
		int index = indexOfItemType(item);

		// A width or height of -1 means the sprite sets the size. The height is halved because the
		// sprite holds two frames stacked vertically, and drawLabeledItem picks one of them.
		if ((width == -1) || (height == -1) ) {
			Sprite t1 = getSprite(item);
			width = t1.getWidth();
			height = t1.getHeight() / 2;
		}
		boolean newEntry = false;
		// An unknown item type is appended at itemCount2. The count grows only once the slot is
		// filled, and more than 29 distinct types overflow the arrays.
		if (index == -1) {
			index = this.itemCount2;
			newEntry = true;
		}
		// The text arrays keep the layout before percentage scaling. The entry arrays below get
		// the scaled result.
		textColor[index] = x;
		textSize[index] = y;
		textSpeed[index] = width;
		textDelay[index] = height;
		// Scale x by getOffsetY() percent, left half from the left edge and right half toward
		// rightLimit. Example at 50 with rightLimit 400: x 100 becomes 50, and x 380 becomes 400 -
		// 20*50/100 = 390.
		if ((!clampToScreen) && (isSoundEnabled())) {
			if (x < 200) {
				x = ((x * getOffsetY()) / 100);
			} else {
				x = rightLimit - (((rightLimit - ((x - ((400 - rightLimit))))) * getOffsetY()) / 100);
			}
		}
		if ((isSoundEnabled()) && ((19 <= item) && (item <= 28))) { x += 2; }
		// y is scaled about row 132, so that row stays fixed. Example at 50: 232 becomes
		// 100*50/100 + 132 = 182.
		y -= 132;
		y = ((y * getOffsetY()) / 100 + 132);
		int scaledWidth = scale(width);
		int scaledHeight = scale(height);
		if (label != null) {
			this.entryX[index] = x;
			this.entryY[index] = y;
			this.entryWidth[index] = scaledWidth;
			this.entryHeight[index] = scaledHeight;
			this.itemTypes[index] = item;
			this.entryDirty[index] = showLabel;
			cellLabels[index] = new StringBuffer(label);
		} else if ((entryX[index] != x) || (entryY[index] != y)) {
			if (!renderer.hasFixedLabels()) { setLabels("", "", "", ""); }
			entryX[index] = x;
			entryY[index] = y;
		}
		if (newEntry) {
			this.itemCount2++;
		}
	}

	private void setLayout(int x, int y, int hitW, int itemH, int count,
			boolean hasArrows, boolean alignUp, boolean wrap) {
		blockStart = lastKey;
		this.hitX = x;
		this.hitY = y;
		this.hitWidth = hitW;
		this.cellHeight = itemH;
		this.blockCount = count;
		// count must not exceed 16, the size of cellFlags. The first three flags are then
		// overridden by the arguments.
		for (int i = 0; i < count; i++) {
			this.cellFlags[i] = true;
		}

		if (count > 0) { this.cellFlags[0] = hasArrows; }
		if (1 < count) { this.cellFlags[1] = alignUp; }
		if (2 < count) { this.cellFlags[2] = wrap; }
		updateSavedState();
	}

	private void addTextEntry(int id, int scene, int next, int item, String code, String name) {
		this.slotIds[itemCount3] = id;
		this.slotScenes[itemCount3] = scene;
		this.slotNext[itemCount3] = next;
		this.slotItems[itemCount3] = item;
		this.itemCodes[itemCount3] = code;
		this.itemNames[itemCount3] = name;
		itemCount3++;
	}

	private void drawFrame(int x, int y, int width, int height, boolean scrollbar) {
		renderFrame(x, y, width, height , scrollbar);
	}

	private void addArrowButton(int x, int y, int direction, boolean hasItems) {
		if (hasItems) {
			// With items the button is 8 pixels wider. On the right half it is pulled left by the
			// same 8.
			if (x > 240/2) {
				x -= 8;
			}
		}
		String label;
		switch (direction) {
		case 3: // left arrow
			label = "\u2190";
			break;
		case 4: // right arrow
			label = "\u2192";
			break;
		case 5: // up arrow
			label = "\u2191";
			break;
		case 6: // down arrow
			label = "\u2193";
			break;
		default:
			label = "";
			break;
		}
		this.buttonX[menuCount] = (x);
		this.buttonY[menuCount] = (y);
		this.buttonLabel[menuCount] = label;
		this.buttonHint[menuCount] = null;
		buttonWidth[menuCount] = (renderer.stringWidth(label) + 8 + (hasItems ? 8 : 0));
		buttonLabelWidth[menuCount] = (renderer.getFontSize());
		// Example: font size 12 with items gives 12 + 4 + 4 = 20.
		this.buttonHeight[menuCount] = (buttonLabelWidth[menuCount] + 4 + (hasItems ? 4 : 0));
		this.buttonKind[menuCount] = direction;
		if ((direction == 3) || (direction == 4)) {
			// Only left and right arrows record lastKey and arm the choice.
			lastChoice = lastKey;
			choiceArmed = true;
		}
		menuCount++;
		highlightButton(direction, ((findHit(this.keyX[0], this.keyY[0], false) == direction)));
	}

	private void addKeyEntry(int index, int code, String text1, String text2) {
		slotIds2[slotCount] = index;
		choiceFlags[slotCount] = code;
		extraItemCodes[slotCount] = text1;
		slotLabels[slotCount] = text2;
		slotCount++;
	}

	private void drawLabeledItem(int item, String label, int x, int y, int width, int height, boolean small) {
		if (isSoundEnabled()) { renderer.setFontSize(10); }
		int width2 = maxLineWidth(label);
		int height2 = renderer.getFontSize();
		Sprite sprite = getSprite(item);
		int drawY;
		// With the cannon shown, items 0 to 3 ignore the given position and sit at fixed scaled
		// offsets on the board.
		if (this.hasCannon) {
			if (item == 0) { x = boardOffsetX + scale(14) - offsetX2; drawY = boardOffsetY + scale(4) - offsetY2; }
			else if (item == 1) { x = boardOffsetX + scale(14) - offsetX2; drawY = boardOffsetY + scale(51) - offsetY2; }
			else if (item == 2) { x = boardOffsetX + scale(4) - offsetX2; drawY = boardOffsetY + scale(13) - offsetY2; }
			else if (item == 3) { x = boardOffsetX + scale(51) - offsetX2; drawY = boardOffsetY + scale(13) - offsetY2; }
			else { drawY = y; }
		} else {
			drawY = y;
		}
		if (sprite != null) {
			// A small item draws the lower frame of the sprite, otherwise the upper one.
			renderer.drawScaledRegion(sprite, x, drawY, 0, small ? (sprite.getHeight() / 2) : 0, sprite.getWidth(), (sprite.getHeight() / 2), getOffsetY());
		} else {
			this.fillRectColor(x, drawY, width, height, small ? Color.rgb(102, 102, 102) : Color.rgb(51, 51, 51));
		}
		// The one-pixel nudge affects only text placed from drawY. Items 14 to 18 use the original
		// y.
		drawY++;
		if ((14 <= item) && (item <= 18)) {
			int fontSize = renderer.getFontSize();
			renderer.setFontSize(fontSize - 2);
			width2 = maxLineWidth(label);
			height2 = renderer.getFontSize();
		}
		// Only the first newline splits the label. Any later newline stays in the second line.
		if (label.indexOf("\n") >= 0) {
			int pos = label.indexOf("\n");
			int textHeight = height2 + (renderer.getFontSize() + 1);
			String label1 = label.substring(0, pos);
			String label2 = label.substring(pos + 1);
			if ((14 <= item) && (item <= 18)) {
				int textX = x + (width - width2) / 2;
				int textY = y + (height - textHeight) / 2;
				this.drawTextAt(label1, textX, textY, Color.rgb(0xaa, 0xaa, 0xaa));
				this.drawTextAt(label2, textX, textY + renderer.getFontSize(), Color.rgb(0xaa, 0xaa, 0xaa));
			} else {
				int textX = x + (width - width2) / 2;
				int textY = drawY + (height - textHeight) / 2;
				this.drawOutline(label1, textX, textY - 1, Color.rgb(0xff, 0xff, 0xff), Color.rgb(0, 0, 0));
				this.drawOutline(label2, textX, textY + renderer.getFontSize(), Color.rgb(0xff, 0xff, 0xff), Color.rgb(0, 0, 0));
			}
		} else if ((14 <= item) && (item <= 18)) {
			this.drawTextAt(label, x + (width - width2) / 2, y + (height - height2) / 2 - 1, Color.rgb(0xaa, 0xaa, 0xaa));
		} else {
			this.drawOutline(label, x + (width - width2) / 2, drawY + (height - height2) / 2 - 2, Color.rgb(0xff, 0xff, 0xff), Color.rgb(0, 0, 0));
		}
		// The font always ends at 12, not at the size it had on entry.
		renderer.setFontSize(12);
	}

	private void setDirectionHighlight(int id, boolean on) {
		// 29 and 31 fall out of the switch to also light button 2. 30 and 32 light button 3
		// instead and return. Any other id lights only itself.
		switch (id) {
		case 29:
			updateButton(0, on);
			break;
		case 30:
			updateButton(0, on); updateButton(3, on);
			return;
		case 31:
			updateButton(1, on);
			break;
		case 32:
			updateButton(1, on); updateButton(3, on);
			return;
		default:
			updateButton(id, on);
			return;
		}
		updateButton(2, on);
	}

	private void expireTimer(long currentTimeMillis) {
		for (int i = 1; i < 26; i++) {
			// A time of 0 means no timer. Slot 0 is never checked, and at most one expired timer
			// is handled per call because of the break.
			if ((this.keyPressTime[i] != 0) && (this.keyPressTime[i] <= currentTimeMillis)) {
				this.achievedFlags[i] = (true);
				this.keyPressTime[i] = 0;
				// Clear this key's bit so the mask matches the cleared time.
				this.pressedKeyMask &= ~(1 << i);
				break;
			}
		}
	}

	private void drawHeader(String label) {
		drawNameBox(label, 248);
	}

	private void drawCenteredAt(String str, int x) {
		drawTextBox(str, (240 - (measureTextWidth(str) + 20)) / 2, x);
	}

	private void drawFontString(String lineIndex, int startX, int startY) {
		for (int i = 0; i < lineIndex.length(); i++) {
			// The glyph sheet has 7 columns of 16-pixel cells inset by 4, starting at 'A'.
			// Example: 'J' is index 9, which is column 2, row 1, source (36, 20).
			renderer2.drawRegion(alphaImage, startX, startY
					, (((lineIndex.charAt(i) - 'A') % 7) * 0x10) + 4
					, (((lineIndex.charAt(i) - 'A') / 7) * 0x10) + 4
					, 0x10, 0x10);
			// The advance is 15 against a 16-pixel cell, so neighbouring glyphs overlap by one
			// pixel.
			startX += 15;
		}
	}

	private void drawOutlineCentered(String texts, int y, int color1, int color2) {
		drawOutline(texts, (240 - maxLineWidth(texts)) / 2, y, color1, color2);
	}

	private void drawOutline(String str, int x, int y, int color, int color2) {
		// The four one-pixel offsets in color2 come first, so the fill drawn last sits on top.
		this.drawTextAt(str, x     , y + 1, color2);
		this.drawTextAt(str, x + 1 , y    , color2);
		this.drawTextAt(str, x     , y - 1, color2);
		this.drawTextAt(str, x - 1 , y    , color2);
		this.drawTextAt(str, x     , y    , color);
	}

	private void drawTextShade(String str, int x, int y, boolean bright) {
		int c = (bright ? 0xff : 0xaa);
		drawShadowText(str, x, y, Color.rgb(c, c, c), Color.rgb(0, 0, 0));
	}

	private void drawTextCenteredShade(String str, int y, boolean bright) {
		drawTextShade(str, (240 - measureTextWidth(str)) / 2, y, bright);
	}

	private void drawAltText(String str1, String str2) {
		if (!animated) {
			drawHeader(str1);
		} else {
			drawHeader(str2);
		}
	}

	private void drawButtonLabels(String left, String right, int btnX, int btnY, int btnW, int btnH, int fontSize, boolean focused) {
		int orig = renderer.getFontSize();
		renderer.setFontSize(fontSize);
		int w = maxLineWidth(left);
		drawButtonFrame(btnX, btnY, btnW, btnH, focused);
		// A single label is centered. Two labels go to the left and right edges with 8 pixels of
		// inset.
		if (right == null) {
			int labelWidth = w;
			int labelHeight = fontSize;
			int x = btnX + (btnW - labelWidth) / 2;
			int y = btnY + (btnH - labelHeight) / 2;
			if (focused) {
				drawTextAt2(left, x, y, Color.rgb((0), (0), (0)));
			} else {
				drawOutline(left, x, y, Color.rgb((255), (255), (255)), Color.rgb(0, 0, 0));
			}
		} else {
			int labelHeight = fontSize;
			int labelWidth2 = maxLineWidth(right);
			int x = btnX + (8);
			int y = btnY + (btnH - labelHeight) / 2;
			if (focused) {
				drawTextAt2(left, x, y, Color.rgb((0), (0), (0)));
			} else {
				drawOutline(left, x, y, Color.rgb((255), (255), (255)), Color.rgb(0, 0, 0));
			}
			x = btnX + (btnW - labelWidth2) - (8);
			if (focused) {
				drawTextAt2(right, x, y, Color.rgb((0), (0), (0)));
			} else {
				drawOutline(right, x, y, Color.rgb((255), (255), (255)), Color.rgb(0, 0, 0));
			}
		}
		// Restore the caller's font size.
		renderer.setFontSize(orig);
	}

	private void setLabelTexts(String text00, String text01, String text10, String text11) {
		setLabels(text00, text01, text10, text11);
	}

	private void drawTextTop(String caption, boolean small) {
		drawTextCentered(caption, 0, small);
	}

	private void drawPreview(Sprite img, boolean itemCollected) {
		int yOffset = (0);
		// A zero in display flag 1 moves the whole preview down 30 pixels.
		if (this.renderer2.getDisplayFlags()[1] == 0) {
			yOffset += 30;
		}

		// 背景
		this.drawPanel(20, yOffset + 36, 200, 140, Color.rgb(0, 0, 0));
		this.fillRect   (20, yOffset + 36, 200, 140, Color.rgb(255, 255, 255));

		// Center the image horizontally on the 240-pixel screen and vertically in the 140-high
		// panel that starts at row 36.
		renderer2.drawImage(img, (240 - img.getWidth()) / 2, (140 - img.getHeight()) / 2 + 36 + yOffset);
		if (itemCollected) {
			this.renderer2.drawImage(closeImage, 200, 0x9E + yOffset);
		}
	}

	private void drawHudLabel(boolean showText, String label) {
		// Clear the highlight on item types 19 to 28 before any label is drawn.
		for (int type = 19; type <= 28; type++) {
			updateButton(type, false);
		}
		if (!(label.equals("")) && (!clampToScreen)) {
			int index = indexOfItemType(27);
			int x = entryX[index] + entryWidth[index] / 2;
			int y = entryY[index] + entryHeight[index] + 4;
			if (!showText) {
				blitSprite(0, y, offsetX2, 16);
			} else {
				drawOutlinedText(label
						, x - (renderer.stringWidth(label) / 2) - offsetX2
						, y + 2
						, Color.rgb(255, 255, 255), Color.rgb(0, 0, 0));
			}
		} else if ((!label.equals("")) && (clampToScreen) && (indexOfItemType(20) != -1) && (entryY[indexOfItemType(20)] < hintLimit)) {
			int index = indexOfItemType(24);
			int index2 = indexOfItemType(28);
			int x = entryX[index];
			int y = entryY[index2];
			if (!showText) {
				blitSprite(x, y + 7 - 2, 40, 16);
			} else {
				drawOutlinedText(label
						, x + 2
						, y + 7 - offsetY2
						, Color.rgb(255, 255, 255), Color.rgb(0, 0, 0));
			}
		}
	}

	private void resetFlags(boolean left, boolean up, boolean right) {
		clearClickedFlags();
		for (int i = 0; i < 16; i++) this.cellFlags[i] = true;
		this.cellFlags[0] = (left);
		this.cellFlags[1] = (up);
		this.cellFlags[2] = (right);
	}

	private void drawMenu(String[] items, int y) {
		drawMenuWithFlags(items, y, null);
	}

	private void drawMenuAt(String[] items, int y, int selection) {
		drawMenuFitted(items, y, selection, null);
	}

	private void drawMenuWide(String[] items, int x, int y, int width, int total) {
		drawMenuBox(items, x, y, width, total, null);
	}

	private void drawMenuBox(String[] items, int x, int y, int width, int total, boolean[] enabled) {
		// The box height is the row count times itemCount() plus 2.
		fillBox(x, y + 6, total, items.length * itemCount() + 11 - 9);
		drawMenuRows(items, x, y, width, enabled);
	}

	private void drawMenuRows(String[] frames, int x, int y, int width, boolean[] enabled) {
		drawMenuRowsFull(frames, x, y, width, enabled, 0);
	}

	private void drawMenuRowsFull(String[] items, int originX, int originY, int width, boolean[] enabled, int extraPadding) {
		int rowCount = items.length;
		int textX = originX + 20;
		int textY = originY + 6 + 1;
		int contentWidth = maxTextWidth(items);
		setLayout(textX, textY, contentWidth, itemCount(), rowCount, true, true, true);
		for (int i = 0; i < rowCount; i++) {
			// Every row except the last gets a divider.
			if (i < rowCount - 1) {
				int dividerY = originY + 6 + 27;
				drawPanel(originX + 2, dividerY, frameCounter - 4, 1, Color.rgb((0x66), (0x66), (0x66)));
			}
			// A null enabled array shows every row as enabled.
			if (enabled == null || enabled[i]) {
				drawTextShade(items[i], originX + 36 - 12, originY + 7 + 7, true);
			} else {
				drawTextShade(items[i], originX + 36 - 12, originY + 7 + 7, false);
			}
			if (i == width) {
				int cursorX = originX + 10 + extraPadding;
				int cursorY = originY + 7 + 7;
				drawCursor(cursorX, cursorY);
			}
			if (getSelectedIndex() == i) {
				int hlX = originX + 36 - 12;
				int hlY = originY + 7 + 7;
				drawPanel(hlX - 2, hlY - 1, maxTextWidth(items) + 4, this.renderer2.getFontSize() + 2, Color.rgb(0xff, 0xff, 0));
				drawTextAt2(items[i], hlX, hlY, Color.rgb(0, 0, 0));
			}
			originY += itemCount();
		}
		// The menu counts as clean once all rows have been drawn.
		menuDirty = (false);
	}

	private void drawMenuFitted(String[] texts, int y, int selection, boolean[] itemFilled) {
		int textCount = texts.length;
		int maxTextWidth = 0;
		for (int i = 0; i < textCount; i++) {
			if (maxTextWidth <= renderer2.stringWidth(texts[i])) {
				maxTextWidth = renderer2.stringWidth(texts[i]);
			}
		}
		// Add 36 pixels of padding, then center on the 240-pixel screen. Example: a widest text of
		// 100 gives 136, so x is 52.
		maxTextWidth = maxTextWidth + 12 * 3;
		int x = (240 - maxTextWidth) / 2;
		drawMenuBox(texts, x, y, selection, maxTextWidth, itemFilled);
	}

}
