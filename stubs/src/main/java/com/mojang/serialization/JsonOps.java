// Stand-in for DataFixerUpper (a small working replacement): com.mojang.serialization.JsonOps, only what Golem Core uses.
package com.mojang.serialization;

public class JsonOps {
}
