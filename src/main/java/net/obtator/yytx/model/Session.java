package net.obtator.yytx.model;

import com.huierm.util.SharedUtil;

import net.obtator.yytx.YxtxApplication;

/**
 * Process-wide login state held in static fields, with the user and interpreter mirrored to the
 * app's default shared preferences so they survive a restart. Not synchronized, so concurrent
 * callers may each load their own copy.
 */
public final class Session {
    private static Class<?> _homeClass;
    private static User _user;
    private static Interpreter _interpreter;

    public static void setHomeClass(Class<?> homeClass) {
        _homeClass = homeClass;
    }

    public static Class<?> getHomeClass() {
        return _homeClass;
    }

    /**
     * Null logs the user out by clearing the stored copy. The cache is updated only after the
     * store succeeds, so a throwing save leaves the previous user in memory.
     */
    public static void setUser(User sysUser) throws Exception {
        if (sysUser == null) {
            // A blank instance is used only to reach the removal routine; its field values are not
            // involved.
            new User().removeFromSharedPreferences(SharedUtil.getDefaultSharedPreferences(YxtxApplication.getBaseApplication()));
        } else {
            sysUser.saveToSharedPreferences(SharedUtil.getDefaultSharedPreferences(YxtxApplication.getBaseApplication()));
        }
        _user = sysUser;
    }

    /**
     * Loads lazily from shared preferences on first call. With nothing stored it caches a blank
     * User, so it returns null only when loading throws. A failed load is not cached, so the next
     * call reads storage again.
     */
    public static User getUser() {
        if (_user == null) {
            User user = new User();
            try {
                // The object is cached only when the read reports success, so a half-filled
                // instance is never returned.
                if (user.getFromSharedPreferences(SharedUtil.getDefaultSharedPreferences(YxtxApplication.getBaseApplication()))) {
                    _user = user;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return _user;
    }

    /**
     * Same contract as setUser: null clears the stored interpreter, and the cache changes only
     * after storage succeeds.
     */
    public static void setInterpreter(Interpreter interpreter) throws Exception {
        if (interpreter == null) {
            new Interpreter().removeFromSharedPreferences(SharedUtil.getDefaultSharedPreferences(YxtxApplication.getBaseApplication()));
        } else {
            interpreter.saveToSharedPreferences(SharedUtil.getDefaultSharedPreferences(YxtxApplication.getBaseApplication()));
        }
        _interpreter = interpreter;
    }

    /**
     * Lazy load with the same rules as getUser: a blank Interpreter when absent, null only when
     * unreadable, and retried on every call until a read succeeds.
     */
    public static Interpreter getInterpreter() {
        if (_interpreter == null) {
            Interpreter interpreter = new Interpreter();
            try {
                if (interpreter.getFromSharedPreferences(SharedUtil.getDefaultSharedPreferences(YxtxApplication.getBaseApplication()))) {
                    _interpreter = interpreter;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return _interpreter;
    }

    /**
     * True whenever getUser returns a user, a blank one included, so only a failed read counts as
     * logged out; the interpreter is not consulted.
     */
    public static boolean isLogined() {
        return Session.getUser() != null;
    }
    /**
     * Drops only the cached copy and leaves shared preferences untouched, so the next getUser
     * restores the stored user. Use setUser(null) to log out for good.
     */
    public static void clearUser() {
        _user =  null;
    }
    /**
     * Like clearUser: the stored interpreter remains and is reloaded on the next getInterpreter.
     */
    public static void clearInterprete(){
        _interpreter =null;
    }
}
