package net.obtator.yytx.model;

/**
 * Declared by LoginBindActivity for a verification reply; nothing reads it yet.
 */
public class VerifyData {
}
