// Stand-in for the Cocos2d-x engine's Lua bridge (org.cocos2dx.lib.Cocos2dxLuaJavaBridge). There is no
// Lua VM: each call Java makes into a Lua global function is printed ("lua <- name(value)") and kept in
// CALLS, in order, for whoever plays the Lua side.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    /** Each call as {function name, value}. */
    public static final List<String[]> CALLS = Collections.synchronizedList(new ArrayList<String[]>());

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        CALLS.add(new String[]{luaFunctionName, value});
        System.out.println("lua <- " + luaFunctionName + "(" + value + ")");
        return 0;
    }
}
