package org.cocos2dx.lib;

/**
 * An error raised by the game's script (Lua) side, carried to the Java crash reporters with the
 * script's own message and stack.
 */
public class ScriptException extends Exception {
    public ScriptException(String message) {
        super(message);
    }
}
