package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

// Draws the screen for each view, loads and frees the part images and fills the hotspot table.
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    Sprite closeupBg;
    Sprite partRobOpen;
    Sprite view12Bg;
    Sprite partSwitch;
    Sprite auxImage;
    Sprite view8Bg;
    Sprite partSwitchAct;
    Sprite view5Bg;
    Sprite view6Bg;
    Sprite view0Item;
    Sprite overlayImage;
    Sprite view11Item;
    Sprite effectImage;
    Sprite frameImage;
    Sprite backgroundSprite;
    Sprite part5Pic1;
    Sprite part5Pic2;
    Sprite part5Pic3;
    Sprite part5Pic4;
    Sprite part5Pic5;
    Sprite partBed;
    Sprite partBeeM;
    Sprite partBeeMS;
    Sprite partBeeS;
    Sprite view9Item;
    Sprite partBeeSS;
    Sprite spot17Image;
    private boolean solvedFlag;
    Sprite partBeeT;
    Sprite partBookShelf;
    private boolean clearFlag;
    Sprite partBtnPull;
    Sprite spot18Image;
    private boolean view11ItemTaken;
    Sprite partBtnPush;
    Sprite markerImage;
    private boolean view13ItemTaken;
    Sprite partCard;
    Sprite spot26Image;
    Sprite view13Item;
    private boolean view2ItemTaken;
    Sprite panelImage;
    Sprite partCardIn;
    private int enteredCode;
    Sprite popupImage;
    Sprite view3Part;
    private boolean gimmickFlag;
    Sprite partCupB;
    Sprite view0Panel;
    Sprite partDesk;
    Sprite view0PanelAlt;
    Sprite panelImageAlt;
    private boolean itemFlag;
    Sprite popupImageAlt;
    private boolean eventFlag;
    Sprite partDeskUp;
    Sprite spot25Image;
    Sprite view1Panel;
    private boolean view0ItemTaken;
    Sprite partDoor;
    Sprite overlayImageAlt;
    Sprite view1PartClosed;
    private boolean view15ItemTaken;
    Sprite partDoorOpen;
    Sprite view1PartOpen;
    private boolean codeLockItemTaken;
    Sprite auxImageAlt;
    Sprite partHasa;
    Sprite spot11Image;
    Sprite view2Part;
    private boolean view10ItemTaken;
    Sprite partKan;
    Sprite view15Item;
    private boolean view9ItemTaken;
    Sprite partKey;
    Sprite codeLockItem;
    private boolean lockOpened;
    Sprite partKitchen;
    Sprite view2Holder;
    Sprite partKitchenSide;
    Sprite spot30Image;
    Sprite view2Item;
    Sprite partKitchenUp;
    Sprite view10Item;
    Sprite partKuma;
    Sprite view3Panel;
    private boolean view0Switched;
    Sprite partMedal;
    Sprite spot27Image;
    Sprite view3PanelAlt;
    private boolean view3Switched;
    Sprite partMemo7Seg;
    Sprite spot1024Image;
    Sprite view7Bg;
    Sprite partMemoRev;
    Sprite spot28Image;
    Sprite codeLockBg;
    Sprite partPenchi;
    Sprite spot12Image;
    public int settingFlags;
    Sprite codeLockOpenBg;
    Sprite partPanelBee;
    Sprite view14Bg;
    Sprite partPanelTen;
    Sprite spot29Image;
    private Renderer renderer2;
    Sprite view15Bg;
    Sprite partPicture;
    Sprite spot19Image;
    Sprite view13Bg;
    Sprite partRobBox;
    // {x, y, width, height, view}; a row of {-1} ends the table
    final int[][] hitAreas = {{102, 68, 30, 80, 0}, {80, 70, 80, 80, 4}, {90, 70, 60, 80, 2}, {196, 154, 20, 20, 24}, {-1}};
    /**
     * Valid indexes are 0 to 7. startCountdown with any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] countdowns = new int[8];
    /**
     * One offset per anchor at 40, 120 and 200. All start at 0, so adjustByCurve returns its input
     * unchanged until they are set.
     */
    private int[] curveOffsets = new int[3];

    // Draws the given view; everything is drawn 30 pixels lower.
    private void layoutForState(int view) {
        // The shift is undone by the translate at the end of the method. Every branch either
        // leaves through the done label or falls through to the end, so the -30 always runs unless
        // a draw throws. A return added inside would leave all later drawing 30 pixels low.
        this.renderer2.translate(0, 30);
        done: {
            if (view != 0) {
                if (view != 1) {
                    Renderer target;
                    Sprite image;
                    int x;
                    int y;
                    // Breaking to drawItem jumps to the single drawImage after this block, with
                    // target, image, x and y already set. Views 9, 3 and 2 use it, and every path
                    // that reaches it must assign all four.
                    drawItem: {
                        if (view != 2) {
                            if (view != 3) {
                                // View 1025 draws codeLockBg or codeLockOpenBg. Views 0 to 3 and
                                // 1025 are handled outside the switch, and every other view goes
                                // through it.
                                if (view != 1025) {
                                    int menuIndex;
                                    Renderer itemRenderer;
                                    Sprite itemImage;
                                    int itemX;
                                    Renderer bgRenderer;
                                    Sprite bgImage;
                                    Renderer closeupRenderer;
                                    Sprite closeupImage;
                                    switch (view) {
                                        case 5:
                                            bgRenderer = this.renderer2;
                                            bgImage = view5Bg;
                                            break;
                                        case 6:
                                            bgRenderer = this.renderer2;
                                            bgImage = view6Bg;
                                            break;
                                        case 7:
                                            bgRenderer = this.renderer2;
                                            bgImage = view7Bg;
                                            break;
                                        case 8:
                                            bgRenderer = this.renderer2;
                                            bgImage = view8Bg;
                                            break;
                                        case 9:
                                            // Views 9, 10 and 11 share closeupBg and differ only
                                            // in the item drawn on top of it.
                                            this.renderer2.drawImage(closeupBg, 0, 0);
                                            if (!view9ItemTaken) {
                                                target = this.renderer2;
                                                image = view9Item;
                                                x = 88;
                                                y = 36;
                                                break drawItem;
                                            }
                                            break done;
                                        case 10:
                                            this.renderer2.drawImage(closeupBg, 0, 0);
                                            if (!view10ItemTaken) {
                                                closeupRenderer = this.renderer2;
                                                closeupImage = this.view10Item;
                                                closeupRenderer.drawImage(closeupImage, 60, 70);
                                            }
                                            break done;
                                        case 11:
                                            this.renderer2.drawImage(closeupBg, 0, 0);
                                            if (!view11ItemTaken) {
                                                closeupRenderer = this.renderer2;
                                                closeupImage = view11Item;
                                                closeupRenderer.drawImage(closeupImage, 60, 70);
                                            }
                                            break done;
                                        case 12:
                                            bgRenderer = this.renderer2;
                                            bgImage = view12Bg;
                                            break;
                                        case 13:
                                            this.renderer2.drawImage(view13Bg, 0, 0);
                                            if (!view13ItemTaken) {
                                                itemRenderer = this.renderer2;
                                                itemImage = this.view13Item;
                                                itemX = 50;
                                                itemRenderer.drawImage(itemImage, itemX, 120);
                                            }
                                            break done;
                                        case 14:
                                            bgRenderer = this.renderer2;
                                            bgImage = view14Bg;
                                            break;
                                        case 15:
                                            this.renderer2.drawImage(view15Bg, 0, 0);
                                            if (!view15ItemTaken) {
                                                itemRenderer = this.renderer2;
                                                itemImage = view15Item;
                                                itemX = 107;
                                                itemRenderer.drawImage(itemImage, itemX, 120);
                                            }
                                            break done;
                                        // Views 16 and 23 show the same menu item, and so do 17
                                        // and 24.
                                        case 16:
                                        case 23:
                                            drawMenuItem(5, false);
                                            break done;
                                        case 17:
                                        case 24:
                                            drawMenuItem(8, false);
                                            break done;
                                        // Only views 18 and 21 lay backgroundSprite under the menu
                                        // item. The other menu views draw the item alone.
                                        case 18:
                                            this.renderer2.drawImage(backgroundSprite, 0, 0);
                                            drawMenuItem(0, false);
                                            break done;
                                        case 19:
                                            drawMenuItem(1, false);
                                            break done;
                                        case 20:
                                            drawMenuItem(2, false);
                                            break done;
                                        case 21:
                                            this.renderer2.drawImage(backgroundSprite, 0, 0);
                                            drawMenuItem(3, false);
                                            break done;
                                        case 22:
                                            menuIndex = 4;
                                            drawMenuItem(menuIndex, false);
                                            break done;
                                        case 25:
                                            drawMenuItem(6, false);
                                            break done;
                                        case 26:
                                            menuIndex = 7;
                                            drawMenuItem(menuIndex, false);
                                            break done;
                                        // An unknown view draws nothing, but the shift and its
                                        // undo still run.
                                        default:
                                            break done;
                                    }
                                    // Only the plain background views 5, 6, 7, 8, 12 and 14 reach
                                    // this line. Every other case leaves with break done.
                                    bgRenderer.drawImage(bgImage, 0, 0);
                                    break done;
                                }
                                // lockOpened also chooses the view 1 part image, so both screens
                                // change together.
                                if (lockOpened) {
                                    this.renderer2.drawImage(codeLockOpenBg, 0, 0);
                                    // The item stays drawn over the open background until
                                    // codeLockItemTaken is set.
                                    if (!codeLockItemTaken) {
                                        this.renderer2.drawImage(codeLockItem, 120, 146);
                                    }
                                    break done;
                                }
                                // The entered code is shown only while the lock is closed. Once
                                // lockOpened is set, the code is no longer drawn.
                                this.renderer2.drawImage(codeLockBg, 0, 0);
                                drawText(zeroPad(enteredCode, 6), 86, 138);
                                break done;
                            }
                            this.renderer2.drawImage(backgroundSprite, 0, 0);
                            Renderer panelRenderer;
                            Sprite panelImage;
                            // view3Switched only chooses the panel image. view3Part at 152,145 is
                            // drawn in either state.
                            if (view3Switched) {
                                panelRenderer = this.renderer2;
                                panelImage = this.view3PanelAlt;
                            } else {
                                panelRenderer = this.renderer2;
                                panelImage = view3Panel;
                            }
                            panelRenderer.drawImage(panelImage, 40, 70);
                            target = this.renderer2;
                            image = view3Part;
                            x = 152;
                            y = 145;
                        } else {
                            this.renderer2.drawImage(backgroundSprite, 0, 0);
                            this.renderer2.drawImage(view2Part, 35, 85);
                            this.renderer2.drawImage(view2Holder, 182, 160);
                            // Once the item is taken, only the part and the holder remain on this
                            // view.
                            if (this.view2ItemTaken) {
                                break done;
                            }
                            target = this.renderer2;
                            image = view2Item;
                            x = 190;
                            y = 156;
                        }
                    }
                    // Reached from view 9 and view 2 only while their item is not taken, and from
                    // view 3 every time.
                    target.drawImage(image, x, y);
                } else {
                    this.renderer2.drawImage(backgroundSprite, 0, 0);
                    this.renderer2.drawImage(view1Panel, 30, 90);
                    Renderer target;
                    Sprite image;
                    if (lockOpened) {
                        target = this.renderer2;
                        image = this.view1PartOpen;
                    } else {
                        target = this.renderer2;
                        image = view1PartClosed;
                    }
                    target.drawImage(image, 160, 139);
                }
            } else {
                // Later draws go over earlier ones, so the background comes first, then the panel,
                // then the item.
                this.renderer2.drawImage(backgroundSprite, 0, 0);
                Renderer target;
                Sprite image;
                // view0Switched only chooses which panel image is drawn. The item at 160,179
                // depends solely on view0ItemTaken.
                if (view0Switched) {
                    target = this.renderer2;
                    image = this.view0PanelAlt;
                } else {
                    target = this.renderer2;
                    image = view0Panel;
                }
                target.drawImage(image, 40, 53);
                if (!view0ItemTaken) {
                    this.renderer2.drawImage(view0Item, 160, 179);
                }
            }
        }
        // This must cancel the +30 above exactly. Otherwise each call moves the origin a further
        // step down.
        this.renderer2.translate(0, -30);
    }

    private void onTap(int x, int y) {
        // Menu handling gets the tap first. Room hotspots only see it when handleMenuAction
        // returns false.
        if (handleMenuAction(x, y)) {
            return;
        }
        handleRoomTap(x, y);
    }

    private void showPrologue(boolean z) {
        showMessage("\u79c1\u306f\u3055\u3061\u5b50\u3002\u304a\u3070\u3061\u3083\u3093\u3068\u307f\u3093\u306a\u306b\n\u547c\u3070\u308c\u3066\u3044\u308b\u306e\u3002\n\n\u3068\u3053\u308d\u3067\u3001\u4eca\u65e5\u307e\u305f\u9589\u3058\u8fbc\u3081\u3089\u308c\u305f\u306e\u2026\n\u3053\u308c\u3060\u3051\u9589\u3058\u8fbc\u3081\u3089\u308c\u308b\u3068\u3001\u3055\u3059\u304c\u306b\n\u3057\u3083\u3079\u308b\u5143\u6c17\u3082\u306a\u304f\u306a\u3063\u305f\u308f\u2026\n\u304a\u9858\u3044\u3060\u304b\u3089\u3001\u3053\u3053\u304b\u3089\u51fa\u3057\u3066\u2026\n",
                64, z);
    }

    // Subtracts an offset interpolated between the anchors at 40, 120 and 200.
    private int adjustByCurve(int value) {
        int offset;
        // Anchors 40, 120 and 200 are 80 apart, which is the divisor below; moving an anchor means
        // changing the divisor too. Below 40 and from 200 up, the end offsets apply flat, with no
        // interpolation.
        if (value >= 40) {
            int weighted;
            int base;
            int weight;
            // From 40 to 119 the offset moves linearly from curveOffsets[0] to curveOffsets[1].
            // With offsets {4, 12, 0} and value 80: (12*40 + 4*40)/80 = 8, so 72 is returned.
            if (value < 120) {
                int[] offsets = this.curveOffsets;
                weighted = offsets[1] * (value - 40);
                base = offsets[0];
                weight = 120 - value;
                // Integer division truncates toward zero, so fractional offsets are dropped. For
                // example, offsets {0, 15, 0} at value 60 give 300/80, an offset of 3.
                return value - (weighted + base * weight) / 80;
            }
            // From 120 to 199 the offset moves from curveOffsets[1] to curveOffsets[2]. With
            // offsets {4, 12, 0}, value 160 gives (12*40 + 0*40)/80 = 6 and returns 154. At
            // exactly 120 the weight on curveOffsets[2] is 0, so the two pieces meet.
            if (value < 200) {
                int[] offsets = this.curveOffsets;
                weighted = offsets[1] * (200 - value);
                base = offsets[2];
                weight = value - 120;
                return value - (weighted + base * weight) / 80;
            }
            offset = this.curveOffsets[2];
        } else {
            offset = this.curveOffsets[0];
        }
        return value - offset;
    }

    private String getDisplayOptionLabel() {
        // Only bit 0x400 of settingFlags is tested here, and the other bits have no effect on the
        // label.
        return (settingFlags & 0x400) != 0 ? "\u8868\u793a\u7121\u3057" : "\u6709\u308a";
    }

    // Loads the part images when load is true, otherwise frees them.
    private void loadPartImages(boolean load) {
        Sprite pic1 = part5Pic1;
        // Every image below follows one rule: load only when the field is null, free only when it
        // is not, and null the field after dispose. Repeated calls with the same argument do
        // nothing. If a load throws partway, the earlier images stay loaded and the later fields
        // stay null, and a call with false still frees exactly the loaded ones.
        if (load) {
            if (pic1 == null) {
                ImageFile source = ImageLoader.load("B2Part5Pic1.gif");
                source.decode();
                part5Pic1 = source.toSprite();
            }
        } else if (pic1 != null) {
            pic1.dispose();
            // Clearing the field stops a second free from disposing the same sprite twice. It also
            // lets the next load call read the image again.
            part5Pic1 = null;
        }
        Sprite pic2 = part5Pic2;
        if (load) {
            if (pic2 == null) {
                ImageFile source = ImageLoader.load("B2Part5Pic2.gif");
                source.decode();
                part5Pic2 = source.toSprite();
            }
        } else if (pic2 != null) {
            pic2.dispose();
            part5Pic2 = null;
        }
        Sprite pic3 = part5Pic3;
        if (load) {
            if (pic3 == null) {
                ImageFile source = ImageLoader.load("B2Part5Pic3.gif");
                source.decode();
                part5Pic3 = source.toSprite();
            }
        } else if (pic3 != null) {
            pic3.dispose();
            part5Pic3 = null;
        }
        Sprite pic4 = part5Pic4;
        if (load) {
            if (pic4 == null) {
                ImageFile source = ImageLoader.load("B2Part5Pic4.gif");
                source.decode();
                part5Pic4 = source.toSprite();
            }
        } else if (pic4 != null) {
            pic4.dispose();
            part5Pic4 = null;
        }
        Sprite pic5 = part5Pic5;
        if (load) {
            if (pic5 == null) {
                ImageFile source = ImageLoader.load("B2Part5Pic5.gif");
                source.decode();
                part5Pic5 = source.toSprite();
            }
        } else if (pic5 != null) {
            pic5.dispose();
            part5Pic5 = null;
        }
        Sprite bed = partBed;
        if (load) {
            if (bed == null) {
                ImageFile source = ImageLoader.load("B2PartBed.gif");
                source.decode();
                partBed = source.toSprite();
            }
        } else if (bed != null) {
            bed.dispose();
            partBed = null;
        }
        Sprite beeM = partBeeM;
        if (load) {
            if (beeM == null) {
                ImageFile source = ImageLoader.load("B2PartBeeM.gif");
                source.decode();
                partBeeM = source.toSprite();
            }
        } else if (beeM != null) {
            beeM.dispose();
            partBeeM = null;
        }
        Sprite beeMS = partBeeMS;
        if (load) {
            if (beeMS == null) {
                ImageFile source = ImageLoader.load("B2PartBeeMS.gif");
                source.decode();
                partBeeMS = source.toSprite();
            }
        } else if (beeMS != null) {
            beeMS.dispose();
            partBeeMS = null;
        }
        Sprite beeS = partBeeS;
        if (load) {
            if (beeS == null) {
                ImageFile source = ImageLoader.load("B2PartBeeS.gif");
                source.decode();
                partBeeS = source.toSprite();
            }
        } else if (beeS != null) {
            beeS.dispose();
            partBeeS = null;
        }
        Sprite beeSS = partBeeSS;
        if (load) {
            if (beeSS == null) {
                ImageFile source = ImageLoader.load("B2PartBeeSS.gif");
                source.decode();
                partBeeSS = source.toSprite();
            }
        } else if (beeSS != null) {
            beeSS.dispose();
            partBeeSS = null;
        }
        Sprite beeT = this.partBeeT;
        if (load) {
            if (beeT == null) {
                ImageFile source = ImageLoader.load("B2PartBeeT.gif");
                source.decode();
                this.partBeeT = source.toSprite();
            }
        } else if (beeT != null) {
            beeT.dispose();
            this.partBeeT = null;
        }
        Sprite bookShelf = this.partBookShelf;
        if (load) {
            if (bookShelf == null) {
                ImageFile source = ImageLoader.load("B2PartBookShelf.gif");
                source.decode();
                this.partBookShelf = source.toSprite();
            }
        } else if (bookShelf != null) {
            bookShelf.dispose();
            this.partBookShelf = null;
        }
        Sprite btnPull = this.partBtnPull;
        if (load) {
            if (btnPull == null) {
                ImageFile source = ImageLoader.load("B2PartBtnPull.gif");
                source.decode();
                this.partBtnPull = source.toSprite();
            }
        } else if (btnPull != null) {
            btnPull.dispose();
            this.partBtnPull = null;
        }
        Sprite btnPush = this.partBtnPush;
        if (load) {
            if (btnPush == null) {
                ImageFile source = ImageLoader.load("B2PartBtnPush.gif");
                source.decode();
                this.partBtnPush = source.toSprite();
            }
        } else if (btnPush != null) {
            btnPush.dispose();
            this.partBtnPush = null;
        }
        Sprite card = this.partCard;
        if (load) {
            if (card == null) {
                ImageFile source = ImageLoader.load("B2PartCard.gif");
                source.decode();
                this.partCard = source.toSprite();
            }
        } else if (card != null) {
            card.dispose();
            this.partCard = null;
        }
        Sprite cardIn = this.partCardIn;
        if (load) {
            if (cardIn == null) {
                ImageFile source = ImageLoader.load("B2PartCardIn.gif");
                source.decode();
                this.partCardIn = source.toSprite();
            }
        } else if (cardIn != null) {
            cardIn.dispose();
            this.partCardIn = null;
        }
        Sprite cupB = this.partCupB;
        if (load) {
            if (cupB == null) {
                ImageFile source = ImageLoader.load("B2PartCupB.gif");
                source.decode();
                this.partCupB = source.toSprite();
            }
        } else if (cupB != null) {
            cupB.dispose();
            this.partCupB = null;
        }
        Sprite desk = this.partDesk;
        if (load) {
            if (desk == null) {
                ImageFile source = ImageLoader.load("B2PartDesk.gif");
                source.decode();
                this.partDesk = source.toSprite();
            }
        } else if (desk != null) {
            desk.dispose();
            this.partDesk = null;
        }
        Sprite deskUp = this.partDeskUp;
        if (load) {
            if (deskUp == null) {
                ImageFile source = ImageLoader.load("B2PartDeskUp.gif");
                source.decode();
                this.partDeskUp = source.toSprite();
            }
        } else if (deskUp != null) {
            deskUp.dispose();
            this.partDeskUp = null;
        }
        Sprite door = this.partDoor;
        if (load) {
            if (door == null) {
                ImageFile source = ImageLoader.load("B2PartDoor.gif");
                source.decode();
                this.partDoor = source.toSprite();
            }
        } else if (door != null) {
            door.dispose();
            this.partDoor = null;
        }
        Sprite doorOpen = this.partDoorOpen;
        if (load) {
            if (doorOpen == null) {
                ImageFile source = ImageLoader.load("B2PartDoorOpen.gif");
                source.decode();
                this.partDoorOpen = source.toSprite();
            }
        } else if (doorOpen != null) {
            doorOpen.dispose();
            this.partDoorOpen = null;
        }
        Sprite hasa = this.partHasa;
        if (load) {
            if (hasa == null) {
                ImageFile source = ImageLoader.load("B2PartHasa.gif");
                source.decode();
                this.partHasa = source.toSprite();
            }
        } else if (hasa != null) {
            hasa.dispose();
            this.partHasa = null;
        }
        Sprite kan = this.partKan;
        if (load) {
            if (kan == null) {
                ImageFile source = ImageLoader.load("B2PartKan.gif");
                source.decode();
                this.partKan = source.toSprite();
            }
        } else if (kan != null) {
            kan.dispose();
            this.partKan = null;
        }
        Sprite key = this.partKey;
        if (load) {
            if (key == null) {
                ImageFile source = ImageLoader.load("B2PartKey.gif");
                source.decode();
                this.partKey = source.toSprite();
            }
        } else if (key != null) {
            key.dispose();
            this.partKey = null;
        }
        Sprite kitchen = this.partKitchen;
        if (load) {
            if (kitchen == null) {
                ImageFile source = ImageLoader.load("B2PartKitchen.gif");
                source.decode();
                this.partKitchen = source.toSprite();
            }
        } else if (kitchen != null) {
            kitchen.dispose();
            this.partKitchen = null;
        }
        Sprite kitchenSide = this.partKitchenSide;
        if (load) {
            if (kitchenSide == null) {
                ImageFile source = ImageLoader.load("B2PartKitchenSide.gif");
                source.decode();
                this.partKitchenSide = source.toSprite();
            }
        } else if (kitchenSide != null) {
            kitchenSide.dispose();
            this.partKitchenSide = null;
        }
        Sprite kitchenUp = this.partKitchenUp;
        if (load) {
            if (kitchenUp == null) {
                ImageFile source = ImageLoader.load("B2PartKitchenUp.gif");
                source.decode();
                this.partKitchenUp = source.toSprite();
            }
        } else if (kitchenUp != null) {
            kitchenUp.dispose();
            this.partKitchenUp = null;
        }
        Sprite kuma = this.partKuma;
        if (load) {
            if (kuma == null) {
                ImageFile source = ImageLoader.load("B2PartKuma.gif");
                source.decode();
                this.partKuma = source.toSprite();
            }
        } else if (kuma != null) {
            kuma.dispose();
            this.partKuma = null;
        }
        Sprite medal = this.partMedal;
        if (load) {
            if (medal == null) {
                ImageFile source = ImageLoader.load("B2PartMedal.gif");
                source.decode();
                this.partMedal = source.toSprite();
            }
        } else if (medal != null) {
            medal.dispose();
            this.partMedal = null;
        }
        Sprite memo7Seg = this.partMemo7Seg;
        if (load) {
            if (memo7Seg == null) {
                ImageFile source = ImageLoader.load("B2PartMemo7Seg.gif");
                source.decode();
                this.partMemo7Seg = source.toSprite();
            }
        } else if (memo7Seg != null) {
            memo7Seg.dispose();
            this.partMemo7Seg = null;
        }
        Sprite memoRev = this.partMemoRev;
        if (load) {
            if (memoRev == null) {
                ImageFile source = ImageLoader.load("B2PartMemoRev.gif");
                source.decode();
                this.partMemoRev = source.toSprite();
            }
        } else if (memoRev != null) {
            memoRev.dispose();
            this.partMemoRev = null;
        }
        Sprite penchi = this.partPenchi;
        if (load) {
            if (penchi == null) {
                ImageFile source = ImageLoader.load("B2PartPenchi.gif");
                source.decode();
                this.partPenchi = source.toSprite();
            }
        } else if (penchi != null) {
            penchi.dispose();
            this.partPenchi = null;
        }
        Sprite panelBee = this.partPanelBee;
        if (load) {
            if (panelBee == null) {
                ImageFile source = ImageLoader.load("B2PartPanelBee.gif");
                source.decode();
                this.partPanelBee = source.toSprite();
            }
        } else if (panelBee != null) {
            panelBee.dispose();
            this.partPanelBee = null;
        }
        Sprite panelTen = this.partPanelTen;
        if (load) {
            if (panelTen == null) {
                ImageFile source = ImageLoader.load("B2PartPanelTen.gif");
                source.decode();
                this.partPanelTen = source.toSprite();
            }
        } else if (panelTen != null) {
            panelTen.dispose();
            this.partPanelTen = null;
        }
        Sprite picture = this.partPicture;
        if (load) {
            if (picture == null) {
                ImageFile source = ImageLoader.load("B2PartPicture.gif");
                source.decode();
                this.partPicture = source.toSprite();
            }
        } else if (picture != null) {
            picture.dispose();
            this.partPicture = null;
        }
        Sprite robBox = this.partRobBox;
        if (load) {
            if (robBox == null) {
                ImageFile source = ImageLoader.load("B2PartRobBox.gif");
                source.decode();
                this.partRobBox = source.toSprite();
            }
        } else if (robBox != null) {
            robBox.dispose();
            this.partRobBox = null;
        }
        Sprite robOpen = partRobOpen;
        if (load) {
            if (robOpen == null) {
                ImageFile source = ImageLoader.load("B2PartRobOpen.gif");
                source.decode();
                partRobOpen = source.toSprite();
            }
        } else if (robOpen != null) {
            robOpen.dispose();
            partRobOpen = null;
        }
        Sprite switchImage = partSwitch;
        if (load) {
            if (switchImage == null) {
                ImageFile source = ImageLoader.load("B2PartSwitch.gif");
                source.decode();
                partSwitch = source.toSprite();
            }
        } else if (switchImage != null) {
            switchImage.dispose();
            partSwitch = null;
        }
        // This is the same rule as the blocks above, with the field read inside the branch.
        if (load) {
            if (partSwitchAct == null) {
                ImageFile source = ImageLoader.load("B2PartSwitchAct.gif");
                source.decode();
                partSwitchAct = source.toSprite();
            }
        } else {
            Sprite switchAct = partSwitchAct;
            if (switchAct != null) {
                switchAct.dispose();
                partSwitchAct = null;
            }
        }
    }

    // A width and height of -1 take the size of the given image.
    private void setupHotspots() {
        // Every row with -1 width and height passes an image field, and every row with an explicit
        // size passes null, so a -1 size always has an image to take it from.
        addHotspot(55, 65, -1, -1, 0, 1024, -1, spot1024Image, null);
        addHotspot(168, 18, 40, 39, 1024, -1, -1, null, null);
        // This is the only row that passes message text, and it has no image.
        addHotspot(155, 97, 10, 10, 0, -1, -1, null, "\u9375\u304c\u304b\u304b\u3063\u3066\u3044\u308b\u2026");
        addHotspot(154, 48, 56, 112, 0, -1, -1, null, null);
        addHotspot(99, 104, 24, 8, 1, 5, -1, null, null);
        addHotspot(48, 128, 36, 13, 1, 6, -1, null, null);
        addHotspot(85, 128, 34, 13, 1, 7, -1, null, null);
        addHotspot(85, 141, 34, 13, 1, 8, -1, null, null);
        addHotspot(85, 155, 34, 22, 1, 9, -1, null, null);
        addHotspot(197, 163, 6, 13, 9, -1, -1, null, null);
        addHotspot(122, 155, 16, 16, 1, 10, -1, null, null);
        addHotspot(32, 80, -1, -1, 10, 11, 8, spot11Image, null);
        addHotspot(72, 40, -1, -1, 6, 12, 5, spot12Image, null);
        addHotspot(132, 115, 44, 20, 2, 13, -1, null, null);
        addHotspot(84, 105, 24, 20, 2, 14, -1, null, null);
        addHotspot(92, 144, 30, 36, 2, 15, -1, null, null);
        addHotspot(168, 128, 20, 44, 2, 16, -1, null, null);
        addHotspot(106, 100, 20, 20, 2, -1, -1, null, null);
        addHotspot(102, 55, 114, 114, 13, -1, -1, null, null);
        addHotspot(92, 24, -1, -1, 14, 17, 10, spot17Image, null);
        addHotspot(20, 30, -1, -1, 13, 18, 11, spot18Image, null);
        addHotspot(80, 158, -1, -1, 15, 19, 1, spot19Image, null);
        addHotspot(40, 80, 76, 18, 3, 21, -1, null, null);
        addHotspot(42, 164, 72, 14, 3, 22, -1, null, null);
        addHotspot(118, 100, 8, 50, 3, 23, -1, null, null);
        addHotspot(180, 74, 8, 8, 3, 24, -1, null, null);
        addHotspot(100, 72, 40, 40, 24, -1, -1, null, null);
        addHotspot(150, 94, 60, 25, 24, -1, -1, null, null);
        addHotspot(56, 58, -1, -1, 3, 25, 3, spot25Image, null);
        // This row and the one leading to 29 share the position 176,125 but differ in their other
        // arguments.
        addHotspot(176, 125, -1, -1, 3, 26, 0, spot26Image, null);
        addHotspot(172, 132, -1, -1, 3, 27, 15, spot27Image, null);
        addHotspot(172, 133, -1, -1, 3, 28, 13, spot28Image, null);
        addHotspot(176, 125, -1, -1, 3, 29, 6, spot29Image, null);
        addHotspot(176, 102, -1, -1, 3, 30, 14, spot30Image, null);
    }

    private void startCountdown(int index) {
        // This writes 25 whatever the slot held, so calling it again puts the slot back to 25.
        countdowns[index] = 25;
    }

    private void queueInitialPending() {
        addPending(27, 2, 2);
        addPending(28, 1, 1);
        addPending(29, 5, 4);
    }
}
