package jp.ralrerel.zescape;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    static Context appContext;
    public static Renderer renderer;
    private int hitPanel;
    Sprite baseSprite;
    private int spriteCount;
    private boolean exitRequested;
    Sprite arrowImage;
    private boolean choosing;
    Sprite panelImage;
    private boolean overlayActive;
    private boolean needsRedraw;
    Sprite confirmSprite;
    Sprite cancelSprite;
    private int stage;
    private boolean messageShown;
    Sprite auxImage;
    private int currentScene;
    Sprite overlaySprite;
    private boolean skipSubmit;
    private boolean paused;
    private boolean tapPending;
    Sprite hintSprite2;
    Sprite bedSprite2;
    private int selectedSlot;
    Sprite bedSprite22;
    Sprite bedSideSprite;
    Sprite bedSideSprite2;
    private boolean isActive;
    Sprite bedDownSprite;
    private int frameCounter;
    private boolean fadeIn;
    Sprite deskDownSprite2;
    private boolean animated;
    Sprite deskTanaSprite;
    private boolean cursorMoved;
    private boolean dirty;
    Sprite boxSprite3;
    private int page;
    Sprite effectSprite;
    Sprite boxOpenSprite2;
    private int inputResult;
    private boolean isPressed;
    Sprite boxUraSprite;
    private String enteredText;
    Sprite gaugeSprite;
    Sprite itemSprite;
    Sprite itemDetailSprite;
    Sprite itemCutter;
    private boolean inputLocked;
    Sprite noteImage;
    private boolean dirty2;
    Sprite logoImage;
    private boolean isDirty;
    Sprite toolImage;
    Sprite deskSprite7;
    Sprite frameSprite;
    Sprite bookSprite4;
    private int itemCount;
    private String messageText;
    private boolean keyHeld;
    Sprite partPanel;
    Sprite chenNoteSprite;
    Sprite altOptionSprite;
    Sprite cursorImage;
    private boolean loaded;
    Sprite hikidashi3Sprite2;
    Sprite blockSprite;
    Sprite clearImage;
    private boolean musicOn;
    Sprite hikidashiUpSprite;
    private int menuIndex2;
    Sprite noticeSprite;
    Sprite endingSprite2;
    Sprite decisionSprite;
    private int hitItem;
    Sprite clueSprite;
    Sprite itemZoomSprite;
    private int slotCount;
    Sprite doorDownSprite;
    private int sliderPos;
    Sprite shadeSprite;
    Sprite itemExtraSprite;
    Sprite closeUpSprite;
    Sprite upperSprite;
    private int slotCount2;
    private EditText editText;
    Sprite crossSprite;
    Sprite menuSprite4;
    private Renderer renderer2;
    private boolean inputDialogOpen;
    Sprite backgroundSprite4;
    Sprite zoomSprite;
    private ZEscape game;
    private boolean[] flags = new boolean[64];
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private String[] itemNames = new String[24];
    private int[] slotIds2 = new int[8];
    private int[] choiceFlags = new int[8];
    private String[] slotLabels = new String[8];
    private Sprite[] slotSprites = new Sprite[8];
    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];
    private int[][] hitBoxes = new int[96][4];
    private int[] itemScenes = new int[96];
    private int[] slotItems2 = new int[8];
    private int lastKey = -10341;
    Sprite[] overlayImages = new Sprite[3];
    private boolean[] hasSaved = new boolean[4];
    private int[] choiceState = new int[4];
    private int[] choiceResult = new int[4];
    private boolean[] cellFlags = new boolean[16];

    // Dispatches a key code according to the current screen state.
    private void handleStateInput(int i) {
        // Dispatches one key code by the current screen state held in lastKey (100 intro pages,
        // 101 menu, 103 slider, 104 result pages, 105 submit prompt, 106 after submit, 107 save
        // menu); other states ignore the key.
        int i2;
        int i3;
        int i4;
        switch (this.lastKey) {
        	case 100:
        		if (i == 1) {
            		resetTouch();
            		drawPanel(true);
            		consumePendingTap(300);
            		this.page++;
            		// Stage 18 shows two intro pages and every other stage shows one; reaching the
            		// count moves on to the menu.
            		i2 = stage != 18 ? 1 : 2;
            		if (this.page >= i2) {
            			this.lastKey = 101;
            			initMenu();
            		}
            		break;
            	} else {
            		tapPending = false;
            		break;
            	}
        	case 101:
        		handleMenuKey(i);
        		drawMenu(true);
        		break;
        	case 103:
        		switch (i) {
		    	    case 1:
		    	    case 6:
		    	    case 7:
		    	    	this.lastKey = 101;
		    	    	initMenu();
		    	        break;
		    	    case 2:
		    	        // Starting from 0 the slider moves in steps of 14 and stays within 0..210,
		    	        // which is 15 steps from end to end.
		    	        this.sliderPos = this.sliderPos < 210 ? this.sliderPos + 14 : this.sliderPos;
		    	        break;
		    	    case 3:
		    	        this.sliderPos = this.sliderPos > 0 ? this.sliderPos - 14 : this.sliderPos;
		    	        break;
		    	    default:
		    	    	tapPending = false;
		    	    	break;
        		}
        		break;
        	case 104:
        		if (i == 1) {
            		resetTouch();
            		drawScene(true);
            		consumePendingTap(300);
            		this.page++;
            		// One result page, or two when flagTable[stage][4] is at least 1. Stages 7 and
            		// 12 always get three, even after skipSubmit has set the count to 0.
            		i2 = flagTable[stage][4] < 1 ? 1 : 2;
            		if (skipSubmit) {
            			i2 = 0;
            		}
            		if (stage == 7 || stage == 12) {
            			i2 = 3;
            		}
            		if (this.page >= i2) {
            			this.lastKey = 105;
            		}
            		// This must come after the page check, so skipSubmit always ends in state 0
            		// and skips the submit prompt, whatever the page count.
            		if (skipSubmit) {
            			this.lastKey = 0;
            		}
            		if (this.lastKey == 0) {
            			overlayActive = false;
            			closeOverlay();
            		}
            		// Refresh whenever the result pages are left, either into 105 or back to play.
            		if (this.lastKey != 104) {
            			refreshView();
            		}
            		break;
            	} else {
            		tapPending = false;
            		break;
            	}
        	case 105:
        		if (i == 6) {
            		// The wait message is drawn in a full frame before submitRanking, so it stays
            		// on screen while the submit runs.
            		this.renderer2.beginFrame();
            		drawCentered("通信中…", 160, Color.rgb(255, 255, 255));
            		this.renderer2.endFrame();
            		// The state is set to 106 before submitting, so the next key closes the
            		// overlay however the submit turned out.
            		this.lastKey = 106;
            		clearShown(0);
            		// flags[60] is sent only for stages whose flagTable[stage][4] is at least 1;
            		// other stages always send 0.
            		boolean submitted = flagTable[stage][4] < 1
            				? submitRanking(0, 0)
                            : submitRanking(0, this.flags[60] ? 1 : 0);
            		if (submitted) {
            			restoreState();
            		}
            		saveFlag(0);
            		break;
            	} else {
            		overlayActive = false;
            		closeOverlay();
            		this.lastKey = 0;
            		break;
            	}
        	case 106:
        		closeOverlay();
        		this.lastKey = 0;
        		break;
        	case 107:
        		switch (i) {
		            case 19:
		            case 6:
		                initMenu();
		                this.lastKey = 101;
		                break;
		            case 1:
		            	switch (this.menuIndex2) {
		                    case 0:
		                        saveState();
		                        this.messageText = "保存しました。";
		                        this.messageShown = true;
		                        initMenu();
		                        this.lastKey = 101;
		                        break;
		                    case 1:
		                        saveState();
		                        refreshView();
		                        this.lastKey = 0;
		                        break;
		                    case 2:
		                        this.lastKey = 102;
		                        this.exitRequested = true;
		                        break;
		                    case 3:
		                        this.lastKey = 103;
		                        break;
		                    case 4:
		                        saveState();
		                        exitGame();
		                        break;
		                    default:
		                        break;
		                }
		                break;
		            case 2:
		            	// Up wraps from the first entry to the last. With 5 labels, index 0
		            	// becomes 4.
		            	if (this.menuIndex2 <= 0) {
		                    i3 = saveMenuLabels.length;
		                } else {
		                    i3 = this.menuIndex2;
		                }
		            	this.menuIndex2 = i3 - 1;
		            	break;
		            case 3:
		            	// Down wraps from the last entry to the first. With 5 labels, index 4
		            	// becomes 0.
		            	if (this.menuIndex2 < saveMenuLabels.length - 1) {
		                    i4 = this.menuIndex2 + 1;
		                } else {
		                    i4 = 0;
		                }
		            	this.menuIndex2 = i4;
		                break;
		            default:
		                break;
		        }
		        break;
		    default:
		    	break;
        }
    }

    private void showWaterHint() {
        showItemHint(14, 31, "SpoitW", "水が入っているわ。");
    }

    /**
     * Returns the first region, by index, of the current scene whose box contains the point, or
     * -1. Edges are inclusive and the box is x, y, width, height. Some regions depend on flags: 10
     * only while flags[26] is false, 7 and 16 only while it is true, 35 needs flags[32], 36 needs
     * flags[33] and 19 needs flags[27]. Only the first spriteCount entries are checked, and the
     * lower index wins where boxes overlap.
     */
    private int findRegionAt(int px, int py) {
        int i = 0;
        while (i < this.spriteCount) {
            if (itemScenes[i] == this.currentScene
                    && this.hitBoxes[i][0] <= px
                    && px <= this.hitBoxes[i][0] + this.hitBoxes[i][2]
                    && this.hitBoxes[i][1] <= py
                    && py <= this.hitBoxes[i][1] + this.hitBoxes[i][3]
                    && ((i != 10 || !this.flags[26])
                    && ((i != 16 || this.flags[26])
                    && ((i != 7 || this.flags[26])
                    && ((i != 35 || this.flags[32])
                    && ((i != 36 || this.flags[33])
                    && (i != 19 || this.flags[27]))))))) {
                return i;
            }
            i++;
        }
        return -1;
    }

    private void resetScreen() {
        reloadScreen(true);
    }

    /**
     * Clears all cells, then sets only the first count. count must not exceed 16, the size of
     * cellFlags.
     */
    private void revealRooms(int count) {
        resetCells();
        for (int i = 0; i < count; i++) {
            this.cellFlags[i] = true;
        }
    }

    /**
     * Tracks hover for one slot. It does nothing for a slot whose hasSaved entry is false.
     */
    private void updateSlotHover(int px, int py, int slot) {
        if (!this.hasSaved[slot]) {
            return;
        }
        int i;
        // Choice tracking is skipped while findHitTarget reports a hit at the point.
        if (!findHitTarget(px, py, slot)) {
            i = hitTestSlot(px, py, slot);
            if (i != -1) {
                if (i != this.choiceState[slot]) {
                    // The old entry is turned off under the renderer lock before its event and key
                    // release run. -1 means no entry is active.
                    if (this.choiceState[slot] != -1) {
                        renderer.lock();
                        setEntryActive(this.choiceState[slot], false);
                        renderer.unlock();
                        handleEvent(this.choiceState[slot]);
                        releaseKey(this.choiceResult[slot]);
                    }
                    pressAt(px, py, slot);
                }
            } else if (this.choiceState[slot] != -1) {
                renderer.lock();
                setEntryActive(this.choiceState[slot], false);
                renderer.unlock();
                handleEvent(this.choiceState[slot]);
                releaseKey(this.choiceResult[slot]);
                this.choiceState[slot] = -1;
            }
        }
        // Only slot 0 also tracks cell and panel hover.
        if (slot != 0) return;
        i = hitTestCell(px, py);
        if (i != -1) {
            if (i != this.hitItem) {
                pressAt(px, py, 0);
            }
        } else if (this.hitItem != -1) {
            this.needsRedraw = true;
            this.hitItem = -1;
        }
        i = findHit(px, py, true);
        if (i != -1) {
            if (i != this.hitPanel) {
                if (this.hitPanel != -1) {
                    renderer.lock();
                    showEntry(this.hitPanel, false);
                    renderer.unlock();
                }
                pressAt(px, py, 0);
            }
        } else if (this.hitPanel != -1) {
            renderer.lock();
            showEntry(this.hitPanel, false);
            renderer.unlock();
            this.hitPanel = -1;
        }
    }

    /**
     * Opens at most one input dialog at a time. The result is left for polling: inputResult is 2
     * with the text on OK, and 1 with an empty string on Cancel.
     */
    private void promptText(String text) {
        if (this.inputDialogOpen) {
            return;
        }
        this.inputDialogOpen = true;
        this.editText = new EditText(appContext);
        this.editText.setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
        builder.setTitle("内容を入力してください");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Either button clears inputDialogOpen, so the next prompt can open.
                GameView.this.inputDialogOpen = false;
                GameView.this.inputResult = 2;
                GameView.this.enteredText = GameView.this.editText.getText().toString();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                GameView.this.inputDialogOpen = false;
                GameView.this.inputResult = 1;
                GameView.this.enteredText = "";
            }
        });
        builder.setView(this.editText);
        builder.create();
        builder.show();
    }

    private void showMessage5(String text, boolean drawEnding) {
        // The name box sits at y 198, or 179 when drawEnding is set.
        int y = 198;
        if (drawEnding) {
        	y = 179;
        }
        renderer2.beginTextFrame();
        // Three spaces are added after the name.
        drawNameBox(text + "   ", y);
        renderer2.endFrame();
        processQueuedActions();
    }

	private void showEndingText2(boolean b) {
		setTextBox(1, "");
		setTextBox(2, "");
		clearLayers();
		fillRect(0, 0, 240, 240, Color.rgb(0, 0, 0));
		String message = "";
		// flags[60] picks which ending text is shown. Page 0 and page 1 each have a message; any
		// other page leaves the message empty.
		if (flags[60]) {
			if (page == 0) {
				message = "やったわ！ 脱出できたわ！\n\nそれより買い物ね！ 早く行かないと\n\n店が閉まっちゃうわ！ 今ならぎりぎり\n\n間に合うからダッシュよ！ 急げ〜！";
				// With b set, the area is painted black again in place of the overlay sprite.
				if (b) {
					fillRect(0, 0, 240, 240, Color.rgb(0, 0, 0));
				} else {
					// The sprite is placed 40 less than centerTextX of this same message. If the
					// message above changes, this string must change with it.
					renderer2.drawSprite(overlayImages[0], 12,
							centerTextX("やったわ！ 脱出できたわ！\n\nそれより買い物ね！ 早く行かないと\n\n店が閉まっちゃうわ！ 今ならぎりぎり\n\n間に合うからダッシュよ！ 急げ〜！") - 40);
				}
			} else if (page == 1) {
				message = "脱出までプレーしていただき\nありがとうございます。やりました！\nぎりぎり買い物に間に合いましたね！\n\n今回はハッピーエンドでした！";
			}
		} else {
			if (page == 0) {
				message = "やったわ！ 脱出できたわ！\n\nそれより買い物ね！ あら、もうこんな\n\n時間… 駄目だわ！ 今からならもう店が\n\n閉まって買い物できないわ… 残念…\n\n";
				if (b) {
					fillRect(0, 0, 240, 240, Color.rgb(0, 0, 0));
				} else {
					renderer2.drawSprite(overlayImages[0], 12,
							centerTextX("やったわ！ 脱出できたわ！\n\nそれより買い物ね！ あら、もうこんな\n\n時間… 駄目だわ！ 今からならもう店が\n\n閉まって買い物できないわ… 残念…\n\n") - 40);
				}
			} else if (page == 1) {
				message = "脱出までプレーしていただき\nありがとうございます。残念ながら、\n買い物には間に合いませんでしたね。\n\n今回はノーマルエンドでした！";
			}
		}
		showMessage3(message, 64, b);
	}

	/**
	 * Maps an item index to a display index. 0..12 and 19..28 are mapped, for example 4 gives 1
	 * and 7 gives 20. 13..18 and everything else give -1, which callers must check.
	 */
	private int mapItemIndex(int i) {
		int value;
		switch (i) {
		case 0:
		    value = 2;
		    break;
		case 1:
		    value = 3;
		    break;
		case 2:
		    value = 4;
		    break;
		case 3:
		    value = 5;
		    break;
		case 4:
		    value = 1;
		    break;
		case 5:
		    value = 6;
		    break;
		case 6:
		    value = 7;
		    break;
		case 7:
		    value = 20;
		    break;
		case 8:
		    value = 21;
		    break;
		case 9:
		    value = 22;
		    break;
		case 10:
		    value = 23;
		    break;
		case 11:
		    value = 24;
		    break;
		case 12:
		    value = 25;
		    break;
		case 19:
		    value = 8;
		    break;
		case 20:
		    value = 9;
		    break;
		case 21:
		    value = 10;
		    break;
		case 22:
		    value = 11;
		    break;
		case 23:
		    value = 12;
		    break;
		case 24:
		    value = 13;
		    break;
		case 25:
		    value = 14;
		    break;
		case 26:
		    value = 15;
		    break;
		case 27:
		    value = 16;
		    break;
		case 28:
		    value = 17;
		    break;
		default:
		    value = -1;
		    break;
		}
		return value;
	}

	/**
	 * The background is drawn from the first matching slot entry, then from slotStates, and from
	 * the room only when neither matches the current scene.
	 */
	private void selectItemAtCursor() {
		boolean found = false;
		for (int i = 0; i < this.itemCount; i++) {
		    if (this.slotScenes[i] == this.currentScene) {
		        drawMenuItem(this.slotIds[i], false);
		        found = true;
		        break;
		    }
		}
		if (!found) {
		    for (int i = 0; i < this.slotCount2; i++) {
		        if (this.slotStates[i] == this.currentScene) {
		            drawMenuItem(this.slotValues[i], false);
		            found = true;
		            break;
		        }
		    }
		}
		if (!found) {
		    drawRoom(this.currentScene);
		}
		// While choosing, the item that matches the selected slot is redrawn highlighted. Its
		// label comes from the first slot entry with the same id, a set flag and a sprite, and
		// falls back to the item's name. Only the first matching item is handled.
		if (this.choosing) {
		    for (int i = 0; i < this.itemCount; i++) {
		        if (this.slotIds[i] == this.slotItems2[this.selectedSlot]) {
		            String chosenName = null;
		            boolean itemChosen = false;
		            int j = 0;
		            while (j < this.slotCount) {
		                if (this.slotIds[i] == this.slotIds2[j]
		                        && this.flags[this.choiceFlags[j]]
		                        && this.slotSprites[j] != null) {
		                    drawMenuItem(this.slotIds[i], true);
		                    chosenName = this.slotLabels[j];
		                    itemChosen = true;
		                    break;
		                }
		                j++;
		            }
		            if (!itemChosen) {
		                drawMenuItem(this.slotIds[i], true);
		                chosenName = this.itemNames[i];
		            }
		            logIfEnabled(chosenName);
		            return;
		        }
		    }
		}
	}

	/**
	 * With b false each sprite is released and then nulled. With b true the references are only
	 * nulled and release() is never called.
	 */
	private void releaseSprites7(boolean b) {
		if (!b) {
		    if (this.bedSprite2 != null) {
		        this.bedSprite2.release();
		        this.bedSprite2 = null;
		    }
		} else {
		    this.bedSprite2 = null;
		}
		if (!b) {
		    if (this.bedSprite22 != null) {
		        this.bedSprite22.release();
		        this.bedSprite22 = null;
		    }
		} else {
		    this.bedSprite22 = null;
		}
		if (!b) {
		    if (this.bedSideSprite != null) {
		        this.bedSideSprite.release();
		        this.bedSideSprite = null;
		    }
		} else {
		    this.bedSideSprite = null;
		}
		if (!b) {
		    if (this.bedSideSprite2 != null) {
		        this.bedSideSprite2.release();
		        this.bedSideSprite2 = null;
		    }
		} else {
		    this.bedSideSprite2 = null;
		}
		if (!b) {
		    if (this.bedDownSprite != null) {
		        this.bedDownSprite.release();
		        this.bedDownSprite = null;
		    }
		} else {
		    this.bedDownSprite = null;
		}
		if (!b) {
		    if (this.deskDownSprite2 != null) {
		        this.deskDownSprite2.release();
		        this.deskDownSprite2 = null;
		    }
		} else {
		    this.deskDownSprite2 = null;
		}
		if (!b) {
		    if (this.deskTanaSprite != null) {
		        this.deskTanaSprite.release();
		        this.deskTanaSprite = null;
		    }
		} else {
		    this.deskTanaSprite = null;
		}
		if (!b) {
		    if (this.boxSprite3 != null) {
		        this.boxSprite3.release();
		        this.boxSprite3 = null;
		    }
		} else {
		    this.boxSprite3 = null;
		}
		if (!b) {
		    if (this.boxOpenSprite2 != null) {
		        this.boxOpenSprite2.release();
		        this.boxOpenSprite2 = null;
		    }
		} else {
		    this.boxOpenSprite2 = null;
		}
		if (!b) {
		    if (this.boxUraSprite != null) {
		        this.boxUraSprite.release();
		        this.boxUraSprite = null;
		    }
		} else {
		    this.boxUraSprite = null;
		}
		if (!b) {
		    if (this.itemSprite != null) {
		        this.itemSprite.release();
		        this.itemSprite = null;
		    }
		} else {
		    this.itemSprite = null;
		}
		if (!b) {
		    if (this.itemDetailSprite != null) {
		        this.itemDetailSprite.release();
		        this.itemDetailSprite = null;
		    }
		} else {
		    this.itemDetailSprite = null;
		}
		if (!b) {
		    if (this.logoImage != null) {
		        this.logoImage.release();
		        this.logoImage = null;
		    }
		} else {
		    this.logoImage = null;
		}
		if (!b) {
		    if (this.bookSprite4 != null) {
		        this.bookSprite4.release();
		        this.bookSprite4 = null;
		    }
		} else {
		    this.bookSprite4 = null;
		}
		if (!b) {
		    if (this.chenNoteSprite != null) {
		        this.chenNoteSprite.release();
		        this.chenNoteSprite = null;
		    }
		} else {
		    this.chenNoteSprite = null;
		}
		if (!b) {
		    if (this.hikidashi3Sprite2 != null) {
		        this.hikidashi3Sprite2.release();
		        this.hikidashi3Sprite2 = null;
		    }
		} else {
		    this.hikidashi3Sprite2 = null;
		}
		if (!b) {
		    if (this.hikidashiUpSprite != null) {
		        this.hikidashiUpSprite.release();
		        this.hikidashiUpSprite = null;
		    }
		} else {
		    this.hikidashiUpSprite = null;
		}
		if (!b) {
		    if (this.endingSprite2 != null) {
		        this.endingSprite2.release();
		        this.endingSprite2 = null;
		    }
		} else {
		    this.endingSprite2 = null;
		}
		if (!b) {
		    if (this.decisionSprite != null) {
		        this.decisionSprite.release();
		        this.decisionSprite = null;
		    }
		} else {
		    this.decisionSprite = null;
		}
		if (!b) {
		    if (this.clueSprite != null) {
		        this.clueSprite.release();
		        this.clueSprite = null;
		    }
		} else {
		    this.clueSprite = null;
		}
		if (!b) {
		    if (this.itemZoomSprite != null) {
		        this.itemZoomSprite.release();
		        this.itemZoomSprite = null;
		    }
		} else {
		    this.itemZoomSprite = null;
		}
		if (!b) {
		    if (this.doorDownSprite != null) {
		        this.doorDownSprite.release();
		        this.doorDownSprite = null;
		    }
		} else {
		    this.doorDownSprite = null;
		}
		if (!b) {
		    if (this.itemExtraSprite != null) {
		        this.itemExtraSprite.release();
		        this.itemExtraSprite = null;
		    }
		} else {
		    this.itemExtraSprite = null;
		}
		if (!b) {
		    if (this.closeUpSprite != null) {
		        this.closeUpSprite.release();
		        this.closeUpSprite = null;
		    }
		} else {
		    this.closeUpSprite = null;
		}
	}
}
