/*
 * Keeps the login kind in a single static field for the whole process. Nothing saves it, so it is
 * false again whenever the process starts anew, until a login sets it.
 */
package talvilin.photohideapp.hidevideoapp.Classes;

/**
 * The kind of the current login. LoginActivity sets it; every vault screen and the notes read it
 * to choose the Fake folders and note set (true) or the real ones (false).
 */
public class Preference {
    private static boolean fakeLogin = false;

    public static boolean getFakeLogin() {
        return fakeLogin;
    }

    public static void setFakeLogin(boolean fakeLogin) {
        Preference.fakeLogin = fakeLogin;
    }
}
