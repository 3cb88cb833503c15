/*
 * Names the game movie file that GameActivity loads from the app's assets.
 */
package jfsq.hatsune.miku.game;

public class Constants {

	public static final String swfName = "hello.swf";
}
