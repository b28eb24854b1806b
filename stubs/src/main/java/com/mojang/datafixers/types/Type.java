// Stand-in for DataFixerUpper: plain replacement that lets the mod's code run here.
package com.mojang.datafixers.types;

/** Only named as the data-fixer argument of BlockEntityType.Builder.build, which the mod passes as null. */
public abstract class Type<A> {
}
