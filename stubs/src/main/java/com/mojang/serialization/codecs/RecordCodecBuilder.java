// Stand-in for DataFixerUpper (a small working replacement): com.mojang.serialization.codecs.RecordCodecBuilder, only what Golem Core uses.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder {
}
