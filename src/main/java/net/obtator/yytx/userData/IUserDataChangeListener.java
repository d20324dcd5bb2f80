package net.obtator.yytx.userData;

/**
 * Told the new balance whenever the saved user changes.
 */
public interface IUserDataChangeListener {
    /**
     * Receives the saved user's account. It is never called when the user is null.
     */
    void userDataChange(double account);
}
