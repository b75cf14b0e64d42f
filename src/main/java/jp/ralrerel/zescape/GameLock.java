package jp.ralrerel.zescape;

/** The one object that drawing and the state it reads synchronize on. */
class GameLock {
	static final Object lock = new Object();
}
