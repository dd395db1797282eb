/*
 * Declares a single callback method that receives one string value.
 */
package and.ixriza.war.ar.sultanmodule;

public interface LuaCallback {
    void callBack(String jsonString);
}
