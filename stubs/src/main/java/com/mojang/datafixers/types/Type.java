// Stand-in for DataFixerUpper's Type: only a parameter type here (always passed null).
package com.mojang.datafixers.types;

/**
 * Has no members, unlike DataFixerUpper's Type.
 */
public abstract class Type<A> {
}
