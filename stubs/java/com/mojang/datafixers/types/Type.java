// Stand-in for DataFixerUpper: the data-fixer type the block entity builder takes (always null here).
package com.mojang.datafixers.types;

public interface Type<A> {
}
