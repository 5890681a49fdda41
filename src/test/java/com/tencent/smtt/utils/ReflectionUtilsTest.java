/*
 * Calls methods of a small Target class and of Math through ReflectionUtils. It checks the result
 * for a successful call, for an unknown method name, and for a method that throws with the message
 * AuthenticationFail.
 */
package com.tencent.smtt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reflective calls: a result comes back, a failure gives null, and a failing authentication in the
 * target is reported by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ReflectionUtilsTest {

    /** A target with a working, a failing and an authentication-failing method. */
    public static class Target {
        public String greet(String name) {
            return "hi " + name;
        }

        public void auth() {
            throw new IllegalStateException("AuthenticationFail");
        }
    }

    @Test
    public void invokesAndReportsFailures() {
        Target target = new Target();
        // The parameter-type array selects greet(String), whose result is returned as is.
        assertEquals("hi x", ReflectionUtils.invokeInstance(target, "greet", new Class<?>[] {String.class}, "x"));
        assertNull(ReflectionUtils.invokeInstance(target, "missing"));
        // The exception does not escape: the call returns the string AuthenticationFail instead of
        // null.
        assertEquals("AuthenticationFail", ReflectionUtils.invokeInstance(target, "auth"));
        // Math.abs(0) comes back boxed; String.valueOf compares its text, so the boxed type does
        // not matter.
        assertEquals("0", String.valueOf(ReflectionUtils.invokeStatic(Math.class, "abs",
                new Class<?>[] {int.class}, 0)));
    }
}
