/*
 * Lets an object stand in for an interface it does not implement, via java.lang.reflect.Proxy,
 * matching calls by method name alone.
 */
package com.milerel.kclientlibv50;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards each call on the proxy to the first public method of the target object that has the same name.
 */
class ProxyInvocationHandler implements InvocationHandler
    {

        private String interfaceName = "";
        private Object target = null;

        ProxyInvocationHandler(String provInterfaceName, Object provTarget)
        {
            interfaceName = provInterfaceName;
            target = provTarget;
        }

        @Override
        public Object invoke(Object invokedOn, Method invokedMethod, Object[] invokedParams) throws Throwable
        {
            try
            {
                // Parameter types are not compared, so with overloads the first name match in
                // getMethods order wins, and that order is not specified.
                Method[] m = target.getClass().getMethods();
                for (Method i : m)
                    if (i.getName().equals(invokedMethod.getName()))
                        return i.invoke(target, invokedParams);
            }
            catch (Exception ex)
            {
                // Any failure, including an exception thrown by the target method, is rethrown as
                // a RuntimeException carrying only the message text.
                throw new RuntimeException("unexpected invocation exception: " + ex.getMessage());
            }

            // Reached only when no public method has that name; interfaceName serves only this
            // message.
            throw new Exception("Unexpected method invocation in Interface Proxy!\r\n" + invokedMethod.getName() + " was not found in " + interfaceName);

        }
    }
