/*
 * Calls methods by Java reflection and turns each failure into a null result after logging it, so
 * callers test the return value instead of catching exceptions. invokeInstance resolves the method
 * on the receiver's runtime class, and one failure cause is reported back as a marker string.
 * findMethod only looks a method up, searching declared methods up the superclass chain.
 */
package com.tencent.smtt.utils;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

public class ReflectionUtils {
    public static Object invokeInstance(Object instance, String methodName, Class<?>[] paramsClass, Object... paramsObject) {
        if (instance == null) {
            return null;
        }
        try {
            Method method;
            Class<?> cls = instance.getClass();
            // On SDK levels above 10 only public methods, inherited ones included, are found. On
            // older levels getDeclaredMethod finds methods of any access, but only those declared
            // on the runtime class itself.
            if (Build.VERSION.SDK_INT > 10) {
                method = cls.getMethod(methodName, paramsClass);
            } else {
                method = cls.getDeclaredMethod(methodName, paramsClass);
            }
            method.setAccessible(true);
            // An empty varargs array is replaced by null, which Method.invoke accepts as no
            // arguments.
            if (paramsObject.length == 0) {
                paramsObject = null;
            }
            return method.invoke(instance, paramsObject);
        } catch (Throwable e) {
            TbsLog.e("997", String.valueOf(e));
            // Method.invoke wraps a thrown exception in InvocationTargetException, so the original
            // error is the cause. If it mentions AuthenticationFail, that marker string is
            // returned instead of null so callers can tell this case apart.
            if (e.getCause() != null) {
                if (e.getCause().toString().contains("AuthenticationFail")) {
                    return new String("AuthenticationFail");
                }
            }
            // Failures for these two method names return null without the stack-trace log below.
            if (methodName != null && (methodName.equalsIgnoreCase("canLoadX5Core") || methodName.equalsIgnoreCase("initTesRuntimeEnvironment"))) {
                return null;
            }
            StringWriter out = new StringWriter();
            e.printStackTrace(new PrintWriter(out));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("invokeInstance -- exceptions:");
            stringBuilder.append(out.toString());
            TbsLog.i("ReflectionUtils", stringBuilder.toString());
            return null;
        }
    }

    public static Object invokeStatic(Class<?> cls, String method, Class<?>[] paramsClass, Object... params) {
        try {
            // getMethod finds only public methods, and params reach invoke unchanged.
            Method classMethod = cls.getMethod(method, paramsClass);
            classMethod.setAccessible(true);
            return classMethod.invoke(null, params);
        } catch (Throwable e) {
            TbsLog.e("997", String.valueOf(e));
            e.printStackTrace();
            return null;
        }
    }

    public static Object invokeInstance(Object receiver, String methodName) {
        // getMethod treats a null parameter-type array as empty, so this matches only a
        // no-argument method.
        return invokeInstance(receiver, methodName, null, new Object[0]);
    }

    public static Method findMethod(Object instance, String methodName, Class<?>... parameterTypes) {
        Class<?> cls = instance.getClass();
        // The walk stops before Object, so methods declared only on Object are never returned.
        // Null means no class in the chain declares a match.
        while (cls != Object.class) {
            if (cls == null) {
                return null;
            }
            try {
                return cls.getDeclaredMethod(methodName, parameterTypes);
            } catch (Exception e) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    public static Object invokeStaticByName(String className, String methodName) {
        try {
            // Needs a public static no-argument method, and a missing class or method gives null.
            return Class.forName(className).getMethod(methodName).invoke(null);
        } catch (Throwable e) {
            TbsLog.e("997", String.valueOf(e));
            return null;
        }
    }
}
