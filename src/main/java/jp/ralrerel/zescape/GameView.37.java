package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The view implements SurfaceHolder.Callback and Runnable itself. Sprite fields are filled and
 * released in groups by the load and release methods, and a null field means that sprite is not
 * held.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
    Sprite backgroundImage;
    Sprite rezokoSprite;
    Sprite kinkoSprite;
    Sprite overlaySprite;
    Sprite cursorSprite;
    Sprite frameSprite;
    Sprite cabinetSprite;
    Sprite windowSprite;
    Sprite messageSprite;
    Sprite iconSprite;
    Sprite kamiSprite2;
    Sprite bookShelfSprite2;
    Sprite boxOnSprite;
    Sprite boxOffSprite;
    Sprite boxSprite7;
    Sprite dryerSprite;
    Sprite panelSprite;
    Sprite lanpSprite;
    Sprite lanpYSprite;
    Sprite btnPullSprite;
    Sprite btnPushSprite;
    Sprite slimeSprite;
    Sprite kankiriSprite;
    Sprite cutterSprite;
    Sprite barSprite;
    Sprite deskSprite3;
    Sprite pictureSprite;
    Sprite detailKeySprite;
    Sprite itemKeySprite;
    Sprite doorSprite;
    Sprite doorOpenSprite;
    Sprite keySprite5;
    Sprite consentSprite;
    Sprite bedSprite5;
    Sprite cupIceSprite;
    Sprite itemCupMeltSprite;
    Sprite itemCupIceSprite;
    Sprite detailCupMeltSprite;
    Sprite detailCupIceSprite;
    Sprite blackSprite;
    Sprite chokinSprite;
    Sprite detailChokinSprite;
    Sprite itemChokinSprite;
    Sprite cardSprite;
    Sprite cardInSprite;
    Sprite detailCardSprite;
    Sprite itemCardSprite;
    Sprite detailKankiriSprite;
    Sprite itemKankiriSprite;
    Sprite detailCoinSprite;
    Sprite itemCoinSprite;
    Sprite itemSlimeSprite;
    Sprite detailSlimeSprite;
    Sprite itemKamiSprite;
    Sprite detailKamiSprite;
    Sprite itemDryerSprite;
    Sprite detailDryerSprite;

    Sprite book4ZoomImage;
    Sprite book3ZoomImage;
    Sprite book2ZoomImage;
    Sprite book1ZoomImage;
    Sprite beraHintZoomImage;
    Sprite bedUpZoomImage;
    Sprite bedSideZoomImage;
    Sprite bedDownZoomImage;
    Sprite berandaZoomImage;

    Sprite frameSpriteM;
    Sprite frameSpriteN;
    Sprite frameSpriteJ;
    Sprite frameSpriteK;

    private boolean sceneFlag = false;
    private boolean eventFlag = false;
    /**
     * Picks the melted or the iced cup detail for slot 4 in getDetailSprite.
     */
    private boolean cupMelted = false;

    Sprite fukidashiSprite2;
    Sprite dryerToConsentSprite;

    private ZEscape game;
    private int lastKey = -10341;
    private Thread gameThread = null;

    /**
     * Loads (true) or disposes (false) this group of part, item and detail sprites. Loading only
     * fills fields that are null, so a second call with true keeps the sprites already held.
     * Disposing nulls each field, so a later call with true reads the files again.
     */
    private void loadSprites7(boolean loadSprite) {

        if (loadSprite) {
            if (this.fukidashiSprite2 == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartFukidashi.gif");
                spriteInfo.load();
                this.fukidashiSprite2 = spriteInfo.create();

            }
        } else if (this.fukidashiSprite2 != null) {
            this.fukidashiSprite2.dispose();
            this.fukidashiSprite2 = null;
        }

        if (loadSprite) {
            if (this.dryerSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartDryer.gif");
                spriteInfo.load();
                this.dryerSprite = spriteInfo.create();

            }
        } else if (this.dryerSprite != null) {
            this.dryerSprite.dispose();
            this.dryerSprite = null;
        }

        if (loadSprite) {
            if (this.dryerToConsentSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartDryerToConsent.gif");
                spriteInfo.load();
                this.dryerToConsentSprite = spriteInfo.create();

            }
        } else if (this.dryerToConsentSprite != null) {
            this.dryerToConsentSprite.dispose();
            this.dryerToConsentSprite = null;
        }

        if (loadSprite) {
            if (this.kamiSprite2 == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartKami.gif");
                spriteInfo.load();
                this.kamiSprite2 = spriteInfo.create();

            }
        } else if (this.kamiSprite2 != null) {
            this.kamiSprite2.dispose();
            this.kamiSprite2 = null;
        }

        if (loadSprite) {
            if (this.bedSprite5 == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartBed.gif");
                spriteInfo.load();
                this.bedSprite5 = spriteInfo.create();

            }
        } else if (this.bedSprite5 != null) {
            this.bedSprite5.dispose();
            this.bedSprite5 = null;
        }

        if (loadSprite) {
            if (this.boxSprite7 == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartBox.gif");
                spriteInfo.load();
                this.boxSprite7 = spriteInfo.create();

            }
        } else if (this.boxSprite7 != null) {
            this.boxSprite7.dispose();
            this.boxSprite7 = null;
        }

        if (loadSprite) {
            if (this.bookShelfSprite2 == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartBookShelf.gif");
                spriteInfo.load();
                this.bookShelfSprite2 = spriteInfo.create();

            }
        } else if (this.bookShelfSprite2 != null) {
            this.bookShelfSprite2.dispose();
            this.bookShelfSprite2 = null;
        }

        if (loadSprite) {
            if (this.slimeSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartSlime.gif");
                spriteInfo.load();
                this.slimeSprite = spriteInfo.create();

            }
        } else if (this.slimeSprite != null) {
            this.slimeSprite.dispose();
            this.slimeSprite = null;
        }

        if (loadSprite) {
            if (this.cupIceSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartCupIce.gif");
                spriteInfo.load();
                this.cupIceSprite = spriteInfo.create();

            }
        } else if (this.cupIceSprite != null) {
            this.cupIceSprite.dispose();
            this.cupIceSprite = null;
        }

        if (loadSprite) {
            if (this.cardSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartCard.gif");
                spriteInfo.load();
                this.cardSprite = spriteInfo.create();

            }
        } else if (this.cardSprite != null) {
            this.cardSprite.dispose();
            this.cardSprite = null;
        }

        if (loadSprite) {
            if (this.cardInSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartCardIn.gif");
                spriteInfo.load();
                this.cardInSprite = spriteInfo.create();

            }
        } else if (this.cardInSprite != null) {
            this.cardInSprite.dispose();
            this.cardInSprite = null;
        }

        if (loadSprite) {
            if (this.consentSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartConsent.gif");
                spriteInfo.load();
                this.consentSprite = spriteInfo.create();

            }
        } else if (this.consentSprite != null) {
            this.consentSprite.dispose();
            this.consentSprite = null;
        }

        if (loadSprite) {
            if (this.chokinSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartChokin.gif");
                spriteInfo.load();
                this.chokinSprite = spriteInfo.create();

            }
        } else if (this.chokinSprite != null) {
            this.chokinSprite.dispose();
            this.chokinSprite = null;
        }

        if (loadSprite) {
            if (this.boxOnSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartBoxOn.gif");
                spriteInfo.load();
                this.boxOnSprite = spriteInfo.create();

            }
        } else if (this.boxOnSprite != null) {
            this.boxOnSprite.dispose();
            this.boxOnSprite = null;
        }

        if (loadSprite) {
            if (this.boxOffSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartBoxOff.gif");
                spriteInfo.load();
                this.boxOffSprite = spriteInfo.create();

            }
        } else if (this.boxOffSprite != null) {
            this.boxOffSprite.dispose();
            this.boxOffSprite = null;
        }

        if (loadSprite) {
            if (this.kankiriSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartKankiri.gif");
                spriteInfo.load();
                this.kankiriSprite = spriteInfo.create();

            }
        } else if (this.kankiriSprite != null) {
            this.kankiriSprite.dispose();
            this.kankiriSprite = null;
        }

        if (loadSprite) {
            if (this.btnPushSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartBtnPush.gif");
                spriteInfo.load();
                this.btnPushSprite = spriteInfo.create();

            }
        } else if (this.btnPushSprite != null) {
            this.btnPushSprite.dispose();
            this.btnPushSprite = null;
        }

        if (loadSprite) {
            if (this.btnPullSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartBtnPull.gif");
                spriteInfo.load();
                this.btnPullSprite = spriteInfo.create();

            }
        } else if (this.btnPullSprite != null) {
            this.btnPullSprite.dispose();
            this.btnPullSprite = null;
        }

        if (loadSprite) {
            if (this.lanpSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartLanp.gif");
                spriteInfo.load();
                this.lanpSprite = spriteInfo.create();

            }
        } else if (this.lanpSprite != null) {
            this.lanpSprite.dispose();
            this.lanpSprite = null;
        }

        if (loadSprite) {
            if (this.lanpYSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartLanpY.gif");
                spriteInfo.load();
                this.lanpYSprite = spriteInfo.create();

            }
        } else if (this.lanpYSprite != null) {
            this.lanpYSprite.dispose();
            this.lanpYSprite = null;
        }

        if (loadSprite) {
            if (this.panelSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartPanel.gif");
                spriteInfo.load();
                this.panelSprite = spriteInfo.create();

            }
        } else if (this.panelSprite != null) {
            this.panelSprite.dispose();
            this.panelSprite = null;
        }

        if (loadSprite) {
            if (this.doorSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartDoor.gif");
                spriteInfo.load();
                this.doorSprite = spriteInfo.create();

            }
        } else if (this.doorSprite != null) {
            this.doorSprite.dispose();
            this.doorSprite = null;
        }

        if (loadSprite) {
            if (this.doorOpenSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartDoorOpen.gif");
                spriteInfo.load();
                this.doorOpenSprite = spriteInfo.create();

            }
        } else if (this.doorOpenSprite != null) {
            this.doorOpenSprite.dispose();
            this.doorOpenSprite = null;
        }

        if (loadSprite) {
            if (this.kinkoSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartKinko.gif");
                spriteInfo.load();
                this.kinkoSprite = spriteInfo.create();

            }
        } else if (this.kinkoSprite != null) {
            this.kinkoSprite.dispose();
            this.kinkoSprite = null;
        }

        if (loadSprite) {
            if (this.deskSprite3 == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartDesk.gif");
                spriteInfo.load();
                this.deskSprite3 = spriteInfo.create();

            }
        } else if (this.deskSprite3 != null) {
            this.deskSprite3.dispose();
            this.deskSprite3 = null;
        }

        if (loadSprite) {
            if (this.keySprite5 == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartKey.gif");
                spriteInfo.load();
                this.keySprite5 = spriteInfo.create();

            }
        } else if (this.keySprite5 != null) {
            this.keySprite5.dispose();
            this.keySprite5 = null;
        }

        if (loadSprite) {
            if (this.rezokoSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartRezoko.gif");
                spriteInfo.load();
                this.rezokoSprite = spriteInfo.create();

            }
        } else if (this.rezokoSprite != null) {
            this.rezokoSprite.dispose();
            this.rezokoSprite = null;
        }

        // The animated flag only picks the file when the picture is first loaded. A picture
        // already held is kept even if the flag has changed since, until a call with false
        // releases it.
        if (loadSprite) {
            if (this.animated) {
                if (this.pictureSprite == null) {
                    SpriteBuilder spriteInfo;
                    if (this.animated) {
                        spriteInfo = ResourceLoader.open("Z3PartPictureAN.gif");
                    } else {
                        spriteInfo = ResourceLoader.open("Z3PartPicture.gif");
                    }
                    spriteInfo.load();
                    this.pictureSprite = spriteInfo.create();
                }
            } else if (this.pictureSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3PartPicture.gif");
                spriteInfo.load();
                this.pictureSprite = spriteInfo.create();
            }
        } else if (this.pictureSprite != null) {
            this.pictureSprite.dispose();
            this.pictureSprite = null;
        }

        if (loadSprite) {
            if (this.itemDryerSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3ItemDryer.gif");
                spriteInfo.load();
                this.itemDryerSprite = spriteInfo.create();

            }
        } else if (this.itemDryerSprite != null) {
            this.itemDryerSprite.dispose();
            this.itemDryerSprite = null;
        }

        if (loadSprite) {
            if (this.itemKamiSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3ItemKami.gif");
                spriteInfo.load();
                this.itemKamiSprite = spriteInfo.create();

            }
        } else if (this.itemKamiSprite != null) {
            this.itemKamiSprite.dispose();
            this.itemKamiSprite = null;
        }

        if (loadSprite) {
            if (this.itemSlimeSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3ItemSlime.gif");
                spriteInfo.load();
                this.itemSlimeSprite = spriteInfo.create();

            }
        } else if (this.itemSlimeSprite != null) {
            this.itemSlimeSprite.dispose();
            this.itemSlimeSprite = null;
        }

        if (loadSprite) {
            if (this.itemChokinSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3ItemChokin.gif");
                spriteInfo.load();
                this.itemChokinSprite = spriteInfo.create();

            }
        } else if (this.itemChokinSprite != null) {
            this.itemChokinSprite.dispose();
            this.itemChokinSprite = null;
        }

        if (loadSprite) {
            if (this.itemCoinSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3ItemCoin.gif");
                spriteInfo.load();
                this.itemCoinSprite = spriteInfo.create();

            }
        } else if (this.itemCoinSprite != null) {
            this.itemCoinSprite.dispose();
            this.itemCoinSprite = null;
        }

        if (loadSprite) {
            if (this.itemKankiriSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3ItemKankiri.gif");
                spriteInfo.load();
                this.itemKankiriSprite = spriteInfo.create();

            }
        } else if (this.itemKankiriSprite != null) {
            this.itemKankiriSprite.dispose();
            this.itemKankiriSprite = null;
        }

        if (loadSprite) {
            if (this.itemCardSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3ItemCard.gif");
                spriteInfo.load();
                this.itemCardSprite = spriteInfo.create();

            }
        } else if (this.itemCardSprite != null) {
            this.itemCardSprite.dispose();
            this.itemCardSprite = null;
        }

        if (loadSprite) {
            if (this.itemCupMeltSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3ItemCupMelt.gif");
                spriteInfo.load();
                this.itemCupMeltSprite = spriteInfo.create();

            }
        } else if (this.itemCupMeltSprite != null) {
            this.itemCupMeltSprite.dispose();
            this.itemCupMeltSprite = null;
        }

        if (loadSprite) {
            if (this.itemCupIceSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3ItemCupIce.gif");
                spriteInfo.load();
                this.itemCupIceSprite = spriteInfo.create();

            }
        } else if (this.itemCupIceSprite != null) {
            this.itemCupIceSprite.dispose();
            this.itemCupIceSprite = null;
        }

        if (loadSprite) {
            if (this.itemKeySprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3ItemKey.gif");
                spriteInfo.load();
                this.itemKeySprite = spriteInfo.create();

            }
        } else if (this.itemKeySprite != null) {
            this.itemKeySprite.dispose();
            this.itemKeySprite = null;
        }

        if (loadSprite) {
            if (this.detailDryerSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3DetailDryer.gif");
                spriteInfo.load();
                this.detailDryerSprite = spriteInfo.create();

            }
        } else if (this.detailDryerSprite != null) {
            this.detailDryerSprite.dispose();
            this.detailDryerSprite = null;
        }

        if (loadSprite) {
            if (this.detailKamiSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3DetailKami.gif");
                spriteInfo.load();
                this.detailKamiSprite = spriteInfo.create();

            }
        } else if (this.detailKamiSprite != null) {
            this.detailKamiSprite.dispose();
            this.detailKamiSprite = null;
        }

        if (loadSprite) {
            if (this.detailSlimeSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3DetailSlime.gif");
                spriteInfo.load();
                this.detailSlimeSprite = spriteInfo.create();

            }
        } else if (this.detailSlimeSprite != null) {
            this.detailSlimeSprite.dispose();
            this.detailSlimeSprite = null;
        }

        if (loadSprite) {
            if (this.detailChokinSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3DetailChokin.gif");
                spriteInfo.load();
                this.detailChokinSprite = spriteInfo.create();

            }
        } else if (this.detailChokinSprite != null) {
            this.detailChokinSprite.dispose();
            this.detailChokinSprite = null;
        }

        if (loadSprite) {
            if (this.detailCoinSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3DetailCoin.gif");
                spriteInfo.load();
                this.detailCoinSprite = spriteInfo.create();

            }
        } else if (this.detailCoinSprite != null) {
            this.detailCoinSprite.dispose();
            this.detailCoinSprite = null;
        }

        if (loadSprite) {
            if (this.detailKankiriSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3DetailKankiri.gif");
                spriteInfo.load();
                this.detailKankiriSprite = spriteInfo.create();

            }
        } else if (this.detailKankiriSprite != null) {
            this.detailKankiriSprite.dispose();
            this.detailKankiriSprite = null;
        }

        if (loadSprite) {
            if (this.detailCardSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3DetailCard.gif");
                spriteInfo.load();
                this.detailCardSprite = spriteInfo.create();

            }
        } else if (this.detailCardSprite != null) {
            this.detailCardSprite.dispose();
            this.detailCardSprite = null;
        }

        if (loadSprite) {
            if (this.detailCupMeltSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3DetailCupMelt.gif");
                spriteInfo.load();
                this.detailCupMeltSprite = spriteInfo.create();

            }
        } else if (this.detailCupMeltSprite != null) {
            this.detailCupMeltSprite.dispose();
            this.detailCupMeltSprite = null;
        }

        if (loadSprite) {
            if (this.detailCupIceSprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3DetailCupIce.gif");
                spriteInfo.load();
                this.detailCupIceSprite = spriteInfo.create();

            }
        } else if (this.detailCupIceSprite != null) {
            this.detailCupIceSprite.dispose();
            this.detailCupIceSprite = null;
        }

        if (loadSprite) {
            if (this.detailKeySprite == null) {
                SpriteBuilder spriteInfo = ResourceLoader.open("Z3DetailKey.gif");
                spriteInfo.load();
                this.detailKeySprite = spriteInfo.create();

            }
        } else if (this.detailKeySprite != null) {
            this.detailKeySprite.dispose();
            this.detailKeySprite = null;
        }

    }

    private void clearFrames() {
    }

    /**
     * lastKey is set before game.exit() runs. The thread reference is then dropped, and the thread
     * is not joined or interrupted here.
     */
    private void stopGame() {
        this.lastKey = -4;
        this.game.exit();
        this.gameThread = null;
    }

    /**
     * Maps an item slot from 0 to 8 to its detail sprite. Any other slot gives null. So does a
     * slot whose sprite was released by loadSprites7(false), so callers must handle null.
     */
    private Sprite getDetailSprite(int slot) {
        Sprite detailSprite = null;
        switch (slot) {
            case 0:
                detailSprite = this.detailDryerSprite;
                break;
            case 1:
                detailSprite = this.detailKamiSprite;
                break;
            case 2:
                detailSprite = this.detailSlimeSprite;
                break;
            case 3:
                detailSprite = this.detailChokinSprite;
                break;
            case 4:
                // Slot 4 reads cupMelted on every call, so changing the flag switches the detail
                // shown without reloading anything.
                detailSprite = this.cupMelted ? this.detailCupMeltSprite : this.detailCupIceSprite;
                break;
            case 5:
                detailSprite = this.detailCoinSprite;
                break;
            case 6:
                detailSprite = this.detailKankiriSprite;
                break;
            case 7:
                detailSprite = this.detailCardSprite;
                break;
            case 8:
                detailSprite = this.detailKeySprite;
                break;
        }

        return detailSprite;
    }

    /**
     * Sets both text boxes and runs queued actions first. Only then does it paint a black 240 by
     * 240 panel at the origin, with the message in white centred at y 100, so the panel is drawn
     * after those actions have run.
     */
    private void showReportDialog() {
        setTextBox(1, "報告");
        setTextBox(2, "");
        processQueuedActions();
        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));

        String report = "脱出報告をしますか？\n\nする場合は、脱出キーを\n押して下さい。";
        int textY = 100;
        int textColor = Color.rgb(255, 255, 255);
        drawCentered(report, textY, textColor);
    }

    // When isCreateing is set the references are only dropped, not disposed.
    private void releaseSprites3(boolean isCreateing) {
        // Either mode leaves every field below null, and only the non-creating mode disposes what
        // it held. A null field goes to the else branch, so dispose() is never called on null.
        if (!isCreateing && this.bedDownZoomImage != null) {
            this.bedDownZoomImage.dispose();
            this.bedDownZoomImage = null;
        } else {
            this.bedDownZoomImage = null;
        }

        if (!isCreateing && this.bedSideZoomImage != null) {
            this.bedSideZoomImage.dispose();
            this.bedSideZoomImage = null;
        } else {
            this.bedSideZoomImage = null;
        }

        if (!isCreateing && this.bedUpZoomImage != null) {
            this.bedUpZoomImage.dispose();
            this.bedUpZoomImage = null;
        } else {
            this.bedUpZoomImage = null;
        }

        if (!isCreateing && this.beraHintZoomImage != null) {
            this.beraHintZoomImage.dispose();
            this.beraHintZoomImage = null;
        } else {
            this.beraHintZoomImage = null;
        }

        if (!isCreateing && this.berandaZoomImage != null) {
            this.berandaZoomImage.dispose();
            this.berandaZoomImage = null;
        } else {
            this.berandaZoomImage = null;
        }

        if (!isCreateing && this.book1ZoomImage != null) {
            this.book1ZoomImage.dispose();
            this.book1ZoomImage = null;
        } else {
            this.book1ZoomImage = null;
        }

        if (!isCreateing && this.book2ZoomImage != null) {
            this.book2ZoomImage.dispose();
            this.book2ZoomImage = null;
        } else {
            this.book2ZoomImage = null;
        }

        if (!isCreateing && this.book3ZoomImage != null) {
            this.book3ZoomImage.dispose();
            this.book3ZoomImage = null;
        } else {
            this.book3ZoomImage = null;
        }

        if (!isCreateing && this.book4ZoomImage != null) {
            this.book4ZoomImage.dispose();
            this.book4ZoomImage = null;
        } else {
            this.book4ZoomImage = null;
        }

        if (!isCreateing && frameSpriteJ != null) {
            frameSpriteJ.dispose();
            frameSpriteJ = null;
        } else {
            frameSpriteJ = null;
        }

        if (!isCreateing && frameSpriteK != null) {
            frameSpriteK.dispose();
            frameSpriteK = null;
        } else {
            frameSpriteK = null;
        }

        if (!isCreateing && this.backgroundImage != null) {
            this.backgroundImage.dispose();
            this.backgroundImage = null;
        } else {
            this.backgroundImage = null;
        }

        if (!isCreateing && frameSpriteM != null) {
            frameSpriteM.dispose();
            frameSpriteM = null;
        } else {
            frameSpriteM = null;
        }

        if (!isCreateing && frameSpriteN != null) {
            frameSpriteN.dispose();
            frameSpriteN = null;
        } else {
            frameSpriteN = null;
        }

        if (!isCreateing && this.cutterSprite != null) {
            this.cutterSprite.dispose();
            this.cutterSprite = null;
        } else {
            this.cutterSprite = null;
        }

        if (!isCreateing && this.barSprite != null) {
            this.barSprite.dispose();
            this.barSprite = null;
        } else {
            this.barSprite = null;
        }

        if (!isCreateing && this.blackSprite != null) {
            this.blackSprite.dispose();
            this.blackSprite = null;
        } else {
            this.blackSprite = null;
        }

    }

    /**
     * Number of letters fixed at the start of codeInput; the letter still being cycled is not
     * counted.
     */
    private int charCount = 0;
    /**
     * Fixed letters followed by the letter being cycled, if any; appendInput keeps it to at most 6
     * characters.
     */
    private String codeInput;
    /**
     * Character code of the letter being cycled, or -1 when no letter is in progress.
     */
    private int currentCharCode;
    /**
     * Last key seen by appendInput's default branch, compared with the next key to tell another
     * tap on the same key from a new letter. Keys 23 and 24 reset it to -1.
     */
    private int lastKey2;
    /**
     * Read by loadSprites7 to choose the animated picture file when the picture is first loaded.
     */
    private boolean animated;
    private boolean cleared;
    private boolean fadeIn;

    // Multi-tap code entry: 23 clears the code, 24 moves on to the next letter,
    // 25 to 32 cycle through letter groups as on a phone keypad (at most 6 letters).
    private void appendInput(int key) {
        // Key 23 must be sent before any other key. Until then codeInput is null and
        // currentCharCode is 0 rather than -1, and every other branch reads both.
        String backup;
        switch (key) {
            case 23:
                this.charCount = 0;
                this.currentCharCode = -1;
                this.codeInput = "";
                this.lastKey2 = -1;
                break;
            case 24:
                // Key 24 is ignored once 6 characters are shown, so a sixth letter is never
                // counted in charCount. It stays in codeInput as the letter in progress and can
                // still be cycled with its own key.
                boolean isFull = this.codeInput.length() >= 6;
                if (isFull) {
                    return;
                }

                // lastKey2 is never 24 here, because this branch always sets it to -1, so any
                // letter in progress is fixed.
                boolean nextChar = this.currentCharCode != -1 && this.lastKey2 != key;
                if (nextChar) {
                    ++this.charCount;
                    this.currentCharCode = -1;
                }

                this.lastKey2 = -1;
                break;
            default:
                // A key that differs from the last one fixes the letter in progress before the new
                // key starts its own letter. A repeat of the same key keeps cycling the same
                // letter.
                nextChar = this.currentCharCode != -1 && this.lastKey2 != key;
                if (nextChar) {
                    // With 6 characters already shown, a different key is dropped entirely and
                    // nothing changes.
                    boolean full = this.codeInput.length() >= 6;
                    if (full) {
                        return;
                    }

                    ++this.charCount;
                    this.currentCharCode = -1;
                }

                // Keys outside 25 to 32 also land here. They fix any letter in progress and start
                // none, so currentCharCode stays -1.
                this.lastKey2 = key;
        }

        switch (key) {
            // Each letter key starts its group at the first letter and wraps after the last.
            // Pressing 25 three times gives A, B, C, and a fourth press gives A again. Keys 30 and
            // 32 cycle four letters each (P to S, W to Z); the others cycle three.
            case 25:
                this.currentCharCode = (this.currentCharCode == 67 || this.currentCharCode == -1) ? 65 : this.currentCharCode + 1;
                break;
            case 26:
                this.currentCharCode = (this.currentCharCode == 70 || this.currentCharCode == -1) ? 68 : this.currentCharCode + 1;
                break;
            case 27:
                this.currentCharCode = (this.currentCharCode == 73 || this.currentCharCode == -1) ? 71 : this.currentCharCode + 1;
                break;
            case 28:
                this.currentCharCode = (this.currentCharCode == 76 || this.currentCharCode == -1) ? 74 : this.currentCharCode + 1;
                break;
            case 29:
                this.currentCharCode = (this.currentCharCode == 79 || this.currentCharCode == -1) ? 77 : this.currentCharCode + 1;
                break;
            case 30:
                this.currentCharCode = (this.currentCharCode == 83 || this.currentCharCode == -1) ? 80 : this.currentCharCode + 1;
                break;
            case 31:
                this.currentCharCode = (this.currentCharCode == 86 || this.currentCharCode == -1) ? 84 : this.currentCharCode + 1;
                break;
            case 32:
                this.currentCharCode = (this.currentCharCode == 90 || this.currentCharCode == -1) ? 87 : this.currentCharCode + 1;
                break;
        }

        // The string is rebuilt from its first charCount characters, which drops the old letter in
        // progress before the new one is appended. This needs codeInput to hold at least charCount
        // characters. That holds because charCount only grows right after the letter in progress
        // has been added to codeInput.
        backup = this.codeInput;
        this.codeInput = "";

        for (int i = 0; i < this.charCount; ++i) {
            this.codeInput += backup.charAt(i);
        }

        // Example: keys 25, 25, 24, 31 give "A", then "B", then "B" fixed, then "BT". Keys 25, 26
        // give "A", then "AD", with A fixed by the change of key.
        if (this.currentCharCode != -1) {
            this.codeInput = this.codeInput + (char) this.currentCharCode;
        } else if (this.charCount == 0) {
            this.codeInput = "";
        }

    }
}
