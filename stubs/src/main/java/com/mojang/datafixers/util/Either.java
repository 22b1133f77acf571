// Stand-in for DataFixerUpper (a small working replacement): com.mojang.datafixers.util.Either, only what Golem Core uses.
package com.mojang.datafixers.util;

public class Either {
}
