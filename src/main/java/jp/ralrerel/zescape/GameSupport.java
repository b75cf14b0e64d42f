package jp.ralrerel.zescape;

/** The type of GameView's gameSupport field, which nothing uses. */
class GameSupport {
}
