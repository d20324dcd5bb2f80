package net.obtator.yytx.userData;

import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the user through Session and tells the registered listeners the new balance.
 */
public class UserDataImp {
    /**
     * One shared instance, created when the class loads.
     */
    private static final UserDataImp sInstance = new UserDataImp();
    private final List<IUserDataChangeListener> mListeners = new ArrayList<IUserDataChangeListener>();

    public static UserDataImp getInstance() {
        return sInstance;
    }

    public void add(IUserDataChangeListener listener) {
        // Null and repeat listeners are skipped, so each listener is told once per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * A profile reply may lack the login token and password; those of the saved user are kept.
     */
    public void setUser(User user) throws Exception {
        User old = Session.getUser();
        if (user != null && old != null) {
            if (user.getSecretKey() == null) user.setSecretKey(old.getSecretKey());
            if (user.getPassword() == null) user.setPassword(old.getPassword());
        }
        Session.setUser(user);
        // Saving null clears the session but tells no listener.
        if (user != null) {
            // Iterates over a copy, so a listener may add another during the callback.
            for (IUserDataChangeListener listener : new ArrayList<IUserDataChangeListener>(mListeners)) {
                listener.userDataChange(user.getAccount());
            }
        }
    }
}
