package com.tortetro.joinutil;

import com.tortetro.anysdk.util.LogTool;

import java.lang.reflect.Method;

/**
 * Reaches a channel class that need not be linked at compile time: SnailAnySDKActivityWrapper and
 * SnailAnySDKUser call its methods by name.
 */
public class Util
{
  /**
   * Finds className and its public method methodName with exactly the parameter types given, and
   * invokes it on a new instance. Returns what the method returns; a failure is logged, not thrown,
   * and returns null.
   */
  public static Object callAnyMethod(String className, String methodName, Class<?>[] types, Object[] args)
  {
    try {
      Class<?> target = Class.forName(className);
      Method method = target.getMethod(methodName, types);
      return method.invoke(target.getDeclaredConstructor().newInstance(), args);
    } catch (Exception e) {
      LogTool.e("Util", "callAnyMethod " + className + "." + methodName + " failed", e);
      return null;
    }
  }
}
