/*
 * Calls a reflected constructor, method or field for an Invocation, chosen by its mode: 1
 * constructs, 2 invokes a method, 6 reads or writes a field, and other modes are rejected. The
 * fixed-arity entry points, which take up to five arguments, and invokeVarArgs, which takes an
 * array, share one packing path. That path builds an array sized to the invocation's operand count
 * and gathers trailing arguments into a varargs array when one is built. Slots left unfilled get
 * BaseNode.notSupported() before the reflective call.
 */
package app.codec;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class MethodBinder extends ClassBinding
{
	/**
	 * Shared array for invocations with no operands.
	 */
	private static Object[] EMPTY_ARGS = new Object[0];
	
	MethodBinder(Class c)
	{
		super(c, ClassInfo.of(c));
	}
	
	/**
	 * When a varargs array is given it takes the last slot. Every slot from startIndex on whose
	 * operand is not varargs is then set to BaseNode.notSupported(), which replaces that
	 * array too unless the last operand is varargs.
	 */
	private static void fillMissingArgs(Invocation invocation, Object[] args, Object argArray, int startIndex)
	{
		if (argArray != null)
		{
			args[args.length - 1] = argArray;
		}
		// startIndex is the count of supplied arguments, so only slots past them are touched: one
		// argument over three operands sets slots 1 and 2 unless their operand is varargs.
		for (; startIndex < args.length; startIndex++)
		{
			if (!invocation.getOperands()[startIndex].isVarArgs())
			{
				args[startIndex] = BaseNode.notSupported();
			}
		}
	}
	
	/**
	 * argCount says how many of a1 to a5 are real; setArgIfInRange ignores the rest. With three
	 * operands, varargs last, and argCount 5, the array gets 5 - 3 + 1 = 3 elements: a1 and a2
	 * fill slots 0 and 1, and a3 to a5 become array elements 0 to 2.
	 */
	private static Object invokeWithArgs(Invocation invocation, Object method, Object self, Object a1, Object a2, Object a3, Object a4, Object a5, int argCount)
		throws Exception
	{
		Object[] argArray = MethodBinder.newArgArray(invocation);
		Object varArgs = MethodBinder.defaultArgValue(invocation, argCount);
		setArgIfInRange(argArray, varArgs, a1, 0, argCount);
		setArgIfInRange(argArray, varArgs, a2, 1, argCount);
		setArgIfInRange(argArray, varArgs, a3, 2, argCount);
		setArgIfInRange(argArray, varArgs, a4, 3, argCount);
		setArgIfInRange(argArray, varArgs, a5, 4, argCount);
		fillMissingArgs(invocation, argArray, varArgs, argCount);
		return invokeRaw(invocation, method, self, argArray);
	}
	
	private static Object invokeRaw(Invocation invocation, Object method, Object self, Object[] args)
      throws Exception
    {
      try
      {
        switch (invocation.getMode())
        {
        default:
          throw new IllegalArgumentException("Parameter name: binding");
        case 1: 
          return ((Constructor)method).newInstance(args);
        case 2: 
          return ((Method)method).invoke(self, args);
        }
      }
      catch (InvocationTargetException localInvocationTargetException)
      {
        // Rethrows the invoked code's own exception instead of the reflection wrapper.
        throw ((Exception)localInvocationTargetException.getCause());
      }
    }
    
    private static Object defaultArgValue(Invocation invocation, int argCount)
    {
      // Only root invocations get a varargs array; others pass null, so the last slot takes its
      // argument directly.
      if (!invocation.isRoot()) {
        return null;
      }
      BaseNode[] nodes = invocation.getOperands();
      // The element type comes from the last operand's qualifying type.
      Class elementType = nodes[(nodes.length - 1)].getQualifyingType().getType();
      int size;
      // A non-varargs root passes size -1 to TypeUtils.newArray. For varargs, fewer arguments than
      // operands gives an empty array; otherwise the array takes every argument from the last
      // operand on, e.g. 4 arguments over 2 operands gives 3.
      if (!invocation.isVarArgs())
      {
        size = -1;
      }
      else
      {
        int paramCount = invocation.getOperands().length;
        if (argCount < paramCount) {
          size = 0;
        } else {
          size = argCount - paramCount + 1;
        }
      }
      return TypeUtils.newArray(elementType, size);
    }
    
    private static Object[] newArgArray(Invocation invocation)
    {
      int count = invocation.getOperands().length;
      if (count == 0) {
        return EMPTY_ARGS;
      }
      return new Object[count];
    }
    
    private static void setArgIfInRange(Object[] args, Object varArgArray, Object value, int index, int total)
    {
      if (index < total) {
        storeArg(args, varArgArray, value, index);
      }
    }
    
    private static void storeArg(Object[] args, Object varArgArray, Object value, int index)
    {
      int lastIndex = args.length - 1;
      // Indexes before the last slot go directly into it, and so does the last slot when there is
      // no varargs array. From the last slot on, the varargs array is filled instead, at index -
      // lastIndex: with 3 slots, argument 3 lands in element 1.
      if ((index < lastIndex) || ((index == lastIndex) && (varArgArray == null))) {
        args[index] = value;
      } else {
        TypeUtils.setArrayElement(varArgArray, index - lastIndex, value);
      }
    }
    
    @Override
    final Object invoke1(Invocation invocation, Object innerBinding, Object context)
      throws Exception
    {
      // Mode 6 is a field read and takes no arguments; any other mode is called with zero
      // arguments.
      if (invocation.getMode() != 6) {
        return invokeWithArgs(invocation, innerBinding, context, null, null, null, null, null, 0);
      }
      return ((Field)innerBinding).get(context);
    }
    
    @Override
    final Object invoke3(Invocation invocation, Object innerBinding, Object context, Object a1, Object a2)
      throws Exception
    {
      return invokeWithArgs(invocation, innerBinding, context, a1, a2, null, null, null, 2);
    }
    
    @Override
    final Object invoke4(Invocation invocation, Object innerBinding, Object context, Object a1, Object a2, Object a3)
      throws Exception
    {
      return invokeWithArgs(invocation, innerBinding, context, a1, a2, a3, null, null, 3);
    }
    
    @Override
    final Object invoke2(Invocation invocation, Object innerBinding, Object context, Object a1)
      throws Exception
    {
      return invokeWithArgs(invocation, innerBinding, context, a1, null, null, null, null, 1);
    }
    
    @Override
    final Object invokeVarArgs(Invocation invocation, Object innerBinding, Object context, Object[] callArgs)
      throws Exception
    {
      // When a non-root call already has one argument per operand, callArgs goes to the reflective
      // call as is, with no repacking.
      if ((callArgs.length == invocation.getOperands().length) && (!invocation.isRoot())) {
        return invokeRaw(invocation, innerBinding, context, callArgs);
      }
      Object[] argVector = newArgArray(invocation);
      Object varArgArray = defaultArgValue(invocation, callArgs.length);
      for (int idx = 0; idx < callArgs.length; idx++) {
        storeArg(argVector, varArgArray, callArgs[idx], idx);
      }
      fillMissingArgs(invocation, argVector, varArgArray, callArgs.length);
      return invokeRaw(invocation, innerBinding, context, argVector);
    }
    
    @Override
    final void accept2(Invocation invocation, Object innerBinding, Object context, Object value)
      throws Exception
    {
      // Setting a value is only defined for field bindings.
      if (invocation.getMode() != 6) {
        throw new IllegalArgumentException("Parameter name: binding");
      }
      ((Field)innerBinding).set(context, value);
    }
    
    @Override
    final Object invoke6(Invocation invocation, Object innerBinding, Object context, Object a1, Object a2, Object a3, Object a4, Object a5)
      throws Exception
    {
      return invokeWithArgs(invocation, innerBinding, context, a1, a2, a3, a4, a5, 5);
    }
    
    @Override
    final Object invoke5(Invocation invocation, Object innerBinding, Object context, Object a1, Object a2, Object a3, Object a4)
      throws Exception
    {
      return invokeWithArgs(invocation, innerBinding, context, a1, a2, a3, a4, null, 4);
    }
  }
