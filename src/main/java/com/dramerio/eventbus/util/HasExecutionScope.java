/*
 * Contract for objects that carry an arbitrary execution scope through a setter and a getter.
 */
package com.dramerio.eventbus.util;

public interface HasExecutionScope {

    void setExecutionScope(Object executionScope);

    Object getExecutionScope();

}
