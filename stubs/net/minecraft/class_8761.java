// Stand-in for Minecraft: the ping monitor of a connection (keeps ping samples).
package net.minecraft;

/**
 * The sample log is a public, replaceable field that the host fills directly.
 */
public class class_8761 {
    public class_9191 field_45949 = new class_9191();

    /** Would ask the server for a ping; the stand-in has no server, the host adds samples. */
    public void method_53486() {
    }
}
